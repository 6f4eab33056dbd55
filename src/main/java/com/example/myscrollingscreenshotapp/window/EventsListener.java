/*
 * Callback that receives the touch event the overlay window reports.
 */
package com.example.myscrollingscreenshotapp.window;

import android.view.MotionEvent;

public interface EventsListener {
    void onTouchSuccess(MotionEvent event);
}
