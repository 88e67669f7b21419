/*
 * Adapts a list of TV stations to image-only rows, each loading the station's picture through
 * Volley's ImageLoader from a path appended to a common base URL. Rows are recycled through a
 * holder kept in the view tag, and the station list is kept by reference.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.domain.TVStationInfo;
import com.cyrano.tvlauncher.utils.Constant;

import java.util.List;

public class TvStationAdapter extends BaseAdapter {

    private Context context;
    private List<TVStationInfo> stations;
    /**
     * Scratch holder reassigned on every getView call.
     */
    private ImageHolder holder;
    private ImageLoader imageLoader;

    public TvStationAdapter(Context context, List<TVStationInfo> stations, ImageLoader imageLoader) {
        this.context = context;
        this.stations = stations;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int i) {
        return stations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (null == convertView) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tvstation_item, null);
            holder.image = convertView.findViewById(R.id.tvs_item_img_iv);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // Transparent serves as both the loading and the error image, so a failed load leaves the
        // row blank; the listener writes into the holder's ImageView.
        imageLoader.get(Constant.HEARD_URL + stations.get(position).getChannelpic(), ImageLoader
                .getImageListener(holder.image, android.R.color.transparent, android.R.color.transparent));
        return convertView;
    }

    private class ImageHolder {
        public ImageView image;
    }
}
