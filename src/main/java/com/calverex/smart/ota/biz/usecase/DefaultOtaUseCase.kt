/*
 * Implements the OTA use case by delegating to the device OTA manager and to a device-list request
 * that is reused per home ID. checkDevsNewVersionInHome turns the manager's upgrade-list reply
 * into a HomeUpgradeStatus, and getDevListWithNewVersion passes request results through unchanged.
 * The local firmware cache falls back to a default when none was set. onDestroy tears down both
 * the manager and any request built so far.
 */
package com.calverex.smart.ota.biz.usecase

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.ota.IDeviceOTAManager
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.logic.DefaultOtaLogicPlugin
import com.calverex.smart.ota.biz.request.DevListOtaRequest
import com.calverex.smart.panel.ota.api.ILocalConnectionOtaCache
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A default Ota usecase.
 *
 */
class DefaultOtaUseCase : IOtaUseCase {

    /**
     * Taken once from the shared device data manager when this object is built.
     */
    private val otaManager: IDeviceOTAManager

    private var mDevListRequest: DevListOtaRequest? = null

    /**
     * Home ID the current request was built for, compared on each call to decide whether to
     * rebuild the request.
     */
    private var mDevListGid: String? = null

    private var mLocalConnectionCache: ILocalConnectionOtaCache? = null

    init {
        otaManager = DeviceBusinessDataManager.getInstance().deviceOTAManager
    }

    /**
     * Builds a new logic plugin on every call; nothing is cached per device.
     */
    override fun obtainOtaLogicPlugin(devId: String): IOtaLogicPlugin {
        return DefaultOtaLogicPlugin(devId)
    }

    override fun getDevListWithNewVersion(
        gid: String,
        callback: IThingDataCallback<UpgradeDevListBean?>?
    ) {
        // The request is built with the call's gid and 10. Later calls reuse it while the gid
        // stays the same, and build a new one when the gid changes.
        if (null == mDevListRequest || mDevListGid != gid) {
            mDevListRequest = DevListOtaRequest(gid, 10)
            mDevListGid = gid
        }
        // With a null callback the request still runs, but its result is dropped.
        mDevListRequest?.request(object : IThingDataCallback<UpgradeDevListBean> {
            override fun onSuccess(result: UpgradeDevListBean) {
                callback?.onSuccess(result)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun checkDevsNewVersionInHome(
        gid: String,
        callback: IThingDataCallback<HomeUpgradeStatus?>?
    ) {
        L.i(TAG, "checkDevsNewVersionInHome, gid: $gid")
        otaManager.queryHasUpgradeInfoDeviceList(
            gid,
            object : Business.ResultListener<UpgradeDevListBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse,
                    bizResult: UpgradeDevListBean?,
                    apiName: String?
                ) {
                    // Failures forward the response's error code and message; the partial result
                    // is ignored.
                    callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse,
                    bizResult: UpgradeDevListBean?,
                    apiName: String?
                ) {
                    // The reply maps as follows. Status true with a non-empty list gives
                    // NEW_VERSION, status true with a null or empty list gives ALREADY_LATEST, and
                    // a null result or status false stays NOT_READY. For example, status true with
                    // 3 devices gives NEW_VERSION, and status true with 0 devices gives
                    // ALREADY_LATEST.
                    if (callback != null) {
                        var value = HomeUpgradeStatus.NOT_READY
                        if (null != bizResult && bizResult.isStatus
                            && null != bizResult.list
                            && bizResult.list.size > 0
                        ) {
                            L.i(TAG, "Has new firmware versions in home.")
                            value = HomeUpgradeStatus.NEW_VERSION
                        } else if (null != bizResult && bizResult.isStatus) {
                            L.i(TAG, "Already latest version in home.")
                            value = HomeUpgradeStatus.ALREADY_LATEST
                        }
                        if (HomeUpgradeStatus.NOT_READY == value) {
                            L.i(TAG, "Ota status is not ready yet this home.")
                        }
                        callback.onSuccess(value)
                    }
                }
            })
    }

    override fun setLocalConnectionFirmwareCache(cache: ILocalConnectionOtaCache?) {
        mLocalConnectionCache = cache
    }

    /**
     * With no cache set, a new default cache is returned on each call and is not stored.
     */
    override fun getLocalDevFirmwareCache(): ILocalConnectionOtaCache {
        return mLocalConnectionCache ?: DefaultLocalConnectionCache()
    }

    /**
     * mDevListRequest is null here if getDevListWithNewVersion was never called, so in that case
     * only the manager is torn down.
     */
    override fun onDestroy() {
        otaManager.onDestroy()
        mDevListRequest?.onDestroy()
    }

    companion object {
        private const val TAG = "firmware_ota_DefaultOtaUseCase"
    }
}
