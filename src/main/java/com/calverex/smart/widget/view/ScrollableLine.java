package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The indicator line under the selected tab: a rounded bar drawn from a start to an end x.
 */
public class ScrollableLine extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartX;
    private float mEndX;

    public ScrollableLine(Context context) {
        super(context);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Draws the bar from startX to endX (pixels within this view). */
    public void updateScrollLineWidth(float startX, float endX) {
        mStartX = startX;
        mEndX = endX;
        invalidate();
    }

    public float getStartX() {
        return mStartX;
    }

    public float getEndX() {
        return mEndX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(mStartX, 0, mEndX, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
