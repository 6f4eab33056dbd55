/*
 * Stitches one bitmap below another through the native sew library, which the static block loads
 * when the class is first used.
 */
package com.example.myscrollingscreenshotapp.utils;

import android.graphics.Bitmap;

public class SewingUtils {
    static {
        System.loadLibrary("sew");
    }

    public static native int compare(Bitmap bmp1, Bitmap bmp2, int h1, int h2, int w);

    public static native void merge(Bitmap bmp, Bitmap bmp1, Bitmap bmp2, int h0, int h1, int h2, int ex, int w);

    /**
     * 将图b合并到图a下面
     *
     * @param a 原图
     * @param b 截取的图片
     * @return
     */
    public static Bitmap merge(Bitmap a, Bitmap b) {


        // merge treats ex as the rows of b already present in a; with a 3000 and b 1940 high and
        // ex 500, h is 1440 and the result is 4440 rows.
        int ex = ImagesUtils.compare(a, b);

        int h = b.getHeight() - ex;

        if (h > 0) {

            int len = a.getWidth();
            int h2 = b.getHeight();
            int h1 = a.getHeight();
            int h0 = a.getHeight() + h;

            Bitmap result = Bitmap.createBitmap(a.getWidth(), h0, Bitmap.Config.ARGB_8888);
            System.out.println("SamePart_-" + ex + "-CropFromHeight-" + h + "-len-" + len + "-h0-" + h0 + "-result-" + result);

            System.out.println("rrrrrrrrrrrrrrrrrr-" + result + "-bmp1-" + a + "-h0_-" + h0 + "-h1-" + h1 + "-h2-" + h2 + "-sampepaft_-" + ex + "-len" + len);

            merge(result, a, b, h0, h1, h2, ex, len);
            // Both inputs are recycled after the native copy, so callers must keep only the
            // result.
            a.recycle();
            b.recycle();
            return result;
        }

        // When b adds no new rows, a is returned unchanged and neither input is recycled.
        return a;
    }
}
