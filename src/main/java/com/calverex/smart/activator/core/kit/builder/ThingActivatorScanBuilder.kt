package com.calverex.smart.activator.core.kit.builder

import android.content.Context
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.android.ble.api.ScanType

/**
 * What a device scan looks for (scan types, Bluetooth device kinds), for how long, and extra filters:
 * the gateway for sub-devices, the network and token for EZ devices, the gateways/routers to ask.
 * Java and Kotlin callers chain the setters; Kotlin may also set the properties.
 */
class ThingActivatorScanBuilder {
    @set:JvmName("assignContext")
    var context: Context? = null

    @set:JvmName("assignScanTypeList")
    var scanTypeList: List<ThingActivatorScanType> = emptyList()

    @set:JvmName("assignBlueScanDeviceTypeList")
    var blueScanDeviceTypeList: List<ScanType> = emptyList()

    /** e.g. "device_type" to "ipc": only devices of that kind */
    @set:JvmName("assignExtensions")
    var extensions: Map<String, Any?>? = null

    @set:JvmName("assignMillisTimeOut")
    var millisTimeOut: Long = 120_000L

    @set:JvmName("assignGwId")
    var gwId: String? = null

    @set:JvmName("assignSSid")
    var ssid: String? = null

    @set:JvmName("assignPwd")
    var pwd: String? = null

    @set:JvmName("assignToken")
    var token: String? = null

    @set:JvmName("assignGwRouterIdList")
    var gwRouterIdList: List<String>? = null

    @set:JvmName("assignFreePwdIdList")
    var freePwdIdList: List<String>? = null

    fun setContext(context: Context?): ThingActivatorScanBuilder = apply { this.context = context }
    fun setScanTypeList(scanTypeList: List<ThingActivatorScanType>): ThingActivatorScanBuilder = apply { this.scanTypeList = scanTypeList }
    fun setBlueScanDeviceTypeList(blueScanDeviceTypeList: List<ScanType>): ThingActivatorScanBuilder = apply { this.blueScanDeviceTypeList = blueScanDeviceTypeList }
    fun setExtensions(extensions: Map<String, Any?>?): ThingActivatorScanBuilder = apply { this.extensions = extensions }
    fun setMillisTimeOut(millisTimeOut: Long): ThingActivatorScanBuilder = apply { this.millisTimeOut = millisTimeOut }
    fun setGwId(gwId: String?): ThingActivatorScanBuilder = apply { this.gwId = gwId }
    fun setSSid(ssid: String?): ThingActivatorScanBuilder = apply { this.ssid = ssid }
    fun setPwd(pwd: String?): ThingActivatorScanBuilder = apply { this.pwd = pwd }
    fun setToken(token: String?): ThingActivatorScanBuilder = apply { this.token = token }
    fun setGwRouterIdList(gwRouterIdList: List<String>?): ThingActivatorScanBuilder = apply { this.gwRouterIdList = gwRouterIdList }
    fun setFreePwdIdList(freePwdIdList: List<String>?): ThingActivatorScanBuilder = apply { this.freePwdIdList = freePwdIdList }
}
