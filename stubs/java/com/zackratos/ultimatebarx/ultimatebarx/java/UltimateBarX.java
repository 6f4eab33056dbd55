/*
 * Collects status bar settings, then apply writes the colour to the window, toggles the
 * light-status-bar flag from API 23 up, and sets fitsSystemWindows on the first content child.
 */
package com.zackratos.ultimatebarx.ultimatebarx.java;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for UltimateBarX (not served): statusBarOnly(activity) sets the status bar's colour,
 * light icons and fitsSystemWindows on the content, with only the calls the app makes.
 */
public class UltimateBarX {
    private final Activity activity;
    private boolean fitWindow;
    private boolean light;
    private int color = Color.TRANSPARENT;

    private UltimateBarX(Activity activity) {
        this.activity = activity;
    }

    public static UltimateBarX statusBarOnly(Activity activity) {
        return new UltimateBarX(activity);
    }

    public UltimateBarX fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public UltimateBarX transparent() {
        color = Color.TRANSPARENT;
        return this;
    }

    public UltimateBarX colorRes(int colorRes) {
        color = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public UltimateBarX light(boolean light) {
        this.light = light;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitWindow);
        }
    }
}
