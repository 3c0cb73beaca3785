package com.calverex.smart.ota.biz.request

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * Asks the cloud for the home's devices that have a new firmware. While the cloud has not finished
 * checking the home (status false) the request is asked again, [maxTimes] times at most; then the
 * last answer is handed on.
 */
class DevListOtaRequest(private val gid: String, private val maxTimes: Int) {

    private val handler = Handler(Looper.getMainLooper())

    private var destroyed = false

    fun request(callback: IThingDataCallback<UpgradeDevListBean>) {
        destroyed = false
        query(callback, 1)
    }

    private fun query(callback: IThingDataCallback<UpgradeDevListBean>, times: Int) {
        DeviceBusinessDataManager.getInstance().deviceOTAManager.queryHasUpgradeInfoDeviceList(
            gid,
            object : Business.ResultListener<UpgradeDevListBean> {
                override fun onFailure(bizResponse: BusinessResponse, bizResult: UpgradeDevListBean?, apiName: String?) {
                    if (!destroyed) callback.onError(bizResponse.errorCode, bizResponse.errorMsg)
                }

                override fun onSuccess(bizResponse: BusinessResponse, bizResult: UpgradeDevListBean?, apiName: String?) {
                    if (destroyed) return
                    val result = bizResult ?: UpgradeDevListBean()
                    if (!result.isStatus && times < maxTimes) {
                        handler.postDelayed({ if (!destroyed) query(callback, times + 1) }, RETRY_DELAY_MS)
                    } else {
                        callback.onSuccess(result)
                    }
                }
            })
    }

    fun onDestroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val RETRY_DELAY_MS = 2000L
    }
}
