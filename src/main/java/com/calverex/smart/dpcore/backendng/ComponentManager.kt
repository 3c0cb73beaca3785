/*
 * Builds a page's final JSON by merging components into a DSL template and logging the merged
 * result at info level. One overload reads the template asset and the component list for a type
 * itself. The other merges a template string and a component list that the caller already holds.
 */
package com.calverex.smart.dpcore.backendng

import android.content.Context
import com.calverex.smart.dpcore.backendng.bean.UIComponent
import com.calverex.smart.dpcore.backendng.utils.ComponentType
import com.calverex.smart.dpcore.backendng.utils.ComponentUtils
import com.calverex.smart.dpcore.backendng.utils.UIComponentUtils
import com.calverex.smart.dpcore.utils.TemplateUtils
import com.calverex.utilscore.logger.ThingLogUtil

object ComponentManager {
    @JvmStatic
    fun getMergedNGAndDSLJson(
        context: Context,
        assetFile: String,
        type: ComponentType
    ): String {
        // A template that cannot be read becomes an empty string, which is passed on to mergeDSL
        // as the template JSON.
        val jsonTemplate: String = TemplateUtils.getContent(context, assetFile) ?: ""
        val components: ArrayList<UIComponent> = UIComponentUtils.getComponents(context, type)
        val mergedJson: String = ComponentUtils.mergeDSL(components, jsonTemplate)
        ThingLogUtil.i("ComponentManager", mergedJson)
        return mergedJson
    }

    @JvmStatic
    fun getMergedNGAndDSLJson(
        jsonTemplate: String,
        ngComponents: ArrayList<UIComponent>
    ): String {
        val mergedJson = ComponentUtils.mergeDSL(ngComponents, jsonTemplate)
        ThingLogUtil.i("ComponentManager", mergedJson)
        return mergedJson
    }
}
