package com.calverex.smart.activator.device.guide.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.device.guide.ui.presenter.DeviceMobileScanConfigPresenter
import com.calverex.smart.activator.ui.kit.route.RouterOperator

/**
 * The label-code pairing page's state: its pairing way (config mode), where the scan was started from,
 * the last uuid typed, and the presenter that binds the device.
 */
class ScanDeviceResetViewModel : ViewModel() {
    var configMode: Int = 0
    var sourceFrom: String? = null
    var mUuid: String? = null
    var scanConfigPresenter: DeviceMobileScanConfigPresenter? = null

    fun startScan() {
        scanConfigPresenter?.startScan(sourceFrom)
    }

    /**
     * Binds the device of this uuid the way the mode says; -1 (a code typed by hand) takes the page's
     * own way. An empty uuid binds nothing.
     */
    fun startBind(context: Context, mode: Int, uuid: String?, mac: String?) {
        if (uuid.isNullOrEmpty()) return
        val presenter = scanConfigPresenter ?: return
        when (val way = if (mode == -1) configMode else mode) {
            ConfigModeEnum.GPRS.type -> presenter.bindGprsDevice(uuid)
            ConfigModeEnum.NB.type -> presenter.bindNboitDevice(uuid)
            ConfigModeEnum.BT_QRCODE.type -> presenter.bindBTQRCodeDevice(uuid, mac)
            else -> RouterOperator.goToSearchResult(context, way, uuid, mac)
        }
    }
}
