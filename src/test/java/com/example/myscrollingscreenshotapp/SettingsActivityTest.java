/*
 * Robolectric tests for the settings screen. Clicks on option views, a seek bar change and switch
 * toggles are each checked against the static fields of MainActivity and against the values stored
 * through TinyDB. A freshly built MainActivity is then shown to start from the stored values. A
 * second test checks that the saved-images row and the privacy row each start their page.
 * MainActivity's static fields outlive a test, so the first test zeroes them before and after it
 * runs.
 */
package com.example.myscrollingscreenshotapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.example.myscrollingscreenshotapp.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachOptionIsStoredAndMirroredIntoMainActivity() {
        // Starting from 0 means the sizes 1 and 2 checked below can only come from the clicks, not
        // from a value left by an earlier test.
        MainActivity.shutterButtonSize = 0;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A TinyDB on the activity reads the same store the settings screen writes, so each key
        // can be checked directly.
        TinyDB tinyDB = new TinyDB(activity);

        activity.findViewById(R.id.horizontal).performClick();
        assertTrue(MainActivity.isHorizontal);
        assertTrue(tinyDB.getBoolean(SettingsActivity.KEY_IS_HORIZONTAL));
        activity.findViewById(R.id.vertical).performClick();
        assertFalse(MainActivity.isHorizontal);
        assertFalse(tinyDB.getBoolean(SettingsActivity.KEY_IS_HORIZONTAL));

        // In this screen medium maps to size 1 and large to size 2.
        activity.findViewById(R.id.medium).performClick();
        assertEquals(1, MainActivity.shutterButtonSize);
        activity.findViewById(R.id.large).performClick();
        assertEquals(2, MainActivity.shutterButtonSize);
        assertEquals(2, tinyDB.getInt(SettingsActivity.KEY_SHUTTER_BUTTON_SIZE));

        ((SeekBar) activity.findViewById(R.id.sb_btn_transparency)).setProgress(40);
        // setProgress calls the seek bar listener at once, so by this point the value 40 has
        // reached the static field, the store and the "40%" label.
        assertEquals(40, MainActivity.shutterButtonTransparency);
        assertEquals(40, tinyDB.getInt(SettingsActivity.KEY_SHUTTER_BUTTON_TRANSPARENCY));
        assertEquals("40%", ((TextView) activity.findViewById(R.id.tv_transparency)).getText().toString());

        ((SwitchCompat) activity.findViewById(R.id.sw_shutter)).setChecked(true);
        ((SwitchCompat) activity.findViewById(R.id.sw_animation)).setChecked(true);
        // The two switches are checked only in the store, not in MainActivity.
        assertTrue(tinyDB.getBoolean(SettingsActivity.KEY_SHUTTER));
        assertTrue(tinyDB.getBoolean(SettingsActivity.KEY_SHUTTER_ANIMATION));

        // What is stored is what the next main screen and capture button start from.
        MainActivity.shutterButtonSize = 0;
        // With both fields zeroed, the 2 and 40 seen after setup can only have been read back from
        // the store by MainActivity.
        MainActivity.shutterButtonTransparency = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, MainActivity.shutterButtonSize);
        assertEquals(40, MainActivity.shutterButtonTransparency);
        // Zeroed again so later tests do not inherit the large size and 40 transparency.
        MainActivity.shutterButtonSize = 0;
        MainActivity.shutterButtonTransparency = 0;
    }

    @Test
    public void savedImagesAndPrivacyOpenTheirPages() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.vg_saved).performClick();
        // getNextStartedActivity removes the intent it returns, so the following call sees only
        // the one from the privacy click.
        assertEquals(ImagesListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.vg_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy page is opened from the link in the string resource, carried as the intent's
        // data.
        assertEquals(activity.getString(R.string.privacy_policy_link), privacy.getDataString());
    }
}
