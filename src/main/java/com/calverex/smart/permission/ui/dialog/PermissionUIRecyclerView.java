/*
 * Caps its own height at half the display height by replacing the incoming height spec.
 */
package com.calverex.smart.permission.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The permission rows of the dialog, at most half the screen high (it scrolls beyond).
 */
public class PermissionUIRecyclerView extends RecyclerView {

    public PermissionUIRecyclerView(Context context) {
        super(context);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's heightSpec is discarded: on a 2400 px display the cap is 1200, and AT_MOST
        // lets a shorter list take less.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
