/*
 * Draws five stars side by side from one shared star path. Each star is painted grey first, then
 * clipped and repainted amber up to its fill fraction. setStar stores the value and redraws; the
 * star size comes from the view's height and width.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, the first setStar(n) of them filled (a fraction fills part of a star).
 */
public class RatingBar extends View {
    private float star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 14dp in height and six star widths across: five stars plus four quarter-size
        // gaps.
        int d = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(d * 6, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The star size is the height or a sixth of the width, whichever is smaller, which fits 5
        // stars and 4 gaps of s/4.
        float s = Math.min(getHeight(), getWidth() / 6f), gap = s / 4, r = s / 2;
        path.reset();
        for (int i = 0; i < 5; i++) {
            // Starts at the top and steps 144 degrees each time, so joining the five outer points
            // draws a pentagram.
            double a = Math.PI * (i * 4 / 5.0 - 0.5);
            float x = r + (float) (r * Math.cos(a)), y = r + (float) (r * Math.sin(a));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        // WINDING also fills the inner pentagon, which EVEN_ODD would leave empty.
        path.setFillType(Path.FillType.WINDING);
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(i * (s + gap), 0);
            paint.setColor(0xffdddddd);
            canvas.drawPath(path, paint);
            // The fraction for star i: a value of 3.5 gives 1, 1, 1, 0.5, 0, and values outside
            // 0..5 are clamped.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // restore undoes this clip, so it limits only the current star.
                canvas.clipRect(0, 0, s * fill, s);
                paint.setColor(0xffffb400);
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }
    }
}
