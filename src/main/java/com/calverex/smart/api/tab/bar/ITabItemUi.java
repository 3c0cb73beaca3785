/*
 * Interface to a single tab bar item, with setters for icon, title text and colors, mostly in
 * normal and selected pairs, plus a red dot. setSelected switches the item between its two states,
 * and the getters expose the underlying views for further styling.
 */
package com.calverex.smart.api.tab.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One item of the tab bar: icon, title and red dot, normal and selected.
 */
public interface ITabItemUi {
    void setContext(Context context);

    void setIconImageResource(int resId);

    void setIconDrawable(Drawable drawable);

    void setIconDrawable(Drawable drawable, Drawable selectedDrawable);

    void setIconDrawable(int drawableId, int selectedDrawableId);

    void setIconColorFilter(int drawableColor, int selectedDrawableColor);

    void setTitle(String title);

    void setTitle(int resId);

    void setTitleColor(int normalColor, int selectedColor);

    /**
     * A ColorStateList carries both states in one object, instead of the two ints of the overload
     * above.
     */
    void setTitleColor(ColorStateList color);

    TextView getTitleView();

    ImageView getIconView();

    View getRedPointView();

    void setRedPointViewVisible(boolean visible);

    void setSelected(boolean selected);

    View getContentView();
}
