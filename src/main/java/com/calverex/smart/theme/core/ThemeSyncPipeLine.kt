/*
 * Runs as a startup pipeline step that first initializes the theme SDK with the launcher's
 * application. It then looks up the theme debug service by interface name and calls checkDebug on
 * it, and skips that call when no such service is found.
 */
package com.calverex.smart.theme.core

import android.content.Context
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.debug.theme.api.AbsThemeDebugService
import com.calverex.smart.theme.ThingThemeInitializer

/**
 * ThingThemeSdk Init 任务
 */
class ThemeSyncPipeLine : AbstractPipeLineRunnable() {

    companion object {
        const val TAG = "ThemeSyncPipeLine"
    }

    override fun run() {
        LogUtil.i(TAG, "ThemeSyncPipeLine is running...")
        ThingThemeInitializer.init(MicroContext.getLauncherApplicationAgent().getApplication() as Context)
        val themeService: AbsThemeDebugService? =
            MicroContext.findServiceByInterface(AbsThemeDebugService::class.java.name)
        themeService?.checkDebug()
    }
}
