package com.zenlanex.smart.gzlminiapp.core.event

/**
 * The app switched between dark and light.
 */
class ThemeChangeModel(val isDark: Boolean)
