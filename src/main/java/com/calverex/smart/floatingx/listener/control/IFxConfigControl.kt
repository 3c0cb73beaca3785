package com.calverex.smart.floatingx.listener.control

import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle

/**
 * Settings of a shown floating view.
 */
interface IFxConfigControl {
    fun setDisplayMode(mode: FxDisplayMode)

    /** Spring back inside the screen when released past an edge. */
    fun setEnableEdgeRebound(isEnable: Boolean)

    /** Snap to the nearer side edge when released. */
    fun setEnableEdgeAdsorption(isEnable: Boolean)

    fun addViewLifecycleListener(listener: IFxViewLifecycle)

    fun setTouchListener(listener: IFxTouchListener)
}
