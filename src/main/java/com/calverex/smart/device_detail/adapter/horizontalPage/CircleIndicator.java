/*
 * Draws a row of page dots in a horizontal LinearLayout, red for the current position and gray for
 * the rest. createIndicators rebuilds every dot and records the count. updateIndicators reuses
 * that stored count, so it only shows dots after a createIndicators call with a positive count.
 */
package com.calverex.smart.device_detail.adapter.horizontalPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.device_detail.R;

public class CircleIndicator extends LinearLayout {

    private int indicatorCount;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateIndicators(int position) {
        createIndicators(indicatorCount, position);
    }

    public void createIndicators(int count, int position) {

        this.removeAllViews();

        // A count of zero or less leaves the layout empty and keeps the previously stored count.
        if (count <= 0) return;

        indicatorCount = count;

        for (int i = 0; i < count; i++) {
            // A position outside 0 to count-1 makes every dot gray.
            if (position == i) {
                addIndicator(R.drawable.panel_indicator_shape_red);
            } else {
                addIndicator(R.drawable.panel_indicator_shape_gray);
            }
        }
    }

    private void addIndicator(int drawableId) {
        View view = new View(getContext());
        view.setBackgroundResource(drawableId);
        // The width of 45 and height of 10 are pixels, not dp, as are the 10-pixel side margins
        // set below.
        this.addView(view, 45, 10);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }
}
