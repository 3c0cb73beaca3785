package com.calverex.smart.widget.toast.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

/**
 * Builds a toast: how long, its text, an icon (drawable or image address), the icon's animation
 * and a theme id; show() puts it up.
 */
interface IThingToastBuilder {
    fun duration(duration: Int): IThingToastBuilder

    fun content(content: String?): IThingToastBuilder

    fun icon(drawable: Drawable): IThingToastBuilder

    fun icon(uri: Uri): IThingToastBuilder

    fun showAnimation(animation: Animation): IThingToastBuilder

    fun theme(themeId: String): IThingToastBuilder

    fun show(): IThingToast
}
