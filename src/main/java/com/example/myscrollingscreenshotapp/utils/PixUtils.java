package com.example.myscrollingscreenshotapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PixUtils {

    /**
     * Height of the status bar in pixels, 0 when the system defines none.
     */
    public static int getTheStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The screen's real width in pixels, system bars included, as a capture frame has it.
     */
    public static int ScreenPWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /**
     * The screen's real height in pixels, system bars included.
     */
    public static int ScreensHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
