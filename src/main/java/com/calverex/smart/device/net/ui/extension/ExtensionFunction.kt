/*
 * Classifies a Wi-Fi frequency into a band, and starts an activity with a transition only when the
 * context is an Activity.
 */
package com.calverex.smart.device.net.ui.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.calverex.stencil.utils.ActivityUtils

fun Int.is5GHz(): Boolean {
    // For example, 5180 is in this range and 2437 is not.
    return this in 4901..5899
}

fun Int.is24GHz(): Boolean {
    return this in 2401..2499
}

fun Context.startActivityWithAnim(intent: Intent, direction: Int = 0, finish: Boolean = false) {
    // Any other Context does nothing, with no error.
    if (this is Activity) {
        ActivityUtils.startActivity(this, intent, direction, finish)
    }

}
