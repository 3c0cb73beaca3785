/*
 * Draws a rounded-rectangle marker bubble that shows a bold value, a smaller unit label to its
 * right, and a time string on the line below. Callers configure it through the setters, which only
 * store state, and draw reads that state each time it runs. The text fields are assigned only by
 * setBubbleText, so it has to be called before the drawable is drawn. Text colours are drawn at
 * half strength when the data is marked as not real.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.calverex.sensor.charts.util.ColorUtil;
import com.calverex.sensor.thingchartsdemo.R;

public class ThingMarkViewDrawable extends Drawable {

    private final Paint mBackgroundViewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mValueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mDefTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mPath = new Path();

    private final RectF mFullViewRectF = new RectF();

    /**
     * Corner radius in pixels, used for both the x and y radii of the background path.
     */
    private float mRadius;

    private int mBackgroundColor;

    /**
     * Drawable-level alpha from 0 to 255, multiplied into the background colour's own alpha in
     * draw.
     */
    private int mAlpha = 255;

    private String mValue;

    private String mUnit;

    private String mTimeStr;

    private int mValueTextSize;

    private int mTimeTextSize;

    private int mTextPadding;

    private int mValueTextColor;

    private int mDefaultTextColor;

    private boolean isRealData;

    private Context mContext;

    public ThingMarkViewDrawable(Context context) {
        mContext = context;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();

        int left = r.left;
        int top = r.top;
        int right = r.right;
        int bottom = r.bottom;

        mFullViewRectF.set(left, top, right, bottom);

        mPath.reset();
        mPath.addRoundRect(mFullViewRectF, mRadius, mRadius, Path.Direction.CCW);

        mBackgroundViewPaint.setColor(mBackgroundColor);
        // Combines both alphas with integer maths, e.g. colour alpha 128 and mAlpha 127 give 128 *
        // 127 / 255 = 63, so the background fades without losing its own transparency.
        mBackgroundViewPaint.setAlpha(Color.alpha(mBackgroundColor) * mAlpha / 255);
        canvas.drawPath(mPath, mBackgroundViewPaint);


        mValueTextPaint.setTextSize(mValueTextSize);
        mValueTextPaint.setColor(mValueTextColor);
        mValueTextPaint.setStyle(Paint.Style.FILL);
        mValueTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fm = mValueTextPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        float textWidth = mValueTextPaint.measureText(mValue);
        // Offset from the top of the text box to the baseline: half the line height minus the
        // midpoint of ascent and descent, which centres the glyphs vertically.
        int textTop = (int) ((fm.bottom - fm.top) / 2 - (fm.ascent + fm.descent) / 2);
        int tx = left + mTextPadding;
        int ty = top + textTop + mTextPadding;


        mDefTextPaint.setTextSize(mTimeTextSize);

        // This colour is replaced by the isRealData branch below before any text is drawn.
        mDefTextPaint.setColor(mValueTextColor);
        mDefTextPaint.setStyle(Paint.Style.FILL);
        mDefTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        fm = mDefTextPaint.getFontMetrics();
        float defTextHeight = fm.descent - fm.ascent;
        // Height gap between the value font and the unit font, used to push the unit baseline down
        // toward the value line.
        float fixHeight = Math.abs(textHeight - defTextHeight);


        float dpValue4 = mContext.getResources().getDimension(R.dimen.thing_dp_4);
        float tx2 = tx + textWidth + dpValue4;
        int ty2top = (int)((fm.bottom - fm.top) / 2 - (fm.ascent + fm.descent) / 2);
        // The unit baseline is the unit font's centred offset plus the height gap minus its
        // descent, and no top or padding term is added.
        float ty2 = ty2top + fixHeight - fm.descent;

        int timeTextTop = (int)((fm.bottom - fm.top) / 2 - (fm.ascent + fm.descent) / 2);

        float rectTextHeight = top + textHeight;
        // The time line starts below the full height of the value line, then adds the time font's
        // own centred offset to reach its baseline.
        float ty3 = rectTextHeight+timeTextTop;

        // Real data uses the colours as given, and other data passes both text colours through
        // ColorUtil with a 0.5 factor.
        if (isRealData) {
            mValueTextPaint.setColor(mValueTextColor);
            mDefTextPaint.setColor(mDefaultTextColor);
        } else {
            mValueTextPaint.setColor(ColorUtil.getColorWithAlpha(0.5f, mValueTextColor));
            mDefTextPaint.setColor(ColorUtil.getColorWithAlpha(0.5f,mDefaultTextColor));
        }
        canvas.drawText(mValue, tx, ty, mValueTextPaint);
        canvas.drawText(mUnit,tx2,ty2,mDefTextPaint);
        canvas.drawText(mTimeStr,tx,ty3,mDefTextPaint);
    }

    public void setBubbleText(String value, String unit,String timeStr, int textSize,
                             int timeTextSize, int valueTextColor, int defaultTextColor, int textPadding) {
        mValue = value;
        mUnit = unit;
        mTextPadding = textPadding;
        mValueTextSize = textSize;
        mTimeTextSize = timeTextSize;
        mValueTextColor = valueTextColor;
        mDefaultTextColor = defaultTextColor;
        mTimeStr = timeStr;
    }

    public void setDataStatus(boolean isRealData) {
        this.isRealData = isRealData;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setBubbleRadius(float radius) {
        mRadius = radius;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        // The paint alpha set here is overwritten in the next draw, where setColor and setAlpha
        // rebuild it from mAlpha.
        mBackgroundViewPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the background paint gets the filter, so the text is drawn without it.
        mBackgroundViewPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
