package com.zenlanex.smart.gzlminiapp.core.api.tabbar;

/**
 * What a mini app page with a tab bar offers the tab bar plugin: show/hide the bar, its style,
 * items, badges and red dots (index: the tab's position).
 */
public interface ITabSpec {
    void showTabBar(Boolean animation);

    void hideTabBar(Boolean animation);

    void setTabBarStyle(String color, String selectedColor, String backgroundColor, String borderStyle);

    void setTabBarItem(Integer index, String text, String iconPath, String selectedIconPath);

    void setTabBarBadge(Integer index, String text);

    void removeTabBarBadge(Integer index, String text);

    void showTabBarRedDot(Integer index);

    void hideTabBarRedDot(Integer index);
}
