/*
 * Defines what a model behind the list of devices awaiting OTA must offer: loading that list,
 * per-device status and click checks, starting or continuing an upgrade, batch upgrade by device
 * or grouped by room, and teardown. Only status, click checker and the room-grouped list come back
 * as return values; the other calls return nothing, so their outcome has to reach the caller by
 * another path.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

/**
 * Both destroyOtaClient, which takes a single devId, and destroy, which takes none, must be
 * honoured by implementations, so per-device cleanup can happen without ending the whole model.
 */
interface IUpgradeDevListModel {
    /**
     * 获取待升级的设备列表
     */
    fun fetchDevListTobeUpgraded()

    /**
     * 获取当前设备状态
     */
    fun getCurrentDevStatus(devId: String): Int

    /**
     * 设备点击升级时处理方式
     */
    fun getUpgradeClickChecker(devId: String): IUpgradeChecker?

    /**
     * 处理设备升级状态
     */
    fun dealWithDevOtaStatus(statusUIBean: DevOtaStatusUIBean)

    /**
     * 移除最新的固件版本
     */
    fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean)

    /**
     * 启动 OTA 升级
     */
    fun startOta(devId: String)

    /**
     * 继续升级
     */
    fun continueUpdate(devId: String, keepContinue: Boolean)

    /**
     * 批量升级设备所需要的数据
     */
    fun batchOta(devList: List<String>)

    /**
     * 获取需要批量升级的设备列表
     */
    fun getBatchOtaDevList(devId: String)

    /**
     * 获取批量升级设备列表By 房间列表
     */
    fun getBatchOtaDevListByRoom(): List<BatchOtaListUIBean>

    /**
     * 销毁某个 OtaClient
     */
    fun destroyOtaClient(devId: String)

    /**
     * 销毁
     */
    fun destroy()
}
