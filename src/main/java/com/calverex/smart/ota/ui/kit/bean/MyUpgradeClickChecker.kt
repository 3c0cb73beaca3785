/*
 * Decides, before a firmware upgrade starts, which warning the user must see and whether the
 * upgrade callback may run. refreshData runs at construction and on each later refresh, and sets
 * two flags from the upgrade list. check then runs an environment check, then a hotspot check for
 * AP direct devices, then shows a tip dialog chosen from the OTA method and those flags. The
 * callback passed to check runs only when that tip dialog is confirmed, or at once when from is 1
 * and this instance has already shown that dialog type.
 */
package com.calverex.smart.ota.ui.kit.bean

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine

class MyUpgradeClickChecker(
    private val context: Context,
    var devId: String,
    var upgradeList: List<UpgradeInfoBean>,
    private val from: Int
) : IUpgradeChecker {

    // indexed by dialog type: 0 means dialog not shown yet, 1 means dialog has been shown
    private val dialogShow = Array(7) { 0 }
    /**
     * Set from the upgrade list in init and in refreshData. An entry with devType 1 marks low
     * power, and its controlType is not looked at.
     */
    private var lowPowerDev = false
    private var controllable = false

    init {
        // Running refreshData here sets lowPowerDev and controllable from the constructor's list,
        // so check gives correct results before any later refresh.
        refreshData(devId, upgradeList)
    }

    override fun refreshData(
        devId: String,
        upgradeList: List<UpgradeInfoBean>
    ) {
        this@MyUpgradeClickChecker.devId = devId
        this@MyUpgradeClickChecker.upgradeList = upgradeList
        // Both flags are cleared before the scan so a new list never keeps a flag from the
        // previous one; an empty list leaves both false.
        lowPowerDev = false
        controllable = false
        upgradeList.forEach { upgradeInfo ->
            if (upgradeInfo.devType == 1) {
                lowPowerDev = true
            } else if (upgradeInfo.controlType == 1) {
                controllable = true
            }
        }
    }

    override fun check(next: (() -> Unit)?) {
        //设备属于线上环境而当前环境不是线上时，升级前需要提示环境不符
        val curEnv = Wgine.getEnv()
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && curEnv != ApiConfig.EnvConfig.ONLINE) {
            OtaDialogUtils.showTipDialog(
                context,
                context.getString(R.string.env_wrong_tip),
                context.getString(R.string.ota_I_know)
            )
            // Returning here means next is never invoked; the user only sees the tip.
            return
        }

        var device = DeviceUtils.getDeviceBean(devId)
        // An AP direct device that is not locally online gets a dialog offering Wi-Fi settings
        // instead of the upgrade; neither button calls next.
        if (device != null && DeviceUtils.isApDirectDev(devId) && !device!!.isLocalOnline) {
            OtaDialogUtils.showConfirmAndCancelDialog(
                context,
                context.getString(
                    R.string.thing_direct_connection_ota_connect_hotspot,
                    DeviceUtils.getHotSpotName(devId)
                ),
                context.getString(R.string.thing_ap_connect_go),
                context.getString(R.string.thing_cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        openWifiSetting()
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        return true
                    }
                }
            )
            return
        }

        val devOtaType = DeviceUtils.obtainOtaMethod(devId)
        // The order of the branches decides the type: the three method checks come first, then the
        // low power and controllable flags, then the Wifi method. For example, a WifiMethod device
        // whose list has an entry with controlType 1 gets type 5, not 3.
        val (dialogType, tipContent) = if (devOtaType == DirectConnectionMethod) {
            Pair(0, context.getString(R.string.thing_direct_connection_upgrade_tip))
        } else if (devOtaType == SingleBleMethod) {
            Pair(1, context.getString(R.string.ota_ble_device_before_upgrade_warning))
        } else if (devOtaType == BeaconMethod) {
            Pair(2, context.getString(R.string.thing_ota_beacon_device_before_upgrade_warning))
        } else if (lowPowerDev) {
            Pair(4, context.getString(R.string.ota_update_inactivite_warning_txt))
        } else if (controllable) {
            Pair(5, context.getString(R.string.ota_update_warning_text_can_control))
        } else if (devOtaType == WifiMethod) {
            Pair(3, context.getString(R.string.thing_ota_beacon_device_before_upgrade_warning))
        } else {
            Pair(6, context.getString(R.string.ota_update_warning_txt))
        }

        // With from equal to 1, each dialog type is shown at most once per instance; refreshData
        // does not reset dialogShow.
        if (from == 1 && dialogShow[dialogType] == 1) {
            next?.invoke()
            return
        }
        // The type is marked before the dialog opens, so a cancelled dialog also counts as shown.
        dialogShow[dialogType] = 1
        OtaDialogUtils.showConfirmAndCancelDialog(
            context,
            tipContent,
            context.getString(R.string.ota_update_begin),
            context.getString(R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    next?.invoke()
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            },
            context.getString(R.string.ota_update_warning)
        )
    }

    private fun openWifiSetting() {
        val mApplication = ThingSdk.getApplication()
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        // The activity is started from the application context, which has no task of its own, so
        // FLAG_ACTIVITY_NEW_TASK is added; the resolveActivity guard means nothing happens when no
        // settings screen handles the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(mApplication.packageManager) != null) {
            mApplication.startActivity(intent)
        }
    }
}
