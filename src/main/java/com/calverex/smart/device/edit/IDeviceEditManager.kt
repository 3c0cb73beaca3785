/*
 * Reads and changes how a device or group is shown: basic and local info as raw JSON, a reset to
 * the default icon, uploads of a new name and icon, and a product's icon choices by product id.
 * Each call answers through a Business.ResultListener, and onDestroy ends the manager's use.
 */
package com.calverex.smart.device.edit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.edit.bean.ProductImageBean

interface IDeviceEditManager {

    fun getDeviceBasicInfo(deviceId: String, listener: Business.ResultListener<JSONObject>)

    fun getDeviceLocalInfo(deviceId: String, listener: Business.ResultListener<JSONObject>)

    fun resetDefaultIcon(deviceId: String, listener: Business.ResultListener<JSONObject>)

    /**
     * Groups are identified by a Long id, while devices elsewhere in this interface use a String
     * id.
     */
    fun uploadGroupIcon(groupId: Long, fileName: String, listener: Business.ResultListener<String>)

    fun uploadDeviceNameAndIcon(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: Business.ResultListener<String>
    )

    /**
     * Takes the same arguments as uploadDeviceNameAndIcon, but the listener gets only a Boolean
     * instead of a String.
     */
    fun uploadDeviceNameAndIconForLocalFile(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: Business.ResultListener<Boolean>
    )

    fun getDeviceDefaultIconList(
        productId: String,
        listener: Business.ResultListener<ArrayList<ProductImageBean>>
    )

    fun getDeviceIconListByPID(
        productId: String,
        listener: Business.ResultListener<ArrayList<ProductImageBean>>
    )

    fun onDestroy()
}
