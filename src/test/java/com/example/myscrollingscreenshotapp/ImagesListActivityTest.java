/*
 * Tests ImagesListActivity against real JPEG files in a temporary Pictures/<app name> folder, the
 * same folder FloattedWindowsService.done writes to. The first test covers newest-first ordering,
 * the removal of temp files, share and open through FileProvider content URIs, delete after
 * confirmation, reload on the "merginimages" broadcast and unregistering the receiver on destroy.
 * The second test covers an adapter built from a plain path list.
 */
package com.example.myscrollingscreenshotapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myscrollingscreenshotapp.adapter.ImagesListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesListActivityTest {
    // FileProvider keeps the root it reads first, so every test shares one.
    private static Path root;
    /**
     * Recreated for each test, inside a fresh public directory under the shared root.
     */
    private File folder;

    @Before
    public void setUp() throws IOException {
        // As on a device, Pictures lies under the external storage root that FileProvider shares.
        if (root == null) root = Files.createTempDirectory("external");
        // Each test gets a new public directory, so files from one test never appear in another.
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory(root, "public"));
        Application app = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getString(R.string.app_name));
        folder.mkdirs();
    }

    private File image(String name, long modified) throws IOException {
        // A real JPEG, a different width for each file, since Glide decodes what the list shows.
        File file = new File(folder, name);
        // Width is 1 plus whole millions of the timestamp: 1_000_000 gives 2 px, 2_000_000 gives
        // 3, 3_000_000 gives 4 and 4_000_000 gives 5, all 2 px high.
        Bitmap bitmap = Bitmap.createBitmap(1 + (int) (modified / 1_000_000L), 2, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after writing, because writing stamps the file with the current time.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryListsNewestFirstDropsTempDeletesAndReloads() throws IOException {
        File old = image("LongScreenshot_old.jpeg", 1_000_000L);
        File recent = image("LongScreenshot_new.jpeg", 2_000_000L);
        // Newest of the three, yet expected to be deleted and left out of the list, so only the
        // name can exclude it.
        File temp = image("temp_part.jpeg", 3_000_000L);

        ActivityController<ImagesListActivity> controller = Robolectric.buildActivity(ImagesListActivity.class).setup();
        ImagesListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.galleryrecycler);
        // Two rows, not three, because the temp file is dropped.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(recent.getAbsolutePath(), activity.filespathlis.get(0));
        assertEquals(old.getAbsolutePath(), activity.filespathlis.get(1));
        assertFalse(temp.exists());

        // A RecyclerView creates its child views only during layout; 2000 px of height fits every
        // row so getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        list.getChildAt(0).findViewById(R.id.share_iv).performClick();
        // The share intent is wrapped in a chooser, so the stream URI is read from the inner
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getPackageName() + ".provider", "content://" + shared.getAuthority());
        // Row 1 holds the older file, per the newest-first order checked above.
        list.getChildAt(1).performClick();
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("content", opened.getScheme());
        assertEquals(activity.getPackageName() + ".provider", opened.getAuthority());
        // Reading through the content resolver proves that the URI resolves to this exact file's
        // bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(opened)) {
            assertArrayEquals(Files.readAllBytes(old.toPath()), in.readAllBytes());
        }

        list.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        // The delete takes effect only after the dialog's submit button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertFalse(recent.exists());
        assertEquals(1, list.getAdapter().getItemCount());

        File saved = image("LongScreenshot_saved.jpeg", 4_000_000L);
        // The same broadcast done sends after a save; idling lets the receiver run and reload the
        // list.
        activity.sendBroadcast(new Intent("merginimages"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(activity.filespathlis.contains(saved.getAbsolutePath()));

        controller.pause().stop().destroy();
        // After destroy no receiver matches the action, so the activity has unregistered itself.
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("merginimages")));
    }

    @Test
    public void pathOnlyAdapterOpensATappedImageThroughItsContentUri() throws IOException {
        File saved = image("LongScreenshot_one.jpeg", 1_000_000L);
        ImagesListActivity activity = Robolectric.buildActivity(ImagesListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.galleryrecycler);
        // Swaps in an adapter given only file paths, to check that it also opens taps through the
        // FileProvider.
        list.setAdapter(new ImagesListAdapter(new ArrayList<>(List.of(saved.getAbsolutePath())), activity));
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);

        list.getChildAt(0).performClick();
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("content", opened.getScheme());
        assertEquals(activity.getPackageName() + ".provider", opened.getAuthority());
    }
}
