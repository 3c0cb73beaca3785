/*
 * Base view model that binds one device id to an MQTT camera device manager and keeps a current
 * DeviceBean for it. Construction builds and registers the manager, then loads the bean, and
 * finishes the camera screen when the bean is missing. Device callbacks refresh the bean or route
 * a removal dialog to the home page. onCleared unregisters and destroys the manager.
 */
package com.calverex.smart.camera.panelimpl.base.vm

import androidx.lifecycle.ViewModel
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

abstract class BaseMQTTViewModel(val mDevId: String) : ViewModel(), OnDeviceChangedListener {
    /**
     * Stays unset when the lookup in init fails, and reading it then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDeviceBean: DeviceBean
    var mMQTTCamera: IThingMqttCameraDeviceManager? = null

    init {
        // The manager is created and registered before the bean lookup, so registration happens
        // even when the device is not found.
        mMQTTCamera = MqttIPCCameraDeviceManager(mDevId, this, 0, this).apply {
            registorThingDeviceListener()
        }

        // On failure the camera screen is finished and an error is logged, while mDeviceBean is
        // left uninitialized.
        if (!resetDeviceBean()) {
            ActivityUtils.finishCamera()
            L.e(TAG, "can not find device:${mDevId}")
        }
    }

    private fun resetDeviceBean(): Boolean {
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
        return if (deviceBean != null) {
            mDeviceBean = deviceBean
            true
        } else {
            L.e(TAG, "resetDeviceBean fail")
            false
        }
    }

    override fun onDeviceDpUpdate(dp: String?) {
        L.d(TAG, "onDeviceDpUpdate:$dp")
    }

    override fun onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved")
        // Routes to the home page with a show_dialog event whose dialog id is devRemove and whose
        // text is the localized unbound message.
        val builder = UrlBuilder(AppUtils.getContext(), "home")
            .putString("event_type", "show_dialog")
            .putString("dialog_id", "devRemove")
            .putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded))
        UrlRouter.execute(builder)
    }

    override fun onDeviceStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceStatusChanged:$status")
        // Re-reads the bean so mDeviceBean follows the new status; a failed lookup only logs and
        // keeps the previous bean.
        resetDeviceBean()
    }

    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceNetworkStatusChanged:$status")
    }

    override fun onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate")
        // Refreshes mDeviceBean with the updated device info before the offer is resent.
        resetDeviceBean()
        // The offer is resent using the known device id.
        ThingP2PSdk.getP2P().resendOffer(mDevId)
    }

    /**
     * Releases the manager created in init; both calls are skipped if it is null.
     */
    override fun onCleared() {
        mMQTTCamera?.unRegistorThingDeviceListener()
        mMQTTCamera?.onDestroy()
    }

    companion object {
        private const val TAG = "BaseMQTTViewModel"
    }
}
