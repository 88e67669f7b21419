/*
 * Binds a list to rows in one of two layouts chosen once at construction: app rows with icon, name
 * and package text, or album rows with a poster loaded by Universal Image Loader, a title and a
 * state line. getView recycles row views through a holder kept in each view's tag and casts each
 * item to the type the mode expects, so the element type and the showApps flag must agree. For
 * type 2 albums with a recorded time, the state line is built from that time and the episode index
 * instead of the album's own state text.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.dao.bean.AppInfo;
import com.cyrano.tvlauncher.vod.db.Album;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch holder overwritten on every getView call; it only refers to the row being bound at
     * that moment.
     */
    private ItemHolder holder;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * True selects the app layout with AppInfo items; false selects the album layout with Album
     * items, fixed for the adapter's lifetime.
     */
    private Boolean showApps;

    private List<T> items;

    /**
     * @param context 应该为上下文
     * @param items   应该为app或video list
     **/
    public ContentAdapter(Context context, List<T> items, ImageLoader imageLoader, Boolean showApps) {
        // Elements are copied into a private list, so later adds or removes on the caller's list
        // do not change what this adapter shows.
        this.items = new ArrayList<T>();
        this.context = context;
        this.items.addAll(items);
        this.imageLoader = imageLoader;
        this.showApps = showApps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and reused for every poster: the film placeholder covers loading, empty URI
        // and failure, and images decode as RGB_565 and fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_film_img)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_film_img)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_film_img)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(300))//是否图片加载好后渐入的动画时间
                .build(); //构建完成
    }

    /**
     * @param position 数据适配器某一项数据索引
     */
    public void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (items != null && items.size() > position) {
            items.remove(position);
        }
    }

    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (showApps) {
            // A null convertView means there is no row to recycle: inflate the layout, look up its
            // child views once and store them in the tag so later reuse skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_app_item, null);
                holder = new ItemHolder();
                holder.iconView = convertView.findViewById(R.id.app_icon);
                holder.titleView = convertView.findViewById(R.id.app_title);
                holder.packageView = convertView.findViewById(R.id.packflag);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            AppInfo appInfo = (AppInfo) items.get(i);
            holder.iconView.setImageDrawable(appInfo.getAppicon());
            holder.titleView.setText(appInfo.getAppname());
            holder.packageView.setText(appInfo.getApppack());

        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.user_type_details_item, null);
                holder = new ItemHolder();
                holder.posterView = convertView.findViewById(R.id.user_video_poster);
                holder.checkedView = convertView.findViewById(R.id.user_video_checked);
                holder.stateView = convertView.findViewById(R.id.user_video_state);
                holder.nameView = convertView.findViewById(R.id.user_video_name);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            Album album = (Album) items.get(i);
            // Loading is asynchronous, and resetViewBeforeLoading clears a recycled poster first
            // so it does not briefly show the previous album's image.
            imageLoader.displayImage(album.getAlbumPic(), holder.posterView, displayOptions);
            holder.nameView.setText(album.getAlbumTitle());
            if (album.getTypeId() == 2 && album.getCollectionTime() > 0) {
                // Collection time is treated as milliseconds; for example 3,725,000 gives record
                // 3725 seconds, hour 1 and minute 62.
                int record = album.getCollectionTime() / 1000;
                int hour = record / 60 / 60;
                // Total minutes, not minutes within the hour; the hour branch prints minute % 60,
                // so the example reads 1 hour 2 minutes, 125 seconds reads 2 minutes, and 45
                // seconds reads 45 seconds.
                int minute = record / 60;
                StringBuffer timeText = new StringBuffer();
                if (hour > 0) {
                    timeText.append("观看:" + hour + "小时").append(minute % 60 + "分钟");
                } else if (minute > 0) {
                    timeText.append("观看:" + minute + "分钟");
                } else {
                    timeText.append("观看:" + record + "秒");
                }
                // Play index is zero-based: index 1 prefixes episode 2, and index 0 adds no
                // episode prefix.
                if (album.getPlayIndex() > 0) {//第2集索引为1，默认不显示
                    timeText = new StringBuffer("第" + (album.getPlayIndex() + 1) + "集 " + timeText);
                }
                holder.stateView.setText(timeText.toString());
            } else {
                holder.stateView.setText(album.getAlbumState());
            }
        }
        return convertView;
    }

    /**
     * One holder type for both layouts; only the views found in the inflated layout are set, the
     * others stay null.
     */
    class ItemHolder {
        private ImageView posterView;
        private ImageView checkedView;
        private TextView stateView;
        private TextView nameView;
        private ImageView iconView;
        private TextView titleView;
        private TextView packageView;
    }
}
