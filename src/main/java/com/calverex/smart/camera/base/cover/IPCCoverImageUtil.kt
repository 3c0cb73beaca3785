/*
 * Keeps an in-memory list of cloud cover images for camera devices and decides, per device,
 * whether to show a cloud image or a local snapshot. After registerDevicesListener, a ready home
 * device list or newly added devices trigger onDeviceListChanged. On an IO thread it collects the
 * current home's devices of category "sp" and passes them to getCoverImages. getCoverImages
 * empties deviceCovers, requests covers for those ids, stores the results on success and tells
 * every registered callback whether the request succeeded. getLatestCoverImage reads deviceCovers
 * under the same lock, and removeDevicesListener undoes the registration and drops all callbacks.
 */
package com.calverex.smart.camera.base.cover

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.ICameraResultCallback
import com.calverex.smart.camera.base.HomeDataManagerUtil
import com.calverex.smart.camera.base.bean.CoverConfigBean
import com.calverex.smart.camera.base.business.HBusiness
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.ImageEncryptionUtil
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.DevicesListener
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean
import com.calverex.smart.ipc.station.business.CameraStationBusiness
import com.calverex.smart.ipc.yuv.monitor.utils.log.L
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.thingpackconfig.PackConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object IPCCoverImageUtil {

    private const val TAG = "IPCCoverImageUtil"

    private val panelBusiness: HBusiness by lazy {
        HBusiness()
    }

    private val cameraStationBusiness: CameraStationBusiness by lazy {
        CameraStationBusiness()
    }
    /**
     * Shared between the request callbacks and getLatestCoverImage and always accessed while
     * synchronized on itself. It is emptied when a request starts, so until a response arrives
     * every lookup falls back to local snapshots.
     */
    private val deviceCovers = ArrayList<SubDeviceCoverBean>()

    /**
     * The service lookups can yield null, and the safe calls below then skip registering with that
     * service without any error.
     */
    private val homepageTriggerService =
        MicroContext.findServiceByInterface<AbsHomepageTriggerService?>(
            AbsHomepageTriggerService::class.java.name
        )
    private val absDeviceService = MicroContext.findServiceByInterface<AbsDeviceService?>(
        AbsDeviceService::class.java.name
    )

    /**
     * A copy-on-write list lets the notification loops iterate while callers add or remove
     * callbacks, and addIfAbsent keeps one entry per callback.
     */
    private var coverListener: CopyOnWriteArrayList<ICameraResultCallback<Boolean>> =
        CopyOnWriteArrayList()



    private val homeDevListener: DevicesListener = object : DevicesListener {
        override fun onDevicesReady(activity: Activity) {
            // null means no specific ids, and onDeviceListChanged reloads the whole home device
            // list anyway.
            onDeviceListChanged(null)
        }
    }

    private val onDeviceStatusListener: OnDeviceServiceListener = object : OnDeviceServiceListener {
        override fun onGroupDissolved(groupId: Long) {
        }

        override fun onDevicesAdd(devicesIds: List<String>?, roomRelationChanged: Boolean) {
            L.i(TAG, "onDevicesAdd $devicesIds")
            // The added ids are only logged downstream, so a non-null list triggers a full refresh
            // of the home's camera covers.
            devicesIds?.let { onDeviceListChanged(it) }
        }

        override fun onGroupNameChanged(groupId: Long, newName: String?) {
        }

        override fun onDeviceRemoved(devId: String?) {
        }

        override fun onShareDeviceChanged(deviceBeans: List<DeviceBean>?) {
        }

        override fun onShareGroupChanged(groupBeans: List<GroupBean>?) {
        }

        override fun onDeviceNameChanged(devId: String?, newName: String?) {
        }

        override fun onGroupAdd(groupId: Long) {
        }

        override fun onShareFamilyRemoved() {
        }

    }

    /**
     * Reports true only when the pack-config flag "ipc_cover_image" is on and the server entry for
     * this device has coverState 1. A request failure is also reported through onSuccess, with
     * false. A null context is only logged, and the request still runs.
     */
    fun isSupportCoverShow(deviceId: String, context: Context?, listener: Business.ResultListener<Boolean>?) {
        if (context == null) {
            L.e(TAG, "context is Null")
        }
        val appSupport = PackConfig.staticValueBoolean("ipc_cover_image", false)
        L.i(TAG, "getSupportCoverAbility $appSupport")
        panelBusiness.getSupportCoverAbility(deviceId, object : Business.ResultListener<ArrayList<CoverConfigBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CoverConfigBean>?,
                    apiName: String?
                ) {
                    L.i(TAG, "getSupportCoverAbility fail ${bizResponse?.errorMsg}")
                    listener?.onSuccess(bizResponse, false, apiName)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<CoverConfigBean>?,
                    apiName: String?
                ) {
                    L.i(TAG, "getSupportCoverAbility success ${JSONObject.toJSONString(bizResult)}")
                    // The first entry whose devId matches decides the answer. An empty list, a
                    // null list or no match gives false.
                    if (bizResult != null && bizResult.size > 0) {
                        for (coverConfigBean in bizResult) {
                            if (coverConfigBean.devId.equals(deviceId)) {
                                listener?.onSuccess(bizResponse,  (appSupport && coverConfigBean.coverState == 1), apiName)
                                return
                            }
                        }
                    }
                    listener?.onSuccess(bizResponse, false, apiName)
                }

            })
    }

    fun getCoverImages(devIds: ArrayList<String>) {
        // An empty list returns early, without clearing deviceCovers or notifying callbacks.
        if (devIds.isEmpty()) {
            return
        }
        // The ids are sent as a JSON array string, so ["a","b"] for two devices.
        val subIds = JSONArray.toJSONString(devIds)
        synchronized(deviceCovers) { deviceCovers.clear() }
        cameraStationBusiness.requestCameraGatewayCover(
            subIds, object :
                Business.ResultListener<ArrayList<SubDeviceCoverBean>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<SubDeviceCoverBean>?,
                    apiName: String?
                ) {
                    // On failure deviceCovers stays empty from the earlier clear, and callbacks
                    // receive false.
                    for (callback in coverListener) {
                        callback.onCallback(false)
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<SubDeviceCoverBean>?,
                    apiName: String?
                ) {
                    bizResult?.let {
                        synchronized(deviceCovers) { deviceCovers.addAll(it) }
                    }
                    for (callback in coverListener) {
                        callback.onCallback(true)
                    }
                }
            })
    }

    /**
     * The cloud cover time is in seconds, while lastModified is in milliseconds, hence the
     * division by 1000. For example, a cover time of 500 against a local file modified at 400000
     * ms, which is 400 s, picks the cloud URL and its encryption key. A cover time of 300 would
     * pick the local file instead.
     */
    fun getLatestCoverImage(devId: String, callback: CoverCallback) {
        var localImagePath = IPCCameraUtils.silenceSnapshotPath(devId) + "encrypt_thing_camera.jpg"
        synchronized(deviceCovers) {
            if (deviceCovers.size > 0) {
                for (i in deviceCovers.indices) {
                    if (devId == deviceCovers[i].devId) {
                        val imageTime = deviceCovers[i].time
                        val file = File(localImagePath)
                        // Use the cloud cover only when it is newer than the local snapshot
                        if (!file.exists() || imageTime > file.lastModified() / 1000) {
                            val picUrl = deviceCovers[i].picUrl
                            callback.onResult(picUrl, deviceCovers[i].encryption.key)
                            return
                        }
                        // A matching entry that is not newer ends the search and falls through to
                        // the local snapshot.
                        break
                    }
                }
            }
        }
        val encryptFile = File(localImagePath)
        // The encrypted snapshot is preferred and paired with the key from
        // ImageEncryptionUtil.getK. Otherwise the plain snapshot path is returned with an empty
        // key, without checking that this file exists. Both results end with "_" plus the current
        // milliseconds, so the string differs on each call.
        if (encryptFile.exists() && encryptFile.isFile) {
            callback.onResult(localImagePath + "_" + System.currentTimeMillis(),
                ImageEncryptionUtil.getK(devId))
        } else {
            localImagePath = IPCCameraUtils.silenceSnapshotPath(devId) + "thing_camera.jpg"
            callback.onResult(localImagePath + "_" + System.currentTimeMillis(), "")
        }
    }

    private fun onDeviceListChanged(devIds: List<String>?) {
        L.i(TAG, "onDeviceListChanged $devIds")
        // The flag is checked before any thread work, so with the feature off no request is ever
        // made.
        val appSupport = PackConfig.staticValueBoolean("ipc_cover_image", false)
        if (!appSupport) {
            return
        }
        ThreadEnv.io().execute {
            val ipcDeviceList = arrayListOf<String>()
            val homeId = FamilyManagerUtils.getCurrentHomeId()
            val deviceBeanList: List<DeviceBean>? = HomeDataManagerUtil.getDataInstance()?.getHomeBean(homeId)?.deviceList
            L.i(TAG, "list changed")
            deviceBeanList?.forEach {
                if (TextUtils.equals(it.productBean.category, "sp")) {
                    ipcDeviceList.add(it.devId)
                }
            }
            getCoverImages(ipcDeviceList)
        }
    }

    /**
     * Registers with both services so that device-list events start cover refreshes.
     */
    fun registerDevicesListener() {
        homepageTriggerService?.registerDevicesListener(homeDevListener)
        absDeviceService?.registerDeviceServiceListener(onDeviceStatusListener)
    }

    fun removeDevicesListener() {
        homepageTriggerService?.unregisterDevicesListener(homeDevListener)
        absDeviceService?.unregisterDeviceServiceListener(onDeviceStatusListener)
        // onDestroy is called on both business objects, which also creates any lazy one that was
        // never used. All cover callbacks are dropped, so callers must register again after a
        // later registerDevicesListener.
        panelBusiness.onDestroy()
        cameraStationBusiness.onDestroy()
        coverListener.clear()
    }

    fun registerCoversListener(callback: ICameraResultCallback<Boolean>) {
        coverListener.addIfAbsent(callback)
    }

    fun removeCoversListener(callback: ICameraResultCallback<Boolean>) {
        coverListener.remove(callback)
    }

}
