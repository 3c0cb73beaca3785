package com.calverex.smart.uibizcomponents

import com.calverex.smart.uibizcomponents.api.IUiBizBase
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the UI business components bound to the theme (weakly, so a bound view can be collected).
 */
object ThingUiBizThemeConfig {
    private val bound: MutableSet<IUiBizBase> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun themeBind(component: IUiBizBase) {
        synchronized(bound) { bound.add(component) }
    }
}
