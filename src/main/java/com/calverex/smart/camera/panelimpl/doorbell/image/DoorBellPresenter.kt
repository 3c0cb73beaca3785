/*
 * Drives the incoming doorbell screen. On create it shows loading while the model resolves the
 * device and closes the screen if that fails. It also listens for any panel opening for the same
 * device, so it can close itself. Picture URLs pushed by the model are switched from http to https
 * and parsed before being handed to the view. Answering publishes the answer and routes to a
 * camera panel chosen by the product's UI type and UI name. Refusing publishes the refusal and
 * closes at once.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.utils.DeviceInfoUtils
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellModel
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellPresenter
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellView
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.OnPanelOpenListener
import com.calverex.smart.sdk.bean.DeviceBean

class DoorBellPresenter(
    val context: Activity,
    val devId: String?,
    private val msgType: String?
) : BasePresenter<IDoorBellModel, IDoorBellView>(), IDoorBellPresenter {

    /**
     * 接听电话标志位
     */
    private var isAccept = false

    /**
     * Registers the picture key with String type, so onObserverChanged receives the URL that
     * DoorBellModel sends.
     */
    override fun onObserver() {
        super.onObserver()
        observer(
            DoorBellModel.EVENT_DOORBELL_PICTURE_SUC,
            String::class.java
        )
    }

    override fun onObserverChanged(
        key: String?,
        t: Any?,
        observer: LiveDataObserver<*>?
    ) {
        if (DoorBellModel.EVENT_DOORBELL_PICTURE_SUC == key) {
            (t as? String)?.let { url ->
                var u: String = url
                var uri: Uri? = null
                try {
                    if (u.startsWith("http://")) {
                        u = u.replaceFirst("http://".toRegex(), "https://")
                    }
                    uri = Uri.parse(u)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mIView?.loadPicture(uri)
            }
        }
    }

    override fun onCreate() {
        mIView?.showLoading()
        // Loading is hidden in both outcomes; a failed lookup closes the screen instead of showing
        // an empty one.
        this.mIModel?.initDeviceBean { deviceBean, isSuccess ->
            mIView?.hideLoading()
            if (!isSuccess) {
                mIView?.finishActivity()
            } else {
                mIView?.onGetDeviceBean(deviceBean)
            }
        }

        // Lets the screen close itself when a panel for this device is opened through the caller
        // service from elsewhere.
        mAbsPanelCallerService?.run {
            registerPanelOpenListener(onPanelOpenListener)
        }
    }

    override fun answer() {
        // isAccept is set before any work and never reset, so repeated taps run the answer flow at
        // most once per presenter.
        if (isAccept) return
        isAccept = true
        ActivityUtils.finishCamera()
        // No handlers are passed, so goPanel starts without waiting for the publish result.
        this.mIModel?.answer()
        goPanel()
    }

    private fun goPanel() {
        // Fetches the device again to read its UI type and UI name for routing.
        DeviceInfoUtils.getDeviceBean(devId, object : DeviceInfoUtils.GetDeviceBeanCallback {
            override fun success(bean: DeviceBean?) {
                L.i(TAG, "goPanel: ${bean?.productBean?.uiInfo?.type}")
                val uiType = bean?.productBean?.uiInfo?.type
                // A missing bean or UI type falls back to the caller service's own panel opening.
                if (bean == null || uiType == null) {
                    mAbsPanelCallerService?.goPanelWithCheckAndTip(context, devId, null)
                    return
                }
                when (uiType) {
                    "RN" -> {
                        mAbsPanelCallerService?.goPanelWithCheckAndTip(context, devId, null)
                    }
                    else -> {
                        // The extras mark the panel as opened by a doorbell wake-up and carry the
                        // device id and the message type given to this presenter.
                        val bundle = Bundle()
                        bundle.putBoolean(DOORBELL_WAKEUP, true)
                        bundle.putString("extra_camera_uuid", devId)
                        bundle.putString("extra_camera_type", msgType)
                        // UI name picks the route: "TOSEECamera" opens toco_camera_panel,
                        // "commonCamera2" opens camera_panel_2, and any other name opens
                        // doorbell_camera_panel.
                        when (bean.uiName) {
                            "TOSEECamera" -> {
                                val builder = UrlBuilder(
                                    AppUtils.getContext(),
                                    "toco_camera_panel"
                                ).putExtras(bundle)
                                UrlRouter.execute(builder)
                            }
                            "commonCamera2" -> {
                                val builder = UrlBuilder(
                                    AppUtils.getContext(),
                                    "camera_panel_2"
                                ).putExtras(bundle)
                                UrlRouter.execute(builder)
                            }
                            else -> {
                                val builder = UrlBuilder(
                                    AppUtils.getContext(),
                                    "doorbell_camera_panel"
                                ).putExtras(bundle)
                                UrlRouter.execute(builder)
                            }
                        }
                        // Without a view left to close, also open the panel through the caller service
                        mIView?.finishActivity()
                            ?: mAbsPanelCallerService?.goPanelWithCheckAndTip(context, devId, null)
                    }
                }
            }

            // On a failed lookup the screen just closes, with no panel opened.
            override fun failed(message: String?, code: String?) {
                mIView?.finishActivity()
            }
        })
    }

    /**
     * Unlike answer, refuse has no guard and closes the screen without waiting for the publish
     * result.
     */
    override fun refuse() {
        this.mIModel?.refuse()
        mIView?.finishActivity()
    }

    override fun getModel(): IDoorBellModel {
        return DoorBellModel(devId)
    }

    private val onPanelOpenListener by lazy {
        OnPanelOpenListener { targetDevId, _ ->
            if (devId.equals(targetDevId, false)) {
                mIView?.finishActivity()
            }
        }
    }

    /**
     * Looked up on first use; if no service is found, every caller-service call here is skipped.
     */
    private val mAbsPanelCallerService: AbsPanelCallerService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AbsPanelCallerService>(
            AbsPanelCallerService::class.java.name
        )
    }

    /**
     * The model's onDestroy runs only if mIModel is an instance of the android.mvp BaseModel
     * imported here; otherwise the safe cast yields null and the call is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAbsPanelCallerService?.unregisterPanelOpenListener(onPanelOpenListener)
        (mIModel as? BaseModel)?.onDestroy()
    }

    companion object {
        private const val TAG = "DoorBellPresenter"
        /**
         * Bundle key set to true when a panel is opened from answer.
         */
        const val DOORBELL_WAKEUP = "doorbell_wakeup"
    }
}
