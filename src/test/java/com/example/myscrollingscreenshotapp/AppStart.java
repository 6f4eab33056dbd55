/*
 * Drives an app start from the outside the way a launcher would: it resolves the launcher activity
 * from the manifest and builds it. It then advances the main looper's clock by 7 s so a splash
 * screen can hand over, builds the activity the splash started with the intent it used, or keeps
 * the splash if it started none, and draws the final decor view into a PNG file.
 */
package com.example.myscrollingscreenshotapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host: `mvn -q test -Dtest=AppStart`. The launcher activity comes from the
 * manifest through PackageManager, the splash runs its course, and the screen it ends on is written
 * to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity, failing the run early.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);

        Activity splash = Robolectric.buildActivity(launcherClass).setup().get();
        // Seven seconds of clock is enough for the splash's delayed hand-off to MainActivity, the
        // same wait MainActivityTest uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the recorded intent passes along any extras the splash put on it.
        Activity screen = next == null ? splash
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this also fails if the decor view was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; under Maven that is the module
        // root, so the file lands in target.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started on " + screen.getClass().getName() + ", screen written to " + png.getAbsolutePath());
    }
}
