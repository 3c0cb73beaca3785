/*
 * Gives Java callers a static way to reach the app's Application.
 */
package com.calverex.smart.dpcore.utils

import android.app.Application
import com.calverex.smart.api.MicroContext

object AppUtils {
    @JvmStatic
    fun getApplication(): Application = MicroContext.getApplication()
}
