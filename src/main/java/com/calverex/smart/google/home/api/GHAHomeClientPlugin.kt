package com.calverex.smart.google.home.api

import androidx.activity.result.ActivityResultCaller
import com.calverex.smart.google.home.api.bean.GHAHomeDevice
import kotlinx.coroutines.flow.Flow
import java.util.HashMap

/**
 * Obtained from AbsGoogleHomeDeviceService.obtainGHAHomeClient.
 */
interface GHAHomeClientPlugin {

    /**
     * 注册 Activity 结果回调，用于权限请求
     */
    fun registerActivityResultCallerForPermissions(actResultLanucher: ActivityResultCaller)

    /**
     * 获取 GHA 权限状态
     */
    fun getPermissionsState(): GoogleHomePermissionsState

    /**
     * This is the Flow form of getPermissionsState, for observing permission state changes instead
     * of reading it once.
     */
    fun getPermissionsStateFlow(): Flow<GoogleHomePermissionsState>

    /**
     * 触发 Gha 权限请求
     */
    fun requestPermissions(callback: GHAPermissionsResultCallBack)

    /**
     * 设备指令下发
     */
    fun sendCommand(devId: String, code: String, dpVal: String)

    /**
     * 设备指令组下发
     */
    fun sendCommand(devId: String, codeList: HashMap<String, String>)

    /**
     * 获取 GHA 设备列表
     */
    fun getAllDevice(): List<GHAHomeDevice>

    /**
     * 获取 GHA 设备信息
     */
    fun findDeviceById(devId: String): GHAHomeDevice?

    /**
     * 获取 GHA 设备列表变化 Flow
     */
    fun getAllDeviceFlow(): Flow<List<GHAHomeDevice>>

    /**
     * 获取 GHA 设备列表本地缓存
     */
    fun getAllDeviceLocalCache(): List<GHAHomeDevice>

}
