/*
 * Feeds menu rows to an Android list, showing VideoInfo titles when the menu type is 0 and plain
 * strings otherwise. Rows are recycled through a MenuItemHolder stored as the view's tag. Each row
 * is first painted white. Then up to three highlight modes, switched on by the constructor flags,
 * compare the row position with selection indices read from static fields of LivePlayerActivity
 * and paint the match in the focus color. Those indices are read only when rows are bound, so a
 * change shows once the list rebinds, for example after notifyDataSetChanged.
 */
package app.vod.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.vod.LivePlayerActivity;
import com.cyrano.tvlauncher.vod.domain.VideoInfo;

import java.util.List;

/**
 * <p>
 * This class is the base adapter that supplies data onto
 * the screen.
 * </p>
 */
public class MenuAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Decides how items are cast in getView and which LivePlayerActivity index the top mode reads.
     */
    private final int menuType;
    private boolean showTop;
    private boolean showBottom;
    private boolean showCenter;
    private final List<T> items;
    private final LayoutInflater inflater;

    /**
     * Sets all three highlight flags to the same value; a null isClicked throws a
     * NullPointerException on unboxing.
     */
    public MenuAdapter(Context context, List<T> items, int menuType, Boolean isClicked) {
        super();

        this.context = context;
        this.items = items;
        this.menuType = menuType;
        this.showTop = isClicked;
        this.showBottom = isClicked;
        this.showCenter = isClicked;

        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * <p>
     * This constructor is used to create a MenuAdapter specialized to different menus' status.
     * </p>
     *
     * @param context       The context.
     * @param items         The entries to be displayed.
     * @param menuType      Type of the menu; 0 lists VideoInfo titles, other types list strings.
     * @param showTop       Whether to highlight the entry selected for the menu type.
     * @param showBottom    Whether to highlight the bottom source selection.
     * @param showCenter    Whether to highlight the selected source.
     */
    public MenuAdapter(
            Context context, List<T> items, int menuType, Boolean showTop, Boolean showBottom, Boolean showCenter) {
        super();

        this.context = context;
        this.items = items;
        this.menuType = menuType;
        this.showTop = showTop;
        this.showBottom = showBottom;
        this.showCenter = showCenter;

        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        MenuItemHolder holder;
        View view;

        // The holder is created only for new rows; recycled rows bring it back through their tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.mv_controler_menu_item, null);
            holder = new MenuItemHolder();
            holder.titleView = view.findViewById(R.id.tv_menu_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MenuItemHolder) view.getTag();
        }

        // Items must be VideoInfo for type 0 and String for any other type, or the cast throws
        // ClassCastException.
        if (menuType == 0) {
            holder.titleView.setText(((VideoInfo) items.get(position)).title);
        } else {
            holder.titleView.setText((String) items.get(position));
        }

        // Highlights the clicked entry.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.white));

        // Shared by all three highlight modes below.
        int highlight = 0;

        // Types outside 0 to 5 leave highlight at 0, so the first row gets the focus color.
        if (showTop) {

            switch (menuType) {
                case 0:
                    highlight = LivePlayerActivity.selectedSourceIndex;
                    break;
                case 1:
                    highlight = LivePlayerActivity.selectedPlatformIndex;
                    break;
                case 2:
                    highlight = LivePlayerActivity.selectedCategoryIndex;
                    break;
                case 3:
                    highlight = LivePlayerActivity.selectedRoomIndex;
                    break;
                case 4:
                    highlight = LivePlayerActivity.selectedMeIndex;
                    break;
                case 5:
                    highlight = LivePlayerActivity.selectedAboutIndex;
                    break;
                default:
                    break;
            }

            if (highlight == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_focus));
            }

            view.setBackgroundResource(android.R.color.transparent);

        }

        // For a type other than 0, this reuses the highlight left by the top mode, or 0 if that
        // mode is off.
        if (showBottom) {

            if (menuType == 0) {
                highlight = LivePlayerActivity.bottomSourceIndex;
            }

            if (highlight == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_focus));
            }

            view.setBackgroundResource(android.R.color.transparent);

        }

        // Color is only ever set to focus after the white reset, so the modes add up. With type 0
        // and both top and bottom on, selectedSourceIndex 2 and bottomSourceIndex 4 highlight rows
        // 2 and 4.
        if (showCenter) {

            if (menuType == 0) {
                highlight = LivePlayerActivity.selectedSourceIndex;
            }

            if (highlight == position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_focus));
            }

            view.setBackgroundResource(android.R.color.transparent);

        }

        return view;
    }
}
