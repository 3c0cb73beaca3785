package com.calverex.smart.activator.device.guide.ui.contract

/** The page that pairs a device by the code on its label. */
interface IDeviceScanView {
    fun showLoading()

    fun hideLoading()

    fun showSuccessView()

    fun showFailureView(failureMsg: String)
}
