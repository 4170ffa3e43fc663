/*
 * Forwards a click to onDebouncedClick only when more than minIntervalMillis have passed since the
 * last forwarded click.
 */
package app.mvp.view.widget;

import android.view.View;

/**
 * 用于屏蔽快速点击的问题
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * 记录上次点击
     */
    public long lastClickTime = 0;
    /**
     * 两次点击时间的间隔
     */
    public int minIntervalMillis = 800;

    public DebouncedClickListener() {
    }

    public DebouncedClickListener(int minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks leave lastClickTime alone: with 800 ms, clicks at 1000, 1500 and 1900
        // fire, skip and fire. The absolute value also tolerates a clock set backwards.
        if (Math.abs(now - lastClickTime) > minIntervalMillis) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
