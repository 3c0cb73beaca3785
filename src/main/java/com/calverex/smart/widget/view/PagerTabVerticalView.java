package com.calverex.smart.widget.view;

import android.content.Context;

/**
 * One tab of ThingTabsVertical: the same icon, title and dot as a ThingTabs tab, stacked in a column.
 */
public class PagerTabVerticalView extends PagerTabView {

    public PagerTabVerticalView(Context context) {
        super(context);
    }
}
