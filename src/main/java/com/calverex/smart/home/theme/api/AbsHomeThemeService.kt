/*
 * Declares the abstract home theme service: setting up the theme pipeline, resolving files for
 * skin URLs, applying a HomeTheme, taking tab configuration after parsing, styling views by
 * attribute name with optional property holders, transformers or a drawable transformer, saving
 * and restoring state, setting system bar colours and querying a tab's background string. The
 * overloads of applyTheme, initSystemBarColor and queryBackground differ only in the extra inputs
 * they accept, and how those inputs are used rests with implementations.
 */
package com.calverex.smart.home.theme.api

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.appshell.config.TabConfig
import java.io.File

abstract class AbsHomeThemeService : MicroService() {
    abstract fun pipelineCreated(isUseNewStatusBarAndTabColor: Boolean): String
    abstract fun getFileByUrl(url: String): File
    abstract fun apply(theme: HomeTheme?)
    abstract fun getAppConfigTab(): List<String>
    abstract fun onTabParseComplete(config: List<TabConfig>, currentTab: String)
    abstract fun applyTheme(view: View, attrs: String)
    abstract fun <T> applyTheme(view: View, attrs: String, holder: PropertyHolder<T>?, transformer: PropertyTransformer<T>?)
    abstract fun saveState(bundle: Bundle?)
    abstract fun restoreState(bundle: Bundle?)

    abstract fun onHomeCreated(activity: FragmentActivity, container: View)

    abstract fun queryBackground(currentTab: String): String

    abstract fun applyTheme(view: View, attrs: String, bgTransformer: DrawableTransformer?)

    abstract fun initSystemBarColor(color: String, defaultColor: Int)

    abstract fun initSystemBarColor(color: String, transformer: PropertyTransformer<Int?>)

    abstract fun onThemeColorApplied()

    abstract fun queryBackground(tab: String, isSmartHomeEnable: Boolean): String
}
