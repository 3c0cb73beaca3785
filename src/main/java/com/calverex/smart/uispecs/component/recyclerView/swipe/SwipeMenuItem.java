/*
 * Collects, through chained setters that each return the same item, what SwipeMenuLayout needs to
 * build one menu button: a background drawable, a text, a text colour, a width and a height. The
 * resource variants resolve their ids through the stored context at call time. The colour setters
 * wrap the colour in a ColorDrawable, so every background path ends in setBackground(Drawable).
 */
package com.calverex.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: its background, text and size (pixels, or a LayoutParams constant).
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    private String text;
    private int textColor;
    /**
     * Width and height start at -2, the value of LayoutParams.WRAP_CONTENT, so an item without a
     * size wraps its text. They are passed as they are into the button's
     * LinearLayout.LayoutParams, so a pixel count or MATCH_PARENT also works.
     */
    private int width = -2;
    private int height = -2;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackground(@DrawableRes int resId) {
        return setBackground(ContextCompat.getDrawable(mContext, resId));
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(@ColorInt int color) {
        return setBackground(new ColorDrawable(color));
    }

    public SwipeMenuItem setBackgroundColorResource(@ColorRes int colorRes) {
        return setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
    }

    public SwipeMenuItem setText(@StringRes int resId) {
        return setText(mContext.getString(resId));
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
