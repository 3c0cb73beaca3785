/*
 * DefaultOtaLogicPlugin adapts the IThingOTAService that OtaServiceManager returns for one device
 * id to the IOtaLogicPlugin interface. Most methods forward to that service and relay its success
 * or failure to the caller's callback. The service is fetched once at construction; if it is null,
 * those forwarded calls do nothing and their callbacks never fire. Fetching the firmware list
 * takes a separate path for direct AP devices, which goes through a local version cache. Status
 * events reach the caller only after setOtaStatusListener registers the SDK listener, and
 * onDestroy releases the manager's state and then the service.
 */
package com.calverex.smart.ota.biz.logic

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.manager.OtaServiceManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IFirmwareInfoCallback
import com.calverex.smart.sdk.api.IGetOtaInfoCallback
import com.calverex.smart.sdk.api.IOtaProgressCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingOTAService

class DefaultOtaLogicPlugin(private val devId: String) : IOtaLogicPlugin {

    /**
     * Holds the caller's status listener. It stays null until setOtaStatusListener runs, so status
     * events that arrive before then are dropped.
     */
    private var mOtaStatusCallback: IOtaStatusListener? = null

    private var mIThingOTAService: IThingOTAService? = null

    /**
     * SDK-level listener, registered with OtaServiceManager in setOtaStatusListener. Events whose
     * devId differs from this plugin's device are ignored; matching events are forwarded with the
     * numeric status, the firmware type, the devId and the whole event bean.
     */
    private val mThingSDKDevOtaListener = IDevOTAListener {
        L.i(TAG, "registerDevOTAListener, upgrade status changed: ${it.status}")

        if (TextUtils.equals(devId, it.devId)) {
            mOtaStatusCallback?.onStatusChanged(it.status.status, it.firmwareType, it.devId, it)
        }
    }

    /**
     * Resolves the OTA service once for this device. Every later call uses a safe call on it, so a
     * null result makes those calls no-ops.
     */
    init {
        mIThingOTAService = OtaServiceManager.getInstance().getOtaService(devId)
    }

    /**
     * Direct AP devices read firmware info through the local cache path; all other devices query
     * the service with no extra arguments.
     */
    override fun getFirmwareList(callback: IThingDataCallback<List<UpgradeInfoBean?>?>?) {
        if (isApDirectDev(devId)) {
            getLocalConnectionDevFirmwareList(devId, callback)
        } else {
            mIThingOTAService?.getFirmwareUpgradeInfo(object : IGetOtaInfoCallback {
                override fun onSuccess(upgradeInfoBeans: List<UpgradeInfoBean>?) {
                    callback?.onSuccess(upgradeInfoBeans)
                }

                override fun onFailure(code: String?, error: String?) {
                    callback?.onError(code, error)
                }
            })
        }
    }

    /**
     * Variant that passes extra query arguments to the service. The direct AP path uses it with
     * the "versions" and "types" keys.
     */
    override fun getFirmwareList(
        extArgs: Map<String?, String?>?,
        callback: IThingDataCallback<List<UpgradeInfoBean?>?>?
    ) {
        mIThingOTAService?.getFirmwareUpgradeInfo(extArgs, object : IGetOtaInfoCallback {
            override fun onSuccess(upgradeInfoBeans: List<UpgradeInfoBean>?) {
                callback?.onSuccess(upgradeInfoBeans)
            }

            override fun onFailure(code: String?, error: String?) {
                callback?.onError(code, error)
            }
        })
    }

    override fun getLocalDevFirmwareInfo(callback: IThingDataCallback<List<UpgradeInfoBean>>?) {
        mIThingOTAService?.getDeviceLocalFirmwareInfo(object : IGetOtaInfoCallback {
            override fun onSuccess(upgradeInfoBeans: List<UpgradeInfoBean>?) {
                callback?.onSuccess(upgradeInfoBeans)
            }

            override fun onFailure(code: String?, error: String?) {
                callback?.onError(code, error)
            }
        })
    }

    /**
     * Direct AP devices: answers from the locally cached firmware info when the device is
     * locally online, otherwise queries the cloud with the cached version and caches the result.
     */
    private fun getLocalConnectionDevFirmwareList(
        devId: String,
        callback: IThingDataCallback<List<UpgradeInfoBean?>?>?
    ) {
        val localDev = ThingOtaSdkProxy.getDeviceBean(devId)
        // With no device bean, the method returns without calling the callback, so the caller
        // receives neither success nor error.
        if (localDev == null) {
            return
        }

        // The cache is keyed by devId. It supplies the current version and channel used below, and
        // it is updated after a successful cloud query.
        val versionCache = DefaultLocalConnectionCache()
        val versionBean = versionCache.getFirmwareInfo(devId)
        // A missing cache entry or an empty current version is reported as
        // LOCAL_FIRMWARE_INFO_MISSING, and no cloud query is made.
        if (versionBean == null || TextUtils.isEmpty(versionBean.currentVersion)) {
            L.w(TAG, "Cannot find local firmware info.")
            callback?.onError("LOCAL_FIRMWARE_INFO_MISSING", "Cannot find local firmware info.")
            return
        }

        val softVer = versionBean.currentVersion
        val channel = versionBean.type
        L.i(TAG, "Direct AP dev local current version: $softVer, channel: $channel")
        // When the device is reachable locally, the cached bean is returned as a one-element list
        // without any network call.
        if (localDev.isLocalOnline) {
            callback?.let {
                val upgradeInfoList = ArrayList<UpgradeInfoBean?>(1)
                upgradeInfoList.add(versionBean)
                L.i(TAG, "Local fetch ipc dev firmware info succeed, result: ${
                    JSON.toJSONString(upgradeInfoList.first())
                }")
                callback.onSuccess(upgradeInfoList)
            }
        } else {
            // Otherwise the cloud is asked about the cached version and channel, both passed as
            // strings; for example, a channel of 2 is sent as "2".
            val extMap: MutableMap<String?, String?> = HashMap(2)
            extMap["versions"] = softVer
            extMap["types"] = channel.toString()
            getFirmwareList(extMap, object : IThingDataCallback<List<UpgradeInfoBean?>?> {
                override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                    // Only the first element is written back to the cache, cast to
                    // FirmwareUpgradeInfoBean. The caller still receives the full list, and an
                    // empty or null result leaves the cache unchanged.
                    if (!result.isNullOrEmpty()) {
                        versionCache.setFirmwareInfo(devId, result.first() as FirmwareUpgradeInfoBean)
                    }
                    L.i(TAG, "Cloud fetch ipc dev firmware info succeed, result: $result")
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
        }
    }

    override fun getAutoUpgradeStatus(callback: IThingDataCallback<Boolean>?) {
        mIThingOTAService?.getAutoUpgradeSwitchState(object : IThingDataCallback<Int> {
            override fun onSuccess(result: Int?) {
                // Maps the integer switch state to a boolean: only 1 gives true, while null, 0 or
                // any other value gives false.
                callback?.onSuccess(result != null && result == 1)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun switchAutoUpgradeStatus(value: Boolean, callback: IResultCallback?) {
        // Encodes the switch as 1 or 0, the same convention getAutoUpgradeStatus reads back.
        val open = if (value) 1 else 0

        mIThingOTAService?.changeAutoUpgradeSwitchState(open, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Replaces any earlier listener and registers the SDK listener with the manager for this devId
     * on every call.
     */
    override fun setOtaStatusListener(listener: IOtaStatusListener) {
        mOtaStatusCallback = listener
        OtaServiceManager.getInstance().addDevOTAListener(devId, mThingSDKDevOtaListener)
    }

    override fun startUpgrade(firmwareList: List<UpgradeInfoBean>?) {
        mIThingOTAService?.startFirmwareUpgrade(firmwareList)
    }

    override fun startBatchOta(
        devIdList: List<String>,
        callback: IThingResultCallback<BatchFirmwareConfirmInfo?>
    ) {
        mIThingOTAService?.startBatchFirmwareUpgrade(devIdList, callback)
    }

    override fun checkBatchOta(callback: IThingDataCallback<FirmwareCheckResult>) {
        mIThingOTAService?.checkBatchFirmwareUpgradeInfo(object :
            IFirmwareInfoCallback<FirmwareCheckResult> {
            override fun onSuccess(upgradeInfoBeans: FirmwareCheckResult) {
                callback.onSuccess(upgradeInfoBeans)
            }

            override fun onFailure(code: String, error: String) {
                callback.onError(code, error)
            }
        })
    }

    override fun continueUpgrade(isContinue: Boolean) {
        // Passes the caller's decision on whether to go on with a warning upgrade task for this
        // device.
        mIThingOTAService?.confirmWarningUpgradeTask(devId, isContinue)
    }

    override fun cancelUpgrade() {

    }

    override fun cancelWaking(type: Int, callback: IResultCallback) {
        // Forwards the type and callback unchanged, so the service alone decides what reaches the
        // caller.
        mIThingOTAService?.cancelFirmwareUpgrade(type, callback)
    }

    override fun getOtaProgress(callback: IThingDataCallback<ThingDevUpgradeStatusBean>?) {
        mIThingOTAService?.getUpgradeProgress(object : IOtaProgressCallback {
            override fun onSuccess(progressBean: ThingDevUpgradeStatusBean?) {
                callback?.onSuccess(progressBean)
            }

            override fun onFailure(code: String?, error: String?) {
                callback?.onError(code, error)
            }
        })
    }

    /**
     * Clears the manager's state for this devId first and then destroys the service instance held
     * since construction.
     */
    override fun onDestroy() {
        L.d(TAG, "destory")
        OtaServiceManager.getInstance().destroy(devId)
        mIThingOTAService?.onDestroy()
    }

    /**
     * Returns true only when the device bean and its meta map exist and the
     * isSupportDirectlyDevice entry is non-null. That entry is cast to Boolean, and its value
     * decides the result.
     */
    private fun isApDirectDev(devId: String): Boolean {
        val dev = ThingOtaSdkProxy.getDeviceBean(
            devId
        )
        if (dev == null || dev.meta == null) {
            return false
        }
        if (dev.meta["isSupportDirectlyDevice"] != null) {
            return dev.meta["isSupportDirectlyDevice"] as Boolean
        }
        return false
    }

    companion object {
        private const val TAG = "firmware_ota_DefaultOtaLogic"
    }
}
