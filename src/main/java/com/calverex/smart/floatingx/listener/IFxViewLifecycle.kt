package com.calverex.smart.floatingx.listener

/**
 * The floating view's window became visible or hidden (a View visibility value).
 */
interface IFxViewLifecycle {
    fun windowsVisibility(visibility: Int)
}
