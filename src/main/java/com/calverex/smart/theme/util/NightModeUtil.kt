/*
 * Keeps the app's day/night choice in step across stored settings, AppCompat, the application's
 * Resources configuration and ThemeConfig. setAppNightMode is the write path: it maps the stored
 * mode code to an AppCompat mode and a ThemeConfig flag, rewrites the night bits through
 * updateNightMode, persists the code and broadcasts a "ui_mode_change" event. globalConfig is
 * shared state holding a cached uiMode: initialGlobalConf fills it, isSystemNightYesMode prefers
 * it over live resources, and onConfigurationChanged refreshes it. The isApp* checks each reread
 * the stored code through getAppNightMode.
 */
package com.calverex.smart.theme.util

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.theme.config.ThemeConfig

object NightModeUtil {

    const val SP_KEY_THING_THEME_CURRENT_MODE = "thing_theme_current_mode"

    /**
     * Only uiMode of this Configuration is ever set or read; it stays null until initialGlobalConf
     * or onConfigurationChanged creates it.
     */
    private var globalConfig: Configuration? = null

    fun initialGlobalConf() {
        if (null == globalConfig) {

            globalConfig = Configuration()

        }

        // Copies the application's current uiMode so isSystemNightYesMode reads this snapshot
        // rather than the application configuration, which updateNightMode rewrites; calling again
        // replaces the snapshot.
        globalConfig?.uiMode =
            MicroContext.getApplication().resources.configuration.uiMode
    }

    /**
     * 获取App当前模式
     *
     * 存储的值：1 夜间模式，2 非夜间模式（默认），3 跟随系统
     */
    fun getAppNightMode(): Int {
        // A stored 0 and a missing key both come back as 2, because SPManager.getInt treats 0 as
        // unset.
        return SPManager.getInt(
            MicroContext.getApplication(),
            SP_KEY_THING_THEME_CURRENT_MODE,
            2
        )
    }

    /**
     * 设置夜间模式
     *
     * @param mode 1 夜间模式，2 非夜间模式，3 跟随系统
     *
     */
    fun setAppNightMode(mode: Int) {

        // ThemeConfig.setTheme receives true for the day look and false for night; in mode 3 the
        // flag is taken from the system night state at the moment of the call.
        val appNightMode: Int
        when (mode) {
            1 -> {
                ThemeConfig.setTheme(false)
                appNightMode = AppCompatDelegate.MODE_NIGHT_YES
            }

            3 -> {
                ThemeConfig.setTheme(!isSystemNightYesMode())
                appNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }

            2 -> {
                ThemeConfig.setTheme(true)
                appNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }

            else -> {
                // Any other code, such as 0 or 5, is themed as day, but the raw code is still
                // stored below, so after setAppNightMode(5) none of isAppNightYesMode,
                // isAppNightNoMode or isAppFollowSystemMode returns true.
                ThemeConfig.setTheme(true)
                appNightMode = AppCompatDelegate.MODE_NIGHT_NO
            }
        }

        AppCompatDelegate.setDefaultNightMode(appNightMode)

        // In follow-system mode the night bit comes from isSystemNightYesMode, so a cached
        // globalConfig decides it when one exists.
        if (appNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            //跟随系统需要从系统获取当前模式然后进行数据更新
            updateNightMode(isSystemNightYesMode())
        } else {
            updateNightMode(AppCompatDelegate.MODE_NIGHT_YES == appNightMode)
        }

        // The code is persisted before the event is sent, so anything that reads getAppNightMode
        // in response to the event sees the new code.
        SPManager.putInt(
            MicroContext.getApplication(),
            SP_KEY_THING_THEME_CURRENT_MODE,
            mode
        )

        notifyAppUiModeChanged(mode)
    }

    private fun notifyAppUiModeChanged(mode: Int) {
        val bundle = Bundle()
        // Receivers get the raw mode code that was passed in, not the AppCompat constant.
        bundle.putInt("ui_mode", mode)
        UrlRouter.sendEvent("ui_mode_change", bundle)
    }

    /**
     * App是否是跟随系统模式
     */
    fun isAppFollowSystemMode(): Boolean {
        return getAppNightMode() == 3
    }

    /**
     * App是否是夜间模式
     */
    fun isAppNightYesMode(): Boolean {
        return getAppNightMode() == 1
    }

    /**
     * App是否不是夜间模式
     */
    fun isAppNightNoMode(): Boolean {
        return getAppNightMode() == 2
    }

    /**
     * 系统是否是夜间模式
     */
    fun isSystemNightYesMode(): Boolean {

        globalConfig?.apply {
            // Returning from inside apply means a cached configuration always wins, even when the
            // live resources disagree.
            return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }

        val currentNightMode =
            MicroContext.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            return true
        }
        return false
    }

    /**
     * Returns true only in follow-system mode when the incoming uiMode differs from the cached
     * one, or from the application's when nothing is cached; the whole uiMode is compared there,
     * so a change in non-night bits also counts.
     */
    fun onConfigurationChanged(newConfig: Configuration): Boolean {

        if (isAppFollowSystemMode()) {

            if (newConfig.uiMode != (globalConfig?.uiMode
                    ?: MicroContext.getApplication().resources.configuration.uiMode)
            ) {
                if (globalConfig == null) {
                    globalConfig = Configuration()
                }
                globalConfig?.uiMode = newConfig.uiMode
                return true
            }
            return false
        }
        // Outside follow-system mode the incoming night bits are forced to the app's choice: with
        // stored mode 1 and an incoming UI_MODE_NIGHT_NO, the field becomes UI_MODE_NIGHT_YES, is
        // pushed into the application resources and cached, and false is returned; any stored code
        // other than 1 forces UI_MODE_NIGHT_NO.
        val isCurrentNight = isAppNightYesMode()
        val nightMode =
            if (isCurrentNight) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO

        if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == nightMode) {
            return false
        }
        // This mutates the caller's newConfig in place, so the caller sees the forced night bits
        // after the method returns.
        newConfig.uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or
                (if (isAppNightYesMode()) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
        MicroContext.getApplication().resources.updateConfiguration(newConfig, null)
        if (globalConfig == null) {
            globalConfig = Configuration()
        }
        globalConfig?.uiMode = newConfig.uiMode
        return false
    }

    /**
     * 更新当前夜间模式的状态，这里逻辑在内部做就可以了
     *
     * @param on
     */
    fun updateNightMode(on: Boolean) {
        val dm = MicroContext.getApplication().resources.displayMetrics
        // The configuration object is edited in place and then handed back to Resources together
        // with the current display metrics so the new night bits take effect.
        val config = MicroContext.getApplication().resources.configuration
        // configuration.uiMode 的夜间位：16是白天模式，32是黑夜模式
        config.uiMode =
            config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or (if (on) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
        MicroContext.getApplication().resources.updateConfiguration(config, dm)
    }

}
