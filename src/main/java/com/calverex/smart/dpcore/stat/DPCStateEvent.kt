/*
 * Reports stat events for containers and providers: init lifecycle, exceptions and provider load
 * times. init sets the page fields shared by every later report, so it must run first or reports
 * carry the initial values. In debug builds each method only logs and sends nothing. Otherwise it
 * fills a string map and passes it to StateUtils.
 */
package com.calverex.smart.dpcore.stat

import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.logger.ThingLogUtil

object DPCStateEvent {
    const val PERFORMANCE_TIMEOUT = 5

    var dpcPageName: String = ""
    var dpcPage: String = ""

    /**
     * Null arguments become empty strings. assetName fills dpcPage, and dpcPageName fills
     * dpcPageName.
     */
    fun init(assetName: String?, dpcPageName: String?) {
        this.dpcPageName = dpcPageName ?: ""
        this.dpcPage = assetName ?: ""
    }


    fun trackInitContainer() {
        if (ThingAppConfig.isDebug()) {
            ThingLogUtil.i("DPCStateEvent", "track init container:${dpcPageName}")
            return;
        }
        val map = HashMap<String, String>()
        map["dpcPage"] = dpcPage
        // Type and code are sent as enum ordinals, so reordering the DpcType or DpcLifecycleCode
        // constants changes the reported numbers. For example, the first constant is sent as "0".
        map["dpcType"] = DpcType.CONTAINER.ordinal.toString()
        map["dpcName"] = dpcPageName
        map["dpcCode"] = DpcLifecycleCode.INIT.ordinal.toString()
        StateUtils.trackLifecycle(map)
    }

    fun trackInitProvider(name: String?) {
        if (ThingAppConfig.isDebug()) {
            ThingLogUtil.i("DPCStateEvent", "track init provider:$name")
            return;
        }
        val map = HashMap<String, String>()
        map["dpcPage"] = dpcPage
        map["dpcType"] = DpcType.PROVIDER.ordinal.toString()
        map["dpcName"] = name ?: ""
        map["dpcCode"] = DpcLifecycleCode.INIT.ordinal.toString()
        StateUtils.trackLifecycle(map)
    }

    /**
     * Debug builds log at error level with a fixed message whatever the code is, and only release
     * builds send code.ordinal.
     */
    fun trackContainerException(code: DpcExceptionCode) {
        if (ThingAppConfig.isDebug()) {
            ThingLogUtil.e("DPCStateEvent", "$dpcPageName : not found container exception")
        } else {
            val map = HashMap<String, String>()
            map["dpcPage"] = dpcPage
            map["dpcType"] = DpcType.CONTAINER.ordinal.toString()
            map["dpcName"] = dpcPageName
            map["dpcCode"] = code.ordinal.toString()
            StateUtils.trackException(map)
        }

    }

    fun trackProviderException(name: String?, code: DpcExceptionCode) {
        if (ThingAppConfig.isDebug()) {
            ThingLogUtil.e("DPCStateEvent", "$name : not found provider exception")
        } else {
            val map = HashMap<String, String>()
            map["dpcPage"] = dpcPage
            map["dpcType"] = DpcType.PROVIDER.ordinal.toString()
            map["dpcName"] = name ?: ""
            map["dpcCode"] = code.ordinal.toString()
            StateUtils.trackException(map)
        }
    }

    /**
     * dpcDuration is sent as its decimal string under the fixed ProviderLoad event name, and the
     * map has no dpcCode key.
     */
    fun trackPerformanceProvider(name: String?, dpcDuration: Long) {
        if (ThingAppConfig.isDebug()) {
            ThingLogUtil.i("DPCStateEvent", "track init provider:$name")
            return;
        }

        val map = HashMap<String, String>()
        map["dpcPage"] = dpcPage
        map["dpcType"] = DpcType.PROVIDER.ordinal.toString()
        map["dpcName"] = name ?: ""
        map["dpcEvent"] = "ProviderLoad"
        map["dpcDuration"] = dpcDuration.toString()
        StateUtils.trackPerformance(map)
    }
}
