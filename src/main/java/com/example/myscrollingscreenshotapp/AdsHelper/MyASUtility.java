/*
 * Shows the purchase dialog over a given activity by adding a new PurchaseASDialog through that
 * activity's support fragment manager.
 */
package com.example.myscrollingscreenshotapp.AdsHelper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class MyASUtility {

    Context context;

    public MyASUtility(Context activityAS) {
        this.context = activityAS;
    }

    public static void showPurchaseASDialog(Activity activityAS) {
        if (activityAS == null || activityAS.isDestroyed()) return;

        PurchaseASDialog dialog = PurchaseASDialog.newInstance();

        FragmentTransaction transaction = ((AppCompatActivity) activityAS).getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "dialog");
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

}
