/*
 * Declares the calls that switch and read the app's UI mode and that report whether dark and
 * follow-system modes are supported.
 */
package com.calverex.smart.theme.core.extension

/** The app's light/dark/follow-system mode (AppUiMode.MODE_*). */
interface IAppUiMode {
    fun enableFollowSystem()
    fun disableFollowSystem(): Int
    fun enableNormalMode()
    fun enableDarkMode()
    fun getAppUiMode(): Int
    fun isSupportFollowSystemMode(): Boolean
    fun isSupportDarkMode(): Boolean
}
