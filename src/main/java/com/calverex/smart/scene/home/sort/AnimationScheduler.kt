package com.calverex.smart.scene.home.sort

import android.view.View
import android.view.animation.Animation

/** Shakes a manage card while it is on screen: starts the animation when attached, stops it when detached. */
class AnimationScheduler(private val animation: Animation) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.startAnimation(animation)
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.clearAnimation()
    }
}
