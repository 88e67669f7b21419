/*
 * Supplies filter labels to an Android list view and marks the row whose position matches the
 * selected index with a check mark and a selected background. setSelectedIndex changes that index
 * and asks the view to redraw.
 */
package app.vod.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ruoxikaifa.voe.R;

import java.util.List;

public class FilterMenuAdapter extends BaseAdapter{

	private List<String> items;
	private Context context;
	/**
	 * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public FilterMenuAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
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
		// A fresh row is inflated on each call, so only the selected row needs its check mark and
		// background changed.
		View view = LayoutInflater.from(context).inflate(R.layout.mv_type_details_filter_item, null);
		TextView name = view.findViewById(R.id.filter_name);
		ImageView gou = view.findViewById(R.id.filter_gou);
		if(selectedIndex == position) {
			gou.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.filter_sleted);
		}
		name.setText(items.get(position));
		return view;
	}

}
