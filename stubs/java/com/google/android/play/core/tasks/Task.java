package com.google.android.play.core.tasks;

/**
 * Stand-in for Play Core review and tasks (not served): there is no store here, so the request
 * completes with a ReviewInfo and the launch completes without showing anything, as the store does
 * when it decides not to ask.
 * Every task here is already complete and successful, so listeners are called at once.
 */
public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public ResultT getResult() {
        return result;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
