/*
 * Contract for a floating window: register a listener, then show, hide or close it.
 */
package com.example.myscrollingscreenshotapp.window;

public interface IWindows {
    /**
     * 设置监听器
     *
     * @param listener
     */
    void setUpListener(EventsListener listener);

    /**
     * 关闭windows
     */
    void close();

    /**
     * 显示windows
     */
    void show();

    /**
     * 隐藏
     */
    void hide();
}
