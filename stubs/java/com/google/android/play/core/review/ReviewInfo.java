package com.google.android.play.core.review;

/**
 * Stand-in for Play Core review and tasks (not served): there is no store here, so the request
 * completes with a ReviewInfo and the launch completes without showing anything, as the store does
 * when it decides not to ask.
 */
public class ReviewInfo {
    ReviewInfo() {
    }
}
