/*
 * Maps each navigation bar button id to a constant that reads and writes a Boolean shown flag in
 * preferences under a caller-supplied key. Every constant shares the same preference store, and
 * viewId only selects which constant applies.
 */
package com.calverex.smart.homepage.mask

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R
import com.calverex.stencil.utils.PreferencesUtil

/**
 * Provide main page navigation bar button's guide mask view has shown or not.
 *
 * @see GuideView
 * @see GuideMaskLayer
 */
enum class GuideShownProviderAndSaver(private val viewId: Int) : IGuideShownProvider, IGuideShownSaver {

    IPCGuideShownProviderAndSaverCompat(R.id.iv_menu_ipc),
    SceneGuideShownProviderAndSaverCompat(R.id.iv_menu_second),
    SecurityGuideShownProviderAndSaver(R.id.iv_menu_security),
    EnergyManagementShownProviderAndSaverCompat(R.id.iv_menu_energy);

    override fun provide(key: String): Boolean {
        val hasShown = PreferencesUtil.getBoolean(key)
        L.d(TAG, "provider with key:$key, hasShown -> $hasShown")
        return hasShown
    }

    override fun save(key: String, hasShown: Boolean) {
        L.d(name, "save with key:$key, hasShown: $hasShown")
        PreferencesUtil.set(key, hasShown)
    }

    companion object {
        private val TAG = GuideShownProviderAndSaver::class.java.simpleName
        fun getById(id: Int): GuideShownProviderAndSaver? {
            // Returns null for unlisted ids. Helper then treats those targets as never shown and
            // saves nothing for them.
            return values().firstOrNull { it.viewId == id }
        }
    }

}
