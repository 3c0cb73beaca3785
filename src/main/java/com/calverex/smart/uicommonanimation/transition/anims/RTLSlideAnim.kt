/*
 * Supplies a transition that slides views in from, or out toward, the right edge of the scene over
 * 500 milliseconds.
 */
package com.calverex.smart.uicommonanimation.transition.anims

import android.transition.Slide
import android.transition.Transition
import android.view.Gravity

import com.calverex.smart.uicommonanimation.transition.ITransitional

class RTLSlideAnim : ITransitional {
    override fun buildTransition(): Transition =
        Slide().apply {
            setDuration(500)
            slideEdge = Gravity.RIGHT
        }
}
