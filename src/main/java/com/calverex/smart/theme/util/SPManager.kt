/*
 * Wraps ThingSecurityPreferenceGlobalUtil for the theme code. It offers an int store, used for the
 * night-mode code, and a single string slot for a preview theme that can be saved, read and
 * removed under one fixed key.
 */
package com.calverex.smart.theme.util

import android.content.Context
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference

object SPManager {

    private const val PREVIEW_THEME = "iot_preview_theme_cofig"

    fun putInt(context: Context, key: String, value: Int) {
        ThingSecurityPreferenceGlobalUtil.set(key, value)
    }

    /**
     * Because 0 is treated as unset, a stored 0 can never be read back; the caller's defValue is
     * returned instead.
     */
    fun getInt(context: Context, key: String, defValue: Int): Int {
        val resultValue: Int = ThingSecurityPreferenceGlobalUtil.getInt(key)
        //首次启动时默认使用 defValue，后续则使用 resultValue
        return if (resultValue != 0) {
            resultValue
        } else {
            defValue
        }
    }

    private fun getNightModeSp(context: Context): ThingSecuritySharePreference {
        return ThingSecuritySharePreference(context, "thing_theme_night_mode")
    }



    fun savePreviewTheme(previewTheme: String) {
        ThingSecurityPreferenceGlobalUtil.set(PREVIEW_THEME, previewTheme)
    }

    fun getPreviewTheme(): String {
        return ThingSecurityPreferenceGlobalUtil.getString(PREVIEW_THEME)
    }

    fun rmPreviewTheme(){
        ThingSecurityPreferenceGlobalUtil.remove(PREVIEW_THEME)
    }


}
