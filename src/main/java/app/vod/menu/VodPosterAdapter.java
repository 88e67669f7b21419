/*
 * Binds VodDataInfo entries to poster rows with the same row layout and binding steps as the list
 * adapter: the poster through the given ImageLoader, then title, state and an optional score. Row
 * views are recycled with a PosterVideoHolder stored as their tag, and updateVideos replaces the
 * list and requests a redraw.
 */
package app.vod.menu;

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
import com.cyrano.tvlauncher.vod.domain.VodDataInfo;

import java.util.ArrayList;
import java.util.List;

public class VodPosterAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it only ever refers to the last row bound.
     */
    private PosterVideoHolder holder;
    private Context context;


    /**
     * Each instance keeps its own list, separate from VodListAdapter's.
     */
    public List<VodDataInfo> videoList;


    private ImageLoader imageLoader;
    /**
     * Built in the constructor with the default film image for stub, empty URI and failure, memory
     * and disk caching, exact scaling, RGB_565 decoding and a 300 ms fade-in.
     */
    private DisplayImageOptions displayOptions;

    /**
     * A null videos argument is stored as is, so getCount throws until updateVideos supplies a
     * list.
     */
    public VodPosterAdapter(Context context, ArrayList<VodDataInfo> videos, ImageLoader imageLoader) {

        this.context = context;
        this.videoList = videos;
        this.imageLoader = imageLoader;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_film_img)
                .showImageForEmptyUri(R.drawable.default_film_img)
                .showImageOnFail(R.drawable.default_film_img).resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

    }

    /**
     * The reference is replaced rather than copied, so later changes to the caller's list show up
     * here at the next redraw.
     */
    private void setVideos(ArrayList<VodDataInfo> videos) {
        if (videos != null) {
            videoList = videos;
        } else {
            videoList = new ArrayList<VodDataInfo>();
        }
    }

    public void updateVideos(ArrayList<VodDataInfo> videos) {
        setVideos(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows are inflated and their four views looked up once; recycled rows get them back
        // from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.mv_type_details_item, null);
            holder = new PosterVideoHolder();

            holder.posterView = convertView.findViewById(R.id.video_poster);

            holder.stateView = convertView.findViewById(R.id.video_state);
            holder.scoreView = convertView.findViewById(R.id.video_item_Score);
            holder.nameView = convertView.findViewById(R.id.video_name);
            convertView.setTag(holder);

        } else {
            holder = (PosterVideoHolder) convertView.getTag();
        }

        VodDataInfo video = videoList.get(position);

        imageLoader.displayImage(video.getPic(), holder.posterView, displayOptions);


        holder.nameView.setText(video.getTitle());
        holder.stateView.setText(video.getState());

        // Only a non-null, non-empty score is shown; otherwise the view is set to GONE so it takes
        // no space. Both branches run so a recycled row never keeps the old state.
        if (video.getScore()!=null && !"".equals(video.getScore())) {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(video.getScore());
        }
        else
        {
            holder.scoreView.setVisibility(View.GONE);
        }


        return convertView;
    }

    class PosterVideoHolder {

        private ImageView posterView;

        private TextView nameView;

        private TextView stateView;
        private TextView scoreView;
    }
}
