package com.example.myscrollingscreenshotapp;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.myscrollingscreenshotapp.AdsHelper.MyASUtility;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASConfig;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.service.FloattedWindowsService;
import com.example.myscrollingscreenshotapp.utils.TinyDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ParentASActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationBarView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Request codes keep results in onActivityResult apart. The permission requests use a separate
     * literal code, 102.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 18;
    public static final int REQUEST_CODE_STORAGE=200 ;
    public static final int REQUEST_THE_WINDOW_GRANT = 201;




    DrawerLayout drawerAS;
    AdView pAdView;
    NavigationView navigationASAView;
    Timer ratingDialogTimer = new Timer();
    Animation upgradeButtonASAnim;
    Timer upgradeAnimateASTimer = new Timer();


    static Dialog exitASDialog;
    AdView exitDialogASAdView;
    TextView  sponTextView;
    Menu nav_Menu_AS;

    private ImageView ivASUpgrade;
    ImageView ivNavASMenu,ivgallery;
    ImageView moreapps;

    ImageView moreappiv;

    RadioGroup mergeSwitch;

    Toast toasty;

    /**
     * Static, so the chosen direction outlives this activity instance.
     */
    public static boolean isHorizontal;

    /**
     * Capture button size (0 small, 1 medium, anything else large) and transparency in percent,
     * loaded from TinyDB in onCreate and kept current by SettingsActivity.
     */
    public static int shutterButtonSize;
    public static int shutterButtonTransparency;


    BottomNavigationView bottomASNavigationView;

    private ListView img_list;
    private List<String> filePathList = new ArrayList<String>();

    //---------------------------------------------------------------------
    private BillingClient billingASAClient;
    private PurchasesUpdatedListener purchaseASUpdateListener;
    private List<SkuDetails> mySkuDetailsASList;

    int requestAfterASInterstitial = 0;
    int requestAfterInterstitial = 0;

    public int navigationTypeOnInterClose = -1;
    public int navigationTypeOnFBInterClose = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Forces light theme for the whole app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        TinyDB tinyDB = new TinyDB(this);
        shutterButtonSize = tinyDB.getInt(SettingsActivity.KEY_SHUTTER_BUTTON_SIZE);
        shutterButtonTransparency = tinyDB.getInt(SettingsActivity.KEY_SHUTTER_BUTTON_TRANSPARENCY);

        ivNavASMenu = findViewById(R.id.ivNavMenu);
        ivASUpgrade = findViewById(R.id.ivUpgrade);

        drawerAS = findViewById(R.id.drawerLayout);
        pAdView = findViewById(R.id.adview);
        navigationASAView = findViewById(R.id.nav_view);


        ivgallery = findViewById(R.id.ivgallery);
        moreapps = findViewById(R.id.ivmoreapps);
        mergeSwitch = findViewById(R.id.switchcombo);
        moreappiv = findViewById(R.id.moreappiv);
        moreappiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreAppDialog();
            }
        });


        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreapps();
            }
        });

        ivgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery opens only with write-storage permission. Otherwise both storage
                // permissions are requested with code 102, and the tap has to be repeated.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(getApplicationContext(),
                            ImagesListActivity.class);
                    intent.putExtra("fromMain", true);
                    startActivity(intent);
                } else {

                    requestPermission(102);
                }



            }
        });


        mergeSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {

                // The buttons' own state is read, not the checked id. Any state other than
                // horizontal checked counts as vertical.
                RadioButton horizontalRadioButton = findViewById(R.id.horizontal);
                RadioButton verticalRadioButton = findViewById(R.id.vertical);

                if (horizontalRadioButton.isChecked()) {
                    isHorizontal = true;
                    showToast("Horizontal Screenshot");
                } else {
                    isHorizontal = false;
                    showToast("Vertical Screenshot");
                }

            }

        });

        // Runs once, 30 s after creation, on the Timer thread, not the UI thread. The dialog needs
        // the counter to reach the first-time limit and at least the rating interval to have
        // passed since the stored time. For example, with a one-day interval and a last view at
        // 10:00, it can show again only from 10:00 the next day.
        ratingDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int ratingDialogCounter =
                        dataASSavingPrefs.getIntPrefValueAS(contextAS, "ratingDialogFirstTimeCounter");
                if (ratingDialogCounter >= AppASConfig.AS_FIRST_TIME_RATINGS_DIALOG_LIMIT) {

                    // Subtracting the interval from now and comparing with the stored time is the
                    // same as checking now - last >= interval.
                    long oneIntervalAgo = System.currentTimeMillis() - AppASConfig.AS_RATING_API_DIALOG_INTERVAL;
                    long ratingDialogLastViewTimeSP = dataASSavingPrefs.getLongPrefValueAS(contextAS, AppASConfig.AS_LAST_RATING_API_DIALOG_VIEW_TIME);
                    if (oneIntervalAgo >= ratingDialogLastViewTimeSP) {
                        //save current time
                        dataASSavingPrefs.setLongPrefValueAS(contextAS, AppASConfig.AS_LAST_RATING_API_DIALOG_VIEW_TIME, System.currentTimeMillis());
                        showRatingAPIDialog();
                    }
                }
            }
        }, 30000);

        navigationASAView.setNavigationItemSelectedListener(this);
        nav_Menu_AS = navigationASAView.getMenu();

        // The drawer is opened from the start edge when it is closed.
        ivNavASMenu.setOnClickListener(view -> {
            if (!drawerAS.isDrawerOpen(GravityCompat.START)) {
                drawerAS.openDrawer(GravityCompat.START); //OPEN Nav Drawer!
            } else {
                drawerAS.closeDrawer(GravityCompat.START);
            }
        });


        // The banner is loaded only for non-purchasers. A failed load hides it rather than leaving
        // an empty slot.
        if (!AppASController.isIsInAppPurchased()) {
            //do this work
            AdRequest pAdRequest = new AdRequest.Builder().build();
            pAdView.loadAd(pAdRequest);
            pAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    pAdView.setVisibility(GONE);
                }
            });
        } else {
            pAdView.setVisibility(GONE);
        }

        boolean shouldShowPurchaseDialog = dataASSavingPrefs.getBooleanPrefValueAS(contextAS, "shouldShowPurchaseDialog");

        // The purchase dialog opens on start only when the stored preference asks for it and
        // nothing is bought.
        if (!AppASController.isIsInAppPurchased() && shouldShowPurchaseDialog){
            MyASUtility.showPurchaseASDialog(this);
        }

        mySkuDetailsASList = new ArrayList<>();
        // Purchases are handled only on OK with a non-null list. Cancellation and errors change
        // nothing.
        purchaseASUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        // As in onResume, only the first SKU is matched against "remove_ads".
                        if (purchase.getSkus() != null && purchase.getSkus().get(0) != null && purchase.getSkus().get(0).equals("remove_ads")) {
                            handlePurchase(purchase);
                        }
                    }

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                } else {
                }
            }
        };

        // The billing library refuses to build a client without enablePendingPurchases(). Pending
        // purchases then reach handlePurchase in the PENDING state.
        billingASAClient = BillingClient.newBuilder(MainActivity.this).setListener(purchaseASUpdateListener).enablePendingPurchases().build();
        billingASAClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("remove_ads");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Only "remove_ads" is requested, as an in-app product. The list is replaced
                    // only on OK, and the library may hand back null; showPurchaseASDialog checks
                    // for both.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingASAClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        mySkuDetailsASList = skuDetailsList;
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


        // Built here so back can show it at once. The dialog is static and keeps a reference to
        // this activity.
        initExitASDialog(this);

        setAdsVisibility();

        ivASUpgrade.setOnClickListener(view -> MyASUtility.showPurchaseASDialog(MainActivity.this));

        upgradeButtonASAnim = AnimationUtils.loadAnimation(this, R.anim.upgrade_button_animation);

        // The first animation starts after 2 s and repeats every 10 s. The task runs on the Timer
        // thread, so animateUpgradeButton switches to the UI thread.
        upgradeAnimateASTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animateUpgradeButton();
            }
        }, 2000L, 10000L);




    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Once purchased, the timer cancels itself from inside its own task, which Timer allows. It
     * can never be rescheduled afterwards.
     */
    public void animateUpgradeButton() {
        if (!AppASController.isIsInAppPurchased()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivASUpgrade.startAnimation(upgradeButtonASAnim);
                }
            });
        } else {
            if (upgradeAnimateASTimer != null)
                upgradeAnimateASTimer.cancel();
        }
    }

    /**
     * Builds the exit dialog with cross-promotion logos, a banner and Exit, Rate and Cancel
     * actions. When purchased, the banner, the sponsored label and the cross-links block are
     * hidden.
     */
    public void initExitASDialog(Activity activity) {
        exitASDialog = new Dialog(activity);
        exitASDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(activity, R.layout.exit_as_dialog, null);
        TextView tvExit = v.findViewById(R.id.tvExit);
        TextView tvRate = v.findViewById(R.id.tvRate);
        TextView tvCancel = v.findViewById(R.id.tvCancel);

            ImageView ivLogoFuelPrice = v.findViewById(R.id.ivLogoFuelPrice);
            ImageView ivLogoStylishTxt = v.findViewById(R.id.ivLogoStylishTxt);
            ImageView ivLogoSignature = v.findViewById(R.id.ivLogoSignature);

        // This local view, not the field of the same name, is the one the ad listener below shows
        // on load.
        TextView sponTextView = v.findViewById(R.id.tvQCSponsored);
        exitASDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialogASAdView = v.findViewById(R.id.avQCExitDialog);

            String fp_App_package_ASName = "as.com.fuelprice.calculator.checker";
            String st_App_package_ASName = "com.as.stylish.chat.font.style.app";
            String ds_App_package_ASName = "com.as.digital.signaturemaker.docusing";

            // The market scheme is tried first. If nothing handles it, the web page is opened only
            // when some app resolves it; otherwise a toast is shown.
            ivLogoFuelPrice.setOnClickListener(view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fp_App_package_ASName)));
                } catch (Exception e) {
                    // if there is no play store app installed in your phone thn open play store from default browser
                    Intent browserIntentASA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + fp_App_package_ASName));
                    if (browserIntentASA.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntentASA);
                    } else {
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
            });

            ivLogoStylishTxt.setOnClickListener( view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + st_App_package_ASName)));
                } catch (Exception e) {
                    // if there is no play store app installed in your phone thn open play store from default browser
                    Intent browserIntentASA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + st_App_package_ASName));
                    if (browserIntentASA.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntentASA);
                    } else {
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
            });

            ivLogoSignature.setOnClickListener(view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ds_App_package_ASName)));
                } catch (Exception e) {
                    // if there is no play store app installed in your phone thn open play store from default browser
                    Intent browserIntentASA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ds_App_package_ASName));
                    if (browserIntentASA.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntentASA);
                    } else {
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                    }
                }
            });


        if (!AppASController.isIsInAppPurchased()) {
                AdRequest adRequestASA = new AdRequest.Builder().build();
                exitDialogASAdView.loadAd(adRequestASA);
                exitDialogASAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The sponsored label appears only once an ad has actually loaded.
                        sponTextView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
            } else {
                exitDialogASAdView.setVisibility(GONE);
                v.findViewById(R.id.clCrossLinks).setVisibility(GONE);
                sponTextView.setVisibility(GONE);
            }

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and every activity below it in the same task.
                finishAffinity();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitASDialog.dismiss();
            }
        });
        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateASAUs(null);
            }
        });

        exitASDialog.setContentView(v);
    }
    /**
     * Applies the purchase flag to every ad-related view. Null checks cover views not yet created.
     * In the not-purchased branch only the upgrade button, the exit-dialog banner and the
     * sponsored-label field are made visible. The main banner and cross links keep their current
     * visibility.
     */
    public void setAdsVisibility() {

        if (AppASController.isIsInAppPurchased()) {
            if (ivASUpgrade != null)
                ivASUpgrade.setVisibility(View.GONE);
            if (pAdView != null)
                pAdView.setVisibility(GONE);
            if (exitDialogASAdView != null)
                exitDialogASAdView.setVisibility(GONE);
            if (sponTextView != null)
                sponTextView.setVisibility(GONE);
            if (exitASDialog != null)
                exitASDialog.findViewById(R.id.clCrossLinks).setVisibility(GONE);
        } else {
            if (ivASUpgrade != null)
                ivASUpgrade.setVisibility(View.VISIBLE);
            if (exitDialogASAdView != null)
                exitDialogASAdView.setVisibility(VISIBLE);
            if (sponTextView != null)
                sponTextView.setVisibility(VISIBLE);
        }
        // nav_Menu_AS must be set, as in onCreate, before this runs. The remove-ads entry is
        // hidden once purchased.
        if (nav_Menu_AS.findItem(R.id.removeads_menu) != null) {
            nav_Menu_AS.findItem(R.id.removeads_menu).setVisible(!AppASController.isIsInAppPurchased());
        }
    }

    /**
     * The View parameter is unused; it only makes the signature fit an XML onClick. If the web
     * fallback also has no handler, startActivity throws.
     */
    public void rateASAUs(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            // if there is no play store app installed in your phone thn open play store from default browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Uses the first SKU detail. Until the asynchronous query in onCreate succeeds, the list is
     * empty and only a toast is shown.
     */
    public void showPurchaseASDialog() {
        if (mySkuDetailsASList != null && !mySkuDetailsASList.isEmpty() && mySkuDetailsASList.get(0) != null) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(mySkuDetailsASList.get(0)).build();

            // Launch the billing flow
            billingASAClient.launchBillingFlow(MainActivity.this, flowParams);
        } else {
            showASToast("Packages under Process", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerAS.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.more_app:
                moreapps();
                break;
            case R.id.rating:
                try {
                    // The market scheme is tried first. The web page is the fallback, and a toast
                    // is shown if neither opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + contextAS.getPackageName())));
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + contextAS.getPackageName()));
                    try {
                        startActivity(intent);
                    } catch (Exception e1) {
                        showASToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                }
                break;
            case R.id.nav_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/sampledev/home")));
                break;
            case R.id.nav_share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBodyText = getResources().getString(R.string.app_name);
                    shareBodyText = shareBodyText + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText + "https://play.google.com/store/apps/details?id=" + contextAS.getPackageName());
                    try {
                        // A chooser is used so the user picks the share target. A missing handler
                        // leads to a toast.
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                    } catch (Exception e) {
                        showASToast("No app found to start share process", Toast.LENGTH_LONG, Gravity.CENTER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.removeads_menu:
                MyASUtility.showPurchaseASDialog(MainActivity.this);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Capture needs, in order: storage permission, then overlay permission, then screen-capture
     * consent, then the service. Each missing step ends this call, and the user has to tap again
     * once it is granted. The interstitial attempt below runs on every branch, including the
     * permission paths.
     */
    public void start(View v){


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED ){

            if (!Settings.canDrawOverlays(this)){
                Intent intent =new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
                startActivityForResult( intent, REQUEST_THE_WINDOW_GRANT);
            }else {
                initializeMediaProjectionManager();
            }
        }else {
            requestPermission(102);
        }


        showInterstitialRamdom(this);
    }


    MediaProjectionManager mediaProjectionManager;
    /**
     * The manager is cached, but a new consent intent is launched on every call. The user must
     * approve each capture session.
     */
    private void initializeMediaProjectionManager() {
        if (null == mediaProjectionManager) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),REQUEST_MEDIA_PROJECTION);
    }
    /**
     * Static, so the projection outlives this activity instance. It is read through
     * getMediaProjection() and released and cleared only in stop().
     */
    private static MediaProjection mediaProjection;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_MEDIA_PROJECTION:
                if (resultCode == RESULT_OK && intent != null) {
                    // The service is started before the projection exists: getMediaProjection()
                    // returns null until the delayed task below has run, so the service must
                    // tolerate a null projection at first.
                    startService(new Intent(this, FloattedWindowsService.class));

                    // The handler binds to the main looper because onActivityResult runs on the
                    // main thread. The 200 ms delay gives the service that time to start before
                    // the projection is created and the activity is sent to the back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            // The manager field is per instance. If the activity was recreated
                            // while the consent screen was up, it is null here and is fetched
                            // again. The same result code and intent are used either way.
                            if (mediaProjectionManager!=null){
                                mediaProjection=mediaProjectionManager.getMediaProjection(resultCode, intent);
                                // Moving the task to the back leaves the app underneath on screen
                                // for capture. Passing false means this only works while the
                                // activity is the task root.
                                MainActivity.this.moveTaskToBack(false);
                            }else {
                                mediaProjectionManager =(MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                                mediaProjection=mediaProjectionManager.getMediaProjection(resultCode,intent);
                                MainActivity.this.moveTaskToBack(false);
                            }
                        }
                    },200);
                }
                break;

            // The overlay settings screen does not report a meaningful result code, so permission
            // is checked again here instead of relying on resultCode.
            case REQUEST_THE_WINDOW_GRANT:

                if (!Settings.canDrawOverlays(this)){
                    Toast.makeText(this, "permissions are not turned on~，", Toast.LENGTH_SHORT).show();

                }else {
                    initializeMediaProjectionManager();
                }
                break;

        }
    }


    /**
     * Returns null before consent has been handled, during the 200 ms window after it, and after
     * stop().
     */
    public static MediaProjection getMediaProjection(){
        return mediaProjection;
    }


    /**
     * Stops both timer tasks so they no longer touch this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (upgradeAnimateASTimer != null) {
            upgradeAnimateASTimer.cancel();
        }
        if (ratingDialogTimer != null) {
            ratingDialogTimer.cancel();
        }
    }

    /**
     * super is never called, so back never closes the activity directly. Leaving goes through the
     * exit dialog, where Exit calls finishAffinity().
     */
    @Override
    public void onBackPressed() {
        if (exitASDialog != null) {
            if (!exitASDialog.isShowing()) {
                exitASDialog.show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

    }



    @Override
    protected void onResume() {
        super.onResume();
        //do this in on resume method
        if (billingASAClient != null) {
            // This is a synchronous query. When its list is null, the stored flag and
            // AppASController stay as they were.
            Purchase.PurchasesResult queryPurchase = billingASAClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchase.getPurchasesList() != null) {
                boolean isRemoveAdsPurchased = false;
                for (Purchase purchase : queryPurchase.getPurchasesList()) {
                    // Only the first SKU of each purchase is compared, so a purchase whose first
                    // SKU differs is ignored.
                    if (purchase.getSkus() != null && purchase.getSkus().get(0) != null && purchase.getSkus().get(0).equals("remove_ads")) {
                        handlePurchase(purchase);
                        isRemoveAdsPurchased = true;
                    }
                }

                // The stored flag is overwritten with what the store reports. If no "remove_ads"
                // purchase is listed, ad-free status is cleared even though it was set earlier.
                dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, isRemoveAdsPurchased);
                AppASController.setIsInAppPurchased(isRemoveAdsPurchased);
                setAdsVisibility();
            }
        }
        // checking when resume if service is running then make button visible
        if(isMyServiceRunning(FloattedWindowsService.class)){
            findViewById(R.id.animationView).setVisibility(View.VISIBLE);
            findViewById(R.id.startservicebtn).setVisibility(View.INVISIBLE);
        }else {
            findViewById(R.id.animationView).setVisibility(View.INVISIBLE);
            findViewById(R.id.startservicebtn).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Only PURCHASED grants ad-free status. PENDING or any other state clears it, so a pending
     * payment shows ads until it completes.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, true);
            AppASController.setIsInAppPurchased(true);
            setAdsVisibility();

            // Play refunds purchases left unacknowledged for three days. Acknowledging is skipped
            // when it is already done, because repeating it is not needed.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                // Runs whatever the acknowledge result is. Visibility depends only
                                // on the flag set above, not on this callback.
                                setAdsVisibility();
                            }
                        };
                billingASAClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            dataASSavingPrefs.setBooleanPrefValueAS(contextAS, AppASController.IS_ADS_FREE_VERSION, false);
            AppASController.setIsInAppPurchased(false);
        }
    }

    /**
     * Consuming removes ownership of "remove_ads", so it can be bought again. The flag itself is
     * only cleared by the next onResume query or a later handlePurchase.
     */
    public void consume(View v) {
        if (billingASAClient != null) {
            Purchase.PurchasesResult queryPurchase = billingASAClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchase.getPurchasesList() != null) {
                for (Purchase purchase : queryPurchase.getPurchasesList()) {
                    if (purchase.getSkus().get(0) != null && purchase.getSkus().get(0).equals("remove_ads")) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingASAClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                setAdsVisibility();
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Play decides whether the review card appears and reports no outcome. Both failure and
     * completion are therefore left empty.
     */
    public void showRatingAPIDialog() {
        ReviewManager manager = ReviewManagerFactory.create(MainActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {

                });
            } else {
                // There was some problem, continue regardless of the result.

            }
        });
    }


    /**
     * Opens the publisher's store search. It falls back to the web page only when an app can
     * resolve it, so the tap never ends on a dead intent.
     */
    public void moreapps() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Dev")));
        } catch (Exception e) {
            //in case play store is not installed on phone
            // check if any app like chrome is able to handle this url link or not?
            //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
            Intent browserIntentASA = new Intent(Intent.ACTION_VIEW);
            browserIntentASA.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Dev"));

            // check if any app like chrome is able to handle this url link or not?
            //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
            if (browserIntentASA.resolveActivity(getPackageManager()) != null) {
                startActivity(browserIntentASA);
            } else
               showASToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);

        }
    }


    /**
     * isMerging is cleared before the service is stopped. The projection is stopped and cleared so
     * getMediaProjection() returns null afterwards.
     */
    public void stop(View v) {

        FloattedWindowsService.isMerging = false;

        // Stopping Service

        Intent serviceIntent=new Intent(this, FloattedWindowsService.class);
        stopService( serviceIntent );

        if (mediaProjection!=null){
            mediaProjection.stop();
            mediaProjection=null;
        }
        // The timers cannot be restarted once cancelled, so upgrade animation and the rating check
        // end for this activity instance.
        if (upgradeAnimateASTimer != null) {
            upgradeAnimateASTimer.cancel();
        }
        if (ratingDialogTimer != null) {
            ratingDialogTimer.cancel();
        }
        findViewById(R.id.animationView).setVisibility(View.INVISIBLE);
        findViewById(R.id.startservicebtn).setVisibility(View.VISIBLE);
    }


    // Custom method to determine whether a service is
    // running
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        // Get a reference to the ActivityManager
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);

        // Loop through the running services
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by class name. Since Android 8 getRunningServices lists only
            // this app's own services, which is enough here.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // If the service is running then return true
                return true;
            }
        }
        return false;
    }

    /**
     * Any toast tracked in this.toast is cancelled first. The new one is cancelled after 1.5 s,
     * before LENGTH_SHORT's 2 s would end it.
     */
    public void showToast(String msg) {

        if (this.toast != null) {
            this.toast.cancel();
        }
        toast = Toast.makeText(
                getApplicationContext(),
                msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);

        Handler handler = new Handler();
        final Toast t = toast;
        handler.postDelayed(() -> {
            if (t != null)
                t.cancel();
        }, 1500);

        if (toast != null) {
            toast.show();
        }
    }

    // more app dialog
    public void showMoreAppDialog() {
        // Full-screen dialog over a transparent window, so only the layout's own cards are
        // visible.
        Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.newcustom_layout);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView closeMt = dialog.findViewById(R.id.closeiv);
        CardView chatFont = dialog.findViewById(R.id.chatfontdg);
        CardView dogsound = dialog.findViewById(R.id.dogsounddg);
        CardView imgtopdf = dialog.findViewById(R.id.imgtopdfdg);
        CardView fuelPrice = dialog.findViewById(R.id.fuelpricedg);
        CardView Downloader = dialog.findViewById(R.id.downlddg);
        CardView player = dialog.findViewById(R.id.playerdg);
        CardView speech = dialog.findViewById(R.id.speechdg);
        CardView signature = dialog.findViewById(R.id.signtrdg);


        chatFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Same fallback as the other store links: market scheme first, then the web
                    // page if some app resolves it, else a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.stylish.chat.font.style.app")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.stylish.chat.font.style.app"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });
        dogsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.dogsound.dogbarking.clickersound")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.dogsound.dogbarking.clickersound"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });

        imgtopdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.imagetopdf.pdfconverter.jpgtopdf.createpdf.free")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.imagetopdf.pdfconverter.jpgtopdf.createpdf.free"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });

        fuelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=as.com.fuelprice.calculator.checker")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=as.com.fuelprice.calculator.checker"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });
        Downloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.fast.videodownloader.savehd")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.fast.videodownloader.savehd"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.nightplayer.videoplayer.mediaplayer.allformat")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.nightplayer.videoplayer.mediaplayer.allformat"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });
        speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.texttospeech.voicetotext.converter")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.texttospeech.voicetotext.converter"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });
        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.as.digital.signaturemaker.docusing")));
                } catch (Exception e) {
                    //in case play store is not installed on phone
                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.as.digital.signaturemaker.docusing"));

                    // check if any app like chrome is able to handle this url link or not?
                    //if you didn't check earlier and you click this app will get stuck on open "unable to open play store" page
                    if (browserIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(browserIntent);
                    } else
                        Toast.makeText(contextAS, "No app found to open play store", Toast.LENGTH_LONG).show();
                }

            }
        });

        closeMt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //getting the permission
    public void requestPermission(int reqcode) {
        // Both storage permissions are requested together under the given code, so one grant
        // prompt covers read and write.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, reqcode);
    }


    // overrided interstitial methods
    @Override
    public void onInterstitialAdClosed() {
    }
    @Override
    public void onFBInterstitialAdClosed() {
    }
}
