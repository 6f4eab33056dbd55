package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core review and tasks (not served): there is no store here, so the request
 * completes with a ReviewInfo and the launch completes without showing anything, as the store does
 * when it decides not to ask.
 */
public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
