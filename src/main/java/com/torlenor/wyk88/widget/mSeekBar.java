/*
 * Draws a text value centred above the SeekBar's thumb in green, anti-aliased text of 14 scaled
 * pixels. The constructor makes room for the text by growing the top padding, SetValue stores the
 * text and asks for a redraw, and onDraw writes it at the thumb's centre after the bar itself is
 * drawn.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that writes a value (SetValue) above its thumb.
 */
public class mSeekBar extends SeekBar {
    private String value = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public mSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff38c860);
        // The text gets a band 1.5 times its size above the track, for example 21 px when
        // scaledDensity is 1 (14 × 1.5).
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (paint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
    }

    public void SetValue(String value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's bounds are relative to the canvas that AbsSeekBar shifts by paddingLeft
        // minus the thumb offset, so the same shift turns them into view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
        // The baseline sits one descent above the padded top, so the text ends where the track
        // area begins.
        canvas.drawText(value, x, getPaddingTop() - paint.descent(), paint);
    }
}
