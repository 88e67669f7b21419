/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view. The clip path is
 * rebuilt in onSizeChanged and setCornerRadius, so onDraw only has to apply it.
 */
package com.cyrano.tvlauncher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    
    private float cornerRadius = 12f;
    private Path clipPath;
    private RectF bounds;
    
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        clipPath = new Path();
        bounds = new RectF();
        // Replaces the 12f field default with 12dp converted to pixels.
        cornerRadius = getResources().getDisplayMetrics().density * 12f;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to the returned count keeps the clip limited to this view's own
        // drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }
    
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // Uses the last known bounds, which stay empty until the first onSizeChanged.
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        invalidate();
    }
}
