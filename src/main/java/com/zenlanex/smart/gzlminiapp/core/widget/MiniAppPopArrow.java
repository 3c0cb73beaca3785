/*
 * Wraps a PopupWindow around a FrameLayout container that holds the caller's content and carries
 * the rounded background. The setters configure focus, background and the side margin. show then
 * measures the container and places it below the anchor, and dismiss closes it. miniAppId is only
 * stored and returned here.
 */
package com.zenlanex.smart.gzlminiapp.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A mini app's popup menu under the view it is shown for, in the mini app's background colour,
 * kept at least the edge protection away from the screen's sides.
 */
public class MiniAppPopArrow {

    private final Context context;
    private final PopupWindow popupWindow;
    private final FrameLayout container;
    private String miniAppId;
    private int edgeProtection;

    public MiniAppPopArrow(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setDismissIfOutsideTouch(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
        // Both flags follow the one argument, so the window takes focus exactly when outside
        // touches are enabled.
        popupWindow.setFocusable(dismiss);
    }

    public void setBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The corner radius is 8 dp converted to pixels; at density 3 it is 24 px.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        container.setBackground(background);
    }

    public void setEdgeProtection(int edgeProtection) {
        this.edgeProtection = edgeProtection;
    }

    public void setContentView(View contentView) {
        // Earlier content is removed first, so the container holds one child at a time.
        container.removeAllViews();
        container.addView(contentView);
    }

    /** Shows the menu under the anchor, its right edge at the anchor's, inside the screen's edges. */
    public void show(View anchor) {
        // Measuring with UNSPECIFIED specs gives the content's natural width, which the placement
        // below needs before the window is shown.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = container.getMeasuredWidth();
        // Right-aligns the popup with the anchor: an anchor at x 900 that is 100 wide, with a
        // popup 300 wide, gives x 700.
        int x = location[0] + anchor.getWidth() - width;
        // Clamps x into edgeProtection to screenWidth minus edgeProtection minus width. With a
        // 1080 screen, protection 16 and a popup 300 wide, 700 stays and 900 becomes 764. A popup
        // wider than the screen minus both margins lands at edgeProtection.
        x = Math.max(edgeProtection, Math.min(x, screenWidth - edgeProtection - width));
        // y is the anchor's bottom edge on screen, so the popup opens just below it.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, location[1] + anchor.getHeight());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
