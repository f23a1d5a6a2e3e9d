/*
 * Draws a dark translucent layer over the whole activity window, with a hole over the target view,
 * and places the guide view next to the hole. Callers set the target, guide view, direction and
 * shape before show. show adds the guide view as a child and attaches the overlay to the decor
 * view. onLayout then computes the hole in overlay coordinates and onDraw cuts it out; hide
 * detaches both.
 */
package com.torlenor.wyk88.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * First-use overlay: dims the window except the target view and shows the custom guide view below
 * (Direction.BOTTOM) or above the target. show() adds it over the activity, hide() removes it.
 */
public class GuideView extends FrameLayout {

    /**
     * Only BOTTOM exists; any other value, null included, places the guide above the target.
     */
    public enum Direction {BOTTOM}

    /**
     * If the shape is not set, onDraw cuts a circular hole.
     */
    public enum MyShape {RECTANGULAR}

    private View targetView;
    private View customGuideView;
    private Direction direction;
    private MyShape shape;
    private final RectF target = new RectF();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        // ARGB black with partial alpha, used for the dim layer.
        paint.setColor(0xb0000000);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(MyShape shape) {
        this.shape = shape;
    }

    public void show() {
        if (customGuideView != null) {
            // The guide view is added as a child so the FrameLayout measures it before onLayout
            // positions it.
            addView(customGuideView);
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        // The context must be an Activity; the overlay is stretched over the whole decor view.
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Detaching the guide view lets the same view be passed to a later GuideView; adding a
        // view that still has a parent throws.
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] me = new int[2], t = new int[2];
        getLocationInWindow(me);
        targetView.getLocationInWindow(t);
        // Subtracting the overlay's own window position turns the target's window position into
        // overlay coordinates. For example, a 200x80 target at (40,300) with the overlay at (0,0)
        // gives the rect 40,300,240,380.
        target.set(t[0] - me[0], t[1] - me[1], t[0] - me[0] + targetView.getWidth(), t[1] - me[1] + targetView.getHeight());
        if (customGuideView != null) {
            int w = customGuideView.getMeasuredWidth(), h = customGuideView.getMeasuredHeight();
            // Centres the guide on the target and clamps it into the overlay width. For example, a
            // 300px guide over centre x 100 would start at -50, so it is moved to 0.
            int x = Math.max(0, Math.min((int) target.centerX() - w / 2, getWidth() - w));
            // BOTTOM puts the guide's top at the target's bottom edge; otherwise the guide's
            // bottom meets the target's top.
            int y = direction == Direction.BOTTOM ? (int) target.bottom : (int) target.top - h;
            customGuideView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // EVEN_ODD turns the inner shape into a hole: points inside both the full rectangle and
        // the target shape are not filled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == MyShape.RECTANGULAR) {
            path.addRect(target, Path.Direction.CW);
        } else {
            // The radius is half the larger side, so a 200x80 target gets a circle of radius 100
            // that spans its full width.
            path.addCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
