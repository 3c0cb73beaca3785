package com.calverex.smart.widget.common.tab

import com.calverex.smart.widget.ThingTabs

/**
 * The common tab bar: it wraps a ThingTabs.
 */
interface IThingCommonTabs {
    fun getTabs(): ThingTabs?
}
