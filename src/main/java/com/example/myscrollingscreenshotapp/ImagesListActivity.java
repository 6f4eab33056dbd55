/*
 * Shows the app's saved images as a vertical RecyclerView list, with a banner and native ads for
 * users who have not made the in-app purchase. getDataFromSdcard rebuilds the shared filespathlis
 * from the Pictures/app-name folder on Android Q and above, or from FilesUtils below it, and
 * passes the list to the adapter once one exists. It runs from loadNewFilesList during onCreate,
 * again in every onResume, and whenever a "merginimages" broadcast arrives. loadNewFilesList must
 * run before anything touches adapter, because that is where the adapter is created.
 */
package com.example.myscrollingscreenshotapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myscrollingscreenshotapp.AdsPlugin.AppASController;
import com.example.myscrollingscreenshotapp.adapter.Adapter_ViewItem;
import com.example.myscrollingscreenshotapp.utils.FilesUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImagesListActivity extends ParentASActivity {

    /**
     * Absolute paths of the listed images; the same list object is reused and cleared on each
     * rescan.
     */
    ArrayList<String> filespathlis;
    File[] listsFile = null;
    RecyclerView recyclerView;
    Adapter_ViewItem adapter;
    /**
     * Counts native ad callbacks, loaded and failed alike; when it reaches 3 the adapter mixes the
     * ads into the list.
     */
    int count = 0;
    String foldername;
    boolean fromMain = false;
    AdView pAdView;
    BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_list);
        getSupportActionBar().hide();
        recyclerView=findViewById(R.id.galleryrecycler);
        pAdView=findViewById(R.id.adView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getIntent().getBooleanExtra("fromMain",false)) {
            fromMain=true;
        }

        // The interstitial is offered only when the activity is opened with the fromMain extra;
        // showInterstitialRamdom still decides whether it actually appears.
        if (fromMain) {

            showInterstitialRamdom(ImagesListActivity.this);

            fromMain=false;
        }

        // Reloads the list when merged images are saved
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null && intent.getAction().equals("merginimages")) {
                    getDataFromSdcard();
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy; the two calls must stay together so the
        // receiver is released with the activity.
        registerReceiver(receiver, new IntentFilter("merginimages"));

        // Purchasers get no banner request, and the view is hidden instead.
        if (!AppASController.isIsInAppPurchased()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            pAdView.loadAd(adRequest);
        }else {
            pAdView.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foldername = getTheFolderName();
        }
        else {
            foldername = getResources().getString(R.string.app_name)+"/My Creation";
        }
        // Creates the adapter and does the first scan, so every adapter call below depends on this
        // line running first.
        loadNewFilesList(ImagesListActivity.this);
        if (!AppASController.isInAppPurchased){
            ArrayList<NativeAd> nativeAdArrayList = new ArrayList<>();
            AppASController.createUnifiedAds(getApplicationContext(), 3, R.string.ads_native_uid, new AdUnifiedListening() {

                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    // Both callbacks bump the same counter, so failed ads still let the list mix
                    // after three callbacks, using only the ads that loaded.
                    count++;
                    nativeAdArrayList.add(unifiedNativeAd);
                    if (count == 3) {
                        adapter.setAds(nativeAdArrayList);
                        adapter.MixData();
                    }
                    Log.d("ViewItemsActivity_Error", "Native Ads loaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    count++;
                    if (count == 3) {
                        adapter.MixData();
                    }
                    Log.e("ViewItemsActivity_Error", "Failed to load Native Ads " + loadAdError.getMessage());
                }
            });
            adapter.setData(filespathlis);
            // Mixes here only if the counter has already reached 3 at this point; otherwise the
            // last ad callback does it.
            if (count == 3) {
                adapter.MixData();
            }
        } else {
            adapter.setData(filespathlis);
        }
        System.out.println("listsizeeeeeee"+filespathlis.size());

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }




    public void loadNewFilesList(Activity activity) {
        filespathlis = new ArrayList<>();
        // Looked up from the given activity when recyclerView has not been set yet.
        if (recyclerView == null)
            recyclerView = activity.findViewById(R.id.galleryrecycler);

        // On the first call from onCreate, adapter is still null, so the scan only fills
        // filespathlis, which the new adapter below then receives.
        getDataFromSdcard();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        System.out.println("sfilejflejlf-="+filespathlis .size());


        adapter=new Adapter_ViewItem(ImagesListActivity.this,filespathlis);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on each return to the screen so files added or removed elsewhere show up.
        getDataFromSdcard();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Returns the public Pictures directory plus /app-name, the same folder getDataFromSdcard
     * scans on Q and above.
     */
    public String getTheFolderName() {

        String appName = getResources().getString(R.string.app_name);

        String filename = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();


        String mySubFolder = File.separator + appName;
        filename += mySubFolder;
        return filename;
    }


    /**
     * Clears the list before refilling it, so repeated calls never duplicate entries.
     */
    public void getDataFromSdcard() {
        if (filespathlis == null)
            filespathlis = new ArrayList<>();
        filespathlis.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String filename = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString()+ "/" + getResources().getString(R.string.app_name);

            File filelocation = new File(filename);
            // A missing folder leaves the list empty, and listFiles can return null on an I/O
            // error, hence the second check.
            if (filelocation.isDirectory()){
                listsFile = filelocation.listFiles();
                if (listsFile != null)
                {
                    // Newest files first; leftover temp files are removed
                    Arrays.sort(listsFile, Comparator.comparingLong(File::lastModified).reversed());
                    for (File file : listsFile) {
                            if (file != null) {
                                // Any name containing "temp" is deleted rather than listed; a
                                // second delete is tried if the first reports failure.
                                if (file.getName().contains("temp")) {
                                    if (!file.delete()) {
                                        file.delete();
                                    }
                                } else {
                                    // Subdirectories are skipped, so only plain files are listed.
                                    if (file.isFile()) {
                                        filespathlis.add(file.getAbsolutePath());
                                    }
                                }

                            }
                        }
                }
            }
        }
        else {
            // Before Q the list comes entirely from FilesUtils.getFileList, with no sorting or
            // temp filtering here.
            refreshTheData();
        }
        // The adapter shows its own copy of the list, so the rescan is handed on to it.
        if (adapter != null) {
            adapter.setData(filespathlis);
            adapter.MixData();
        }
    }


    /**
     * Appends rather than replaces, so callers clear filespathlis first, as getDataFromSdcard
     * does; a null list is left untouched.
     */
    public void refreshTheData() {
        if (filespathlis != null) {
            filespathlis.addAll(FilesUtils.getFileList());
        }
    }

}
