/*
 * Declares the model, presenter and view roles for the gateway sub-device search screen. The
 * presenter starts and stops a scan for a gateway id. The view receives each found device with an
 * optional placement rectangle and a running total, a failure message, a scan error, or a request
 * to start again.
 */
package com.calverex.smart.activator.panel.search.sub.search

import android.graphics.Rect
import com.calverex.smart.activator.panel.search.sub.bean.DeviceSupportBean
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback

interface Contract {
    interface Model {
        /**
         * Returns its answer through the callback, not as a return value.
         */
        fun getDevicePidSupport(gatewayId: String, callback: IThingResultCallback<ArrayList<DeviceSupportBean>>)
    }

    interface Presenter {
        fun startScanGWSubDevice(gatewayId: String)
        fun stopScanGWSubDevice()
    }

    interface View {
        fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int)
        fun showScanFailureMsg(errMsg: String)
        fun showScanError()
        fun startScanAgain()
    }
}
