package com.calverex.smart.uispecs.component.swipetoloadlayout

/**
 * Told by a MultiPullHeaderLayout when a pull begins, when it scrolls down to the second phase and
 * when that reaches the bottom.
 */
interface MultiPullAnimationListener {
    fun onPrepare()

    fun onStartScroll2Bottom(duration: Int)

    fun onHitBottom()
}
