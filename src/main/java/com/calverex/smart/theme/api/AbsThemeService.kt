package com.calverex.smart.theme.api

import com.calverex.smart.api.service.MicroService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The theme service: keeps the callbacks told of light / dark switches, app-wide ones and one per
 * activity class name (run before that activity's views are built).
 */
abstract class AbsThemeService : MicroService() {

    val themeCallbacks: MutableList<ThemeCallback> = CopyOnWriteArrayList()

    val activityThemeCallbacks: MutableMap<String, ThemeCallback> = ConcurrentHashMap()

    fun registerThemeCallback(callback: ThemeCallback) {
        if (!themeCallbacks.contains(callback)) {
            themeCallbacks.add(callback)
        }
    }

    fun unregisterThemeCallback(callback: ThemeCallback) {
        themeCallbacks.remove(callback)
    }
}
