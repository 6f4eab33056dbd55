/*
 * Drives the floating-window service under Robolectric. Frames fed to addFrame are stitched, and
 * the done button on the overlay writes one image into the app's folder in public Pictures. The
 * capture button and the overlay follow the shutter settings and the service's lifetime. Each test
 * gets a freshly created service from setUp, finds the overlay as the last view the shadow window
 * manager holds, and decodes the saved file to check its size. Frames come from
 * SewingUtilsTest.page, so their overlap is known row by row. The static isHorizontal and
 * isMerging flags are reset before and after each test.
 */
package com.example.myscrollingscreenshotapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myscrollingscreenshotapp.ImagesListActivity;
import com.example.myscrollingscreenshotapp.MainActivity;
import com.example.myscrollingscreenshotapp.R;
import com.example.myscrollingscreenshotapp.utils.PixUtils;
import com.example.myscrollingscreenshotapp.utils.SewingUtilsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloattedWindowsServiceTest {
    private Application app;
    private ServiceController<FloattedWindowsService> controller;
    private FloattedWindowsService service;
    /**
     * Screen size and status bar height as the service sees them; the expected image sizes are
     * derived from these.
     */
    private int width, height, statusBar;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.isHorizontal = false;
        FloattedWindowsService.isMerging = false;
        // Only create() is called, and the tests find the overlay right after it, so creating the
        // service is enough to add its window.
        controller = Robolectric.buildService(FloattedWindowsService.class).create();
        service = controller.get();
        width = PixUtils.ScreenPWidth(app);
        height = PixUtils.ScreensHeight(app);
        statusBar = PixUtils.getTheStatusHeight(app);
    }

    @After
    public void tearDown() {
        MainActivity.isHorizontal = false;
        FloattedWindowsService.isMerging = false;
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private View overlay() {
        // Takes the most recently added view as the overlay; it needs at least one window to be
        // present.
        return windows().get(windows().size() - 1);
    }

    private File savedFolder() {
        // A folder named after app_name under public Pictures, where the done click writes its
        // image.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
    }

    @Test
    public void framesAreStitchedBelowWithoutTheRepeatedRows() {
        service.addFrame(SewingUtilsTest.page(width, 0, height));
        // The first frame starts a merge, which the done click later ends.
        assertTrue(FloattedWindowsService.isMerging);
        // The page scrolled by 100 rows: after the status bar crop, 100 new rows remain.
        service.addFrame(SewingUtilsTest.page(width, 100, height));
        // The third frame repeats the second, so it adds no rows.
        service.addFrame(SewingUtilsTest.page(width, 100, height));

        overlay().findViewById(R.id.donebtn).performClick();
        File[] saved = savedFolder().listFiles();
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The first frame gives height minus statusBar rows after the crop, the second adds 100
        // and the third adds 0, for height - statusBar + 100.
        assertEquals(height - statusBar + 100, image.getHeight());
        assertEquals(width, image.getWidth());
    }

    @Test
    public void framesGoBesideEachOtherWhenHorizontal() {
        // When horizontal, frames are placed side by side without removing repeated rows, so the
        // width doubles and the height stays that of one cropped frame.
        MainActivity.isHorizontal = true;
        service.addFrame(SewingUtilsTest.page(width, 0, height));
        service.addFrame(SewingUtilsTest.page(width, 100, height));

        overlay().findViewById(R.id.donebtn).performClick();
        Bitmap image = BitmapFactory.decodeFile(savedFolder().listFiles()[0].getAbsolutePath());
        assertEquals(2 * width, image.getWidth());
        assertEquals(height - statusBar, image.getHeight());
    }

    @Test
    public void doneSavesAJpegThatTheGalleryListsAndStartsANewImage() {
        // Fetched before any frame and clicked twice below, so the same button serves successive
        // images.
        View done = overlay().findViewById(R.id.donebtn);
        service.addFrame(SewingUtilsTest.page(width, 0, height));
        done.performClick();

        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        assertFalse(FloattedWindowsService.isMerging);
        // Saving sends a broadcast with the action "merginimages".
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "merginimages".equals(i.getAction())));

        ImagesListActivity gallery = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.galleryrecycler);
        // The gallery built after the save lists exactly the one saved file.
        assertEquals(1, list.getAdapter().getItemCount());

        // The next done has nothing new to save.
        done.performClick();
        // The save cleared isMerging, so a second done click only toasts.
        assertEquals("Nothing captured yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureAndDoneWithNothingToWorkOnOnlyToast() {
        // With no media projection available, capture cannot start and only shows a toast.
        assertNull(MainActivity.getMediaProjection());
        overlay().findViewById(R.id.capturebtn).performClick();
        assertEquals("Capture is not ready yet, try again", ShadowToast.getTextOfLatestToast());

        overlay().findViewById(R.id.donebtn).performClick();
        assertEquals("Nothing captured yet", ShadowToast.getTextOfLatestToast());
        // The exists() check comes first, so listFiles is not called on a folder that was never
        // created.
        assertFalse(savedFolder().exists() && savedFolder().listFiles().length > 0);
        assertFalse(FloattedWindowsService.isMerging);
    }

    @Test
    public void captureButtonFollowsTheShutterSettingsAndTheOverlayGoesWithTheService() {
        // The overlay reads these settings when the service is created, so the first service is
        // destroyed and a new one built after setting them.
        MainActivity.shutterButtonSize = 2;
        MainActivity.shutterButtonTransparency = 40;
        controller.destroy();
        service = Robolectric.buildService(FloattedWindowsService.class).create().get();
        View capture = overlay().findViewById(R.id.capturebtn);
        float density = app.getResources().getDisplayMetrics().density;
        // Size 2 gives an 80 dp button, converted to pixels with the screen density.
        assertEquals((int) (80 * density), capture.getLayoutParams().width);
        // Transparency 40 becomes alpha 0.6, that is 1 - 40/100.
        assertEquals(0.6f, capture.getAlpha(), 0.001f);
        MainActivity.shutterButtonSize = 0;
        MainActivity.shutterButtonTransparency = 0;
        int before = windows().size();
        service.onDestroy();
        // onDestroy removes exactly one window, the new service's overlay.
        assertEquals(before - 1, windows().size());
    }
}
