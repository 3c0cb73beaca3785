/*
 * Builds home skin data from three sources: a packed JSON skin config parsed into a HomeTheme,
 * per-tab drawable resources found by name and turned into a HomeTheme with light and dark
 * background lists, and an asset JSON of per-tab card alpha values. Tabs are identified by tab
 * name strings such as thing_device. Whole-house support, queried from AbsWholeHouseService and
 * treated as false when that service is missing, switches the device tab to its diyhome image and
 * alpha. getIdentifier is the shared drawable lookup. Failures surface as null or as an empty or
 * partly filled map, not as exceptions.
 */
package com.calverex.smart.home.theme.api

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.logger.LogUtil
import com.calverex.smart.appshell.config.TabConfig
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.thingpackconfig.PackConfig
import org.json.JSONObject

/**
 * Reads skin_theme from PackConfig, falling back to the bundled R.string.skin_theme, and
 * deserializes it with fastjson; a null or empty string, or any exception while reading or
 * parsing, gives null.
 */
fun parseNgSkinTheme(resources: Resources) : HomeTheme? {
    try {
        val skinTheme = PackConfig.getString("skin_theme", resources.getString(R.string.skin_theme))
        themeDebug("parse NG SKIN:$skinTheme")
        if (skinTheme != null && skinTheme.isNotEmpty()) {
            return JSON.parseObject(skinTheme, HomeTheme::class.java)
        }
    } catch (exp: Exception) {
        exp.printStackTrace()
    }
    return null
}




/**
 * Returns a theme only when at least one tab in list has a light background drawable; dark
 * drawables alone never enable it, and an empty list gives null.
 */
fun parseCustomTheme(context: Context, list: List<TabConfig>) : HomeTheme? {

    // Maps tab names to drawable base names; the dark variant is looked up by appending _dark to
    // the base name.
    val resourceMap = hashMapOf<String, String>().apply {
        val serviceWholehouse = serviceOf(AbsWholeHouseService::class)
        val supportWholehouse = serviceWholehouse?.isSupportWholeHouse() ?: false

        put("thing_device", if (supportWholehouse) "thing_diyhome_background_image" else "thing_home_background_image")
        put("thing_scene", "thing_scene_background_image")
        put("thing_personal", "thing_profile_background_image")
        put("thing_smart_tab", "thing_smart_background_image")
        put("thing_scene_light", "thing_light_background_image")
        put("thing_diy_room", "thing_room_background_image")
        put("light_room_page_index", "thing_light_room_background_image")
    }

    // Both lists get exactly one entry per tab in list order, with "" where no drawable exists, so
    // index i in either list belongs to the i-th tab, including tabs with no mapping.
    val bgUrls = arrayListOf<String>()
    val bgDarkUrls = arrayListOf<String>()
    list.forEach {
        var key = resourceMap[it.name]?:""
        if (key.isNotEmpty()) {
            var resId = getIdentifier(context, key)
            if (resId != 0) {
                themeDebug("parse CUSTOM BG: res for key: ${it.name} : $resId")
                bgUrls.add("${ContentResolver.SCHEME_ANDROID_RESOURCE}://" + context.packageName + "/$resId")
            } else {
                themeDebug("parse CUSTOM BG: no res for key: ${it.name}")
                bgUrls.add("")
            }
            resId = getIdentifier(context, key + "_dark")
            if (resId != 0) {
                themeDebug("parse CUSTOM BG: res for key: ${it.name}_dark : $resId")
                bgDarkUrls.add("${ContentResolver.SCHEME_ANDROID_RESOURCE}://" + context.packageName + "/$resId")
            } else {
                themeDebug("parse CUSTOM BG: no res for key: ${it.name}_dark")
                bgDarkUrls.add("")
            }
        } else {
            bgUrls.add("")
            bgDarkUrls.add("")
        }
    }

    // hasResource becomes false as soon as one light URL is non-empty, and the theme below is
    // built only in that case; the dark list is not checked.
    var hasResource = true
    for(it in bgUrls) {
        if (it.isNotEmpty()) {
            hasResource = false
        }
    }
    if (!hasResource) {
        return HomeTheme().apply {
            // Both times set to INFINITE make isHomeThemeEnabled treat this theme as always
            // active.
            startTime = "INFINITE"
            endTime = "INFINITE"

            //mask
            val lightMask = (ThemeConfig.getLightThemeBean().maskAlpha * 255).toInt().toString(16)
            backgroundImageMaskColor = ColorUtil.appendAlphaChannel("#F6F7FB", lightMask)
            val darkMask = (ThemeConfig.getDarkThemeBean().maskAlpha * 255).toInt().toString(16)
            darkBackgroundImageMaskColor = ColorUtil.appendAlphaChannel( "#3C3C3C", darkMask)

            // The lists keep their "" placeholders, so a tab without its own drawable still holds
            // its slot.
            backgroundImages = bgUrls
            darkBackgroundImages = bgDarkUrls
            tabAlpha = 0.5f
            alpha = 0.5f
        }
    }

    return null
}
/**
 * @return Pair<light, dark>
 */
fun parseTabsAlpha(context: Context): HashMap<String, Pair<Int?, Int?>> {
    // Keys are tab names; each value pairs the light and dark alpha, and each side defaults to 100
    // when its field is missing from the section.
    val map = hashMapOf<String, Pair<Int?, Int?>>()
    try {
        // A missing or unreadable asset throws here and is caught below, so the caller gets an
        // empty map.
        val content = context.assets.open("tabpage_card_alpha.json").bufferedReader().use { it.readText() }
        themeDebug("parseTabsAlpha: $content")
        if (content.isEmpty()) {
            themeDebug("parseTabsAlpha:map: $map")
            return map;
        }
        // Sections are read in a fixed order, home before diyhome, so that diyhome can replace the
        // thing_device entry. org.json getJSONObject throws rather than returning null for a
        // non-object value, and getInt throws for a non-numeric one; either case lands in the
        // catch with whatever entries were already added.
        val jsonObject = JSONObject(content)

        // Example: {"home":{"lightAlpha":80}} yields thing_device mapped to (80, 100).
        if (jsonObject.has("home")) {
            jsonObject.getJSONObject("home")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                     light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_device", Pair<Int?, Int?>(light, dark))
            }
        }

        if (jsonObject.has("diyhome")) {
            jsonObject.getJSONObject("diyhome")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                var serviceWholehouse = serviceOf(AbsWholeHouseService::class)
                val supportWholehouse : Boolean = serviceWholehouse?.isSupportWholeHouse() ?: false
                // Only with whole-house support does the diyhome pair overwrite the thing_device
                // pair from home; without it this section has no effect.
                if (supportWholehouse) {
                    map.put("thing_device", Pair<Int?, Int?>(light, dark))
                }
            }
        } else {
            // With whole-house support but no diyhome section, the home pair is dropped, so
            // thing_device gets no entry at all.
            val serviceWholehouse : AbsWholeHouseService? = serviceOf(AbsWholeHouseService::class)
            val supportWholehouse : Boolean = serviceWholehouse?.isSupportWholeHouse() ?: false
            if (supportWholehouse) {
                map.remove("thing_device")
            }
        }

        // The remaining sections map room, scene, smart, userCenter and lightScene to their tab
        // names with the same defaults of 100.
        if (jsonObject.has("room")) {
            jsonObject.getJSONObject("room")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_diy_room", Pair<Int?, Int?>(light, dark))
            }
        }

        if (jsonObject.has("scene")) {
            jsonObject.getJSONObject("scene")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_scene", Pair<Int?, Int?>(light, dark))
            }
        }

        if (jsonObject.has("smart")) {
            jsonObject.getJSONObject("smart")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_smart_tab", Pair<Int?, Int?>(light, dark))
            }
        }

        if (jsonObject.has("userCenter")) {
            jsonObject.getJSONObject("userCenter")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_personal", Pair<Int?, Int?>(light, dark))
            }
        }

        if (jsonObject.has("lightScene")) {
            jsonObject.getJSONObject("lightScene")?.let {
                var light :Int? = 100
                var dark : Int? = 100
                if (it.has("lightAlpha")) {
                    light = it.getInt("lightAlpha")
                }
                if (it.has("darkAlpha")) {
                    dark = it.getInt("darkAlpha")
                }
                map.put("thing_scene_light", Pair<Int?, Int?>(light, dark))
            }
        }
        themeDebug("parseTabsAlpha:map: $map")
    } catch (exp: Exception) {
        // Errors are logged, not rethrown, so the returned map may be partly filled.
        LogUtil.e("parseTabsAlpha", "getTabList error: $exp")
    }
    return map
}

/**
 * Looks up a drawable id by name in the app package; 0 means there is no such drawable, and any
 * exception also yields 0.
 */
fun getIdentifier(context: Context, name: String): Int {
    return try {
        context.resources.getIdentifier(name, "drawable", context.packageName)
    } catch (e: Exception) {
        0
    }
}
