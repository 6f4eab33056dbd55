/*
 * Tests MainActivity and SplashScreenActivity under Robolectric: launch counting and the hand-off
 * from the splash, the purchase dialog and purchase handling, banner and direction controls, store
 * and web links, the drawer, the more-apps and exit dialogs, the permission chain before the
 * capture service starts, stop, and the timing of the rating prompt. Helpers build the activity
 * and let posted work run, install fake link handlers, read the next started link, settle the
 * drawer animation, and replace the rating timer so its check runs at once.
 */
package com.example.myscrollingscreenshotapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.example.myscrollingscreenshotapp.AdsHelper.PurchaseASDialog;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASConfig;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.AdsPlugin.DataASSavingPrefs;
import com.example.myscrollingscreenshotapp.service.FloattedWindowsService;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private final DataASSavingPrefs prefs = new DataASSavingPrefs();

    @Before
    public void setUp() {
        // Static flags outlive a single test in the JVM, so they are reset before each test.
        app = RuntimeEnvironment.getApplication();
        AppASController.setIsInAppPurchased(false);
        MainActivity.isHorizontal = false;
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets posted work, such as the startup dialog and failed ad loads, run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Makes an app that opens links of the scheme, as a store or a browser would. */
    private void installHandler(String scheme) {
        // A made-up package per scheme, so each scheme installs its own handler.
        ComponentName component = new ComponentName("handler." + scheme, "Handler");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // The handler takes ACTION_VIEW in the default category, which is what a plain
        // startActivity with a link resolves against.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private String nextStartedLink(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, for example when the activity showed a toast instead.
        return intent == null ? null : intent.getDataString();
    }

    /** Runs the drawer's slide to its end, as drawing frames would. */
    private void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give one second of clock, and computeScroll advances the drawer's
        // slide by one step each time.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private void selectDrawerItem(MainActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap on it would.
        navigationView.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void launchCountsTheLaunchAndOpensMainActivity() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity splash = controller.get();
        // Preferences are fresh, so this first launch brings the counter from 0 to 1.
        assertEquals(1, prefs.getIntPrefValueAS(app, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG));
        // As an interstitial over it would, a pause and a resume leave one check running.
        controller.pause().resume();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start would show up here; null proves the pause and resume left only one
        // hand-off.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void purchaseDialogShowsAtStartUntilItsBoxIsTicked() {
        MainActivity activity = start();
        // The startup purchase dialog is added under the tag "dialog".
        PurchaseASDialog dialog = (PurchaseASDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());

        ((CheckBox) dialog.getDialog().findViewById(R.id.cbDontShow)).setChecked(true);
        dialog.getDialog().findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBooleanPrefValueAS(app, AppASConfig.AS_SHOULD_SHOW_PURCHASE_DIALOG_BOX));

        // A second start with the box ticked adds no such fragment.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void upgradeButtonOpensThePurchaseDialogWhosePurchaseWaitsForBilling() {
        MainActivity activity = start();
        activity.findViewById(R.id.ivUpgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.purchaseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // Billing is not connected in tests, so the purchase ends with this toast and the dialog
        // is dismissed.
        assertEquals("Packages under Process", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerIsHiddenWhenNoAdLoads() {
        assertEquals(View.GONE, start().findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void directionRadioSetsIsHorizontal() {
        MainActivity activity = start();
        activity.findViewById(R.id.horizontal).performClick();
        assertTrue(MainActivity.isHorizontal);
        activity.findViewById(R.id.vertical).performClick();
        assertFalse(MainActivity.isHorizontal);
    }

    @Test
    public void storeLinksFallBackToTheWebThenToAToast() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so with no handlers the first link falls through to the
        // toast.
        shadowOf(app).checkActivities(true);
        MainActivity activity = start();

        selectDrawerItem(activity, R.id.more_app);
        assertNull(nextStartedLink(activity));
        assertEquals("No app found to open play store", ShadowToast.getTextOfLatestToast());

        // With only an https handler, the store links fall back to their web forms.
        installHandler("https");
        selectDrawerItem(activity, R.id.more_app);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Dev", nextStartedLink(activity));
        selectDrawerItem(activity, R.id.nav_privacy);
        assertEquals("https://sites.google.com/view/sampledev/home", nextStartedLink(activity));

        // Once a market handler exists, it is preferred over the web link.
        installHandler("market");
        selectDrawerItem(activity, R.id.more_app);
        assertEquals("market://search?q=pub:Sample+Dev", nextStartedLink(activity));
        selectDrawerItem(activity, R.id.rating);
        assertEquals("market://details?id=" + app.getPackageName(), nextStartedLink(activity));
    }

    @Test
    public void drawerOpensAndClosesFromItsButtonSharesTheAppAndOffersRemoveAds() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        activity.findViewById(R.id.ivNavMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.ivNavMenu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        selectDrawerItem(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        int before = activity.getSupportFragmentManager().getFragments().size();
        selectDrawerItem(activity, R.id.removeads_menu);
        shadowOf(Looper.getMainLooper()).idle();
        // One more fragment shows that the remove-ads item added the purchase dialog.
        assertEquals(before + 1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void moreAppsCardsOpenTheirStorePages() {
        installHandler("market");
        MainActivity activity = start();
        activity.findViewById(R.id.moreappiv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Eight cards; the set must end at eight entries, so every card opens a different store
        // page.
        int[] cards = {R.id.chatfontdg, R.id.dogsounddg, R.id.imgtopdfdg, R.id.fuelpricedg, R.id.downlddg,
                R.id.playerdg, R.id.speechdg, R.id.signtrdg};
        java.util.Set<String> links = new java.util.HashSet<>();
        for (int card : cards) {
            dialog.findViewById(card).performClick();
            String link = nextStartedLink(activity);
            assertTrue(link, link.startsWith("market://details?id="));
            links.add(link);
        }
        assertEquals(cards.length, links.size());

        dialog.findViewById(R.id.closeiv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOpensTheExitDialogAndExitFinishes() {
        MainActivity activity = start();
        // Back does not finish the activity; it shows the exit dialog instead.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.tvCancel).performClick();
        assertFalse(exit.isShowing());
        activity.onBackPressed();
        exit.findViewById(R.id.tvExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseHidesAdsOnlyWhenPurchased() throws Exception {
        MainActivity activity = start();
        // purchaseState 0 is the billing library's purchased state; the empty string is the
        // signature, which this path does not need.
        activity.handlePurchase(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t\"}", ""));
        assertTrue(AppASController.isIsInAppPurchased());
        assertTrue(prefs.getBooleanPrefValueAS(app, AppASController.IS_ADS_FREE_VERSION));
        assertEquals(View.GONE, activity.findViewById(R.id.ivUpgrade).getVisibility());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertFalse(navigationView.getMenu().findItem(R.id.removeads_menu).isVisible());
        // The exit dialog is held in a static field, so its cross-links are checked there.
        assertEquals(View.GONE, MainActivity.exitASDialog.findViewById(R.id.clCrossLinks).getVisibility());

        // State 4 is the billing library's pending state, which clears the flag and the stored
        // value again.
        activity.handlePurchase(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":4,\"purchaseToken\":\"t\"}", ""));
        assertFalse(AppASController.isIsInAppPurchased());
        assertFalse(prefs.getBooleanPrefValueAS(app, AppASController.IS_ADS_FREE_VERSION));
    }

    @Test
    public void startAsksForEachPermissionInTurnThenRunsTheService() {
        MainActivity activity = start();
        View button = activity.findViewById(R.id.startservicebtn);
        button.performClick();
        // With no permissions granted, the first click asks for storage permission under request
        // code 102.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Storage granted, overlay refused: the second click opens the overlay settings screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(false);
        button.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        // With both permissions granted, the third click asks for screen-capture consent.
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);

        // A RESULT_OK consent result starts the floating capture service.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertEquals(FloattedWindowsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopEndsTheCaptureSession() {
        MainActivity activity = start();
        // A session in progress, which stop must end.
        FloattedWindowsService.isMerging = true;
        activity.findViewById(R.id.animationView).performClick();

        assertFalse(FloattedWindowsService.isMerging);
        assertEquals(FloattedWindowsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(MainActivity.getMediaProjection());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startservicebtn).getVisibility());
    }

    /** Runs the rating check at once instead of 30 s after the screen starts. */
    static class ImmediateTimer extends Timer {
        @Override
        public void schedule(TimerTask task, long delay) {
            task.run();
        }
    }

    private long ratingTimeAfterStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Assigned after the activity object exists but before setup runs its lifecycle, so the
        // activity's start code schedules on this timer.
        controller.get().ratingDialogTimer = new ImmediateTimer();
        controller.setup();
        return prefs.getLongPrefValueAS(app, AppASConfig.AS_LAST_RATING_API_DIALOG_VIEW_TIME);
    }

    @Test
    public void ratingPromptRunsOnceDue() {
        // Counter 2 is below the threshold, so no prompt is shown and the stored time stays 0.
        prefs.setIntPrefValueAS(app, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, 2);
        assertEquals(0, ratingTimeAfterStart());

        // Counter 3 triggers the prompt, which stores the current time.
        prefs.setIntPrefValueAS(app, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, 3);
        long shown = ratingTimeAfterStart();
        assertTrue(System.currentTimeMillis() - shown < 60_000);

        // Not again until the interval has passed.
        prefs.setLongPrefValueAS(app, AppASConfig.AS_LAST_RATING_API_DIALOG_VIEW_TIME, shown - AppASConfig.AS_RATING_API_DIALOG_INTERVAL + 60_000);
        assertEquals(shown - AppASConfig.AS_RATING_API_DIALOG_INTERVAL + 60_000, ratingTimeAfterStart());
    }
}
