package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.ota.ui.kit.bean.OtaMethod

/**
 * Most calls return nothing; in OtaUpgradeModel their results arrive later as handler messages
 * keyed by the WHAT_ constants. getDeviceSecurityVersion is the only call that returns a value,
 * and it suspends.
 */
interface IOtaModel {
    /**
     * 获取 Ota 方式
     */
    fun getOtaMethod(): OtaMethod?

    /**
     * 获取固件信息
     */
    fun fetchFirmwareInfo()

    /**
     * 开始升级
     */
    fun startUpgrade()

    /**
     * 取消待唤醒状态
     */
    fun cancelWaitingToWakeUp(type: Int)

    /**
     * 取消升级
     */
    fun cancelUpgrade(type: Int)

    /**
     * 继续升级按钮
     */
    fun continueUpgrade(isContinue: Boolean)

    /**
     * 获取自动升级状态
     */
    fun getAutoUpgradeState()

    /**
     * 切换自动升级开关
     */
    fun switchAutoUpgradeState(isOpen: Boolean)

    /**
     * 查询 OTA 进度
     */
    fun queryUpgradingProgress(firmwareType: Int)

    /**
     * 更新局域网直连设备 OTA 状态
     */
    fun setLocalDirectDevOtaFinish(version: String, channel: Int)

    /**
     * 检查设备是否支持面板侧批量升级
     */
    fun checkDeviceBatchOta(devId: String)

    /**
     * 获取设备当前 安全版本号
     */
    suspend fun getDeviceSecurityVersion(): String?

    /**
     * 销毁
     */
    fun destroy()
}
