package com.calverex.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Tab icon helpers.
 */
public class TabUtils {

    /**
     * One icon for both states: the selected one while the item is selected, else the normal one.
     */
    public static Drawable makeTabDrawable(Context context, int normalId, int selectedId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, AppCompatResources.getDrawable(context, selectedId));
        drawable.addState(new int[]{}, AppCompatResources.getDrawable(context, normalId));
        return drawable;
    }
}
