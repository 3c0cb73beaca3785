/*
 * An AppCompatEditText whose end compound drawable acts as a button. The constructor takes an end
 * drawable given in the layout, or else a bundled clear icon, sizes it to its intrinsic bounds and
 * hides it. showRight puts it back or removes it and leaves the other three drawables as they are.
 * onTouchEvent treats a finger lift over the drawable, measured from the end padding and following
 * right-to-left layout, as a tap on it: it calls the listener if one is set and consumes the
 * event.
 */
package com.calverex.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.calverex.smart.uispecs.R;

/**
 * Edit text with a clear button at its end: {@link #showRight} shows or hides it, a tap on it goes
 * to the {@link RightDrawableListener} (which clears the text).
 */
public class CleanEditText extends AppCompatEditText {

    /**
     * Kept even while hidden, so showRight(true) can put it back.
     */
    private final Drawable mRightDrawable;
    private RightDrawableListener mRightListener;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative array is the end drawable, so an end icon set in the layout
        // takes precedence over the bundled one.
        Drawable end = getCompoundDrawablesRelative()[2];
        mRightDrawable = end != null ? end : ContextCompat.getDrawable(context, R.drawable.uispecs_clean_edit_text_clear);
        if (mRightDrawable != null) {
            // Relative compound drawables are drawn at the bounds they already have, and the touch
            // test below measures getBounds().width(), so bounds must be set first.
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
        }
        showRight(false);
    }

    public void setOnRightListener(RightDrawableListener listener) {
        mRightListener = listener;
    }

    public void showRight(boolean show) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Indexes 0, 1 and 3 are start, top and bottom, passed back unchanged so only the end slot
        // changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mRightDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only a visible end drawable is tested, and only on the finger lift, so press and move
        // events still reach the text field.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // Left-to-right example: width 300, right padding 20 and a 40 px icon give an edge of
            // 240, so a lift at x of 240 or more hits it. In right-to-left layout the icon is at
            // the left, so the edge is paddingLeft plus 40 and the test becomes x at or below it.
            int edge = rtl ? getPaddingLeft() + end.getBounds().width()
                    : getWidth() - getPaddingRight() - end.getBounds().width();
            boolean onDrawable = rtl ? event.getX() <= edge : event.getX() >= edge;
            if (onDrawable) {
                if (mRightListener != null) {
                    mRightListener.onRightDrawableClick(this);
                }
                // Consumed even when no listener is set, so a tap on the icon does not fall
                // through to the text field's own touch handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface RightDrawableListener {
        void onRightDrawableClick(android.view.View view);
    }
}
