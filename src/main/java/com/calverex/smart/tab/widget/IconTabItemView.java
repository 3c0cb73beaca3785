/*
 * A tab bar item whose layout is thing_tab_item_icon; its title color is still set from the shared
 * tab config when it is built.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;

import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.widget.TabItemView;
import com.calverex.smart.tab.ThingTabConfig;

/**
 * A tab bar item that shows only its icon ("icon_style").
 */
public class IconTabItemView extends TabItemView {

    public IconTabItemView(Context context) {
        super(context);
        setTitleColor(ThingTabConfig.getInstance().getTitleColor(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.thing_tab_item_icon;
    }
}
