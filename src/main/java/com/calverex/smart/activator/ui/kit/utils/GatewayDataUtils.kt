/*
 * Builds gateway choices for sub-device pairing from the SDK device list. Devices are filtered by
 * hasConfigZigbee or hasConfigSubpieces. getGatewayList(list) then maps each one to a
 * DeviceGatewayBean with id, name and online flag, and places online gateways before offline ones.
 * Every public entry point reads SDKOperateManager.getDeviceList afresh, so results reflect the
 * list at call time.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.sdk.bean.DeviceBean

/**
 *  ZIGBEE设备可以通过不同的网关添加。所以要获取可供选择使用的网关列表。
 */
object GatewayDataUtils {

    fun getZigbeeGatewayList(): List<DeviceGatewayBean>? {
        return getGatewayList(getZigbeeCurrentList())
    }

    fun get433GatewayList(): List<DeviceGatewayBean> {
        return getGatewayList(get433CurrentList())
    }

    /**
     * Collects every device reporting hasConfigZigbee, and this list backs the parameterless
     * getGatewayList.
     */
    private fun getCurrentGateway(): List<DeviceBean>?{
        val allDeviceList = SDKOperateManager.getDeviceList()
        val gatewayList: MutableList<DeviceBean> = ArrayList()
        for (deviceBean in allDeviceList) {
            if (deviceBean.hasConfigZigbee()) {
                gatewayList.add(deviceBean)
            }
        }
        return gatewayList
    }

    fun getGatewayList(): List<DeviceGatewayBean>? {
        return getGatewayList(getCurrentGateway())
    }

    private fun getGatewayList(gatewayDeviceList: List<DeviceBean>?): List<DeviceGatewayBean> {
        val gatewayBeanList: MutableList<DeviceGatewayBean> = ArrayList()
        // Null or empty input yields a new empty list rather than null.
        if (gatewayDeviceList == null || gatewayDeviceList.isEmpty()) {
            return gatewayBeanList
        }
        val gatewayOfflineBeanList: MutableList<DeviceGatewayBean> = ArrayList()
        // Two lists keep input order within each group. For [A offline, B online, C offline] the
        // result is [B, A, C].
        for (devBean in gatewayDeviceList) {
            val gatewayBean = DeviceGatewayBean()
            gatewayBean.devId = devBean.devId
            gatewayBean.isOnline = devBean.isOnline
            gatewayBean.devName = devBean.name
            if (devBean.isOnline) {
                gatewayBeanList.add(gatewayBean)
            } else {
                gatewayOfflineBeanList.add(gatewayBean)
            }
        }
        //给在线的在前，离线排在后面
        if (gatewayOfflineBeanList.size > 0) {
            gatewayBeanList.addAll(gatewayOfflineBeanList)
        }
        return gatewayBeanList
    }

    private fun getZigbeeCurrentList(): List<DeviceBean> {
        val activedGatewayList: MutableList<DeviceBean> = ArrayList()
        val list = SDKOperateManager.getDeviceList()
        for (deviceBean in list) {
            if (deviceBean.hasConfigZigbee()) {
                activedGatewayList.add(deviceBean)
            }
        }
        return activedGatewayList
    }

    private fun get433CurrentList(): List<DeviceBean>? {
        val actived433GatewayList: MutableList<DeviceBean> = ArrayList()
        val list = SDKOperateManager.getDeviceList()
        for (deviceBean in list) {
            // hasConfigSubpieces selects the devices for the 433 list, in place of the Zigbee
            // filter used by the other lists.
            if (deviceBean.hasConfigSubpieces()) {
                actived433GatewayList.add(deviceBean)
            }
        }
        return actived433GatewayList
    }

}
