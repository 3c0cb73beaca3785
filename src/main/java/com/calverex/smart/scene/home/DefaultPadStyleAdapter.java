/*
 * Rebuilds a page for tablet layout. modify wraps the view in a vertical LinearLayout, moves the
 * page's toolbar to the top of that layout, and sizes the content from the screen's long edge.
 * addViewToContainer then adds the original view under the toolbar, centred, and paints the
 * container background. The caller must use the returned container in place of the view it passed
 * in. Subclasses can override addViewToContainer to change how the content is placed.
 */
package com.calverex.smart.scene.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calverex.basic.split.LargeScreen;
import com.calverex.stencil.base.activity.PadStyleAdapter;

public class DefaultPadStyleAdapter implements PadStyleAdapter {

    @Override
    public View modify(Context context, View view) {
        // 创建新的容器它的子容器是线性的
        LinearLayout newLinearLayout = new LinearLayout(context);
        newLinearLayout.setOrientation(LinearLayout.VERTICAL);
        newLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The toolbar has to be detached from its current parent before addView, because a view
        // with a parent cannot be added again. With no toolbar, or one that has no parent, the
        // container holds only the content.
        View toolBarView = view.findViewById(R.id.toolbar);
        if(null != toolBarView && null != toolBarView.getParent())
        {
            ((ViewGroup) toolBarView.getParent()).removeView(toolBarView);
            newLinearLayout.addView(toolBarView);
        }

        // 获取屏幕宽高
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // 上面是工具栏，下面是子view居中，宽度为屏幕长边的375/1024，大屏时为长边的一半
        int width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 375 / 1024;
        // Example: a 2048x1536 screen gives 2048*375/1024 = 750 px, or 2048/2 = 1024 px on a large
        // screen. The multiply comes before the divide so integer division doesn't truncate the
        // ratio to zero.
        if (LargeScreen.isLargeScreen()) {
            width = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / 2;
        }
        int height = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        addViewToContainer(context, newLinearLayout, view, width, height);
        return newLinearLayout;
    }

    protected void addViewToContainer(Context context, LinearLayout container, View view, int width, int height) {
        LinearLayout.LayoutParams params;

        // A new params object is built in both branches, so the view's existing layout params are
        // never changed in place.
        if (view.getLayoutParams() == null) {
            // 默认创建
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // 从View原有的布局参数拷贝一个新的参数，再进行修改
            params = new LinearLayout.LayoutParams(view.getLayoutParams());
            params.width = width;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Centres the fixed-width content horizontally beneath the toolbar; MATCH_PARENT makes it
        // fill the remaining height.
        params.gravity = Gravity.CENTER;
        //背景颜色
        container.setBackgroundColor(ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b1));
        container.addView(view, params);
    }
}
