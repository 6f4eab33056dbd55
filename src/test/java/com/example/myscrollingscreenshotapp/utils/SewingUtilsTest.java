/*
 * Tests SewingUtils.merge on synthetic pages in which each row has its own colour. Where b's rows
 * start inside a can therefore be found from pixel values, and the result can be checked row by
 * row. page and rowColor are public because the service test uses them to build scrolled frames.
 */
package com.example.myscrollingscreenshotapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SewingUtilsTest {

    /** A colour for each row number, unlike any other row's. */
    public static int rowColor(int row) {
        // Alpha is forced opaque, so getPixel on an ARGB_8888 bitmap returns the same value
        // setPixel wrote.
        return 0xFF000000 | (int) ((row + 1) * 2654435761L & 0xFFFFFF);
    }

    /** A bitmap whose rows are the rows first, first + 1, ... of one endless page. */
    public static Bitmap page(int width, int first, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel of bitmap row y takes the colour of page row first + y, so two pages
                // overlap exactly where their row ranges meet.
                bitmap.setPixel(x, y, rowColor(first + y));
            }
        }
        return bitmap;
    }

    @Test
    public void mergeAppendsOnlyTheRowsNotYetThere() {
        Bitmap merged = SewingUtils.merge(page(8, 0, 50), page(8, 30, 50));

        // a holds rows 0 to 49 and b rows 30 to 79; the 20 shared rows are skipped and 30 are
        // appended, giving 50 + 30 = 80.
        assertEquals(80, merged.getHeight());
        assertEquals(8, merged.getWidth());
        for (int y = 0; y < 80; y++) {
            assertEquals("row " + y, rowColor(y), merged.getPixel(3, y));
        }
    }

    @Test
    public void mergeWithoutOverlapAppendsAllOfB() {
        Bitmap merged = SewingUtils.merge(page(8, 0, 40), page(8, 1000, 25));

        // b's rows 1000 to 1024 share nothing with a, so all 25 are appended: 40 + 25 = 65, and
        // bitmap row 64 is page row 1024.
        assertEquals(65, merged.getHeight());
        assertEquals(rowColor(39), merged.getPixel(0, 39));
        assertEquals(rowColor(1000), merged.getPixel(0, 40));
        assertEquals(rowColor(1024), merged.getPixel(7, 64));
    }

    @Test
    public void mergeReturnsAWhenBIsAlreadyThere() {
        Bitmap a = page(8, 0, 40);

        // b's rows 20 to 39 all lie inside a, so merge returns a itself, at its unchanged height.
        assertSame(a, SewingUtils.merge(a, page(8, 20, 20)));
        assertEquals(40, a.getHeight());
    }
}
