package com.calverex.smart.ota.ui.kit

import android.content.Context
import android.os.Bundle
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.panel.ota.service.AbsOtaCallerService

/**
 * The firmware upgrade entry that the detail page, the panels and the mini apps look up: a device
 * of the home can be upgraded from the app, on the upgrade page of the OTA bundle.
 */
class OtaCallerService : AbsOtaCallerService() {

    override fun isSupportUpgrade(devId: String?): Boolean {
        return devId != null && ThingOtaSdkProxy.getDeviceBean(devId) != null
    }

    override fun goFirmwareUpgrade(context: Context?, devId: String?, isNight: Boolean) {
        if (context == null || devId == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString("devId", devId)
        bundle.putBoolean("isNight", isNight)
        FirmwareUpgradeDetailsActivity.gotoFirmwareUpgradeActivity(context, bundle)
    }
}
