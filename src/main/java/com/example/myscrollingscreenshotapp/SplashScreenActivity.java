/*
 * Runs the splash screen: it counts launches, checks the billing account for a remove_ads
 * purchase, and waits briefly for an interstitial ad before opening MainActivity. onCreate bumps
 * the ratings counter and starts an asynchronous billing connection whose callback sets or clears
 * the ad-free flag, both in preferences and in AppASController. Each onResume schedules a polling
 * chain in verifyAndASGoToMainActivity, and onPause cancels it. The chain ends either by showing a
 * loaded interstitial, whose close callback navigates on, or by going straight to MainActivity.
 */
package com.example.myscrollingscreenshotapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASConfig;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;

import java.util.List;

public class SplashScreenActivity extends ParentASActivity {
    /**
     * Counts the polling calls made so far; once it reaches 11 the chain stops waiting.
     */
    int tries;
    // Every check is posted here, so onPause can take the pending one off.
    Handler handlerAS = new Handler();
    Button btnASSkip;
    /**
     * Created in onCreate and reused by handleASPurchase to acknowledge purchases.
     */
    private BillingClient myBillingASClient;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        countClicks = -1;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        btnASSkip = findViewById(R.id.btnSkip);
        // The pre-increment stores one more than was read, so a stored 2 becomes 3 on this launch.
        int counterValueAS = dataASSavingPrefs.getIntPrefValueAS(contextAS, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG);
        dataASSavingPrefs.setIntPrefValueAS(contextAS, AppASConfig.AS_COUNTER_FOR_FIRST_TIME_RATINGS_DIALOG, ++counterValueAS);

         // Purchase updates are ignored here; only the startup query below sets the ad-free state.
         // The billing library requires enablePendingPurchases before build.
         myBillingASClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

                    }
                })
                .enablePendingPurchases().build();
        // The setup callback runs later, independent of the polling chain, so either one may run
        // first.
        myBillingASClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other response code, or a null purchase list, leaves the stored flag as it
                // was.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.

                    Purchase.PurchasesResult queryPurchaseResult = myBillingASClient.queryPurchases(BillingClient.SkuType.INAPP);
                    if (queryPurchaseResult.getPurchasesList() != null) {
                        boolean isAdsFreePurchased = false;

                        for (Purchase eachPurchase : queryPurchaseResult.getPurchasesList()) {
                            // Only the first SKU of each purchase is compared with remove_ads.
                            if (eachPurchase.getSkus() != null && eachPurchase.getSkus().get(0) != null) {
                                if (eachPurchase.getSkus().get(0).equals("remove_ads")) {
                                    isAdsFreePurchased = true;
                                    // This flag only tracks whether remove_ads appeared;
                                    // handleASPurchase still clears the ad-free state if that
                                    // purchase is not in the PURCHASED state, for example while it
                                    // is pending.
                                    handleASPurchase(eachPurchase);
                                }
                            }
                        }
                        // When remove_ads is missing from the list, a previously stored true is
                        // overwritten with false.
                        if (!isAdsFreePurchased) {
                            dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, false);
                            AppASController.setIsInAppPurchased(false);
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }



    /**
     * As a worked example of the timing, the first call comes 1000 ms after onResume. Calls 1 to
     * 10 each repost after 500 ms, and call 11 falls through, so with no ad and no purchase the
     * splash waits at most about 6000 ms before moving on.
     */
    private void verifyAndASGoToMainActivity() {
        tries++;
        if (tries < 11 && !AppASController.isIsInAppPurchased() && AppASController.mInterstitialASAd == null) {
            // No ads yet, check again shortly
            handlerAS.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyAndASGoToMainActivity();
                }
            }, 500);
        } else {
            // Show the inter ad if loaded, otherwise move on
            if (!AppASController.isIsInAppPurchased() && AppASController.mInterstitialASAd != null) {
                AppASController.mInterstitialASAd.show(SplashScreenActivity.this);
            } else {
                goToMainActivity();
            }
        }
    }

    /**
     * Copies one remove_ads purchase's state into both the stored preference and AppASController.
     */
    void handleASPurchase(Purchase purchaseAS) {
        if (purchaseAS.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, true);
            AppASController.setIsInAppPurchased(true);
            // Acknowledge purchase
            if (!purchaseAS.isAcknowledged()) {
                // An unacknowledged purchase is acknowledged by its token, and the empty listener
                // ignores the result.
                com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseAS.getPurchaseToken())
                        .build();

                AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                    }
                };
                myBillingASClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);

            }

        } else {
            // Handle other purchase states
            dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, false);
            AppASController.setIsInAppPurchased(false);

        }
    }

    /**
     * Reached after the interstitial shown by verifyAndASGoToMainActivity closes; this is how the
     * ad path moves on to MainActivity.
     */
    @Override
    public void onInterstitialAdClosed() {
        goToMainActivity();
    }

    @Override
    public void onFBInterstitialAdClosed() {

    }

    private void goToMainActivity() {
        Intent intentAS = new Intent(contextAS, MainActivity.class);
        startActivity(intentAS);
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the check chain again; onPause stops it, and tries is kept.
        handlerAS.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyAndASGoToMainActivity();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending runnable on this handler, which covers both the 1000
        // ms start and any 500 ms repost.
        handlerAS.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The result comes back in onRequestPermissionsResult, which acts only on request code 102.
     */
    public void requestPermission(int requestCodeAS) {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCodeAS);
    }


    /**
     * The dialog is not cancelable, so the user must pick a button: Allow Access only closes the
     * dialog, and Cancel finishes the activity.
     */
    public void showPermissionAlertAS() {

        AlertDialog.Builder alertDialogBuilderAS = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialogBuilderAS.setTitle("Permission Required");

        // Setting Dialog Message
        alertDialogBuilderAS.setMessage("Allow Media File Access\n Text On Images Requires Media File Access ");
        alertDialogBuilderAS.setCancelable(false);

        // Setting Positive Button
        alertDialogBuilderAS.setPositiveButton("Allow Access", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialogBuilderAS.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Showing Alert Message
        AlertDialog AlertASDialog = alertDialogBuilderAS.create();
        AlertASDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCodeAS, String[] permissionsAS, int[] grantResultsAS) {
        super.onRequestPermissionsResult(requestCodeAS, permissionsAS, grantResultsAS);
        switch (requestCodeAS) {
            case 102: {
                // Only the first result is checked, which is the write permission in
                // requestPermission's order; a denial leaves the user on the splash screen.
                if (grantResultsAS.length > 0
                        && grantResultsAS[0] == PackageManager.PERMISSION_GRANTED) {
                    goToMainActivity();
                }
                break;
            }
        }
    }

    /**
     * Does the same as goToMainActivity, but is public.
     */
    public void moveToNextActivityAS() {
        Intent MyIntentAS = new Intent(this, MainActivity.class);
        startActivity(MyIntentAS);
        finish();
    }

}
