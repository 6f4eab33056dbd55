/*
 * Takes the TouchWWindows overlay through show, touch, hide and close. Show attaches floatsView to
 * the window manager as visible and touchable, a touch on it reaches the listener set with
 * setUpListener, hide sets it GONE, and close detaches it.
 */
package com.example.myscrollingscreenshotapp.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchWWindowsTest {

    @Test
    public void windowShowsHidesClosesAndHandsOnATouch() {
        Context context = RuntimeEnvironment.getApplication();
        TouchWWindows windows = new TouchWWindows(context);
        // A one-element array lets the lambda record the event it receives.
        MotionEvent[] received = new MotionEvent[1];
        windows.setUpListener(event -> received[0] = event);

        windows.show();
        // Runs any work that show posted to the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(windows.floatsView.getParent());
        assertEquals(View.VISIBLE, windows.floatsView.getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.floatsView.getLayoutParams();
        // The not-touchable flag is clear, so the shown window receives touches.
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        windows.floatsView.dispatchTouchEvent(touch);
        // The listener receives the very event object that was dispatched.
        assertSame(touch, received[0]);

        windows.hide();
        assertEquals(View.GONE, windows.floatsView.getVisibility());
        // A second show and hide before close, which still detaches the view afterwards.
        windows.show();
        windows.hide();
        windows.close();
        assertNull(windows.floatsView.getParent());
    }
}
