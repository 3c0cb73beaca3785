/*
 * Forwards the SDK's global device events to a single MqttDeviceAddListener, passing on only
 * device-added events as resolved DeviceBean objects. registerGlobalDeviceAddListener stores the
 * listener and registers this object with the device plugin's event center for the current space
 * id. unregisterGlobalDeviceAddListener removes that registration but keeps the stored listener.
 * Every other event callback is ignored.
 */
package com.calverex.smart.activator.search.result.util

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IDevActiveAddListener
import com.calverex.smart.sdk.bean.DeviceBean

class MqttProvider: IDevActiveAddListener() {

    /**
     * Holds one listener only; registering again replaces the previous one.
     */
    private var mListener: MqttDeviceAddListener? = null
    /**
     * 注册全部设备全部状态监听
     * @param listener MqttProvider.MqttDeviceAddListener
     */
    fun registerGlobalDeviceAddListener(listener: MqttDeviceAddListener) {
        this.mListener = listener
        // If the plugin or its event center is missing, the listener is still stored but no events
        // will arrive.
        PluginManager.service(IThingDevicePlugin::class.java)?.run {
            this.eventCenter?.registerGlobalDevListener(SDKOperateManager.getSpaceId().toString(), this@MqttProvider)
        }
    }

    /**
     * 反注册全部设备全部状态监听
     */
    fun unregisterGlobalDeviceAddListener() {
        PluginManager.service(IThingDevicePlugin::class.java)?.run {
            this.eventCenter?.unRegisterGlobalDevListener(this@MqttProvider)
        }
    }


    override fun onDpUpdate(devId: String?, dpStr: String?) {
      //do nothing
    }

    override fun onRemoved(devId: String?) {
        //do nothing
    }
    override fun onStatusChanged(devId: String?, online: Boolean) {
       //do nothing
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
        //do nothing
    }

    override fun onDevInfoUpdate(devId: String?) {
       //do nothing
    }

    /**
     * Null or empty ids, and ids the SDK has no bean for, are logged and dropped, so the listener
     * only ever receives a non-null bean.
     */
    override fun onAdded(devId: String?) {
        if (TextUtils.isEmpty(devId)) {
            loge("onDeviceAdded devId is null", TAG)
            return
        }
        logi("onDeviceAdded +$devId", TAG)
        val deviceBean = SDKOperateManager.getDeviceBean(devId!!)
        if (deviceBean == null) {
            loge("onDeviceAdded deviceBean is null", TAG)
            return
        }
        mListener?.onDeviceAdd(deviceBean)
    }

    interface MqttDeviceAddListener {
        /**
         * 设备添加成功回调
         *
         * @param deviceBean 设备对象
         */
        fun onDeviceAdd(deviceBean: DeviceBean)
    }

    companion object {
        private const val TAG = "MqttProvider"
    }
}
