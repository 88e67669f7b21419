/*
 * Draws a horizontal line across the shape's vertical middle, split into equal-width segments, one
 * per color, at the given stroke width.
 */
package ui.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorBarShape extends Shape {
    private int[]           colors;
    private float           strokeWidth;

    public ColorBarShape(float strokeWidth,
                         int[] colors) {
        super();

        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float part = 1f / colors.length;
        float x1, x2;

        paint.setStrokeWidth(strokeWidth);

        // Segment i spans i/n to (i+1)/n of the width, so four colors on a width of 200 give
        // segments of 50 each.
        for (int i = 0, n; i < colors.length; i++) {
            n = i + 1;

            x1 = i * part * getWidth();
            x2 = n * part * getWidth();

            paint.setColor(colors[i]);
            canvas.drawLine(x1, getHeight() / 2f, x2, getHeight() / 2f, paint);
        }
    }
}
