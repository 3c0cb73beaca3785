/*
 * Decides whether a widget identified by a list of URIs is shown, combining an in-memory session
 * map with a persisted user preference that defaults to shown.
 */
package com.zenlanex.smart.gzlminiapp.widget.util

import android.net.Uri
import com.zenlanex.smart.gzlminiapp.core.utils.MD5Utils
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil

object GZLMiniWidgetRemoveManager {

    private const val MMKV_WIDGET_HIDDEN_KEY = "MMKV_WIDGET_REMOVE_MODE_KEY"

    /**
     * Lives only in memory, so hides recorded here are lost when the process restarts.
     */
    private val onceShow by lazy { mutableMapOf<String, Boolean>() }

    fun getShow(key: List<String>): Boolean {
        if (key.isEmpty()) return true
        // The session value takes priority over the stored preference.
        var show = onceShow[getHiddenKey(key)]
        if (show == null) {
            show = ThingSecurityUserSharePreferenceUtil.getBoolean(getHiddenKey(key), true)
        }
        return show
    }

    fun removeMode(mode: Int, key: List<String>) {
        if (key.isEmpty()) return
        when (mode) {
            // hidden for this session only
            0 -> {
                // Removing the stored flag means the widget is shown again once the session map is
                // cleared.
                onceShow[getHiddenKey(key)] = false
                ThingSecurityUserSharePreferenceUtil.remove(getHiddenKey(key))
            }
            // hidden permanently
            1 -> {
                // The session map is not touched, so a session hide recorded earlier still
                // applies.
                ThingSecurityUserSharePreferenceUtil.set(getHiddenKey(key), false)
            }
        }
    }

    private fun getHiddenKey(key: List<String>): String {
        // Returns on the first element, so only the host and path of the first URI form the key.
        key.forEach {
            with(Uri.parse(it)) {
                return "${host}${path}"
            }
        }
        return "${MMKV_WIDGET_HIDDEN_KEY}_${
            MD5Utils.md5(emptyList<Void>().joinToString(transform = { "_" }))
        }"
    }

}
