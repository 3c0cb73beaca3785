/*
 * Loads the component list for a page type from the ui_component_config.json asset. The asset is
 * read into a string and parsed with fastjson into a wrapper, then the list for the requested type
 * is copied out. A read failure leaves the text empty or partial, and any exception while parsing
 * or selecting returns the list collected so far, so the result is never null.
 */
package com.calverex.smart.dpcore.backendng.utils

import android.content.Context
import android.content.res.AssetManager
import com.alibaba.fastjson.JSON
import com.calverex.smart.dpcore.backendng.bean.UIComponent
import com.calverex.smart.dpcore.backendng.bean.UIComponentWrapper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object UIComponentUtils {
    private const val UI_COMPONENT_CONFIG_JSON = "ui_component_config.json"

    fun getComponents(context: Context, type: ComponentType): ArrayList<UIComponent> {
        val componentList = ArrayList<UIComponent>()
        try {
            val json = getUIConfigJson(context)
            // A null wrapper or a null list falls back to an empty list through the safe call, so
            // nothing is added.
            val uiComponentWrapper = JSON.parseObject(json, UIComponentWrapper::class.java)
            when (type) {
                ComponentType.UI_COMPONENT -> {
                    componentList.addAll(uiComponentWrapper?.uiComponentList ?: ArrayList())
                }
                ComponentType.UI_HOME -> {
                    componentList.addAll(uiComponentWrapper?.home ?: ArrayList())
                }
            }
            return componentList
        } catch (e: Exception) {
            return componentList
        }
    }

    private fun getUIConfigJson(context: Context): String {
        return getJson(context, UI_COMPONENT_CONFIG_JSON)
    }

    private fun getJson(context: Context, jsonFileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager: AssetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(assetManager.open(jsonFileName))
            )
            // use closes the reader even if reading throws. Lines are joined without their line
            // breaks.
            bf.use {
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            // An IOException, such as a missing asset, is printed and not rethrown, so whatever
            // text was read before it is returned.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
