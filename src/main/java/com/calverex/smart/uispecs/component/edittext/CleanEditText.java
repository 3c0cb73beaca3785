package com.calverex.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input with a clear mark at its right end: the page shows or hides the mark (showRight) and
 * hears a tap on it (RightDrawableListener).
 */
public class CleanEditText extends AppCompatEditText {

    public interface RightDrawableListener {
        void onRightDrawableClick(View view);
    }

    private RightDrawableListener rightListener;
    private Drawable rightDrawable;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawablesRelative();
        rightDrawable = drawables[2];
        if (rightDrawable == null) {
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(0xFF9E9E9E);
            mark.setSize(size, size);
            rightDrawable = mark;
        }
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
    }

    /** Shows or hides the clear mark. */
    public void showRight(boolean show) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? rightDrawable : null, drawables[3]);
    }

    public void setOnRightListener(RightDrawableListener listener) {
        rightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawablesRelative()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && shown != null && rightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - shown.getBounds().width()) {
            rightListener.onRightDrawableClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
