/*
 * Keeps the DeviceBean for one device id in step with device changes. On construction it builds an
 * MQTT device manager that is handed this repository and registers the manager's device listener.
 * It then loads the bean and registers on the SDK event bus only if the bean is found; otherwise
 * it finishes the camera screen. Device callbacks are logged and forwarded to
 * mDeviceChangedListener, and status or info changes reload the bean. As a lifecycle observer, it
 * stores the owner on resume for isFront and, on destroy, unregisters from the event bus and tears
 * down the manager.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.panelimpl.binocular.data.listener.DefaultOnDeviceChangedListener
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.ipc.panel.api.R
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.sdk.bean.DeviceBean

/**
 *
 * MQTT 设备控制相关仓库层
 */
open class CamBaseMQTTRepository(
    /**
     * id
     */
    val devId: String?
) : BaseRepository(), OnDeviceChangedListener,
    DefaultLifecycleObserver, CameraNotifyEvent {

    companion object {
        private const val TAG = "BaseMQTTViewModel"
    }

    /**
     * 设备实例
     */
    protected var mDeviceBean: DeviceBean? = null

    /**
     * 回调监听器
     */
    var mDeviceChangedListener: DefaultOnDeviceChangedListener? = null

    /**
     * 生命周期容器
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    protected var mMQTTCamera: IThingMqttCameraDeviceManager? = null

    init {
        // The manager and its listener registration are set up before the bean lookup below, so
        // they exist even when that lookup fails.
        mMQTTCamera = MqttIPCCameraDeviceManager(devId, this, 0, this).apply {
            //注册监听器
            registorThingDeviceListener()
        }
        val resetDeviceBean = resetDeviceBean()
        if (resetDeviceBean) {
            ThingSmartSdk.getEventBus().register(this)
        } else {
            // With no bean, the screen is finished and the event bus registration is skipped, but
            // the manager listener stays registered until onDestroy.
            ActivityUtils.finishCamera()
            L.e(TAG, "can not find device:$devId")
        }
    }

    /**
     * 是否在前台
     */
    fun isFront(): Boolean {
        // False until onResume has stored an owner, and false again once that owner's state drops
        // below RESUMED.
        return mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED
    }

    /**
     * 获取设备实例
     */
    fun obtainDeviceBean() = mDeviceBean

    /**
     * 重置设备实例数据
     */
    private fun resetDeviceBean(): Boolean {
        // Returns true only when the SDK finds the id; a failed lookup leaves the previous
        // mDeviceBean in place rather than clearing it.
        return (ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId)?.apply {
            mDeviceBean = this
        } != null)
            .also {
                if (!it) {
                    L.e(TAG, "resetDeviceBean fail")
                }
            }
    }

    /**
     * 设备dp点更新回调
     */
    override fun onDeviceDpUpdate(dpCode: String) {
        L.d(TAG, "onDeviceDpUpdate:$dpCode")
        mDeviceChangedListener?.onDeviceDpUpdate(dpCode)
    }

    /**
     * 设备移除回调
     */
    override fun onDeviceRemoved() {
        mDeviceChangedListener?.onDeviceRemoved()
        L.d(TAG, "onDeviceRemoved")
        // The listener is notified first; then the home route is asked to show a dialog carrying
        // the device-unbound text.
        val bundle = UrlBuilder(AppUtils.getContext(), "home").apply {
            putString("event_type", "show_dialog")
            putString("dialog_id", "devRemove")
            putString(
                "dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded)
            )
        }
        UrlRouter.execute(bundle)
    }

    /**
     * 设备状态改变回调
     */
    override fun onDeviceStatusChanged(online: Boolean) {
        L.d(TAG, "onDeviceStatusChanged:$online")
        mDeviceChangedListener?.onDeviceStatusChanged(online)
        // The bean is reloaded after forwarding, so a listener that calls obtainDeviceBean during
        // this callback still gets the old bean.
        resetDeviceBean()
    }

    /**
     * 设备网络状态改变回调
     */
    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceNetworkStatusChanged:$status")
        mDeviceChangedListener?.onDeviceNetworkStatusChanged(status)
    }

    /**
     * 设备信息实例更新回调
     */
    override fun onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate")
        // Reloading first lets resendOffer and the listener see the new bean; if the lookup fails,
        // the previous bean's devId is used.
        resetDeviceBean()
        ThingP2PSdk.getP2P().resendOffer(mDeviceBean?.devId)
        mDeviceChangedListener?.onDeviceInfoUpdate()
    }

    override fun onResume(owner: LifecycleOwner) {
        // The owner is only stored here; isFront reads its live state, so pause needs no handler.
        mLifecycleOwner = owner
    }


    override fun onDestroy(owner: LifecycleOwner) {
        ThingSmartSdk.getEventBus().unregister(this)
        mMQTTCamera?.unRegistorThingDeviceListener()
        // The listener is removed before the manager is destroyed.
        mMQTTCamera?.onDestroy()
    }

    override fun onEventMainThread(event: CameraNotifyModel?) {

    }

}
