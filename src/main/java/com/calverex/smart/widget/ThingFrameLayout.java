/*
 * A RelativeLayout that imitates rounded corners and draws a border over its children.
 * setCornerRadius installs a padded rounded outline and turns on outline clipping for a positive
 * radius. dispatchDraw, after the children are drawn, paints the color given to setBackgroundColor
 * over the area outside the rounded rectangle and then strokes the border. Each setter stores its
 * value and invalidates, so the next draw uses it.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IUIConfig;

class ThingFrameLayout extends RelativeLayout implements IUIConfig {
    private RectF mBorderRect;
    private Paint mClipPaint;
    /**
     * Only used as the fill outside the rounded corners; the setBackgroundColor override stores it
     * without changing the view's own background.
     */
    private int backgroundColor;

    /**
     * DST_OUT erases the layer wherever the source is drawn, which cuts the rounded inside out of
     * the corner fill.
     */
    private PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private int borderColor;
    private int cornerRadius;
    private int borderWidth;
    /**
     * Extra radius added to the outline, read from a dimension resource in init.
     */
    private int iRadiusMargin = 0;

    public ThingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both shorter constructors chain into the three-argument one, which alone calls init.
     */
    public ThingFrameLayout(Context context) {
        this(context, null);
    }

    public ThingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mBorderRect = new RectF();
        mClipPaint = new Paint();
        mClipPaint.setAntiAlias(true);
        mClipPaint.setStyle(Paint.Style.STROKE);

        iRadiusMargin = getResources().getDimensionPixelOffset(R.dimen.tytips_default_radius_margin);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public ThingFrameLayout setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (isUseCorner()) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int w = view.getWidth();
                    int h = view.getHeight();
                    if (w == 0 || h == 0) {
                        return;
                    }
                    float radius = cornerRadius;
                    //Fits radius
                    int minSize = Math.min(w, h);
                    // Clamps the radius to half the shorter side, e.g. 100x40 with radius 30 gives
                    // 20, before the margin is added.
                    if (radius * 2 > minSize) {
                        radius = minSize / 2f;
                    }

                    int t = 0;
                    int l = 0;
                    int r = l + w;
                    int b = t + h;
                    l += view.getPaddingLeft();
                    t += view.getPaddingTop();
                    // Insets the outline by the padding but keeps at least 1 px of width and
                    // height.
                    r = Math.max(l + 1, r - view.getPaddingRight());
                    b = Math.max(t + 1, b - view.getPaddingBottom());
                    outline.setRoundRect(l, t, r, b, radius + iRadiusMargin);
                }
            });
            // The outline provider is set for any radius, but clipping is on only for a positive
            // one.
            setClipToOutline(cornerRadius > 0);
        }
        invalidate();
        return this;
    }

    @Override
    public ThingFrameLayout setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
        return this;
    }

    @Override
    public ThingFrameLayout setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mClipPaint.setColor(borderColor);
        mClipPaint.setStrokeWidth(borderWidth);

        boolean needCheckFakeOuterNormalDraw = cornerRadius > 0;
        boolean needDrawBorder = borderWidth > 0 && borderColor != 0;
        // Nothing is drawn over the children when there is neither a radius nor a visible border;
        // a border color of 0 counts as no border.
        if (!needCheckFakeOuterNormalDraw && !needDrawBorder) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.save();
        // Translating by the scroll offset keeps the overlay on the view's bounds while its
        // content scrolls.
        canvas.translate(getScrollX(), getScrollY());

        // The rect is inset by half the stroke so the whole border lies inside the view, e.g.
        // width 4 gives a rect from 2 to size minus 2.
        float halfBorderWith = borderWidth / 2f;
        mBorderRect.set(halfBorderWith, halfBorderWith,
                width - halfBorderWith, height - halfBorderWith);

        if (needCheckFakeOuterNormalDraw) {
            // 兼容圆角: 用背景色覆盖圆角以外的区域
            int saveCount1 = canvas.saveLayer(0, 0, width, height,
                    null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(backgroundColor);
            mClipPaint.setColor(backgroundColor);
            mClipPaint.setStyle(Paint.Style.FILL);
            mClipPaint.setXfermode(mode);
            canvas.drawRoundRect(mBorderRect, cornerRadius, cornerRadius, mClipPaint);
            canvas.restoreToCount(saveCount1);
        }

        if (needDrawBorder) {
            mClipPaint.setColor(borderColor);
            // The xfermode and style left by the corner pass are reset here, or the border would
            // erase pixels instead of drawing them.
            mClipPaint.setXfermode(null);
            mClipPaint.setStrokeWidth(borderWidth);
            mClipPaint.setStyle(Paint.Style.STROKE);

            if (cornerRadius <= 0) {
                canvas.drawRect(mBorderRect, mClipPaint);
            } else {
                canvas.drawRoundRect(mBorderRect, cornerRadius, cornerRadius, mClipPaint);
            }
        }

        canvas.restore();
    }

    public static boolean isUseCorner() {
        return true;
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
