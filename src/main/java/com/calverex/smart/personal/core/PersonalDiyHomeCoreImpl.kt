/*
 * Keeps DIY home settings in two preference stores: availability comes from static PackConfig
 * values, the red-dot and new-guide flags go to the secure global preferences, and every other
 * setting is a plain PreferencesUtil key written by an update method and read back by a getter.
 * The red-dot methods gate on isSupportDiyHome, so nothing about the dot is read or written when
 * the feature is off.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.personal.core.api.IPersonalDiyHomeCore
import com.calverex.smart.thingpackconfig.PackConfig

internal class PersonalDiyHomeCoreImpl : IPersonalDiyHomeCore {

    /**
     * get diy home mode
     * if switch open and diy home mode is 1 or 2
     * return true, else return false
     */
    override fun isDiyMode(): Boolean {
        val diyHomeMode = PackConfig.staticValueString("diyHomeMode", "")
        val open = PackConfig.staticValueBoolean("open_diyHome", false)

        // True only when open_diyHome is true and diyHomeMode is exactly "1" or "2"; for example
        // mode "3", an empty mode, or mode "1" with the switch off all give false.
        return open && when (diyHomeMode) {
            "1", "2" -> true
            else -> false
        }
    }

    override fun isSupportDiyHome(): Boolean {
        val diyHomeMode = PackConfig.staticValueString("diyHomeMode", "")
        val open = PackConfig.staticValueBoolean("open_diyHome", false)

        return open && when (diyHomeMode) {
            "1", "2" -> true
            else -> false
        }
    }

    /**
     * show or not diy home mode red dot
     * @return boolean
     */
    override fun isDiyHomeRedDotShow(): Boolean {
        // The stored flag marks the dot as read, so the dot shows while the flag is not true and
        // disappears once readDiyHomeRedDot has run.
        return if (!isSupportDiyHome()) false else !ThingSecurityPreferenceGlobalUtil.getBoolean("diyHomeRedDotShow")
    }

    /**
     * read diy home mode red dot
     */
    override fun readDiyHomeRedDot() {
        // When unsupported nothing is stored, so the dot is still unread if support is later
        // enabled.
        if (!isSupportDiyHome()) return

        ThingSecurityPreferenceGlobalUtil.set("diyHomeRedDotShow", true)
    }

    override fun updateAddDeviceToHome(isAddDeviceToHome: Boolean) {
        PreferencesUtil.set("diyHome_add_device_to_home", isAddDeviceToHome)
    }

    override fun updateRoomLightShortcut(isLightShortcut: Boolean) {
        PreferencesUtil.set("diyHome_room_light_shortcut", isLightShortcut)
    }

    override fun updateDiyHomeSwitch(isOpen: Boolean) {
        // Stores the inverse as force-close flags, writing the same value under both keys; opening
        // sets both to false.
        PreferencesUtil.set("home_diy_home_force_close", !isOpen)
        PreferencesUtil.set("home_diy_home_force_close_new", !isOpen)
    }

    override fun updateHomeDeviceLimit(limit: Map<String, String>?) {
        PreferencesUtil.set("diyHome_device_limit", JSON.toJSON(limit).toString())
    }

    override fun getHomeDeviceLimit(): Map<String, String>? {
        // Returns null when nothing was stored or the parsed JSON is not a map; the cast does not
        // check that keys and values are strings.
        return PreferencesUtil.getString("diyHome_device_limit", null)?.let {
            when (val obj = JSON.parseObject(it, MutableMap::class.java)) {
                is Map<*, *> -> {
                    obj as? MutableMap<String, String>
                }
                else -> {
                    null
                }
            }
        }
    }

    override fun updateHomeNewGuide(isShow: Boolean) {
        ThingSecurityPreferenceGlobalUtil.set("home_diy_home_new_guide", isShow)
    }

    override fun updateHomeUser(isHomeUser: Boolean) {
        PreferencesUtil.set("diyHome_home_user", isHomeUser)
    }

    override fun isHomeUser(): Boolean = PreferencesUtil.getBoolean("diyHome_home_user", false)

    override fun isPaid(): Boolean = PreferencesUtil.getBoolean("diyHome_is_paid", false)

    override fun updatePaid(isPaid: Boolean) {
        PreferencesUtil.set("diyHome_is_paid", isPaid)
    }

    override fun updateProModeGoods(url: String) {
        PreferencesUtil.set("diyHome_pro_goods_url", url)
    }

    override fun getProModeGoodsUrl(): String {
        return PreferencesUtil.getString("diyHome_pro_goods_url", "")
    }

    override fun updateRoomTab(isopen: Boolean) {
        PreferencesUtil.set("diyHome_room_page", isopen)
    }

    override fun hasRoomTab(): Boolean = PreferencesUtil.getBoolean("diyHome_room_page")
}
