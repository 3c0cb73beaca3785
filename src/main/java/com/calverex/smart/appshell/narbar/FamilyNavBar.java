/*
 * Bottom navigation bar that lays out every tab view in equal-width slots and marks the selected
 * fragment tab. onCreateView must run first to set contentView, then init fills the row;
 * setNavOnClickListener needs the list that init stores. Selection works on the fragment-tab list,
 * so its positions match the presenter's fragment indexes, and tabs that only open a URL are never
 * marked selected.
 */
package com.calverex.smart.appshell.narbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.R;

import java.util.List;

public class FamilyNavBar implements INavBar {
    private List<View> mAllTabViews;
    private List<View> mFragmentTabViews;
    /**
     * Starts at -1 so the first onItem call always applies a selection.
     */
    private int currentIndex = -1;
    private ViewGroup tabLayout;
    private View divider;
    private View contentView;

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // With a non-null parent the layout is attached to it and the inflater returns that root,
        // which init later searches for the tab row and the divider.
        contentView = View.inflate(context, R.layout.appshell_nav_bar, parent);
        return contentView;
    }

    @Override
    public void init(List<View> allTabViews, List<View> fragmentTabViews) {
        mAllTabViews = allTabViews;
        mFragmentTabViews = fragmentTabViews;

        tabLayout = (LinearLayout) contentView.findViewById(R.id.tab_widget);

        for (View tabView : mAllTabViews) {
            // Zero width with weight 1 splits the row evenly between all tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tabLayout.addView(tabView, layoutParams);
        }

        divider = contentView.findViewById(R.id.tab_divider);
    }

    @Override
    public void setDivider(int colot, int height) {
        // The height goes straight into the layout params, so it is in pixels; nothing happens if
        // the layout has no divider.
        if (divider != null) {
            divider.setBackgroundColor(colot);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.height = height;
            divider.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTabBackgroundColor(int color) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setNavOnClickListener(View.OnClickListener onClickListener) {
        for (View tab : mAllTabViews) {
            tab.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onItem(int index, boolean anim) {
        int itemSize = mFragmentTabViews.size();
        if (itemSize <= 0) return;

        // Out-of-range indexes are clamped: with three fragment tabs, 5 selects 2 and -1 selects
        // 0; repeating the current index does nothing.
        if (index < 0) {
            index = 0;
        } else if (index >= itemSize) {
            index = itemSize - 1;
        }

        if (currentIndex == index) {
            return;
        }

        currentIndex = index;

        for (int i = 0; i < itemSize; i++) {
            View tabView = mFragmentTabViews.get(i);
            tabView.setSelected(i == currentIndex);
        }
    }
}
