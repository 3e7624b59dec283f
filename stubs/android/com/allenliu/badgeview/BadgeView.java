// Stand-in for the BadgeView library: a count drawn over a corner of the bound view. bind() adds
// the badge to the overlay of that view's parent (the layout is untouched) and unbind() takes it
// away. The count is also the badge's content description, for screen readers.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BadgeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final View.OnLayoutChangeListener follow = (v, l, t, r, b, ol, ot, or, ob) -> place();
    private int textColor, background, width, height, gravity, shape;
    private String count = "";
    private View target;
    private ViewGroup host;

    BadgeView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public BadgeView setTextColor(int color) {
        textColor = color;
        invalidate();
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        background = color;
        invalidate();
        return this;
    }

    /** Size in dp. */
    public BadgeView setWidthAndHeight(int width, int height) {
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        place();
        return this;
    }

    /** Size in sp. */
    public BadgeView setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    /** Where the badge sits on the bound view, as android.view.Gravity flags. */
    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
        return this;
    }

    /** 1 draws a circle, any other value a rectangle. */
    public BadgeView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        this.count = String.valueOf(count);
        setContentDescription(this.count);
        invalidate();
        return this;
    }

    public void bind(View view) {
        unbind();
        target = view;
        host = (ViewGroup) view.getParent();
        host.getOverlay().add(this);
        view.addOnLayoutChangeListener(follow);
        place();
    }

    public void unbind() {
        if (target != null) {
            target.removeOnLayoutChangeListener(follow);
            host.getOverlay().remove(this);
            target = null;
            host = null;
        }
    }

    private void place() {
        if (target != null) {
            Rect frame = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            Rect out = new Rect();
            Gravity.apply(gravity, width, height, frame, out, target.getLayoutDirection());
            layout(out.left, out.top, out.right, out.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(background);
        if (shape == 1) {
            canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        paint.setColor(textColor);
        canvas.drawText(count, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
