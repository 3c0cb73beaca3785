/*
 * Holds one shared instance of each pairing helper for the whole process, created when the object
 * is first used. The getters return those same instances, so the common biz object's cached
 * gateway data is seen by every caller.
 */
package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.active.ThingActiveManagerFactory
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz
import com.calverex.smart.activator.core.kit.scan.ThingActivatorScanDeviceManager

/** The pairing core: activations, device scans, the bundle's cloud requests. */
object ThingActivatorCoreKit {
    private val activeManager = ThingActiveManagerFactory()
    private val commonBiz: IThingActivatirCommonBiz = ThingActivatorCommonBiz()
    private val scanDeviceManager = ThingActivatorScanDeviceManager()
    private val btConfig = ThingActivatorBtConfig()
    /**
     * JvmField exposes the field directly to Java, beside its getter.
     */
    @JvmField
    val matterOperateManager = ThingMatterOperateManager()

    fun getActiveManager(): ThingActiveManagerFactory = activeManager

    fun getScanDeviceManager(): ThingActivatorScanDeviceManager = scanDeviceManager

    fun getCommonBizOpt(): IThingActivatirCommonBiz = commonBiz

    fun getBtConfig(): ThingActivatorBtConfig = btConfig

    fun getMatterOperateManager(): ThingMatterOperateManager = matterOperateManager
}
