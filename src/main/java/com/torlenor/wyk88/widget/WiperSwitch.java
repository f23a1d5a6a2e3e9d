/*
 * Draws a rounded track, green when on and grey when off, with a white knob at the matching end.
 * It consumes every touch, and lifting the finger goes through performClick, which flips the
 * state, tells the listener, then runs the usual click handling.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap flips it and reports to the listener; setChecked does not report.
 */
public class WiperSwitch extends View {
    private boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 50dp by 30dp unless the parent dictates the size.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xff38c860 : 0xffdddddd);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xffffffff);
        // The knob radius is 2px less than half the height, so the knob sits inside the track. Its
        // centre is r from the left edge when off and r from the right edge when on.
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles, and the lift position is not checked, so a drag ending outside
        // the view still toggles.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for ACTION_DOWN keeps the later events, ACTION_UP included, coming to
        // this view.
        return true;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            // The listener receives the state after the flip.
            listener.OnChanged(this, checked);
        }
        // super still runs any OnClickListener and sends the accessibility click event.
        return super.performClick();
    }
}
