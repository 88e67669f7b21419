/*
 * Holds one public TextView reference, for caching a row's text view.
 */
package app.vod.menu;

import android.widget.TextView;

class TextHolder {
    public TextView textView;
}
