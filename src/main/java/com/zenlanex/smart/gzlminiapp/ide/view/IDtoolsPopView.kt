package com.zenlanex.smart.gzlminiapp.ide.view

import android.view.View

/**
 * The floating IDE debug badge: its view, where it sits, and the connection state it shows.
 */
interface IDtoolsPopView {
    fun getView(): View

    /** Puts the badge back where it was last dragged; false when it never was. */
    fun restorePosition(): Boolean

    fun setLayout(l: Int, t: Int, r: Int, b: Int)

    fun updateStatus(status: MQTTConnectStatus)

    fun destroy()
}
