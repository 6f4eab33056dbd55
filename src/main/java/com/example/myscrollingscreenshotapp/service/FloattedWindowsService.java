/*
 * Runs one long-screenshot session as a foreground service and builds the image frame by frame.
 * onCreate promotes the service to the foreground and adds the overlay. Each capture tap takes
 * MainActivity's static projection, creates the reader and virtual display on the first tap only,
 * hides the overlay, and after 200 ms reads the newest frame. That frame becomes a Bitmap and goes
 * to addFrame, which grows mergedBitmap. done writes mergedBitmap to disk, announces it with the
 * "merginimages" broadcast and clears it together with the static isMerging flag that MainActivity
 * also reads and resets. onDestroy detaches the overlay and releases the display and reader.
 */
package com.example.myscrollingscreenshotapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.example.myscrollingscreenshotapp.MainActivity;
import com.example.myscrollingscreenshotapp.R;
import com.example.myscrollingscreenshotapp.SettingsActivity;
import com.example.myscrollingscreenshotapp.utils.FilesUtils;
import com.example.myscrollingscreenshotapp.utils.ImagesUtils;
import com.example.myscrollingscreenshotapp.utils.PixUtils;
import com.example.myscrollingscreenshotapp.utils.SewingUtils;
import com.example.myscrollingscreenshotapp.utils.TinyDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Foreground service behind a long screenshot. Its floating window has a capture button, which
 * takes a frame of the screen through MainActivity's MediaProjection and stitches it to the image
 * so far, and a done button, which saves that image where ImagesListActivity lists it.
 */
public class FloattedWindowsService extends Service {

    /**
     * True from the first capture of a long screenshot until done saves it or MainActivity.stop
     * clears it.
     */
    public static boolean isMerging;

    /**
     * The channel is created under this id on Android 8 and later; the notification builder names
     * it on every version.
     */
    private static final String CHANNEL_ID = "long_screenshot";
    /**
     * Must not be 0, since startForeground rejects a zero notification id.
     */
    private static final int NOTIFICATION_ID = 1;

    private WindowManager windowManager;
    private View floatingView;
    private View captureButton;
    // Android 14 allows one createVirtualDisplay per projection, so both live as long as the service.
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Bound to the main looper, so the delayed capture step runs on the UI thread, where the
     * overlay's visibility may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first frame arrives and again after a successful done. The service owns this
     * bitmap and recycles it when it is replaced in horizontal mode or once it is saved.
     */
    private Bitmap mergedBitmap;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so there is no binder to return.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the overlay is added, so the service is already in the foreground when
        // capture first uses the projection.
        startInForeground();
        addFloatingView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the projection a restarted service could not capture anything.
        return START_NOT_STICKY;
    }

    /**
     * Android requires a foreground service of type mediaProjection before a projection is used.
     */
    private void startInForeground() {
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Capturing a long screenshot")
                .build();
        // The overload that takes a foreground-service type exists from API 29; older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private void addFloatingView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is the overlay type apps can use from API 26, TYPE_PHONE the
        // one before it. FLAG_NOT_FOCUSABLE keeps key focus with the app underneath, so the user
        // can keep scrolling it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the window to the middle of the screen's trailing edge.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
        captureButton = floatingView.findViewById(R.id.capturebtn);
        // Size and transparency as SettingsActivity sets them: 0 small, 1 medium, else large.
        int sizeDp = MainActivity.shutterButtonSize == 0 ? 48 : MainActivity.shutterButtonSize == 1 ? 64 : 80;
        ViewGroup.LayoutParams buttonParams = captureButton.getLayoutParams();
        // A square button, converted from dp to pixels: medium (64 dp) at density 2.0 gives 128 ×
        // 128 px. The params are changed before addView, so the first layout already uses them.
        buttonParams.width = buttonParams.height = (int) (sizeDp * getResources().getDisplayMetrics().density);
        // The setting is a percentage: 25 gives alpha 0.75, 0 fully opaque, 100 invisible.
        captureButton.setAlpha(1f - MainActivity.shutterButtonTransparency / 100f);

        captureButton.setOnClickListener(v -> capture());
        floatingView.findViewById(R.id.donebtn).setOnClickListener(v -> done());
        windowManager.addView(floatingView, layoutParams);
    }

    private void capture() {
        // Null until the user has given capture consent, and again after MainActivity's stop.
        MediaProjection mediaProjection = MainActivity.getMediaProjection();
        if (mediaProjection == null) {
            showToast("Capture is not ready yet, try again");
            return;
        }
        // Created on the first capture and reused by every later one.
        if (virtualDisplay == null) {
            int width = PixUtils.ScreenPWidth(this);
            int height = PixUtils.ScreensHeight(this);
            // Sized to the real screen, status bar included, so one frame covers the whole
            // display; addFrame crops the bar off afterwards.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            virtualDisplay = mediaProjection.createVirtualDisplay("LongScreenshot", width, height,
                    getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
        }
        // The floating window stays out of the frame: hidden, then shown again once it is taken.
        floatingView.setVisibility(View.INVISIBLE);
        // The 200 ms delay lets the display render a frame without the overlay before the newest
        // image is read.
        handler.postDelayed(() -> {
            Image image = imageReader.acquireLatestImage();
            floatingView.setVisibility(View.VISIBLE);
            // Null when no new frame has reached the reader yet; the overlay is already visible
            // again, so the user can simply tap again.
            if (image == null) {
                showToast("Capture is not ready yet, try again");
                return;
            }
            Bitmap frame = toBitmap(image);
            // Closing hands the buffer back to the reader; a reader with two slots stops
            // delivering once two images are held open.
            image.close();

            // Read on every capture, so changes made in SettingsActivity apply without restarting
            // the service.
            TinyDB tinyDB = new TinyDB(this);
            if (tinyDB.getBoolean(SettingsActivity.KEY_SHUTTER)) {
                new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
            }
            if (tinyDB.getBoolean(SettingsActivity.KEY_SHUTTER_ANIMATION)) {
                captureButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.cycle_5));
            }
            addFrame(frame);
        }, 200);
    }

    /**
     * Rows of an Image may be padded past its width; ImagesUtils.screenShotsBitmap crops the
     * padding off with the status bar.
     */
    private static Bitmap toBitmap(Image image) {
        // RGBA_8888 has a single plane with four bytes per pixel. With a width of 1080 and a row
        // stride of 4352 bytes, rowPadding is 4352 − 4320 = 32 bytes, or 8 pixels, so the bitmap
        // is 1088 px wide and each of its rows matches one buffer row, which copyPixelsFromBuffer
        // needs.
        Image.Plane plane = image.getPlanes()[0];
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * image.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        return bitmap;
    }

    /**
     * Crops the status bar off a captured frame and stitches it to the image so far: below it
     * without the rows already there, or beside it on the right when MainActivity.isHorizontal.
     */
    void addFrame(Bitmap frame) {
        Bitmap cropped = ImagesUtils.screenShotsBitmap(this, frame, false);
        // The first frame starts the image unchanged.
        if (mergedBitmap == null) {
            mergedBitmap = cropped;
        } else if (MainActivity.isHorizontal) {
            // Frames of 1000 × 2000 and 1080 × 2100 give a 2080 × 2100 result; rows below the
            // shorter frame stay unfilled. Both inputs are recycled because only the result is
            // kept.
            Bitmap result = Bitmap.createBitmap(mergedBitmap.getWidth() + cropped.getWidth(),
                    Math.max(mergedBitmap.getHeight(), cropped.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(mergedBitmap, 0, 0, null);
            canvas.drawBitmap(cropped, mergedBitmap.getWidth(), 0, null);
            mergedBitmap.recycle();
            cropped.recycle();
            mergedBitmap = result;
        } else {
            mergedBitmap = SewingUtils.merge(mergedBitmap, cropped);
        }
        // Set only after a frame is actually stored, so a failed capture leaves the flag as it
        // was.
        isMerging = true;
    }

    /**
     * Saves the image as a JPEG in the folder ImagesListActivity lists, and starts a new one.
     */
    private void done() {
        // Nothing has been stored since the start or since the last save.
        if (mergedBitmap == null) {
            showToast("Nothing captured yet");
            return;
        }
        // Below API 29 the full path from FilesUtils is used. From API 29 only its name is kept,
        // and the file goes into Pictures/<app name>, the folder the gallery reads.
        File file = new File(FilesUtils.getTheFileName(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    getString(R.string.app_name));
            // If the folder cannot be made, FileOutputStream throws FileNotFoundException, an
            // IOException, which the catch below handles.
            folder.mkdirs();
            file = new File(folder, file.getName());
        }
        // JPEG at quality 90; try-with-resources closes the stream whether or not compress
        // succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mergedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showToast("Could not save the screenshot");
            // On failure the image and isMerging are both kept, so done can be tried again.
            return;
        }
        // The media scan lets gallery apps find the file, and the "merginimages" broadcast makes
        // ImagesListActivity reload its list.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        sendBroadcast(new Intent("merginimages"));
        showToast("Saved to " + file.getAbsolutePath());
        // Recycled and cleared only after a successful save, so the next capture starts a new
        // image.
        mergedBitmap.recycle();
        mergedBitmap = null;
        isMerging = false;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Removes the view only if it is attached, since WindowManager.removeView throws for a
        // view it does not hold.
        if (floatingView != null && floatingView.getParent() != null) {
            windowManager.removeView(floatingView);
        }
        // Both stay null if capture never got as far as creating them.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (imageReader != null) {
            imageReader.close();
        }
        super.onDestroy();
    }
}
