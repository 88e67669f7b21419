/*
 * Lays out a RecyclerView as a looping cover-flow of seven slots: the selected item at full size
 * in the middle, with three shrunk neighbours on each side that wrap past either end of the
 * adapter. Nothing scrolls smoothly. scrollHorizontallyBy moves selectedPosition one step once a
 * drag is larger than a quarter of an item width, and it and onLayoutChildren both scrap every
 * view and rebuild through layoutItems. layoutItems picks the positions, layoutItem places and
 * scales each view, and computeOffset supplies its horizontal centre.
 */
package com.cyrano.tvlauncher.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ruoxikaifa.voe.R;

public class CoverFlowLayoutManager extends RecyclerView.LayoutManager {
    
    /**
     * Side items are drawn at 1 - 0.15 = 0.85 of full size, and computeOffset spaces them by that
     * reduced width.
     */
    private static final float SIDE_SHRINK = 0.15f;
    private static final float ROTATION_FACTOR = 0.55f;
    
    private int selectedPosition = 0;
    private int itemWidth;
    private int itemHeight;
    /**
     * Added between neighbouring item edges; the negative default makes items overlap.
     */
    private int itemSpacing;
    private Context context;
    private OnSelectListener selectListener;
    
    public interface OnSelectListener {
        void onSelected(int position);
    }
    
    public CoverFlowLayoutManager(Context context) {
        this.context = context;
        this.itemWidth = dpToPx(180);
        this.itemHeight = dpToPx(270);
        this.itemSpacing = dpToPx(-30);
    }
    
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(itemWidth, itemHeight);
    }
    
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // A shrunk adapter moves the selection to its last item.
        if (selectedPosition >= state.getItemCount()) {
            selectedPosition = state.getItemCount() - 1;
        }
        
        // Scrapping every attached view lets layoutItems rebuild the whole strip, reusing the
        // scrapped views through the recycler.
        detachAndScrapAttachedViews(recycler);
        layoutItems(recycler, state);
    }
    
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }
    
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) return 0;
        
        // With a 180px item the threshold is 45, so dx 50 moves one step and dx 40 moves none; a
        // larger dx still moves only one item.
        int threshold = itemWidth / 4;
        if (Math.abs(dx) > threshold) {
            int itemCount = state.getItemCount();
            if (dx > 0) {
                // Wraps forward: with five items, position 4 becomes 0.
                selectedPosition = (selectedPosition + 1) % itemCount;
            } else if (dx < 0) {
                // Adding itemCount keeps the remainder non-negative, so position 0 becomes the
                // last index.
                selectedPosition = (selectedPosition - 1 + itemCount) % itemCount;
            }
            
            detachAndScrapAttachedViews(recycler);
            layoutItems(recycler, state);
        }
        
        // Reports all of dx as consumed whether or not the selection moved.
        return dx;
    }
    
    @Override
    public void scrollToPosition(int position) {
        selectedPosition = position;
        requestLayout();
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    public int getMinPosition() {
        return 0;
    }
    
    /**
     * Neither setter requests a layout, so new values take effect at the next layout pass.
     */
    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }
    
    public void setItemSpacing(int spacing) {
        this.itemSpacing = spacing;
    }
    
    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
    
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) return;
        
        int centerX = getWidth() / 2;
        // Items sit 130dp below the vertical centre of the RecyclerView.
        int centerY = getHeight() / 2 + dpToPx(130);
        
        // Always three items on each side of the selected one, wrapping around
        int[] positions = new int[7];
        
        int index = 0;
        
        for (int i = 3; i >= 1; i--) {
            positions[index++] = (selectedPosition - i + itemCount) % itemCount;
        }
        positions[index++] = selectedPosition;
        for (int i = 1; i <= 3; i++) {
            positions[index++] = (selectedPosition + i) % itemCount;
        }
        
        // Outer items are added first and the selected one last, so later views draw over the ones
        // they overlap; the right side runs from the far end inward for the same reason.
        for (int i = 0; i < 3; i++) {
            layoutItem(recycler, positions[i], centerX, centerY, -(3 - i));
        }
        
        for (int i = 6; i > 3; i--) {
            layoutItem(recycler, positions[i], centerX, centerY, i - 3);
        }
        
        layoutItem(recycler, selectedPosition, centerX, centerY, 0);
        
        // Fires on every layout pass, including ones that leave the selection unchanged.
        if (selectListener != null) {
            selectListener.onSelected(selectedPosition);
        }
    }
    
    private void layoutItem(RecyclerView.Recycler recycler, int position, int centerX, int centerY, int offsetIndex) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        
        measureChildWithMargins(view, 0, 0);
        
        // Every side item gets the same 0.85 scale whatever its distance; only position and Z vary
        // with it.
        float scale;
        int actualOffset = Math.abs(offsetIndex);
        
        if (actualOffset == 0) {
            scale = 1.0f;
        } else {
            scale = 1.0f - SIDE_SHRINK;
        }
        
        int offset = computeOffset(centerX, offsetIndex);
        
        int left = offset - itemWidth / 2;
        int top = centerY - itemHeight / 2;
        int right = left + itemWidth;
        int bottom = top + itemHeight;
        
        layoutDecorated(view, left, top, right, bottom);
        
        // Pivoting at the centre keeps a shrunk item centred on its computed offset.
        view.setPivotX(itemWidth / 2.0f);
        view.setPivotY(itemHeight / 2.0f);
        
        view.setScaleX(scale);
        view.setScaleY(scale);
        
        // Z drops by one per slot, from 10 for the selected item to 7 at the ends.
        view.setTranslationZ(10 - actualOffset);
        
        // The selection border is hidden on every item, the selected one included.
        View border = view.findViewById(R.id.v_selected_border);
        if (border != null) {
            border.setVisibility(View.GONE);
        }
    }
    
    // Horizontal centre of the item offsetIndex slots away from the selected one
    private int computeOffset(int centerX, int offsetIndex) {
        if (offsetIndex == 0) return centerX;
        
        int actualOffset = Math.abs(offsetIndex);
        int scaledItemWidth = (int) (itemWidth * (1.0f - SIDE_SHRINK));
        
        int totalWidth = 0;
        
        // The first step spans half a full and half a shrunk width plus spacing; with 180px items,
        // 153px shrunk and -30 spacing that is 333/2 - 30 = 136.
        totalWidth += (itemWidth + scaledItemWidth) / 2 + itemSpacing;
        
        // Each further slot adds a shrunk width plus spacing, so slot 2 sits 259 from the centre
        // and slot 3 sits 382.
        for (int i = 2; i <= actualOffset; i++) {
            totalWidth += scaledItemWidth + itemSpacing;
        }
        
        if (offsetIndex > 0) {
            return centerX + totalWidth;
        } else {
            return centerX - totalWidth;
        }
    }
    
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds by adding 0.5 before the cast; for negative dp the cast truncates toward zero, so
        // -30 at density 1.5 gives -44.
        return (int) (dp * density + 0.5f);
    }
}
