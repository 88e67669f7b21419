/*
 * Feeds a RecyclerView of recommendation covers, each showing a poster loaded with Glide, an
 * optional title and a border marking the selected position. Items are replaced wholesale through
 * setItems, the selected index is read during binding, and clicks go to one optional listener with
 * the bound position and item.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ruoxikaifa.voe.R;
import com.cyrano.tvlauncher.domain.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.CoverViewHolder> {

    private Context context;
    private List<RecommendInfo> items;

    /**
     * Defaults to the first row; setSelectedPosition only stores the index, so the border moves
     * when rows are rebound.
     */
    private int selectedPosition = 0;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, RecommendInfo recommendInfo);
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        TextView subtitle;
        View selectedBorder;

        CoverViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_coverflow_poster);
            title = itemView.findViewById(R.id.tv_coverflow_title);
            subtitle = itemView.findViewById(R.id.tv_coverflow_subtitle);
            selectedBorder = itemView.findViewById(R.id.v_selected_border);
        }
    }

    public RecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coverflow, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, final int position) {
        RecommendInfo item = items.get(position);
        // 使用 Glide 加载图片
        String imageUrl = item.getVod_pic();
        // A null or empty poster URL falls back to the second picture field; if both are empty the
        // placeholder drawable is set directly without Glide.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = item.getTjpicur(); // 备用打底图
        }
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.fl_re_0)
                    .error(R.drawable.fl_re_0)
                    .into(holder.poster);
        } else {
            holder.poster.setImageResource(R.drawable.fl_re_0);
        }

        // 标题
        String displayTitle = item.getTjinfo();
        if (displayTitle != null && !displayTitle.isEmpty()) {
            holder.title.setText(displayTitle);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // 副标题
        if (holder.subtitle != null) {
            // The subtitle is hidden on every bind and never filled.
            holder.subtitle.setVisibility(View.GONE);
        }

        // 选中状态
        if (holder.selectedBorder != null) {
            // Set both ways on every bind, since a recycled holder keeps the visibility from its
            // previous position.
            holder.selectedBorder.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }

        // The position is captured when the row is bound; each bind attaches a new listener,
        // replacing the one from the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    /**
     * Bounds-checked lookup that returns null for negative or out-of-range positions instead of
     * throwing.
     */
    public RecommendInfo getRecommend(int pos) {
        if (pos >= 0 && pos < items.size()) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setItems(List<RecommendInfo> items) {
        // Keeps the given list by reference, substitutes an empty list for null, and rebinds every
        // row.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
