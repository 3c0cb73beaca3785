/*
 * Creates the UI for one tab item, preferring a custom item from a registered AbsTabStyleService.
 * Otherwise it chooses between an icon-only view and a mixed view by style name.
 */
package com.calverex.smart.api.tab;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.tab.widget.IconTabItemView;
import com.calverex.smart.tab.widget.MixedTabItemView;

public class DefaultTabItemProvider implements ITabItemProvider {

    private String tabStyle;

    @Override
    public void setIconTabStyle(String iconTabStyle) {
        // Only consulted when no AbsTabStyleService is registered.
        tabStyle = iconTabStyle;
    }

    @Override
    public ITabItemUi makeItem(Context context) {
        ITabItemUi tabItemUi = null;
        AbsTabStyleService absTabStyleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (absTabStyleService != null) {
            tabItemUi = absTabStyleService.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }
            // Overwrites any style set through setIconTabStyle whenever the service is present,
            // even if it returns null.
            tabStyle = absTabStyleService.getTabStyle();
            LogUtil.d("TabConfig", "get custom style: " + tabStyle);
        }

        // Calling equals on the constant handles a null style; anything but icon_style, including
        // null, yields MixedTabItemView.
        if ("icon_style".equals(tabStyle)) {
            tabItemUi = new IconTabItemView(context);
        } else {
            tabItemUi = new MixedTabItemView(context);
        }
        return tabItemUi;
    }

    @Override
    public void skipConfig(TabConfig config) {
    }
}
