package com.calverex.smart.activator.core.kit.active

import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager

/** Makes an active manager for each activation a page starts. */
class ThingActiveManagerFactory {
    fun newThingActiveManager(): IThingActiveManager = ThingActiveManager()
}
