/*
 * Runs the settings screen for the screenshot app: it loads saved options from TinyDB into radio
 * groups, switches and a seek bar, then writes each change back both to TinyDB and to static
 * fields on MainActivity, so the capture screen sees the new value without reading storage again.
 * onCreate sets up ads and the status bar, then calls initViews to look up every widget and
 * setViews to fill them and attach listeners. That order is required because setViews dereferences
 * the fields initViews assigns. The same screen also links out to the store, sharing, the privacy
 * page, the purchase dialog and the saved-images list.
 */
package com.example.myscrollingscreenshotapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.myscrollingscreenshotapp.AdsHelper.MyASUtility;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.utils.TinyDB;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

/**
 * Settings screen built on ParentASActivity, which supplies showASToast and contextAS used by the
 * link handlers below.
 */
public class SettingsActivity extends ParentASActivity {
    /**
     * Public TinyDB keys, one per persisted setting, so any class can read the same stored entries
     * by these names.
     */
    public static final String KEY_IS_HORIZONTAL = "isHorizontal";
    public static final String KEY_SHUTTER_BUTTON_SIZE = "shutterButtonSize";
    public static final String KEY_SHUTTER = "isShutterSound";
    public static final String KEY_SHUTTER_ANIMATION = "isShutterAnimation";
    public static final String KEY_SHUTTER_BUTTON_TRANSPARENCY = "shutterButtonTransparency";

    /**
     * Created in initViews. Every load and save on this screen goes through this one instance.
     */
    TinyDB tinyDB;

    RadioGroup mergeSwitch;
    RadioButton horizontal, vertical;

    RadioGroup buttonSizeSwitch;
    RadioButton small, medium, large;

    SeekBar sbTransparency;
    TextView tvTransparency;

    SwitchCompat swShutter, swAnimation;

    ViewGroup vgRate, vgShare, vgMore, vgPrivacy, vgPro, vgSaved, vgBannerAdContainer;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Fills two separate ad frames, an adaptive banner and a big banner, after the layout is
        // inflated so both frame views exist.
        AppASController.createAndGetAdaptiveAd(this, findViewById(R.id.adViewFrameLayout));
        AppASController.createAndGetBigBanner(findViewById(R.id.adViewFrameLayout2));

        // Makes only the status bar transparent with light-mode styling, while fitWindow keeps the
        // content laid out below it.
        UltimateBarX.statusBarOnly(this)
                .fitWindow(true).transparent().colorRes(android.R.color.transparent).light(true).apply();

        initViews();
        setViews();
    }

    /**
     * Pure view lookup plus TinyDB creation; it reads no stored values, so it must run before
     * setViews.
     */
    private void initViews() {
        tinyDB = new TinyDB(this);

        mergeSwitch = findViewById(R.id.switchcombo);
        horizontal = findViewById(R.id.horizontal);
        vertical = findViewById(R.id.vertical);

        buttonSizeSwitch = findViewById(R.id.swg_btn_size);
        small = findViewById(R.id.small);
        medium = findViewById(R.id.medium);
        large = findViewById(R.id.large);

        sbTransparency = findViewById(R.id.sb_btn_transparency);
        tvTransparency = findViewById(R.id.tv_transparency);

        swShutter = findViewById(R.id.sw_shutter);
        swAnimation = findViewById(R.id.sw_animation);

        vgRate = findViewById(R.id.vg_rate);
        vgShare = findViewById(R.id.vg_share);
        vgMore = findViewById(R.id.vg_more);
        vgPrivacy = findViewById(R.id.vg_privacy);
        vgPro = findViewById(R.id.vg_remove_ads);
        vgSaved = findViewById(R.id.vg_saved);
        vgBannerAdContainer = findViewById(R.id.vg_banner_ad_container);

        ivBack = findViewById(R.id.iv_back);
    }

    /**
     * Syncs the shutter-sound switch with the stored flag: checked with the main color thumb when
     * true, unchecked with a gray thumb when false. Called both for the first load and after each
     * toggle, so the tint always follows the stored value.
     */
    void setSwShutter() {
        boolean isShutter = tinyDB.getBoolean(KEY_SHUTTER);
        if (isShutter) {
            swShutter.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(SettingsActivity.this, R.color.maincolor)));
            swShutter.setChecked(true);
        } else {
            swShutter.setThumbTintList(ColorStateList.valueOf(Color.GRAY));
            swShutter.setChecked(false);
        }
    }

    /**
     * Same pattern as setSwShutter, but for the shutter-animation flag under
     * KEY_SHUTTER_ANIMATION.
     */
    void setSwAnimation() {
        boolean isAnimation = tinyDB.getBoolean(KEY_SHUTTER_ANIMATION);
        if (isAnimation) {
            swAnimation.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(SettingsActivity.this, R.color.maincolor)));
            swAnimation.setChecked(true);
        } else {
            swAnimation.setThumbTintList(ColorStateList.valueOf(Color.GRAY));
            swAnimation.setChecked(false);
        }
    }

    /**
     * Each control is given its current state before its listener is attached, so the initial
     * setChecked and setProgress calls do not write values back into TinyDB.
     */
    void setViews() {
        // Refreshes the static orientation flag from storage, so the radio selection below
        // reflects the saved choice rather than whatever the static held.
        MainActivity.isHorizontal = tinyDB.getBoolean(KEY_IS_HORIZONTAL);

        setSwShutter();
        setSwAnimation();

        swAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Store first, then re-sync. setSwAnimation then calls setChecked with the same
                // value, which does not fire this listener again because CompoundButton only
                // notifies on an actual change.
                tinyDB.putBoolean(KEY_SHUTTER_ANIMATION, isChecked);
                setSwAnimation();
            }
        });

        swShutter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tinyDB.putBoolean(KEY_SHUTTER, isChecked);
                setSwShutter();
            }
        });

        // The selected option gets white text and the other gets the gray from the native-ads
        // template resources. Any state that is not horizontal shows as vertical.
        if (MainActivity.isHorizontal) {
            horizontal.setChecked(true);
            vertical.setChecked(false);
            horizontal.setTextColor(ContextCompat.getColor(this, R.color.white));
            vertical.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
        } else {
            vertical.setChecked(true);
            horizontal.setChecked(false);
            vertical.setTextColor(ContextCompat.getColor(this, R.color.white));
            horizontal.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
        }
        // Ignores the checked id and asks the buttons directly. Whenever horizontal is not
        // checked, the vertical branch runs and stores false.
        mergeSwitch.setOnCheckedChangeListener((radioGroup, i) -> {
            if (horizontal.isChecked()) {
                MainActivity.isHorizontal = true;
                tinyDB.putBoolean(KEY_IS_HORIZONTAL, true);
                horizontal.setTextColor(ContextCompat.getColor(this, R.color.white));
                vertical.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            } else {
                MainActivity.isHorizontal = false;
                tinyDB.putBoolean(KEY_IS_HORIZONTAL, false);
                horizontal.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
                vertical.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        });

        // The initial size comes from the static MainActivity.shutterButtonSize, not from TinyDB.
        // 0 is small, 1 is medium, and any other value, including out-of-range ones, selects
        // large.
        if (MainActivity.shutterButtonSize == 0) {
            small.setChecked(true);
            medium.setChecked(false);
            large.setChecked(false);
            small.setTextColor(ContextCompat.getColor(this, R.color.white));
            medium.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            large.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
        } else if (MainActivity.shutterButtonSize == 1) {
            medium.setChecked(true);
            small.setChecked(false);
            large.setChecked(false);
            medium.setTextColor(ContextCompat.getColor(this, R.color.white));
            small.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            large.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
        } else {
            large.setChecked(true);
            medium.setChecked(false);
            small.setChecked(false);
            large.setTextColor(ContextCompat.getColor(this, R.color.white));
            medium.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            small.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
        }
        // Maps the checked button back to the int code (small to 0, medium to 1, otherwise 2). The
        // code is written both to the static field and to KEY_SHUTTER_BUTTON_SIZE.
        buttonSizeSwitch.setOnCheckedChangeListener((radioGroup, i) -> {
            if (small.isChecked()) {
                MainActivity.shutterButtonSize = 0;
                tinyDB.putInt(KEY_SHUTTER_BUTTON_SIZE, 0);
                small.setTextColor(ContextCompat.getColor(this, R.color.white));
                medium.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
                large.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            } else if (medium.isChecked()) {
                MainActivity.shutterButtonSize = 1;
                tinyDB.putInt(KEY_SHUTTER_BUTTON_SIZE, 1);
                medium.setTextColor(ContextCompat.getColor(this, R.color.white));
                small.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
                large.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            } else {
                MainActivity.shutterButtonSize = 2;
                tinyDB.putInt(KEY_SHUTTER_BUTTON_SIZE, 2);
                large.setTextColor(ContextCompat.getColor(this, R.color.white));
                medium.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
                small.setTextColor(ContextCompat.getColor(this, com.google.android.ads.nativetemplates.R.color.gnt_gray));
            }
        });

        // Restores the saved transparency percentage and its label before the listener exists; a
        // stored 40 shows the bar at 40 and the text "40%".
        sbTransparency.setProgress(tinyDB.getInt(KEY_SHUTTER_BUTTON_TRANSPARENCY));
        tvTransparency.setText(sbTransparency.getProgress() + "%");
        sbTransparency.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Every progress change, whether from the user or from code, is saved at
                        // once. The static field is then read back from TinyDB, so it holds
                        // exactly the stored value.
                        tinyDB.putInt(KEY_SHUTTER_BUTTON_TRANSPARENCY, i);
                        MainActivity.shutterButtonTransparency = tinyDB.getInt(KEY_SHUTTER_BUTTON_TRANSPARENCY);
                        tvTransparency.setText(i + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        // Tries the store app's market URI first. If no activity handles it, startActivity throws,
        // and the handler falls back to the web store URL; a toast appears only if both fail.
        vgRate.setOnClickListener(view -> {
            try {
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rate);
            } catch (Exception e1) {
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                try {
                    startActivity(rate);
                } catch (Exception e2) {
                    showASToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            }
        });

        // Shares plain text made of the app name, a blank line and the store link for this
        // package. The chooser lets the user pick the target app.
        vgShare.setOnClickListener(v -> {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String appName = getResources().getString(R.string.app_name) + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, appName + "https://play.google.com/store/apps/details?id=" + contextAS.getPackageName());
                try {
                    // An inner catch shows a toast when no share target can start; the outer catch
                    // only logs failures from building the intent.
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    showASToast("No app found to start share process", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        vgMore.setOnClickListener(view -> {
            moreapps();
        });

        vgPro.setOnClickListener(v -> {
            MyASUtility.showPurchaseASDialog(SettingsActivity.this);
        });

        vgPrivacy.setOnClickListener(view -> {
            // Opens the privacy policy URL held in string resources. Unlike the store links, this
            // call is not wrapped in a try.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
            startActivity(intent);
        });

        vgSaved.setOnClickListener(view -> {
            // On API levels above S that are not still reporting the S codename, the saved-images
            // list opens without any storage check. On older levels it needs
            // WRITE_EXTERNAL_STORAGE, or else permission is requested.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.S) && !"S".equals(Build.VERSION.CODENAME)) {
                Intent intent = new Intent(getApplicationContext(), ImagesListActivity.class);
                // Both launch paths pass the same "fromMain" extra as true.
                intent.putExtra("fromMain", true);
                startActivity(intent);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getApplicationContext(), ImagesListActivity.class);
                intent.putExtra("fromMain", true);
                startActivity(intent);
            } else {
                // Code 102 identifies this request in the permission result callback. This tap
                // does not open the list itself.
                requestPermission(102);
            }
        });

        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Requests write and read external storage together in one system dialog, tagged with the
     * caller's request code.
     */
    public void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode
        );
    }

    /**
     * Opens the developer's store page. If the first startActivity throws, it builds the same VIEW
     * intent again and launches it only if some activity resolves it, otherwise it shows a toast.
     */
    public void moreapps() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
            startActivity(i);
        } catch (Exception e1) {
            Intent intent  = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showASToast("No app found to open play store", Toast.LENGTH_LONG, Gravity.CENTER);
            }
        }
    }
}
