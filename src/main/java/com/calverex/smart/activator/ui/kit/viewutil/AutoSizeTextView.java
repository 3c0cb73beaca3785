/*
 * Shrinks the text size while the laid-out text wraps onto more than one line, so it steps toward
 * fitting on a single line. Each draw that finds several lines lowers the size by
 * textSizeChangedRange pixels, never below minTextSize. The size change asks for a new layout and
 * draw, so the shrinking repeats frame by frame until the text is on one line or the minimum is
 * reached.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.android.common.utils.L;

public class AutoSizeTextView extends AppCompatTextView {
    private static final String TAG = "AutoSizeTextView";
    private int minTextSize, textSizeChangedRange;
    private float density;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        // getLayoutDimension yields pixels; the fallback 10 is raw pixels, not scaled by density.
        minTextSize = arr.getLayoutDimension(R.styleable.AutoSizeTextView_minTextSize, 10);
        // The default step is 1 dp rounded to pixels: density 3 gives (int)(3.5) = 3 px.
        textSizeChangedRange = arr.getLayoutDimension(R.styleable.AutoSizeTextView_textSizeChangedRange, (int) (1*density+0.5));
        arr.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        L.i(TAG,"onDraw: linecount = "+getLineCount()+" ; textsize = "+getTextSize()+" ; textSizeChanged = "+textSizeChangedRange+" ; minTextSize = "+minTextSize);
        if (getLineCount()>1&&getTextSize()>minTextSize) {
            float smallerTextSize = getTextSize()-textSizeChangedRange;
            // Clamp example: size 11 px, step 3 and minimum 10 give 8, which is raised to 10; a
            // size of 42 simply becomes 39.
            smallerTextSize = smallerTextSize>minTextSize?smallerTextSize:minTextSize;
            L.i(TAG,"smallerTextSize = "+smallerTextSize);
            // getTextSize is in pixels, so the value is set in pixels as well.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerTextSize);
        }
        super.onDraw(canvas);
    }
}
