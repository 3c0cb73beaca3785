/*
 * Draws a relative layout with rounded corners and an optional border. setCornerRadius installs an
 * outline provider that clips the children to a rounded rectangle inset by padding. After the
 * children are drawn, dispatchDraw paints the stored background color into the areas outside a
 * rounded rectangle and then strokes the border. Each setter stores its value and invalidates, so
 * the next draw uses it.
 */
package com.zenlanex.smart.gzlminiapp.core.widget;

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

import com.zenlanex.smart.gzlminiapp.R;

class MiniAppFrameLayout extends RelativeLayout {

    private RectF mBorderRect;
    private Paint mClipPaint;
    private int borderColor;
    private int borderWidth;
    private int cornerRadius;
    private int backgroundColor;
    /**
     * DST_OUT erases destination pixels wherever the source is drawn, so the rounded interior is
     * removed from the filled layer.
     */
    private PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * The 1dp pixel offset is added to the outline radius in getOutline.
     */
    private int iRadiusMargin = 0;

    public MiniAppFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MiniAppFrameLayout(Context context) {
        this(context, null, 0);
    }

    public MiniAppFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mBorderRect = new RectF();
        mClipPaint = new Paint();
        mClipPaint.setAntiAlias(true);
        mClipPaint.setStyle(Paint.Style.STROKE);
        iRadiusMargin = getResources().getDimensionPixelOffset(R.dimen.miniapp_dp_1);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The superclass is not called, so the view's own background is unchanged; the color is
        // used only for the corner fill in dispatchDraw.
        backgroundColor = color;
    }

    public MiniAppFrameLayout setCornerRadius(final int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // isUseCorner always returns true, so the outline provider is always installed, even for a
        // radius of zero.
        if (isUseCorner()) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();

                    // A view that has not been laid out gets an empty outline.
                    if (width == 0 || height == 0) {
                        return;
                    }

                    float radius = cornerRadius;

                    int minDimen = Math.min(width, height);
                    // The radius is clamped to half the shorter side, e.g. 100x40 with radius 30:
                    // 60 > 40, so the radius becomes 20.
                    if (radius * 2 > minDimen) {
                        radius = minDimen / 2.0f;
                    }

                    int left = 0;
                    int top = left;
                    // Each max keeps the outline at least 1px tall or wide even when padding
                    // exceeds the size, e.g. height 10 with top and bottom padding 8 gives top 8
                    // and bottom max(9, 2) = 9.
                    int bottom = Math.max(top + 1, height);
                    int right = left + width;
                    left += view.getPaddingLeft();
                    top += view.getPaddingTop();
                    right = Math.max(left + 1, right - view.getPaddingRight());
                    bottom = Math.max(top + 1, bottom - view.getPaddingBottom());
                    outline.setRoundRect(left, top, right, bottom, radius + iRadiusMargin);
                }
            });
            setClipToOutline(cornerRadius > 0);
        }
        invalidate();
        return this;
    }

    public MiniAppFrameLayout setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
        return this;
    }

    public MiniAppFrameLayout setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mClipPaint.setColor(borderColor);
        mClipPaint.setStrokeWidth(borderWidth);
        // The corner fill runs only for a positive radius. The border needs a positive width and a
        // nonzero color.
        boolean needCheckFakeOuterNormalDraw = cornerRadius > 0;
        boolean needDrawBorder = borderWidth > 0 && borderColor != 0;
        if (!needCheckFakeOuterNormalDraw && !needDrawBorder) {
            return;
        }
        int roundRadius = cornerRadius;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.save();
        // Shifting by the scroll offset keeps the overlay over the visible area instead of moving
        // with scrolled content.
        canvas.translate(getScrollX(), getScrollY());
        // Insetting by half the stroke keeps the whole stroke inside the canvas, e.g. width 4
        // gives a rectangle from 2 to width-2.
        float halfBorderWidth = borderWidth / 2.0f;
        mBorderRect.set(halfBorderWidth,
                halfBorderWidth,
                width - halfBorderWidth,
                height - halfBorderWidth
        );
        if (needCheckFakeOuterNormalDraw) {
            // The offscreen layer makes DST_OUT erase only this fill, not the children already
            // drawn, and leaves the background color only in the corners.
            int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(backgroundColor);
            mClipPaint.setColor(backgroundColor);
            mClipPaint.setStyle(Paint.Style.FILL);
            mClipPaint.setXfermode(mode);
            canvas.drawRoundRect(mBorderRect, roundRadius, roundRadius, mClipPaint);
            canvas.restoreToCount(saveCount);
        }
        if (needDrawBorder) {
            // The corner branch left the paint in FILL style with the xfermode set, so these are
            // reset before stroking.
            mClipPaint.setColor(borderColor);
            mClipPaint.setXfermode(null);
            mClipPaint.setStrokeWidth(borderWidth);
            mClipPaint.setStyle(Paint.Style.STROKE);
            if (cornerRadius <= 0) {
                canvas.drawRect(mBorderRect, mClipPaint);
            } else {
                canvas.drawRoundRect(mBorderRect, roundRadius, roundRadius, mClipPaint);
            }
        }
        // This undoes the scroll translation before any later drawing.
        canvas.restore();
    }

    public static boolean isUseCorner() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
