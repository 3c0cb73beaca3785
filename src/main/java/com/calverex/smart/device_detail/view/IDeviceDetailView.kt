package com.calverex.smart.device_detail.view

import android.content.Intent

/**
 * The device detail page as its cells see it: loading, and leaving with a result.
 */
interface IDeviceDetailView {
    fun showLoading()

    fun hideLoading()

    fun exit(code: Int, data: Intent?)
}
