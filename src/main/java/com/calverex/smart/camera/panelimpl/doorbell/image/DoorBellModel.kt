/*
 * Loads the device record for devId and, once a record is stored, subscribes to camera
 * notification events and creates an MQTT device manager, so the latest doorbell picture reaches
 * the presenter under EVENT_DOORBELL_PICTURE_SUC. Answer and refuse both publish the
 * ipc_doorbell_fb data point, with a fixed value each, and pass the outcome to optional callbacks.
 * Nothing works until initDeviceBean stores a non-null device bean, because mMqttSmartCamera stays
 * null until initData runs. onDestroy undoes the registrations under the same non-null condition.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image

import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.base.utils.DeviceInfoUtils
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseModel
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellModel
import com.calverex.smart.sdk.bean.DeviceBean

class DoorBellModel(
    val devId: String?
) : BaseModel(), IDoorBellModel, CameraNotifyEvent {

    /**
     * Set by initDeviceBean's success path; it may be set to null there, and then initData and
     * onDestroy both return early.
     */
    private var mDeviceBean: DeviceBean? = null
    /**
     * Created in initData and cleared in onDestroy; while it is null, answer, refuse and picture
     * events silently do nothing.
     */
    private var mMqttSmartCamera: IThingMqttCameraDeviceManager? = null

    override fun onEventMainThread(event: CameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel $event")
        when (event.action) {
            CameraNotifyModel.ACTION.DOOR_BELL_PICTURE -> {
                // The picture is read again from the device manager rather than from the event,
                // and any non-null value is forwarded, even an empty string, unlike in initData.
                mMqttSmartCamera?.doorBellPicture?.toString()?.let {
                    sendLiveData(EVENT_DOORBELL_PICTURE_SUC, it)
                }
            }
            else -> Unit
        }
    }

    /**
     * The callback's Boolean is true whenever a lookup succeeds, even if the bean it delivers is
     * null.
     */
    override fun initDeviceBean(callback: (DeviceBean?, Boolean) -> Unit) {
        val getDeviceBeanCallback = object : DeviceInfoUtils.GetDeviceBeanCallback {
            override fun success(deviceBean: DeviceBean?) {
                this@DoorBellModel.mDeviceBean = deviceBean
                initData()
                callback(deviceBean, true)
            }

            override fun failed(message: String?, code: String?) {
                L.i(TAG, "initDeviceBean fail, msg: $message, code: $code")
                callback(null, false)
            }
        }
        // A cached bean from the home data is used synchronously; only when it is missing does
        // DeviceInfoUtils fetch one, and the callback then fires later.
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        if (deviceBean != null) {
            getDeviceBeanCallback.success(deviceBean)
        } else {
            DeviceInfoUtils.getDeviceBean(devId, getDeviceBeanCallback)
        }
    }

    private fun initData() {
        if (this.mDeviceBean == null) return
        // Registering for events here, not in the constructor, keeps a model whose device never
        // loaded from receiving notifications.
        ThingSmartSdk.getEventBus().register(this)
        mMqttSmartCamera = MqttIPCCameraDeviceManager(devId, this)
        mMqttSmartCamera?.registorThingDeviceListener()
        // Pushes any picture already held by the manager right away, so the view does not wait for
        // the first DOOR_BELL_PICTURE event; null or empty values are skipped.
        val message = mMqttSmartCamera?.doorBellPicture?.toString()
        if (!message.isNullOrEmpty()) {
            sendLiveData(EVENT_DOORBELL_PICTURE_SUC, message)
        }
    }


    /**
     * If the manager was never created, neither callback is invoked.
     */
    override fun answer(success: (() -> Unit)?, fail: ((errorCode: String?, errorMsg: String?) -> Unit)?) {
        mMqttSmartCamera?.publishDP("ipc_doorbell_fb","answered", object : IPublishDpsCallback {
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                fail?.invoke(errorCode, errorMsg)
            }

            override fun onPublishDpsSuccess() {
                success?.invoke()
            }
        })
    }


    override fun refuse(success: (() -> Unit)?, fail: ((errorCode: String?, errorMsg: String?) -> Unit)?) {
        mMqttSmartCamera?.publishDP("ipc_doorbell_fb","refused", object : IPublishDpsCallback {
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                fail?.invoke(errorCode, errorMsg)
            }

            override fun onPublishDpsSuccess() {
                success?.invoke()
            }
        })
    }

    override fun onDestroy() {
        // Mirrors the guard in initData, so unregistering only happens when registration could
        // have happened.
        if (mDeviceBean == null) return
        ThingSmartSdk.getEventBus().unregister(this)
        mMqttSmartCamera?.unRegistorThingDeviceListener()
        mMqttSmartCamera = null
    }

    companion object {
        private const val TAG = "DoorBellModel"
        /**
         * Key shared with DoorBellPresenter, which observes it and expects a String URL.
         */
        const val EVENT_DOORBELL_PICTURE_SUC: String = "1001"
    }
}
