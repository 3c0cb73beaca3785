/*
 * View model base that binds one device id to an MQTT camera device manager and a cached
 * DeviceBean taken from the home data instance. Construction creates and registers the manager,
 * then loads the bean. Device callbacks refresh that bean, route to a removal dialog, or ask P2P
 * to resend an offer. mDeviceBean stays uninitialized if no lookup ever succeeds. onCleared
 * releases the manager.
 */
package com.calverex.smart.camera.panelimpl.mvvm

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.R
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.sdk.bean.DeviceBean

abstract class BaseMQTTViewModel(mDevId: String) : BaseViewModel(),
    OnDeviceChangedListener {
    val mDevId: String
    lateinit var mDeviceBean: DeviceBean
    var mMQTTCamera: IThingMqttCameraDeviceManager? = null

    init {
        this.mDevId = mDevId
        mMQTTCamera = MqttIPCCameraDeviceManager(mDevId, this, 0, this)
        (mMQTTCamera as MqttIPCCameraDeviceManager).registorThingDeviceListener()
        // Without a cached device there is nothing to show, so the camera page is closed
        if (!resetDeviceBean()) {
            ActivityUtils.finishCamera()
            L.e(TAG, "can not find device:$mDevId")
        }
    }

    /**
     * Returns whether a bean was found for mDevId; on a miss the previous bean is kept, or the
     * field stays uninitialized if none was ever set.
     */
    private fun resetDeviceBean(): Boolean {
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
        if (deviceBean != null) {
            mDeviceBean = deviceBean
            return true
        }
        L.e(TAG, "resetDeviceBean fail")
        return false
    }

    override fun onDeviceDpUpdate(dpCode: String) {
        L.d(TAG, "onDeviceDpUpdate:$dpCode")
    }

    override fun onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved")
        // Removal is reported by routing to the home page with a show_dialog event that carries
        // the localized unbind text.
        val urlBuilder =
            UrlBuilder(AppUtils.getContext(), "home")
        urlBuilder.putString("event_type", "show_dialog")
        urlBuilder.putString("dialog_id", "devRemove")
        urlBuilder.putString(
            "dialog_txt",
            AppUtils.getContext().getString(R.string.device_has_unbinded)
        )
        UrlRouter.execute(urlBuilder)
    }

    override fun onDeviceStatusChanged(online: Boolean) {
        L.d(TAG, "onDeviceStatusChanged:$online")
        // Online state is read from the bean, so a fresh copy is fetched; a failed fetch keeps the
        // old one.
        resetDeviceBean()
    }

    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceNetworkStatusChanged:$status")
    }

    override fun onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate")
        resetDeviceBean()
        // The lookup can fail before the lateinit field was ever assigned, and reading it would
        // then throw, so the resend is skipped.
        if (!this::mDeviceBean.isInitialized) return
        ThingP2PSdk.getP2P().resendOffer(mDeviceBean.devId)
    }

    override fun onCleared() {
        if (mMQTTCamera != null) {
            // Unregistering before onDestroy stops device callbacks from reaching this view model
            // once it is cleared.
            mMQTTCamera!!.unRegistorThingDeviceListener()
            mMQTTCamera!!.onDestroy()
        }
    }

    companion object {
        private const val TAG = "BaseMQTTViewModel"
    }
}
