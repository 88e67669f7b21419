/*
 * Adapts a list of wallpapers to image-only rows that reuse the TV station item layout, loading
 * each skin picture from the common base URL through the Volley image loader obtained from the
 * application class. Rows are recycled through a holder kept in the view tag, and the wallpaper
 * list is kept by reference.
 */
package app.adapter;

import app.installer.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.application.SmlApplication;
import com.cyrano.tvlauncher.domain.WallpaperInfo;
import com.cyrano.tvlauncher.utils.Constant;

import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

    private Context context;
    private List<WallpaperInfo> wallpapers;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ImageHolder holder;
    private ImageLoader imageLoader;

    public WallpaperAdapter(Context context, List<WallpaperInfo> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        imageLoader = SmlApplication.getImageLoader();
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int i) {
        return wallpapers.get(i);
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
        // The 201 by 150 arguments cap the decoded bitmap's width and height; transparent serves
        // as both the default and the error image.
        imageLoader.get(Constant.HEARD_URL + wallpapers.get(position).getSkinpath(), ImageLoader
                        .getImageListener(holder.image,
                                android.R.color.transparent,
                                android.R.color.transparent),
                201, 150);
        // Logs the full image URL on every bind, including rebinds of recycled rows.
        Logger.debug("tester", Constant.HEARD_URL + wallpapers.get(position).getSkinpath());
        return convertView;
    }

    private class ImageHolder {
        public ImageView image;
    }
}
