/*
 * Builds request parameters for reading and editing a device's info, icon and name, and for
 * updating a group icon, then passes them to the Business request helpers with the caller's
 * listener. Each method makes its own ApiParams, and the class holds only API names. Three reads
 * come back as raw fastjson JSONObject, the two icon-list calls return an ArrayList of
 * ProductImageBean through asyncArrayList, and the two device update calls share one API at
 * version 1.3.1.
 */
package com.calverex.smart.device.edit

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.edit.bean.ProductImageBean

class DeviceEditBusiness : Business() {
    private val deviceBasicInfoApi = "thing.m.device.info.get"

    private val deviceLocalInfoApi = "thing.m.app.local.device.info"

    private val resetDeviceIconApi = "thing.m.device.icon.reset"

    private val uploadGroupIconApi = "thing.m.device.group.icon.update"

    private val uploadDeviceInfoApi = "thing.m.device.update"

    private val deviceDefaultIconsApi = "thing.m.product.default.image.list"

    fun getDeviceBasicInfo(deviceId: String, listener: ResultListener<JSONObject>) {
        val params = ApiParams(deviceBasicInfoApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        asyncRequest(params, JSONObject::class.java, listener)
    }

    fun getDeviceLocalInfo(deviceId: String, listener: ResultListener<JSONObject>) {
        val params = ApiParams(deviceLocalInfoApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        asyncRequest(params, JSONObject::class.java, listener)
    }

    fun resetDefaultIcon(deviceId: String, listener: ResultListener<JSONObject>) {
        val params = ApiParams(resetDeviceIconApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        asyncRequest(params, JSONObject::class.java, listener)
    }

    /**
     * Sends fileName unchanged, unlike the device update calls below, which strip its first
     * character.
     */
    fun uploadGroupIcon(groupId: Long, fileName: String, resultListener: ResultListener<String>) {
        val params = ApiParams(uploadGroupIconApi, "1.0")
        params.setSessionRequire(true)
        params.putPostData("groupId", groupId)
        params.putPostData("icon", fileName)
        asyncRequest(params, String::class.java, resultListener)
    }

    /**
     * An empty deviceName or fileName leaves out that field, so a call can change only the name or
     * only the icon. The icon sent drops the first character of fileName: /a1.png becomes a1.png,
     * and a one-character fileName sends an empty icon.
     */
    fun uploadDeviceNameAndIconForLocalFile(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(uploadDeviceInfoApi, "1.3.1")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        if (!TextUtils.isEmpty(deviceName)) {
            params.putPostData("name", deviceName)
        }
        if (!TextUtils.isEmpty(fileName)) {
            params.putPostData("icon", fileName.substring(1))
        }
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * Same fields and trimming as the method above; only the result class differs, String here
     * instead of Boolean.
     */
    fun uploadDeviceNameAndIcon(
        deviceId: String,
        deviceName: String,
        fileName: String,
        listener: ResultListener<String>
    ) {
        val params = ApiParams(uploadDeviceInfoApi, "1.3.1")
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        if (!TextUtils.isEmpty(deviceName)) {
            params.putPostData("name", deviceName)
        }
        if (!TextUtils.isEmpty(fileName)) {
            params.putPostData("icon", fileName.substring(1))
        }
        asyncRequest(params, String::class.java, listener)
    }

    /**
     * Neither this method nor getDeviceIconListByPID calls setSessionRequire. The two differ only
     * in API name, and the second passes its name inline.
     */
    fun getDeviceDefaultIconList(productId: String, listener: ResultListener<ArrayList<ProductImageBean>>) {
        val params = ApiParams(deviceDefaultIconsApi, "1.0")
        params.putPostData("productId", productId)
        asyncArrayList(params, ProductImageBean::class.java, listener)
    }

    fun getDeviceIconListByPID(productId: String, listener: ResultListener<ArrayList<ProductImageBean>>) {
        val params = ApiParams("m.life.product.config.image.list", "1.0")
        params.putPostData("productId", productId)
        asyncArrayList(params, ProductImageBean::class.java, listener)
    }
}
