/*
 * Drives the OTA detail page for one device by forwarding page requests to an IOtaLogicPlugin that
 * the shared OTA use case supplies for devId, and turning each plugin callback into a handler
 * message through resultSuccess or resultError with a WHAT_ code from the companion object. Plugin
 * status changes come back through onStatusChanged, since init registers this model as the
 * plugin's status listener. If no use case or plugin was obtained at construction, every
 * plugin-backed call quietly does nothing. The secure version is read with a blocking server
 * request moved onto the IO dispatcher, and destroy hands teardown to the use case.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * OTA详情页数据处理层
 */
class OtaUpgradeModel(devId: String, context: Context, handler: SafeHandler? = null) :
    BaseModel(context, handler), IOtaModel, IOtaStatusListener {

    /**
     * Kept as a property because the constructor parameter is not one, and
     * getDeviceSecurityVersion and setLocalDirectDevOtaFinish need it after construction.
     */
    private val devId: String = devId

    /**
     * Resolved once, on the first getOtaMethod call, and reused afterwards.
     */
    private val mOtaMethod by lazy { DeviceUtils.obtainOtaMethod(devId) }
    private val mUserPlugin by lazy { createUserPlugin() }

    /**
     * Taken from the manager singleton at construction; when it is null, mOtaPlugin below is null
     * too.
     */
    private var mOtaUseCase: IOtaUseCase? = OtaUseCaseManager.getInstance().getOtaUseCase()

    /**
     * Bound to this devId once; null here disables every plugin-backed method.
     */
    private var mOtaPlugin: IOtaLogicPlugin? = mOtaUseCase?.obtainOtaLogicPlugin(devId)

    override fun getOtaMethod(): OtaMethod? {
        return mOtaMethod
    }

    /**
     * Runs after the property initializers above, so mOtaPlugin is already set; this model is
     * registered as the plugin's status listener wrapped in OtaDataStatistProxyCallback.
     */
    init {
        mOtaPlugin?.setOtaStatusListener(OtaDataStatistProxyCallback(this))
    }

    /**
     * 收到升级状态变更时触发
     */
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String, obj: Any?) {
        // Only otaStatus is logged; otaType and devId are not passed on, and obj is posted
        // unchanged under WHAT_OTA_STATUS_CHANGED.
        L.i(TAG, "receive ota status: $otaStatus")
        resultSuccess(WHAT_OTA_STATUS_CHANGED, obj)
    }

    /**
     * Listener teardown hook does nothing; cleanup of this model is done in destroy.
     */
    override fun onDestroy() {}

    /**
     * 新升级提示消息
     */
    override fun fetchFirmwareInfo() {
        // The list may arrive as null and is forwarded as-is to the receiver.
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * 检查设备是否支持面板侧批量升级
     */
    override fun checkDeviceBatchOta(devId: String) {
        // Works on the plugin bound to the constructor's devId and reports under the batch-list
        // codes.
        mOtaPlugin?.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult> {
            override fun onSuccess(result: FirmwareCheckResult?) {
                resultSuccess(WHAT_GET_BATCH_OTA_LIST_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_BATCH_OTA_LIST_FAIL, errorCode, errorMessage)
            }
        })
    }

    override fun startUpgrade() {
        // Returning before the loading view is shown keeps a missing plugin from leaving a spinner
        // up.
        if (mOtaPlugin == null) {
            return
        }
        ProgressUtils.showLoadViewInPage(mContext)
        // A fresh firmware list is fetched first; on success the page receives it, the same list
        // is handed to the plugin's startUpgrade, and the loading view is hidden on both success
        // and error paths.
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
                mOtaPlugin?.startUpgrade(result)
                ProgressUtils.hideLoadingViewInPage()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
                ProgressUtils.hideLoadingViewInPage()
            }
        })
    }

    /**
     * 继续升级
     */
    override fun continueUpgrade(isContinue: Boolean) {
        mOtaPlugin?.continueUpgrade(isContinue)
    }

    override fun cancelWaitingToWakeUp(type: Int) {
        mOtaPlugin?.cancelWaking(type, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(WHAT_CANCEL_WAKEUP_FAIL, code, error)
            }

            override fun onSuccess() {
                resultSuccess(WHAT_CANCEL_WAKEUP_SUCCESS, null)
            }
        })
    }

    override fun cancelUpgrade(type: Int) {
    }

    override fun queryUpgradingProgress(firmwareType: Int) {
        mOtaPlugin?.getOtaProgress(
            object : IThingDataCallback<ThingDevUpgradeStatusBean> {
                override fun onSuccess(t: ThingDevUpgradeStatusBean?) {
                    resultSuccess(WHAT_QUERY_PROGRESS_SUCCESS, t)
                }

                override fun onError(errCode: String?, errMsg: String?) {
                    resultError(WHAT_QUERY_PROGRESS_FAIL, errCode, errMsg)
                }
            }
        )
    }

    override fun getAutoUpgradeState() {
        mOtaPlugin?.getAutoUpgradeStatus(object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                resultSuccess(WHAT_GET_AUTO_SWITCH_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_AUTO_SWITCH_FAIL, errorCode, errorMessage)
            }
        })
    }

    override fun switchAutoUpgradeState(isOpen: Boolean) {
        mOtaPlugin?.switchAutoUpgradeStatus(isOpen, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                // Builds the message by hand instead of resultError so obj can carry the opposite
                // of the requested state; requesting isOpen=true and failing posts obj=false.
                val message = mHandler.obtainMessage(WHAT_SET_AUTO_SWITCH_FAIL)
                val result = Result(code, error).apply {
                    obj = !isOpen
                }
                message.obj = result
                mHandler.sendMessage(message)
            }

            override fun onSuccess() {
                resultSuccess(WHAT_SET_AUTO_SWITCH_SUCCESS, null)
            }
        })
    }

    override fun setLocalDirectDevOtaFinish(version: String, channel: Int) {
        // When the cache has no entry for devId nothing is written; otherwise upgradeStatus is
        // reset to 0, the entry is stored back and the given version and channel are saved, each
        // write going through a fresh getLocalDevFirmwareCache call.
        val curFirmware = mOtaUseCase?.getLocalDevFirmwareCache()?.getFirmwareInfo(devId)
        curFirmware?.let {
            it.upgradeStatus = 0
            mOtaUseCase?.getLocalDevFirmwareCache()?.setFirmwareInfo(devId, it)
            mOtaUseCase?.getLocalDevFirmwareCache()?.saveCurrentVersion(devId, version, channel)
            L.i(TAG, "Sync local dev ota upgrade status succeed.")
        }
    }

    /**
     * syncRequest blocks, so it runs on Dispatchers.IO; the request uses API_GET_DEVICE_INFO
     * version "4.1" with a session required.
     */
    override suspend fun getDeviceSecurityVersion(): String?  = withContext(Dispatchers.IO) {
            val apiParams = ApiParams(API_GET_DEVICE_INFO,"4.1").apply {
                putPostData("devId", devId)
                sessionRequire = true
            }
            val result = Business().syncRequest(
                apiParams, JSONObject::class.java
            )

            // Yields meta.secureVersion only when the business response succeeded and bizResult is
            // a JSONObject containing "meta"; {"meta":{"secureVersion":"2"}} gives "2", while a
            // numeric secureVersion, a missing key or a failed call gives null.
            if (result?.bizResponse?.let { it.isSuccess } == true && result.bizResult != null) {
                val json = result.bizResult
                if (json is JSONObject && json.containsKey("meta")) {
                    json.getJSONObject("meta")?.get("secureVersion") as? String
                } else {
                    null
                }
            } else {
                null
            }
        }

    /**
     * Only the use case's onDestroy is called.
     */
    override fun destroy() {
        mOtaUseCase?.onDestroy()
    }

    /**
     * 获取User类
     */
    private fun createUserPlugin(): IThingUserPlugin {
        // Looks up the user plugin service through PluginManager; only used via the lazy
        // mUserPlugin.
        return PluginManager.service(IThingUserPlugin::class.java)
    }

    companion object {
        const val TAG = "firmware_ota_OtaUpgradeModel"

        /**
         * Handler message codes, grouped as success and failure pairs; the receiver dispatches on
         * these values, so they must stay distinct and match what it expects.
         */
        const val WHAT_OTA_STATUS_CHANGED = 9

        const val WHAT_FETCH_FIRMWARE_SUCCESS = 16
        const val WHAT_FETCH_FIRMWARE_FAIL = 17

        const val WHAT_QUERY_PROGRESS_SUCCESS = 18
        const val WHAT_QUERY_PROGRESS_FAIL = 19

        const val WHAT_GET_AUTO_SWITCH_SUCCESS = 20
        const val WHAT_GET_AUTO_SWITCH_FAIL = 21

        const val WHAT_SET_AUTO_SWITCH_SUCCESS = 22
        const val WHAT_SET_AUTO_SWITCH_FAIL = 23

        const val WHAT_CANCEL_WAKEUP_SUCCESS = 24
        const val WHAT_CANCEL_WAKEUP_FAIL = 25

        const val WHAT_GET_BATCH_OTA_LIST_SUCCESS = 32
        const val WHAT_GET_BATCH_OTA_LIST_FAIL = 33

        /**
         * Server API name used by getDeviceSecurityVersion.
         */
        private const val API_GET_DEVICE_INFO = "thing.m.device.get"
    }
}
