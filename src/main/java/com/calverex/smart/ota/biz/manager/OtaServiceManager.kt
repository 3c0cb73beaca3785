/*
 * Keeps one OTA service per device ID in a shared instance, creating it on first request through
 * the OTA server plugin. Each created service gets one internal listener that logs every status
 * update and passes it to the listeners added for that device. destroy marks a device false and
 * drops its external listeners and its service. A later success, failure, timeout or
 * device-PID-type status then clears the device's remaining state.
 */
package com.calverex.smart.ota.biz.manager

import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IThingOTAService

class OtaServiceManager private constructor() {
    private val map: MutableMap<String, IThingOTAService> = HashMap()
    private val mapListener: MutableMap<String, IDevOTAListener> = HashMap()
    private val currentStateMap: MutableMap<String, Boolean> = HashMap()
    private val TAG: String = "OtaServiceManager"
    private var outSideListener: MutableMap<String, ArrayList<IDevOTAListener?>?> = HashMap()

    /**
     * Returns the cached service or creates one. When the plugin or its factory gives null,
     * nothing is cached and null is returned, so the next call tries again.
     */
    fun getOtaService(deviceId: String): IThingOTAService? {
        //判断map是否含该Id的OTAService
        var otaService: IThingOTAService? = map[deviceId]
        if (otaService == null) {
            val iThingOTAServerPlugin = ThingOtaSdkProxy.getThingOtaServerPlugin()
            otaService = iThingOTAServerPlugin?.newOTAServiceInstance(deviceId)
            if (otaService != null) {
                map[deviceId] = otaService
                registerListener(deviceId)
            }
        }
        return otaService
    }

    fun registerListener(deviceId: String) {
        val iDevOTAListener = IDevOTAListener { data ->
            L.e(
                TAG,
                "ota receive current data " + JSON.toJSONString(data)
            )
            // Cleanup runs only after destroy has stored false for this device. For example,
            // destroy("d1") followed by a SUCCESS status removes d1 from all three internal maps,
            // while any other status leaves them in place.
            if (currentStateMap.containsKey(deviceId) && currentStateMap[deviceId] == java.lang.Boolean.FALSE) {
                when (data.status) {
                    DevUpgradeStatusEnum.SUCCESS, DevUpgradeStatusEnum.FAILURE, DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE, DevUpgradeStatusEnum.TIMEOUT -> {
                        L.d(TAG, "service removed and clear")
                        currentStateMap.remove(deviceId)
                        map.remove(deviceId)
                        mapListener.remove(deviceId)
                    }

                    else -> {}
                }
            }
            L.e(
                TAG,
                "current data" + outSideListener
            )
            val list = outSideListener[deviceId]
            if (list != null) {
                for (devOTAListener in list) {
                    devOTAListener?.firmwareUpgradeStatus(data)
                }
            }
        }
        // Registers only if the service is cached. Calling this again registers another listener
        // and overwrites the stored one.
        val iThingOTAService = map[deviceId]
        if (iThingOTAService != null) {
            iThingOTAService.registerDevOTAListener(iDevOTAListener)
            mapListener[deviceId] = iDevOTAListener
        }
    }

    fun addDevOTAListener(deviceId: String, devOTAListener: IDevOTAListener?) {
        val devListenerList = outSideListener[deviceId]
        // A missing or empty list is replaced by a new one. Null and repeated listeners are kept,
        // and each of them gets every update.
        if (devListenerList.isNullOrEmpty()) {
            val arrayList = ArrayList<IDevOTAListener?>()
            arrayList.add(devOTAListener)
            outSideListener[deviceId] = arrayList
        } else {
            devListenerList.add(devOTAListener)
        }
    }

    fun destroy(deviceId: String) {
        currentStateMap[deviceId] = false
        outSideListener.remove(deviceId)
        map.remove(deviceId)
    }

    companion object {
        private val instance: OtaServiceManager = OtaServiceManager()

        @JvmStatic
        fun getInstance(): OtaServiceManager = instance
    }
}
