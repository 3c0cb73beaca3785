package com.calverex.smart.paneltab.api

import android.graphics.drawable.Drawable

/**
 * The panel tab's states over its panel: loading, an error with a retry, a still picture.
 */
interface IThingPanelTabStatusView {
    fun showLoading()

    fun hideLoading()

    /** retryCallback answers whether it handled the retry itself (else the tab shows loading). */
    fun showException(errorCode: String, errorMsg: String, retryCallback: () -> Boolean)

    fun hideException()

    fun showEmptyDrawable(drawable: Drawable)

    fun hideEmptyDrawable()
}
