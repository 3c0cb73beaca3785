package com.calverex.smart.floatingx.listener.control

import com.calverex.smart.floatingx.listener.provider.IFxHolderProvider

/**
 * A floating view within one activity: show it, move it, change its content, and its settings.
 */
interface IFxScopeControl {
    val configControl: IFxConfigControl

    fun show()

    fun cancel()

    fun move(x: Float, y: Float, useAnimation: Boolean)

    fun updateViewContent(provider: IFxHolderProvider)
}
