package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.activator.device.guide.ui.fragment.scan.MoblieScanDeviceQRCodeFragment
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * The label code page (NB, GPRS, Bluetooth/QR code devices without a known uuid): the phone scans
 * or the user types the device's code, then the device is paired.
 */
class DeviceMobileScanConfigActivity : BaseDeviceConfigActivity() {

    private var linkMode = 0

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        linkMode = bundle?.getInt(CONFIG_MODE) ?: 0
    }

    override fun initData() {
        super.initData()
        showFragment(MoblieScanDeviceQRCodeFragment.newInstance(linkMode))
    }

    companion object {
        private const val CONFIG_MODE = "config_mode"

        @JvmStatic
        fun actionStart(context: Context?, linkMode: Int, configModel: Int, isFinishActivity: Boolean) {
            if (context == null) {
                return
            }
            val intent = Intent(context, DeviceMobileScanConfigActivity::class.java)
            intent.putExtra(CONFIG_MODE, linkMode)
            BaseActivityUtils.startActivity(context as? Activity, intent, configModel, isFinishActivity)
        }
    }
}
