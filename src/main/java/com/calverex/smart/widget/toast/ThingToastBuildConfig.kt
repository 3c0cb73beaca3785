/*
 * A mutable holder of toast settings used only inside this module: duration starts at
 * Toast.LENGTH_SHORT, every other field at null until set.
 */
package com.calverex.smart.widget.toast

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation
import android.widget.Toast

/**
 * What ThingToastManager collects for a ThingToast.
 */
internal class ThingToastBuildConfig {
    var duration: Int = Toast.LENGTH_SHORT
    var content: String? = null
    var iconDraw: Drawable? = null
    var iconUri: Uri? = null
    var iconAnimation: Animation? = null
    var themeId: String? = null
}
