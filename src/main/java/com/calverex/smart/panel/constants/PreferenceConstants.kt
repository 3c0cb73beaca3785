package com.calverex.smart.panel.constants

/**
 * Preference keys of the panel pages.
 */
class PreferenceConstants {
    companion object {
        /** The products whose recommendation red dot each user has seen (JSON: uid -> product ids). */
        val redDotShow: String = "panel_more_red_dot_show"

        @JvmName("redDotShowKey")
        fun getRedDotShow(): String = redDotShow
    }
}
