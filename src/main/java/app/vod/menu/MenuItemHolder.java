package app.vod.menu;

import android.widget.TextView;

/**
 * <p>
 * Caches TextView of MenuAdapter.
 * </p>
 */
class MenuItemHolder {
    /**
     * Set once when the row is inflated and read back on reuse.
     */
    public TextView titleView;
}
