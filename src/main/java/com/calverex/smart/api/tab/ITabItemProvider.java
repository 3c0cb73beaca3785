/*
 * Builds tab bar items: makeItem returns an ITabItemUi for a Context, and the other two methods
 * take an icon style name and a TabConfig.
 */
package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;

/**
 * Makes the tab bar's items.
 */
public interface ITabItemProvider {
    void setIconTabStyle(String iconTabStyle);

    ITabItemUi makeItem(Context context);

    void skipConfig(TabConfig config);
}
