/*
 * Makes a RecyclerView settle on one item at a time when it is laid out by CoverFlowLayoutManager.
 * The framework calls findSnapView to choose the view to settle on, calculateDistanceToFinalSnap
 * to get the remaining scroll, and findTargetSnapPosition when a fling happens. Every answer comes
 * from the layout manager's selected position or its getMinPosition value.
 */
package app.ui.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import com.cyrano.tvlauncher.view.CoverFlowLayoutManager;

/**
 * Snaps only with CoverFlowLayoutManager. Any other manager gets a zero distance, no snap view,
 * and target position NO_POSITION.
 */
public class CoverFlowSnapHelper extends SnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Starts at zero, so for other managers the method reports no distance left.
        int[] arr = new int[2];
        if (layoutManager instanceof CoverFlowLayoutManager) {
            CoverFlowLayoutManager coverFlowLayoutManager = (CoverFlowLayoutManager) layoutManager;
            // The x distance is taken from getMinPosition as it is and targetView is not used; y
            // stays 0, so snapping only moves horizontally.
            int diff = coverFlowLayoutManager.getMinPosition();
            arr[0] = diff;
            arr[1] = 0;
        }
        return arr;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view = null;
        if (layoutManager instanceof CoverFlowLayoutManager) {
            CoverFlowLayoutManager coverFlowLayoutManager = (CoverFlowLayoutManager) layoutManager;
            int selectedPosition = coverFlowLayoutManager.getSelectedPosition();
            // Returns null when the selected item is not currently laid out, which tells
            // SnapHelper there is nothing to snap to.
            view = layoutManager.findViewByPosition(selectedPosition);
        }
        return view;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int targetSnapPosition = RecyclerView.NO_POSITION;
        if (layoutManager instanceof CoverFlowLayoutManager) {
            CoverFlowLayoutManager coverFlowLayoutManager = (CoverFlowLayoutManager) layoutManager;
            int selectedPosition = coverFlowLayoutManager.getSelectedPosition();
            // A fling faster than 500 in either direction moves exactly one item, clamped to the
            // list bounds. Example: selected 3 of 5 items, velocityX 800 gives min(4, 4) = 4;
            // selected 0 and velocityX -800 gives max(-1, 0) = 0; velocityX 300 stays on 3. With
            // zero items a forward fling gives -1, which equals NO_POSITION.
            if (Math.abs(velocityX) > 500) {
                if (velocityX > 0) {
                    targetSnapPosition = Math.min(selectedPosition + 1, layoutManager.getItemCount() - 1);
                } else {
                    targetSnapPosition = Math.max(selectedPosition - 1, 0);
                }
            } else {
                targetSnapPosition = selectedPosition;
            }
        }
        return targetSnapPosition;
    }
}
