package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.active.ThingActiveManagerFactory
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz

/** The pairing core: activations, the bundle's cloud requests. */
object ThingActivatorCoreKit {
    private val activeManager = ThingActiveManagerFactory()
    private val commonBiz: IThingActivatirCommonBiz = ThingActivatorCommonBiz()

    fun getActiveManager(): ThingActiveManagerFactory = activeManager

    fun getCommonBizOpt(): IThingActivatirCommonBiz = commonBiz
}
