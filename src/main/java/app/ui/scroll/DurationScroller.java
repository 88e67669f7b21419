/*
 * Makes every scroll it runs last the configured duration, 2500 ms unless setDuration changes it.
 * Both startScroll overloads call the five-argument super method with that field, so a duration
 * passed by the caller has no effect.
 */
package app.ui.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    /**
     * A Scroller duration in milliseconds, used by every scroll this instance starts.
     */
    private int duration = 2500;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Affects only scrolls started after this call; a scroll already running keeps its old
     * duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration, so it is routed
        // through the configured value as well.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // The requested duration is ignored in favour of the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx,
                            int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

}
