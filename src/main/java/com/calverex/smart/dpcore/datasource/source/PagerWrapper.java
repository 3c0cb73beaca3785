package com.calverex.smart.dpcore.datasource.source;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home page container (ViewPager version), shared with its providers.
 */
public class PagerWrapper {
    private ViewPager viewPager;

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
