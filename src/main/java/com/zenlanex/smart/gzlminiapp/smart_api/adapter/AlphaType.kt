package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The nine shades of a theme colour (N1 lightest to N9) that the theme hands to mini apps
 * beside each colour; the names match the theme's own ThemeType shades.
 */
enum class AlphaType {
    N1, N2, N3, N4, N5, N6, N7, N8, N9
}
