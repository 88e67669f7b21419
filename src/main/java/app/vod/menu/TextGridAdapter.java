/*
 * Supplies strings to a grid, one view per item, each inflated from the key grid item layout with
 * the string placed in its text view.
 */
package app.vod.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

import java.util.List;

public class TextGridAdapter extends BaseAdapter {

    private List<String> items;

    private Context context;
    private LayoutInflater inflater;


    public TextGridAdapter(Context context, List<String> items) {
        super();

        this.context = context;
        this.items = items;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

            // A new view is inflated on every call and convertView is not reused, so each row
            // starts from the layout and never carries state from an earlier row.
            view = inflater.inflate(R.layout.mv_details_key_grid_item, null);

        ((TextView) view.findViewById(R.id.gv_text)).setText(items.get(position));

        return view;
    }
}
