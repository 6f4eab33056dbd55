/*
 * Runs Google Mobile Ads for the whole process as the Application subclass. On creation it
 * initializes the SDK, starts loading an interstitial and an app-open ad, reads the purchase flag,
 * and registers for connectivity changes and process foreground events. Activity lifecycle
 * callbacks track the current activity and the ParentASActivity that is told when an interstitial
 * closes; the process ON_START event uses that activity to show the app-open ad. The purchase
 * flag, the loaded interstitial, that listener and the app-open showing flag are static and shared
 * by every caller. Each ad is dropped once shown or once it fails, and a new load starts;
 * showInterstitial, onStart and the banner builder do nothing while isInAppPurchased is true.
 */
package com.example.myscrollingscreenshotapp.AdsPlugin;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.myscrollingscreenshotapp.AdUnifiedListening;
import com.example.myscrollingscreenshotapp.AdsHelper.NetworkASUtil;
import com.example.myscrollingscreenshotapp.ParentASActivity;
import com.example.myscrollingscreenshotapp.R;
import com.example.myscrollingscreenshotapp.SplashScreenActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AppASController extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppASController mInstance;

    /**
     * Application context kept statically so resources and preferences can be read without holding
     * an activity.
     */
    private static Context sAPContext;

    /**
     * The one loaded app-open ad; null means none is ready, and both isAdAvailable and
     * fetchASAppOpenAd depend on that.
     */
    private AppOpenAd appOpenASAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenASAdLoadCallback;

    /**
     * Set on every start and resume, and set to null by every destroy callback whichever activity
     * is destroyed, so it can be null when the process comes to the foreground.
     */
    public Activity currentASActivity;
    public static final java.lang.String PRODUCT_ID = "remove_ads";
    private static DataASSavingPrefs dataASSavingPrefs = new DataASSavingPrefs();
    public static SharedPreferences sharedPreferences;
    public static java.lang.String IS_ADS_FREE_VERSION = "is_in_app_purchased";
    /**
     * One-shot suppression: while true, the next foreground start shows no app-open ad and resets
     * the flag to false.
     */
    public static boolean doNotShowOpenApp;
    public static boolean isInAppPurchased;
    /**
     * True only between the app-open ad appearing and being dismissed; while it is true, a show
     * request only triggers a fetch.
     */
    private static boolean isShowingAd = false;
    /**
     * Points at the most recently resumed ParentASActivity, which is told when an interstitial is
     * dismissed or fails to show.
     */
    public static ASCustomAdMobInterstitialAdListener customAdMobASInterstitialAdListener;
    /**
     * Null until a load succeeds, and set back to null as soon as the loaded ad is shown.
     */
    public static InterstitialAd mInterstitialASAd;

    public static synchronized AppASController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and the context are stored before any loads start, because
        // loadInterstitialAd reads sAPContext.
        mInstance = this;
        sAPContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadInterstitialAd();
        fetchASAppOpenAd();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(sAPContext);
        // The purchase flag is read through DataASSavingPrefs, from the file it is written to.
        isInAppPurchased = dataASSavingPrefs.getBooleanPrefValueAS(sAPContext, IS_ADS_FREE_VERSION);
        // Each connectivity broadcast runs networkChangeReceiver, which retries both ad loads.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the foreground,
        // not for each activity, and that event runs onStart below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static boolean isIsInAppPurchased() {
        return isInAppPurchased;
    }

    public static void setIsInAppPurchased(boolean isInAppPurchased) {
        AppASController.isInAppPurchased = isInAppPurchased;
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The splash screen and purchased users are skipped; with doNotShowOpenApp set, exactly
        // one foreground return passes without an ad.
        if (!(currentASActivity instanceof SplashScreenActivity) && !isIsInAppPurchased()) {
            if (!doNotShowOpenApp) {
                showAppOpenAdASIfAvailable(currentASActivity);
            } else {
                doNotShowOpenApp = false;
            }
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenASAd != null;
    }

    /**
     * Does nothing while an ad is held; otherwise it requests a portrait app-open ad for
     * R.string.openAppID. A failed load leaves the field null, so the next fetch tries again.
     */
    public void fetchASAppOpenAd() {
        if (isAdAvailable()) {
            return;
        }

        appOpenASAdLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        appOpenASAd = ad;
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                this, getString(R.string.openAppID), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenASAdLoadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAppOpenAdASIfAvailable(@NonNull final Activity activity) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            // Fetching here means a later foreground return can find an ad ready.
            fetchASAppOpenAd();
            return;
        }

        final FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenASAd = null;
                        isShowingAd = false;
                        // Starts the next load at once so an ad is ready for the next time the app
                        // comes to the foreground.
                        fetchASAppOpenAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // An ad that failed to show is dropped too, so another can load.
                        appOpenASAd = null;
                        fetchASAppOpenAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The flag is raised only once the ad is actually on screen, not when show
                        // is called.
                        isShowingAd = true;
                    }
                };
        // The callback is attached before show so that every full-screen event reaches it.
        appOpenASAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenASAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentASActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentASActivity = activity;
        // The cast works because ParentASActivity implements ASCustomAdMobInterstitialAdListener.
        if (activity instanceof ParentASActivity) {
            // The listener stays pointed at this activity until another ParentASActivity resumes
            // or this one is destroyed.
            customAdMobASInterstitialAdListener = ((ParentASActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentASActivity = null;
        // The listener is cleared only when it is the activity being destroyed; a different
        // ParentASActivity that resumed later keeps it.
        if (customAdMobASInterstitialAdListener == activity) {
            customAdMobASInterstitialAdListener = null;
        }
    }


    public static DataASSavingPrefs getDataDGSavingPrefs() {
        return dataASSavingPrefs;
    }

    public static void setBanner(Activity activity) {

    }

    /**
     * Unless purchased, puts a banner AdView for R.string.admob_banner into the container and loads
     * it.
     */
    public static void createAndGetAdaptiveAd(Activity activity, FrameLayout adContainer) {
        createAndGetBigBanner(adContainer);
    }

    public static void createAndGetBigBanner(FrameLayout adContainer) {
        // Purchased users get no banner, and the container is left as it was.
        if (isInAppPurchased) {
            return;
        }
        AdView adView = new AdView(adContainer.getContext());
        adView.setAdUnitId(adContainer.getContext().getString(R.string.admob_banner));
        // Clearing the container first keeps repeated calls from stacking banners.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads the interstitial for R.string.interstitial; on success the ad is stored, and its
        // callbacks are attached at once.
        InterstitialAd.load(this, sAPContext.getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialASAd reference will be null until
                // an ad is loaded.
                Log.i("TAG712", "onAdLoaded");
                mInterstitialASAd = interstitialAd;
                // Attaches the full-screen callbacks to the ad just stored; it dereferences
                // mInterstitialASAd, so it must run after the assignment above.
                onAdDismissed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("TAG712", loadAdError.getMessage());
                // After a failure, the next attempt comes from a connectivity change.
                mInterstitialASAd = null;
            }
        });
    }

    private void onAdDismissed() {
        mInterstitialASAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG712", "The ad was dismissed.");
                        // The next interstitial starts loading before the listener is told the ad
                        // closed.
                        loadInterstitialAd();
                        if (customAdMobASInterstitialAdListener != null) {
                            customAdMobASInterstitialAdListener.onInterstitialAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG712", "The ad failed to show.");
                        loadInterstitialAd();
                        if (customAdMobASInterstitialAdListener != null) {
                            customAdMobASInterstitialAdListener.onInterstitialAdClosed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialASAd = null;
                        Log.d("TAG712", "The ad was shown.");
                    }
                });
    }

    /**
     * Shows the ad only when the user has not purchased and an ad is loaded; otherwise it just
     * returns, and onInterstitialAdClosed is not called.
     */
    public static void showInterstitial(Activity activity) {
        if (!isInAppPurchased) {
            if (mInterstitialASAd != null) {
                mInterstitialASAd.show(activity);
            } else {
                Log.d("TAG712", "The interstitial ad wasn't ready yet.");
            }
        }
    }

    /**
     * Builds an AdLoader for the ad unit string resource adsId and uses one listener for both
     * native ads and load events. It requests numAdsToLoad ads and hands the loader to the
     * listener. The purchase flag is not checked here.
     */
    public static void createUnifiedAds(final Context context, int numAdsToLoad, int adsId, AdUnifiedListening unifiedListening) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(adsId));
        builder.forNativeAd(unifiedListening);
        builder.withAdListener(unifiedListening);
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), numAdsToLoad);
        unifiedListening.setAdLoader(adLoader);
    }
    /**
     * Implemented by ParentASActivity; onInterstitialAdClosed is called from the interstitial
     * callbacks in this class.
     */
    public interface ASCustomAdMobInterstitialAdListener {
        void onInterstitialAdClosed();

        void onFBInterstitialAdClosed();
    }

    public static void dataSavingPref(String s) {

    }

    /**
     * Any status other than the exact "Not connected to Internet" text retries both loads. The
     * interstitial load runs even when an ad is already held, while fetchASAppOpenAd returns early
     * in that case.
     */
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //when Network change
            String status = NetworkASUtil.getConnectivityStatusStringAS(context);
            if (!status.equals("Not connected to Internet")) {
                loadInterstitialAd();

                // If App Open Ad not load then call load ad method
                fetchASAppOpenAd();
            }
        }
    };

}
