/*
 * Advances a ViewPager one page at a time on the main thread. startAutoScroll posts the nextPage
 * runnable after interval milliseconds, and the runnable moves to the next page, wrapping to the
 * first after the last, then reposts itself while autoScroll is true. stopAutoScroll and detaching
 * from the window clear the flag and drop pending posts. The constructor swaps in the duration
 * scroller by reflection, so setAutoScrollDurationFactor can change how long each page change
 * takes.
 */
package com.hd.wallpaper.backgrounds.version.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import scroll.DurationScroller;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on, with page changes
 * stretched by the scroller's duration factor.
 */
public class AutoScrollViewPager extends ViewPager {

    public long interval = 1500;
    public boolean autoScroll;
    public DurationScroller scroller;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing moves, but the runnable still reposts while
            // autoScroll is true, so paging begins once pages arrive.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // With 4 pages, item 3 goes to (3 + 1) % 4 = 0, the first page, with animation.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager keeps its scroller in a private field; the duration scroller replaces it.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(context, new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            // If the field lookup fails, scroller stays null, setAutoScrollDurationFactor does
            // nothing and pages change at ViewPager's own speed.
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps at most one post pending, so calling start twice does not double
        // the pace.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double scaleFactor) {
        if (scroller != null) {
            scroller.setScaleFactor(scaleFactor);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping first drops the pending runnable, so the main-looper handler stops paging a
        // detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
