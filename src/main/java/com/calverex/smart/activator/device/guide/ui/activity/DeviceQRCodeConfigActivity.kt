/*
 * Starts pairing as soon as the page opens, with no step from the user. actionStart packs the link
 * mode, uuid and mac into extras. initBundle copies them into this page and the shared
 * ScanDeviceResetViewModel. initData gives the view model a DeviceMobileScanConfigPresenter tied
 * to this page, then calls startBind. The presenter answers through the IDeviceScanView methods:
 * loading is a global progress dialog, and a failure opens the failure page.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calverex.smart.activator.device.guide.ui.contract.IDeviceScanView
import com.calverex.smart.activator.device.guide.ui.presenter.DeviceMobileScanConfigPresenter
import com.calverex.smart.activator.device.guide.viewmodel.ScanDeviceResetViewModel
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.utils.ProgressUtil
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * The pairing of a device whose code (uuid, and mac for Bluetooth) is already known, e.g. read
 * from its label before: the device is paired by that code the way the link mode says.
 */
class DeviceQRCodeConfigActivity : BaseDeviceConfigActivity(), IDeviceScanView {

    private val scanViewModel: ScanDeviceResetViewModel by viewModels()
    private var uuid: String? = null
    private var mac: String? = null

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        // A missing bundle leaves the mode at 0 and the uuid and mac null. With a null uuid,
        // startBind later binds nothing.
        scanViewModel.configMode = bundle?.getInt(CONFIG_MODE) ?: 0
        uuid = bundle?.getString(CONFIG_UUID)
        mac = bundle?.getString(CONFIG_MAC)
    }

    override fun initData() {
        super.initData()
        scanViewModel.mUuid = uuid
        // The presenter must be set before startBind, which returns without binding while it is
        // null.
        scanViewModel.scanConfigPresenter = DeviceMobileScanConfigPresenter(this, this)
        // Passing -1 makes startBind use the configMode from the bundle; a GPRS mode, for example,
        // calls bindGprsDevice(uuid). Modes other than GPRS, NB and BT_QRCODE go to the search
        // result page with the uuid and mac.
        scanViewModel.startBind(this, -1, uuid, mac)
    }

    override fun showLoading() {
        ProgressUtil.showLoading(this)
    }

    override fun hideLoading() {
        ProgressUtil.hideLoading()
    }

    override fun showSuccessView() {
    }

    override fun showFailureView(failureMsg: String) {
        // The mode is read back from the view model, so the failure page gets the same mode the
        // bind used.
        RouterOperator.goToFailurePage(this, scanViewModel.configMode, failureMsg)
    }

    companion object {
        private const val CONFIG_MODE = "config_mode"
        private const val CONFIG_UUID = "config_uuid"
        private const val CONFIG_MAC = "config_mac"

        @JvmStatic
        fun actionStart(
            context: Context?,
            linkMode: Int,
            uuid: String?,
            mac: String?,
            configModel: Int,
            isFinishActivity: Boolean,
        ) {
            // Without a context no page is started.
            if (context == null) {
                return
            }
            val intent = Intent(context, DeviceQRCodeConfigActivity::class.java)
            intent.putExtra(CONFIG_MODE, linkMode)
            intent.putExtra(CONFIG_UUID, uuid)
            intent.putExtra(CONFIG_MAC, mac)
            // A context that is not an Activity reaches BaseActivityUtils as null. configModel and
            // isFinishActivity are passed on unchanged.
            BaseActivityUtils.startActivity(context as? Activity, intent, configModel, isFinishActivity)
        }
    }
}
