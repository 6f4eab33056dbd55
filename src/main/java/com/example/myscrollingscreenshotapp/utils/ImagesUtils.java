/*
 * Crops a captured screen bitmap to the area below the status bar, and asks native code how two
 * bitmaps overlap, passing the first bitmap's width for both.
 */
package com.example.myscrollingscreenshotapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagesUtils {


    /**
     * 裁剪图片
     *
     * @param activity
     * @param bmp
     * @param isJComponent
     * @return
     */
    public static Bitmap screenShotsBitmap(Context activity, Bitmap bmp, boolean isJComponent) {
        int statusBarHeight = PixUtils.getTheStatusHeight(activity);
        int screenWidth = PixUtils.ScreenPWidth(activity);

        int cropX = 0;
        // With a 60-pixel status bar and a 2000-pixel screen, rows 60 through 1999 are kept, 1940
        // in all.
        int cropY = statusBarHeight;
        int cropHeight = PixUtils.ScreensHeight(activity) - cropY + cropX;
        int cropWidth = screenWidth + cropX;

        System.out.println("Bitmap Width=====-" + bmp.getWidth() + "-Cropwidth-" + cropWidth + "-Bitmap Height-" + bmp.getHeight() + "-crop width-" + cropHeight);
        System.out.println("cropX+Width=0" + cropWidth + "bitmap.getwidth()" + bmp.getWidth());
        // Uses the screen width when it fits the bitmap and the bitmap's own width otherwise; the
        // input is recycled either way, so only the returned bitmap may be used.
        if (cropX + cropWidth <= bmp.getWidth() && bmp != null) {
            Bitmap res = Bitmap.createBitmap(bmp, 0, statusBarHeight, screenWidth, cropHeight, null, false);
            bmp.recycle();
            return res;
        } else {
            Bitmap res = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), cropHeight, null, false);
            bmp.recycle();
            return res;
        }

    }

    public static int compare(Bitmap bmp1, Bitmap bmp2) {
        int w = bmp1.getWidth();
        int h1 = bmp1.getHeight();
        int h2 = bmp2.getHeight();
        return SewingUtils.compare(bmp1, bmp2, h1, h2, w);
    }
}
