package com.calverex.smart.dpcore.datasource.source;

import androidx.viewpager2.widget.ViewPager2;

/**
 * What the home page container and its providers share about the pager: the pager, the tab
 * callback the container sets and the page callback a provider sets.
 */
public class Page2ChangeCallback {
    private ViewPager2 viewPager2;
    private OnTab2ChangeCallback tabCallback;
    private OnViewPage2ChangeCallback viewPageCallback;

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    public OnTab2ChangeCallback getTabCallback() {
        return tabCallback;
    }

    public void setTabCallback(OnTab2ChangeCallback tabCallback) {
        this.tabCallback = tabCallback;
    }

    public OnViewPage2ChangeCallback getViewPageCallback() {
        return viewPageCallback;
    }

    public void setViewPageCallback(OnViewPage2ChangeCallback viewPageCallback) {
        this.viewPageCallback = viewPageCallback;
    }
}
