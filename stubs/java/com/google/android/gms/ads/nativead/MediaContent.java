package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads (not served): no ad server is reached here, every load reports a
 * failure through its callback on the main looper and nothing is ever shown.
 */
public interface MediaContent {
    float getAspectRatio();
}
