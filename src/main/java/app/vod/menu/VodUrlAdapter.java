/*
 * Lists the titles of VodUrlList entries, using one of two row layouts chosen by the mode given at
 * construction. setItems replaces the list and asks the view to redraw.
 */
package app.vod.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.vod.domain.VodUrlList;

import java.util.List;

public class VodUrlAdapter extends BaseAdapter {


    private Context context;
    public List<VodUrlList> items;

    private LayoutInflater inflater;
    /**
     * 0 selects the key list item layout; any other value selects the alternate key list items
     * layout.
     */
    private int layoutMode;


    public VodUrlAdapter(Context context, List<VodUrlList> items, int layoutmode) {
        super();
        this.context = context;
        this.items = items;
        this.layoutMode = layoutmode;

        inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * <p>
     * Assigns items to this adapter and notify its views to be refreshed.
     * </p>
     *
     * @param items The new items.
     */
    public void setItems(List<VodUrlList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items is used as given, so a null list from the constructor or setItems makes this
        // throw.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout;
        if (layoutMode ==0)
        {
            layout=R.layout.mv_details_key_list_item;
        }
        else
        {
            layout=R.layout.mv_details_key_list_items;
        }
        // Each call inflates a new row and ignores convertView, so rows never carry text from
        // earlier positions.
        View view = inflater.inflate( layout, null);

        ((TextView) view.findViewById(R.id.lv_text)).setText(items.get(position).getTitle());

        return view;
    }
}
