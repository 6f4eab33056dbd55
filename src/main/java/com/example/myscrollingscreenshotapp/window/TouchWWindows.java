/*
 * Places a full-screen overlay view above other apps through WindowManager, and for each touch on
 * it grabs a bitmap of the view's root and passes the event to the registered EventsListener. The
 * constructor inflates the view and sets the window parameters once. show attaches the view, hide
 * only makes it gone while it stays attached, and close detaches it. setUpListener must be called
 * before the first touch, because the handler calls the listener with no null check.
 */
package com.example.myscrollingscreenshotapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.myscrollingscreenshotapp.R;

public class TouchWWindows implements IWindows, View.OnLongClickListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public View floatsView;
    private EventsListener listener;
    private boolean isHide = true;
    private Context context;

    public TouchWWindows(Context context) {
        this.context = context;
        init();
    }


    int x, y;


    private void init() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default constructor leaves width and height at MATCH_PARENT, so the overlay fills
        // the screen.
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, overlays over other apps need TYPE_APPLICATION_OVERLAY; older
            // releases use TYPE_PHONE.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Touchable, so a touch reaches the listener below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // The view is inflated with no parent, so the window size comes from layoutParams and not
        // from the layout root.
        floatsView = LayoutInflater.from(context).inflate(R.layout.full_screen_float_window, null);
        floatsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                getScreenShot(floatsView);
                listener.onTouchSuccess(event);
                // Returning true consumes the touch, so no other handler on this view receives it.
                return true;
            }
        });

    }


    @Override
    public void close() {
        // A hidden view is still attached, so the parent decides, as in show().
        if (floatsView.getParent() != null) {
            windowManager.removeView(floatsView);
        }

    }

    @Override
    public void hide() {
        floatsView.setVisibility(View.GONE);
        isHide = true;

    }

    @Override
    public void setUpListener(EventsListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // addView throws if the view is already attached, so any earlier attachment is removed
        // first and show can be called again while the window is shown.
        if (floatsView.getParent() != null) {
            windowManager.removeView(floatsView);
        }
        windowManager.addView(floatsView, layoutParams);
        floatsView.setVisibility(View.VISIBLE);
        isHide = false;
    }


    @Override
    public boolean onLongClick(View view) {
        // Shows a toast and returns true, marking the long click as handled.
        Toast.makeText(context, "Long Clicked", Toast.LENGTH_SHORT).show();
        return true;
    }


    /**
     * 截图
     *
     * @param v
     * @return
     */
    public static Bitmap getScreenShot(View v) {
        // 获取根，这样概括说吧，你可以理解为它就是一个最大的视图
        View view = v.getRootView();
        // 视图缓存可用
        view.setDrawingCacheEnabled(true);
        // 调用展示能力获取位图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 关闭视图缓存
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }
}
