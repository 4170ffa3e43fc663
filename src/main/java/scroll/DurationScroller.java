/*
 * Stretches or shrinks each duration passed to startScroll by a settable factor, so scrolls driven
 * by this Scroller run longer above 1 and shorter below it.
 */
package scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自定义滚动时间
 */
public class DurationScroller extends Scroller {
    /**
     * Defaults to 1, which leaves durations unchanged; 250 ms at 2.0 becomes 500 ms, and the
     * product is truncated to int.
     */
    public double scaleFactor = 1;
    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        //scaleFactor is used to control scroll time,bigger to longer
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
