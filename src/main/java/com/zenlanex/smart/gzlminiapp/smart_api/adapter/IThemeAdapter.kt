/*
 * Declares theme colour, dark-mode and theme-change listener hooks that a host implements.
 */
package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * 主题相关
 *
 **/
interface IThemeAdapter {

    /**
     * This is the only member with a body: it returns 1, so every implementer that does not
     * override it yields that value.
     */
    fun get_B1_Color(): Int = 1

    fun get_B4_Color(): Int

    fun isAppCurrentDark(): Boolean

    fun getThemeConfigMap(): Map<String, Any>?

    fun getAlphaValueForConfigColorForRGBA(alphaType: AlphaType, bgColor: Int): String?

    fun isDarkColor(color: Int): Boolean

    fun get_B1_N1_Color(): Int

    fun get_B1_N3_Color(): Int

    fun get_B1_N7_Color(): Int

    fun get_B4_N1_Color(): Int

    fun get_B4_N7_Color(): Int

    fun addOnThemeChangeListener(listener: OnThemeChangeListener)

    fun removeOnThemeChangeListener(listener: OnThemeChangeListener)
}
