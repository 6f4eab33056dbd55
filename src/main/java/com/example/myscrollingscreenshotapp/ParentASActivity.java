/*
 * Base activity that the app's screens extend for shared setup, toasts, image sharing and
 * interstitial pacing. onCreate caches the context, intent extras, resources, a preferences helper
 * and the fragment manager, so helpers such as getColorWithId and showASToast work only after it
 * has run. onResume writes the current display size into static AppASConfig fields each time any
 * subclass resumes. The interstitial and server-response callbacks are empty here, left for
 * subclasses to override.
 */
package com.example.myscrollingscreenshotapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.example.myscrollingscreenshotapp.AdsPlugin.AppASConfig;
import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.AdsPlugin.DataASSavingPrefs;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentASActivity extends AppCompatActivity implements AppASController.ASCustomAdMobInterstitialAdListener {
    /**
     * Static, so one count is shared by every activity instance; starting at -1 makes the first
     * showInterstitialRamdom call skip the ad.
     */
    public static int countClicks = -1;
    public Bundle extras;
    public Resources resourcesDG;
    public DataASSavingPrefs dataASSavingPrefs;
    Context contextAS;
    Toast toast;
    FragmentManager fragmentASManager;
    String finalColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextAS = ParentASActivity.this;
        extras = getIntent().getExtras();
        resourcesDG = getResources();
        dataASSavingPrefs = new DataASSavingPrefs();
        fragmentASManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Refreshed on every resume, so the AppASConfig size stays current after a configuration
        // change.
        display.getSize(size);
        AppASConfig.AS_DEVICE_HEIGHT = size.y;
        AppASConfig.AS_DEVICE_WIDTH = size.x;
    }
    public int getColorWithId(int id) {
        return resourcesDG.getColor(id);
    }

    public String getStringWithId(int id) {
        return resourcesDG.getString(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up button simply finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onFBInterstitialAdClosed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showASToast(String msg) {
        // Cancelling the previous toast makes a new message replace the one on screen instead of
        // queuing behind it.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(contextAS, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showASToast(String msg, int time, int gravity) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(contextAS, msg, time);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void shareingImage(File file, Activity activity) {
        // A null file is ignored, and no chooser appears.
        if (file != null) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
            Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationContext().getPackageName());
            shareintent.putExtra(Intent.EXTRA_STREAM, uri);
            shareintent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareintent, "Sharing via.."));
        }

    }

    // Shows the interstitial on every other call
    public void showInterstitialRamdom(Activity ctx) {

        // Java's % keeps the sign, so -1 % 2 is -1: calls 1 to 4 see counts -1, 0, 1 and 2, and
        // show the ad on calls 2 and 4, and then only if there is no purchase and an ad is loaded.
        if (countClicks % 2 == 0) {
            if (!AppASController.isInAppPurchased && AppASController.mInterstitialASAd != null) {
                AppASController.mInterstitialASAd.show(ctx);
            }

        }
        countClicks++;
    }

    /**
     * Empty hooks for subclasses that handle network replies, one for each response shape.
     */
    public void handleServerResponse(int call, String responseText){

    }

    public void handleServerResponse(int call, JSONArray json){

    }

    public void handleServerResponse(int call, JSONObject json){

    }
}
