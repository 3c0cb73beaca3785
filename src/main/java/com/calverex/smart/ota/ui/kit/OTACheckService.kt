package com.calverex.smart.ota.ui.kit

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.DirectConnectionMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.newota.check.ApConnectionOtaAutoChecker
import com.calverex.smart.panel.newota.check.BleOtaChecker
import com.calverex.smart.panel.newota.check.DevUpgradeAutoChecker
import com.calverex.smart.panel.newota.check.IOtaChecker
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOTACheckResult
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.listener.IUpdateInfoCallBack
import com.calverex.smart.panel.ota.service.AbsOTACheckService
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * The firmware check that the detail page, the panels and the me tab ask for: where a device's
 * firmware upgrade stands (from its firmwares, through the OTA use case), and whether a device of a
 * home has a new firmware.
 */
class OTACheckService : AbsOTACheckService() {

    private val checkers = HashMap<String, IOtaChecker>()

    override fun check(context: Context?, devId: String?, nightStyle: Boolean) {
        if (context == null || devId == null) return
        openUpgradePage(context, devId, nightStyle)
    }

    /**
     * The panels' automatic check (the first commit's DevUpgradeAutoChecker, BleOtaChecker for a
     * single-Bluetooth device, ApConnectionOtaAutoChecker for a directly connected one): a device that is
     * upgrading, or has a reminded or forced firmware waiting, prompts on the panel; a caller's
     * IOTACheckResult gets the answer instead. A new check of a device lets the last one go.
     */
    override fun autoCheck(context: Context?, devId: String?, resultListener: Any?, nightStyle: Boolean) {
        if (context == null || devId == null) return
        // a single-Bluetooth device is offered what its Bluetooth upgrade page installs, a directly
        // connected (AP) device the firmware download that the phone carries to it
        val checker: IOtaChecker = when (DeviceUtils.obtainOtaMethod(devId)) {
            SingleBleMethod -> BleOtaChecker()
            DirectConnectionMethod -> ApConnectionOtaAutoChecker()
            else -> DevUpgradeAutoChecker()
        }
        checkers.put(devId, checker)?.onDestroy()
        checker.autoCheck(context, devId, resultListener as? IOTACheckResult, nightStyle)
    }

    override fun check(context: Context?, devId: String?, result: IOTACheckResult?) {
        if (devId == null) {
            result?.onError("DEVICE_NOT_EXIST", "no device")
            return
        }
        val plugin = OtaUseCaseManager.getInstance().otaUseCase.obtainOtaLogicPlugin(devId)
        plugin.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(list: List<UpgradeInfoBean>?) {
                result?.onSuccess(list?.toMutableList(), statusOf(list ?: emptyList()))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun getUpdateInfo(devId: String?, extMap: Map<String, String>?, callBack: IUpdateInfoCallBack<List<UpgradeInfoBean>>?) {
        if (devId == null) {
            callBack?.onError("DEVICE_NOT_EXIST", "no device")
            return
        }
        OtaUseCaseManager.getInstance().otaUseCase.obtainOtaLogicPlugin(devId).getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(list: List<UpgradeInfoBean>?) {
                callBack?.onSuccess(list ?: emptyList())
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callBack?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun checkHomeFirmwares(homeId: String?, callback: IThingDataCallback<HomeUpgradeStatus>?) {
        OtaUseCaseManager.getInstance().otaUseCase.checkDevsNewVersionInHome(homeId ?: "", callback)
    }

    private fun statusOf(list: List<UpgradeInfoBean>): OTACheckStatusEnum {
        return when {
            FirmwareUtils.isHardwareUpdatingByList(list) -> OTACheckStatusEnum.UPDATING
            FirmwareUtils.hasHardwarePendingByList(list) -> OTACheckStatusEnum.PENDING
            FirmwareUtils.hasHardwareWaitForWaking(list) -> OTACheckStatusEnum.WAIT_FOR_WAKING
            FirmwareUtils.hasHardwareLoadingByList(list) || FirmwareUtils.hasHardwareUpdateByList(list) ->
                OTACheckStatusEnum.READY
            else -> OTACheckStatusEnum.NO_NEW_VERSION
        }
    }

    private fun openUpgradePage(context: Context, devId: String, nightStyle: Boolean) {
        val bundle = Bundle()
        bundle.putString("devId", devId)
        bundle.putBoolean("isNight", nightStyle)
        FirmwareUpgradeDetailsActivity.gotoFirmwareUpgradeActivity(context, bundle)
    }
}
