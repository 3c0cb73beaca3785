package com.calverex.smart.theme.dynamic.resource.api

import android.graphics.drawable.Drawable
import android.net.Uri
import com.calverex.smart.api.service.MicroService

/** Swaps drawable resources for the dynamic theme's own (served by a theme package when one is installed). */
abstract class AbsDynamicDrawableService : MicroService() {
    abstract fun isNeedSwap(resId: Int): Boolean

    abstract fun swapRes2Drawable(resId: Int): Drawable?

    abstract fun swapRes2Uri(resId: Int): Uri?
}
