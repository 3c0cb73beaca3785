/*
 * Runs Wi-Fi activation for a device that must first be reachable over BLE. startActivator reports
 * a null device as a failure and starts at once when the device is already BLE-online. Otherwise
 * it requests a BLE connection and waits on DeviceOnlineCheck before starting. The actual start
 * builds a MultiModeActivatorBean and forwards the SDK listener's results to the caller's success
 * and failure lambdas. stopActivator only tears down the pending online check held in
 * deviceOnlineCheck.
 */
package com.calverex.smart.activator.activation.ui.data.respository

import com.calverex.smart.activator.activation.ui.utils.DeviceOnlineCheck
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

class ActivatorRepository {

    /**
     * Holds the check from the latest offline start so that stopActivator can destroy it; a later
     * offline start replaces it.
     */
    private var deviceOnlineCheck: DeviceOnlineCheck? = null

    fun isDeviceOnline(deviceBean: DeviceBean): Boolean {
        // Only the BLE communication state counts here; no other channel is consulted.
        return deviceBean.getCommunicationOnline(CommunicationEnum.BLE)
    }

    //开始配网
    fun startActivator(
        deviceBean: DeviceBean?,
        ssid: String,
        pwd: String,
        timeout: Long,
        successCallback: (DeviceBean) -> Unit,
        failCallback: (code: Int, msg: String?) -> Unit,
    ) {
        deviceBean?.let {
            val isOnline = isDeviceOnline(deviceBean)
            if (isOnline) {
                realStartActivator(
                    deviceBean,
                    ssid,
                    pwd,
                    timeout,
                    successCallback,
                    failCallback
                )
            } else {
                // 检测连接成功以后开始配网
                val bleDeviceCallback = deviceBean.devId
                // The connection request and the online check start together, and both use the
                // same 15000 TIMEOUT value.
                connectBleDevice(bleDeviceCallback)
                deviceOnlineCheck = DeviceOnlineCheck().apply {
                    checkoutOnline(TIMEOUT, deviceBean) {
                        // A true result starts activation with the caller's own timeout; false
                        // reports code -1 and never starts activation.
                        if (it) {
                            realStartActivator(
                                deviceBean,
                                ssid,
                                pwd,
                                timeout,
                                successCallback,
                                failCallback
                            )
                        } else {
                            // 处理超时或未连接的情况
                            failCallback.invoke(-1, "DeviceBean is offline timeout")
                        }
                    }
                }
            }
        } ?: kotlin.run {
            //deviceBean 为空的情况
            failCallback.invoke(-1, "DeviceBean is Null")
        }
    }

    //连接蓝牙
    private fun connectBleDevice(bleDeviceCallback: String) {
        val bleConnectBuilders = ArrayList<BleConnectBuilder>()
        val bleConnectBuilder = BleConnectBuilder()
        bleConnectBuilder.setDevId(bleDeviceCallback)
        // TIMEOUT is narrowed to Int for the builder, and 15000 fits, so no value is lost.
        bleConnectBuilder.setScanTimeout(TIMEOUT.toInt())
        bleConnectBuilders.add(bleConnectBuilder)
        ThingActivatorDeviceCoreKit.bleManager.connectBleDevice(bleConnectBuilders);
    }

    //设备在线后真正的开始配网
    private fun realStartActivator(
        deviceBean: DeviceBean,
        ssid: String,
        pwd: String,
        timeout: Long,
        successCallback: (DeviceBean) -> Unit,
        failCallback: (code: Int, msg: String?) -> Unit,
    ) {
        val bean = MultiModeActivatorBean();
        bean.devId = deviceBean.devId
        bean.ssid = ssid
        bean.pwd = pwd
        // The caller's timeout goes to the SDK unchanged and is separate from the fixed TIMEOUT
        // used while waiting for BLE.
        bean.timeout = timeout

        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator()
            .startWifiEnable(
                bean,
                object : IMultiModeActivatorListener {
                    override fun onSuccess(deviceBean: DeviceBean) {
                        successCallback.invoke(deviceBean)
                    }

                    override fun onFailure(code: Int, msg: String?, handle: Any?) {
                        // The SDK's code and message are passed on as they are, and the extra
                        // handle value is dropped.
                        failCallback.invoke(code, msg)
                    }
                }
            )
    }

    //停止配网
    fun stopActivator(deviceBean: DeviceBean?) {
        // Destroying the online check is all this does, and the call has no effect when no offline
        // start has happened.
        deviceOnlineCheck?.destroy()
    }

    companion object {
        private const val TIMEOUT = 15000L
    }
}
