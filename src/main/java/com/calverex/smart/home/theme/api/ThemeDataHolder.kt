package com.calverex.smart.home.theme.api

/** The home theme state that the transformers read: the current tab, its card alpha, the theme. */
interface ThemeDataHolder {
    fun getCurrentTab(): String?

    fun getTabAlpha(tab: String): Float?

    fun getHomeTheme(): HomeTheme?
}
