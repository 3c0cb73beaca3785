package com.calverex.smart.uicommonanimation.transition

import android.transition.Transition

/** Builds the window transition of a page (see ThingTransition.showWindowAnimations). */
interface ITransitional {
    fun buildTransition(): Transition
}
