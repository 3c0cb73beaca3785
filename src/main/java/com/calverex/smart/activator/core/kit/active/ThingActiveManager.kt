package com.calverex.smart.activator.core.kit.active

import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.ThingActivatorBusiness
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Runs one activation: gets the home's pairing token (unless the builder has one), hands the network
 * and token to the device the way the active model says (broadcast ways: every device in pairing mode
 * that hears it; label ways: the device of the builder's uuid), then asks the cloud which devices joined
 * with the token until the time is up. Each new device is reported found, bound and activated; a label
 * way ends with its device, a broadcast way runs to the end of its time; no device at all is a TIMEOUT.
 */
class ThingActiveManager : IThingActiveManager {

    private val business = ThingActivatorBusiness()
    private val handler = Handler(Looper.getMainLooper())
    private var session: Session? = null

    private inner class Session(val builder: ThingDeviceActiveBuilder, val token: String) {
        val reported = HashSet<String>()
        val endTime = System.currentTimeMillis() + builder.timeOut * 1000
        var stopped = false
    }

    override fun startActive(builder: ThingDeviceActiveBuilder) {
        stopActive()
        val token = builder.token
        if (!token.isNullOrEmpty()) {
            run(builder, token)
            return
        }
        ThingActivatorCoreKit.getCommonBizOpt().getTokenByRelation(builder.relationId, object : IResultResponse<String> {
            override fun onSuccess(result: String?) {
                if (result.isNullOrEmpty()) fail(builder, "TOKEN_EMPTY", "no pairing token") else run(builder, result)
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                fail(builder, errorCode, errorMsg)
            }
        })
    }

    override fun stopActive() {
        session?.stopped = true
        session = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun run(builder: ThingDeviceActiveBuilder, token: String) {
        val current = Session(builder, token)
        session = current
        val mode = builder.activeModel ?: ThingDeviceActiveModeEnum.EZ
        logi("startActive mode = $mode uuid = ${builder.uuid}", TAG)
        val transport = ThingActivatorDeviceCoreKit.getActivatorInstance()
        val way = broadcastWay(mode)
        if (way != null) {
            transport.sendConfig(way, builder.ssid, builder.password, token)
        } else {
            val uuid = builder.uuid
            if (uuid.isNullOrEmpty() || transport.bindByUuid(uuid, labelWay(mode), token) == null) {
                fail(builder, "DEVICEID_IS_BLANK", "The device $uuid is not waiting to be paired")
                session = null
                return
            }
        }
        poll(current)
    }

    private fun poll(current: Session) {
        business.getDevicesByToken(current.token, object : Business.ResultListener<ArrayList<DeviceBean>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<DeviceBean>?, apiName: String?) {
                if (current.stopped) return
                stopActive()
                fail(current.builder, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<DeviceBean>?, apiName: String?) {
                if (current.stopped) return
                val listener = current.builder.listener
                val uuid = current.builder.uuid
                val byLabel = broadcastWay(current.builder.activeModel ?: ThingDeviceActiveModeEnum.EZ) == null
                for (device in bizResult.orEmpty()) {
                    if (byLabel && device.uuid != uuid) continue
                    if (!current.reported.add(device.devId)) continue
                    listener?.onFind(device.devId)
                    listener?.onBind(device.devId)
                    listener?.onActiveSuccess(device)
                    if (byLabel) {
                        stopActive()
                        return
                    }
                }
                if (System.currentTimeMillis() >= current.endTime) {
                    stopActive()
                    if (current.reported.isEmpty()) {
                        fail(current.builder, ThingDeviceActiveErrorCode.TIMEOUT.errorCode, "No device was activated in time")
                    }
                    return
                }
                handler.postDelayed({ if (!current.stopped) poll(current) }, POLL_MS)
            }
        })
    }

    private fun fail(builder: ThingDeviceActiveBuilder, code: String?, msg: String?) {
        builder.listener?.onActiveError(
            ThingDeviceActiveErrorBean(code, msg, builder.uuid, builder.deviceName, builder.devId, builder.activeModel)
        )
    }

    companion object {
        private const val TAG = "ThingActiveManager"
        private const val POLL_MS = 2000L

        /** The way the phone sends the network to every device in pairing mode; null for label ways. */
        fun broadcastWay(mode: ThingDeviceActiveModeEnum): String? = when (mode) {
            ThingDeviceActiveModeEnum.EZ -> "EZ"
            ThingDeviceActiveModeEnum.AP -> "AP"
            // the device reads the network and token from the code the phone shows
            ThingDeviceActiveModeEnum.QC, ThingDeviceActiveModeEnum.QC_NO_WIFI -> "QC"
            ThingDeviceActiveModeEnum.SINGLE_BLE, ThingDeviceActiveModeEnum.BLUETOOTH_NORMAL, ThingDeviceActiveModeEnum.MULT_MODE,
            ThingDeviceActiveModeEnum.MULT_BLE, ThingDeviceActiveModeEnum.BLE_WIFI, ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
            ThingDeviceActiveModeEnum.BLE_WIFI_BATCH, ThingDeviceActiveModeEnum.BLE_WIRED, ThingDeviceActiveModeEnum.BLE_CAT1,
            ThingDeviceActiveModeEnum.BEACON -> "BLE"
            else -> null
        }

        /** The label way of a device known by its uuid. */
        fun labelWay(mode: ThingDeviceActiveModeEnum): String = when (mode) {
            ThingDeviceActiveModeEnum.NB, ThingDeviceActiveModeEnum.GPRS, ThingDeviceActiveModeEnum.THING_4G_GW -> "NB"
            ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> "AP"
            else -> "QR"
        }
    }
}
