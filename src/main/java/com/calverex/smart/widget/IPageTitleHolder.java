package com.calverex.smart.widget;

/**
 * A ViewPager2 adapter that names its pages, for the tabs of ThingTabs.
 */
public interface IPageTitleHolder {
    CharSequence getPageTitle(int position);
}
