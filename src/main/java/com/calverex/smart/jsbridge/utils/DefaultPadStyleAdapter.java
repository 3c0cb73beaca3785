/*
 * Adapts a screen for tablets by wrapping its content in a full-size vertical container. modify
 * lifts the top toolbar out of the content so it sits above everything else, then adds the content
 * below it. The content becomes a centred column whose width is a fixed share of the longer screen
 * side, on a theme background colour.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.jsbridge.R;
import com.calverex.stencil.base.activity.PadStyleAdapter;

/**
 * Default Pad Adapter
 *
 */
public class DefaultPadStyleAdapter implements PadStyleAdapter {
    @Override
    public View modify(Context context, View contentView) {
        LinearLayout onlyContainer = new LinearLayout(context);
        onlyContainer.setOrientation(LinearLayout.VERTICAL);
        onlyContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
        onlyContainer.setLayoutParams(lp);

        // 在 contentView 被设置进去之前，应该把 toolbar 移走，作为 pad 端适配的特殊处理
        View toolbar = contentView.findViewById(R.id.hy_toolbar_top_view);
        // Only a toolbar still attached to a parent is moved; it must be removed first because a
        // view cannot have two parents.
        if (toolbar != null && toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            onlyContainer.addView(toolbar);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 使用 dm.heightPixels 和 dm.widthPixels 的较大值计算宽度，较小值作为高度
        int width = Math.max(dm.widthPixels, dm.heightPixels) * 375 / 1024;
        int height = Math.min(dm.widthPixels, dm.heightPixels);

        addViewToContainer(context, onlyContainer, contentView, width, height);
        return onlyContainer;
    }

    /**
     * Subclasses may override this. The default keeps any existing params but forces the given
     * width and a match-parent height (-1), and paints the container with thing_theme_color_b6.
     */
    protected void addViewToContainer(Context context, LinearLayout container, View view, int width, int height) {

        LinearLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() == null) {
            layoutParams = new LinearLayout.LayoutParams(width, -1);
        } else {
            layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
            layoutParams.width = width;
            layoutParams.height = -1;
        }
        layoutParams.gravity = Gravity.CENTER;
        container.setBackgroundColor(context.getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6));
        container.addView(view, layoutParams);
    }
}
