package com.calverex.smart.api.tab.bar;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * A bundle that styles the tab bar: its own items, style name or bar.
 */
public abstract class AbsTabStyleService extends MicroService {

    public abstract ITabItemUi getTabItemUi(Context context);

    public abstract String getTabStyle();

    public abstract INavBar getNavBar();
}
