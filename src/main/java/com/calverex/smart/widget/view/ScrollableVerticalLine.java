package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The indicator line beside the selected tab of ThingTabsVertical: a rounded bar drawn from a start
 * to an end y.
 */
public class ScrollableVerticalLine extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartY;
    private float mEndY;

    public ScrollableVerticalLine(Context context) {
        super(context);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Draws the bar from startY to endY (pixels within this view). */
    public void updateScrollLineHeight(float startY, float endY) {
        mStartY = startY;
        mEndY = endY;
        invalidate();
    }

    public float getStartY() {
        return mStartY;
    }

    public float getEndY() {
        return mEndY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getWidth() / 2f;
        mRect.set(0, mStartY, getWidth(), mEndY);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
