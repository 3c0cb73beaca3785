/*
 * Merges components into a DSL template. The header is matched first, then the content configs are
 * merged, reordered and filtered for hidden entries. The template is then written back out with
 * Gson.
 */
package com.calverex.smart.dpcore.backendng.utils

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.calverex.smart.dpcore.backendng.bean.UIComponent
import com.calverex.smart.dpcore.bean.DSLTemplate

object ComponentUtils {
    private val gson = Gson()
    fun mergeDSL(ngList: List<UIComponent>, dslJson: String): String {
        // A template that does not parse, or an empty component list, returns the input JSON
        // unchanged.
        val dslTemplate: DSLTemplate = JSON.parseObject(dslJson, DSLTemplate::class.java) ?: return dslJson
        if (ngList.isEmpty()) {
            return dslJson
        }
        // This copy lets the header's component be removed so it is not merged into content again,
        // and the caller's list is left untouched.
        val tNgList = ngList.toMutableList()
        ConfigMerge.dealHeaderConfig(tNgList, dslTemplate)?.let {
            tNgList.remove(it)
        }
        val dslContent = dslTemplate.content ?: ArrayList()
        val contentConfig = ConfigMerge.dealContentConfig(tNgList, dslContent)
        val newConfig = ConfigMerge.dealHiddenConfig(contentConfig)
        dslTemplate.content = newConfig

        return gson.toJson(dslTemplate)
    }
}
