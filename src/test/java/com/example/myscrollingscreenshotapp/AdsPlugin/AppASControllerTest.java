/*
 * Tests AppASController against the Robolectric application: the purchase flag loaded on each
 * Application.onCreate from DataASSavingPrefs, the interstitial cadence on MainActivity's start
 * button, reloading the interstitial when connectivity broadcasts report a network, and the
 * default returned for each unset preference key. Real ad loads always fail here, so a
 * CountingInterstitial is placed into the static slot and then counted or compared by identity.
 */
package com.example.myscrollingscreenshotapp.AdsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.example.myscrollingscreenshotapp.MainActivity;
import com.example.myscrollingscreenshotapp.ParentASActivity;
import com.example.myscrollingscreenshotapp.R;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppASControllerTest {

    /** An interstitial as the SDK would hand one over, counting how often it is shown. */
    static class CountingInterstitial extends InterstitialAd {
        int shown;

        /**
         * Left empty so the fake keeps no callback and show does nothing but count.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    /**
     * These static fields outlive a single test in the JVM, so they are reset to keep one test
     * from affecting the next.
     */
    @After
    public void tearDown() {
        AppASController.mInterstitialASAd = null;
        AppASController.setIsInAppPurchased(false);
    }

    @Test
    public void purchaseFlagIsReadFromWhereItIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate reads the stored flag; with nothing stored it loads false, and after the store
        // below the second onCreate loads true.
        app.onCreate();
        assertFalse(AppASController.isIsInAppPurchased());

        new DataASSavingPrefs().setBooleanPrefValueAS(app, AppASController.IS_ADS_FREE_VERSION, true);
        app.onCreate();
        assertTrue(AppASController.isIsInAppPurchased());
    }

    @Test
    public void interstitialShowsOnEveryOtherStartAndNeverOncePurchased() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Loaded once the app's own failed load has been reported.
        shadowOf(Looper.getMainLooper()).idle();
        CountingInterstitial interstitial = new CountingInterstitial();
        AppASController.mInterstitialASAd = interstitial;
        // Starting the counter at -1 makes the shows land on clicks two and four, as the asserts
        // below trace: 0, 1, 1, 2.
        ParentASActivity.countClicks = -1;
        View start = activity.findViewById(R.id.startservicebtn);

        start.performClick();
        assertEquals(0, interstitial.shown);
        start.performClick();
        assertEquals(1, interstitial.shown);
        start.performClick();
        assertEquals(1, interstitial.shown);
        start.performClick();
        assertEquals(2, interstitial.shown);

        // Clicks five and six would give another show by the same cadence; once purchased, the
        // count stays at 2.
        AppASController.setIsInAppPurchased(true);
        start.performClick();
        start.performClick();
        assertEquals(2, interstitial.shown);
    }

    @Test
    public void interstitialIsLoadedAgainOnlyWhenTheNetworkComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The app's own startup load is let fail before the fake is put in, so a late failure
        // cannot overwrite it.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd held = new CountingInterstitial();
        AppASController.mInterstitialASAd = held;

        // No active network makes NetworkASUtil report "Not connected to Internet", so the
        // receiver leaves the held ad in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(held, AppASController.mInterstitialASAd);

        // A connected Wi-Fi network makes the receiver start a fresh load.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A new load was made; here it fails, as every load does without an ad server.
        assertEquals(null, AppASController.mInterstitialASAd);
    }

    @Test
    public void missingPreferencesReadAsTheirPerKeyDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        DataASSavingPrefs prefs = new DataASSavingPrefs();
        // Each test has its own fresh Robolectric application and empty preferences, so each value
        // read here is that key's own default: 1, -1, 0, 5000, 0, true, true and false.
        assertEquals(1, prefs.getIntPrefValueAS(app, AppASConfig.AS_AUTO_HISTORY_INTERVAL));
        assertEquals(-1, prefs.getIntPrefValueAS(app, AppASConfig.AS_COUNTER_FOR_INTERSTITIAL_AD_FOR_SETTINGS_AS));
        assertEquals(0, prefs.getIntPrefValueAS(app, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG));
        assertEquals(5000, prefs.getLongPrefValueAS(app, AppASConfig.AS_HISTORY_DETAIL_LAT_LNG_INTERVAL));
        assertEquals(0, prefs.getLongPrefValueAS(app, AppASConfig.AS_LAST_RATING_API_DIALOG_VIEW_TIME));
        assertTrue(prefs.getBooleanPrefValueAS(app, AppASConfig.AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX));
        assertTrue(prefs.getBooleanPrefValueAS(app, AppASConfig.AS_PREF_IS_FIRST_RUN));
        assertFalse(prefs.getBooleanPrefValueAS(app, AppASController.IS_ADS_FREE_VERSION));
    }
}
