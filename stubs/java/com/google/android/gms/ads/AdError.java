package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served): no ad server is reached here, every load reports a
 * failure through its callback on the main looper and nothing is ever shown.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
