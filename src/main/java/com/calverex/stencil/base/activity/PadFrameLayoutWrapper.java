/*
 * Wraps a content view in a new FrameLayout with a solid background, sizing it from the screen's
 * long and short sides so it sits centred with equal space above and below.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PadFrameLayoutWrapper implements PadStyleAdapter {

    /**
     * Used when the no-argument constructor is chosen.
     */
    private int defaultBackgroundColor = Color.WHITE;

    public PadFrameLayoutWrapper() {
    }

    public PadFrameLayoutWrapper(int backgroundColor) {
        this.defaultBackgroundColor = backgroundColor;
    }

    @Override
    public View modify(Context context, View contentView) {
        FrameLayout containerView = new FrameLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Scale the content against a 1024x768 reference screen
        int width = Math.max(metrics.widthPixels, metrics.heightPixels) * 375 / 1024;

        // This is the gap kept above and below; on 2048x1536 it is 1536*80/768 = 160 px.
        int height = Math.min(metrics.widthPixels, metrics.heightPixels) * 80 / 768;

        int width0 = width;
        // Taking two gaps off the short side gives 1536 - 2*160 = 1216 px of height.
        int height0 = Math.min(metrics.widthPixels, metrics.heightPixels) - height * 2;

        addViewToContainer(context, containerView, contentView, width0, height, height0);
        return containerView;
    }

    protected void addViewToContainer(Context context, FrameLayout containerView, View contentView, int width, int height, int height0) {
        FrameLayout.LayoutParams containerLayoutParams = null;
        if (contentView.getLayoutParams() == null) {
            containerLayoutParams = new FrameLayout.LayoutParams(width, height0);
        } else {
            // Starts from the view's own params, then overrides width and height with the computed
            // size.
            containerLayoutParams = new FrameLayout.LayoutParams(contentView.getLayoutParams());
            containerLayoutParams.width = width;
            containerLayoutParams.height = height0;

        }
        // Centring keeps the equal gaps on both sides inside the full-screen container.
        containerLayoutParams.gravity = Gravity.CENTER;
        containerView.setBackgroundColor(defaultBackgroundColor);
        containerView.addView(contentView, containerLayoutParams);
    }
}
