/*
 * Implements IDeviceEditManager by forwarding every call, with arguments unchanged, to one
 * DeviceEditBusiness held in a nullable public field. Because each forward uses a safe call, a
 * null field makes every method do nothing, onDestroy included, and the listener is not called
 * from here.
 */
package com.calverex.smart.device.edit

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.edit.bean.ProductImageBean

class DeviceEditManager : IDeviceEditManager {

    /**
     * Created with the manager. onDestroy does not clear it, so calls made after onDestroy still
     * go to the same instance.
     */
    var deviceEditBusiness: DeviceEditBusiness? = DeviceEditBusiness()

    override fun getDeviceBasicInfo(deviceId: String, listener: Business.ResultListener<JSONObject>) {
        deviceEditBusiness?.getDeviceBasicInfo(deviceId, listener)
    }

    override fun getDeviceLocalInfo(deviceId: String, listener: Business.ResultListener<JSONObject>) {
        deviceEditBusiness?.getDeviceLocalInfo(deviceId, listener)
    }

    override fun resetDefaultIcon(deviceId: String, listener: Business.ResultListener<JSONObject>) {
        deviceEditBusiness?.resetDefaultIcon(deviceId, listener)
    }

    override fun uploadGroupIcon(groupId: Long, fileName: String, listener: Business.ResultListener<String>) {
        deviceEditBusiness?.uploadGroupIcon(groupId, fileName, listener)
    }

    override fun uploadDeviceNameAndIcon(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: Business.ResultListener<String>
    ) {
        deviceEditBusiness?.uploadDeviceNameAndIcon(deviceId, deviceName, fileName, listener)
    }

    /**
     * Delegates to the variant whose listener takes Boolean; uploadDeviceNameAndIcon above sends
     * the same fields but reports a String.
     */
    override fun uploadDeviceNameAndIconForLocalFile(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: Business.ResultListener<Boolean>
    ) {
        deviceEditBusiness?.uploadDeviceNameAndIconForLocalFile(
            deviceId,
            deviceName,
            fileName,
            listener
        )
    }

    override fun getDeviceDefaultIconList(
        productId: String,
        listener: Business.ResultListener<ArrayList<ProductImageBean>>
    ) {
        deviceEditBusiness?.getDeviceDefaultIconList(productId, listener)
    }

    override fun getDeviceIconListByPID(
        productId: String,
        listener: Business.ResultListener<ArrayList<ProductImageBean>>
    ) {
        deviceEditBusiness?.getDeviceIconListByPID(productId, listener)
    }

    /**
     * Forwards to onDestroy on the held Business instance.
     */
    override fun onDestroy() {
        deviceEditBusiness?.onDestroy()
    }
}
