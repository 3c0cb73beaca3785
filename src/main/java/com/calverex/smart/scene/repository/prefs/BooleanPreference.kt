/*
 * Bridges Kotlin property delegation to a boolean preference, choosing per instance between a
 * global secure store and the ordinary preference store. Every get and set goes straight to the
 * chosen store, with nothing cached.
 */
package com.calverex.smart.scene.repository.prefs

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(
    private val name: String,
    private val defaultValue: Boolean,
    private val isGlobal: Boolean = false
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return if (isGlobal) {
            // The global lookup takes only the key, so defaultValue is used only on the non-global
            // path.
            ThingSecurityPreferenceGlobalUtil.getBoolean(name)
        } else {
            PreferencesUtil.getBoolean(name, defaultValue)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        if (isGlobal) ThingSecurityPreferenceGlobalUtil.set(name, value) else PreferencesUtil.set(name, value)
    }
}
