package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served): no ad server is reached here, every load reports a
 * failure through its callback on the main looper and nothing is ever shown.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
