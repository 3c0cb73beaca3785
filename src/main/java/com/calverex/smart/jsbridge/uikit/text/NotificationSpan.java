/*
 * Draws a red dot in place of the spanned text. getSize reserves marginLeft plus width pixels on
 * the line, and draw paints a circle in that space and then restores the paint's colour for the
 * text that follows.
 */
package com.calverex.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces one character with a red notification dot of the given width and height, after a gap
 * of marginLeft.
 */
public class NotificationSpan extends ReplacementSpan {
    private final int mWidth;
    private final int mHeight;
    private final int mMarginLeft;

    public NotificationSpan(int width, int height, int marginLeft) {
        mWidth = width;
        mHeight = height;
        mMarginLeft = marginLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics argument is left unchanged, so the line height comes from the
        // surrounding text.
        return mMarginLeft + mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(Color.RED);
        float cx = x + mMarginLeft + mWidth / 2f;
        // The dot is placed from the line top rather than centred on the baseline; with width 10,
        // height 8, margin 4, x 0 and top 0 the centre is (9, 4) and the radius 4, the smaller
        // half-size.
        float cy = top + mHeight / 2f;
        canvas.drawCircle(cx, cy, Math.min(mWidth, mHeight) / 2f, paint);
        paint.setColor(color);
    }
}
