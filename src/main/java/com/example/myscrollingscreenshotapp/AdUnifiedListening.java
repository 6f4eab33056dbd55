package com.example.myscrollingscreenshotapp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One listener for both the native ads and the ad events of a native-ad request. It keeps the
 * loader that AppASController.createUnifiedAds builds for it.
 */
public abstract class AdUnifiedListening extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    private AdLoader adLoader;

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
