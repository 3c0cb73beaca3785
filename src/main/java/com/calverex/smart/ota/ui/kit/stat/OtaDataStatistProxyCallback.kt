/*
 * Wraps another OTA status listener: each status change is passed to the wrapped owner first. When
 * the payload is a ThingDevUpgradeStatusBean, the change is then turned into statistics through
 * the OTALogRecorder singleton. A start status stores a start time per device. An end status reads
 * that time back to log the duration and records a V1 event. Unless a failure's error code is
 * whitelisted, it also records V2 result and error events.
 */
package com.calverex.smart.ota.ui.kit.stat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.panel.ota.listener.IOtaStatusListener

class OtaDataStatistProxyCallback(val owner: IOtaStatusListener) : IOtaStatusListener {
    companion object {
        const val TAG = "OtaDataStatistProxyCallback"
        /**
         * Failure codes listed here suppress both V2 reports. They are compared as strings against
         * the bean's errorCode.
         */
        val WHITE_LIST_ERROR = listOf("5000", "5013", "5004", "5005")
    }

    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        owner.onStatusChanged(otaStatus, otaType, devId, obj)
        // A payload of any other type, or null, is only forwarded and gives no statistics. The
        // device id used afterwards comes from the bean, not from the devId argument.
        val statusBean = obj as? ThingDevUpgradeStatusBean
        statusBean?.run {
            dealDevOtaDataStatist(this.devId, otaStatus, otaType, this)
        }
    }

    private fun dealDevOtaDataStatist(
        devId: String,
        otaStatus: Int,
        otaType: Int,
        statusBean: ThingDevUpgradeStatusBean,
    ) {
        when (otaStatus) {
            // upgrade started
            100 -> {
                val curTime = System.currentTimeMillis()
                L.d(TAG, "dealDevOtaDataStatist " +
                        ">> [$devId] start at: $curTime")
                OTALogRecorder.getInstance().setOtaStartTime(devId, curTime)
            }
            // upgrade ended: success, failure, timeout
            3,
            4,
            7 -> {
                // Uses the start time stored for this device by an earlier status 100. The elapsed
                // time only goes to the debug log, not into any report.
                val otaTime = System.currentTimeMillis() -
                        OTALogRecorder.getInstance().getCurDevStartTime(devId)
                L.d(TAG, "dealDevOtaDataStatist " +
                        ">> [$devId] ota end result: $otaStatus, cost time: $otaTime.")
                OTALogRecorder.getInstance().recordOtaEventV1(devId, otaStatus)
                val reportMap = hashMapOf<String, Any>()
                // A whitelisted failure stops here, after the V1 event, so neither V2 event is
                // sent. For example, status 4 with errorCode "5004" records nothing further.
                if (otaStatus == 4
                    && checkErrorInWhiteList(statusBean.errorCode)
                ) {
                    return
                }
                // Success sends one result event with status 1 and ends. Failure and timeout send
                // status 0 and go on to the error event below.
                if (otaStatus == 3) {
                    reportMap["status"] = 1
                    OTALogRecorder.getInstance().recordOtaEventV2("thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", reportMap)
                    return
                } else {
                    reportMap["status"] = 0
                    OTALogRecorder.getInstance().recordOtaEventV2("thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", reportMap)
                }
                // The same map is reused for the error event, so the status key must be removed
                // first.
                reportMap.clear()
                // A timeout takes the fixed code 1024 and a fixed text. A failure copies the
                // bean's code and message, using empty strings for null.
                if (otaStatus == 7) {
                    reportMap["errorCode"] = 1024
                    reportMap["errorReason"] = "ota upgrade timeout"
                } else {
                    reportMap["errorCode"] = statusBean.errorCode ?: ""
                    reportMap["errorReason"] = statusBean.errorMsg ?: ""
                }
                OTALogRecorder.getInstance().recordOtaEventV2("thing_xzrzuq6tj7fbacedepnajgp80chsqwoi", reportMap)
            }
            else -> {
            }
        }
    }

    private fun checkErrorInWhiteList(errorCode: String?): Boolean {
        return WHITE_LIST_ERROR.contains(errorCode)
    }

}
