/*
 * Supplies the rows of a player menu list, each a single text row inflated from
 * mv_controler_menu_item and recycled through a view holder. Rows show a VideoInfo title when
 * itemType is 0 and a plain string otherwise, so the list's element type must match itemType. When
 * highlightFocus is on, each bind reads the static selected index that VideoPlayerActivity keeps
 * for this menu type and colours the matching row with text_focus. Other rows stay white.
 */
package app.vod.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.vod.VideoPlayerActivity;
import com.cyrano.tvlauncher.vod.domain.VideoInfo;

import java.util.List;

public class MenuAdapter2<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> items;
    private final Context context;
    /**
     * Picks both how an item is read (0 means VideoInfo) and which selected-index field on
     * VideoPlayerActivity is compared during highlighting.
     */
    private final int itemType;
    private boolean highlightFocus = false;

    public MenuAdapter2(Context context, List<T> items, int itemType, Boolean highlightFocus) {
        this.context = context;
        this.items = items;
        this.itemType = itemType;
        // Auto-unboxed, so passing a null Boolean throws a NullPointerException here.
        this.highlightFocus = highlightFocus;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // TextView is cached in the tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mv_controler_menu_item,
                    null);
            holder = new TextHolder();
            holder.textView = convertView
                    .findViewById(R.id.tv_menu_item);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        // Type 0 lists videos; every other type lists plain strings
        if (itemType == 0) {
            // A type-0 adapter built over anything but VideoInfo fails here with a
            // ClassCastException.
            VideoInfo videoInfo = (VideoInfo) items.get(position);
            holder.textView.setText(videoInfo.title);
        } else {
            holder.textView.setText((String) items.get(position));
        }

        // Resetting to white on every bind clears the focus colour that a recycled row may still
        // carry from another position.
        holder.textView.setTextColor(context.getResources().getColor(R.color.white));
        if (highlightFocus) {
            // Highlight the entry that the player currently has selected for this menu type
            int selectedIndex = 0;
            // Types 8 and anything above 13 match no case, so selectedIndex stays 0 and the first
            // row is highlighted.
            switch (itemType) {
                case 0:
                    selectedIndex = VideoPlayerActivity.selectedVideoIndex;
                    break;
                case 1:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu1;
                    break;
                case 2:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu2;
                    break;
                case 3:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu3;
                    break;
                case 4:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu4;
                    break;
                case 5:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu5;
                    break;
                case 6:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu6;
                    break;
                case 7:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu7;
                    break;
                case 9:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu9;
                    break;
                case 10:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu10;
                    break;
                case 11:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu11;
                    break;
                case 12:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu12;
                    break;
                case 13:
                    selectedIndex = VideoPlayerActivity.selectedIndexOfMenu13;
                    break;
            }
            // For example, with selectedIndexOfMenu2 at 3 in a type-2 menu, only the row at
            // position 3 gets text_focus.
            if (selectedIndex == position) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.text_focus));
            }
            // The background is cleared only in highlighting mode, and non-highlighting adapters
            // keep the inflated layout's background.
            convertView.setBackgroundResource(android.R.color.transparent);
        }
        return convertView;
    }
}
