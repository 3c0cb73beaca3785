/*
 * Tab item view whose title color always comes from the shared ThingTabConfig instance; the
 * deprecated constructor also looks up the title and icon drawable by a tab key.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;

import com.calverex.smart.appshell.widget.TabItemView;
import com.calverex.smart.tab.ThingTabConfig;

public class MixedTabItemView extends TabItemView {


    public MixedTabItemView(Context context) {
        super(context);
        setTitleColor(ThingTabConfig.getInstance().getTitleColor(context));
    }

    /**
     * @param tab 通过tab标识生成对应tabView
     * @deprecated
     */
    @Deprecated
    public MixedTabItemView(Context context, String tab) {
        super(context);

        // Title, color and icon are applied only after super(context) has built the base view.
        ThingTabConfig helper = ThingTabConfig.getInstance();
        setTitle(helper.getTitle(context, tab));
        setTitleColor(ThingTabConfig.getInstance().getTitleColor(context));
        setIconDrawable(helper.getCustomDrawable(context, tab));
    }
}
