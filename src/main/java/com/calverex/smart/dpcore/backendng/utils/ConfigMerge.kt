/*
 * Applies component data to DSL template configs and sets their final order. Header and content
 * configs are matched to components by componentKey, or by config name. A matched config gets the
 * component's hidden value, its cloudConfig and a componentConfig JSON entry. Content follows
 * component order, and each unmatched local config is placed after its nearest earlier neighbour.
 */
package com.calverex.smart.dpcore.backendng.utils

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.dpcore.backendng.bean.UIComponent
import com.calverex.smart.dpcore.bean.DSLTemplate

object ConfigMerge {
    /**
     * Keeps only the configs whose hidden value is exactly 0.
     */
    @JvmStatic
    fun dealHiddenConfig(list: List<DSLTemplate.Config>): List<DSLTemplate.Config> {
        return list.filter {
            it.hidden == 0
        }
    }

    @JvmStatic
    fun dealHeaderConfig(ngComponent: List<UIComponent>, dslTemplate: DSLTemplate): UIComponent? {
        val header = dslTemplate.header ?: return null
        val key = header.componentKey
        val name = header.name

        // find takes the first match, so only one component is applied to the header.
        val component = ngComponent.find {
            it.componentKey == key || it.componentKey == name
        } ?: return null

        dslTemplate.header = header.toComponentConfig(component)
        return component
    }

    @JvmStatic
    fun dealContentConfig(ngComponent: List<UIComponent>,localContent: List<DSLTemplate.Config>): List<DSLTemplate.Config> {
        // This mutates the caller's configs in place, so a config with a blank key is compared by
        // its name.
        localContent.forEach {
            if (it.componentKey.isNullOrEmpty()) {
                it.componentKey = it.name
            }
        }
        val ngContent = ArrayList<DSLTemplate.Config>()
        ngComponent.forEach { component ->
            val config = localContent.find { config ->
                config.componentKey == component.componentKey|| component.componentKey == config.name
            }
            config?.let {
                // If an earlier component already used this config, a clone is applied instead, so
                // the second component gets its own Config object.
                if (ngContent.contains(config)) {
                    ngContent.add(it.clone().toComponentConfig(component))
                } else {
                    ngContent.add(it.toComponentConfig(component))
                }
            } ?: ngContent.add(DSLTemplate.Config().apply {
                name = component.componentKey
                componentKey = component.componentKey
            }.toComponentConfig(component))

        }
       return merge(ngContent, localContent)
    }

    // Inserts local configs missing from the NG list right after their nearest preceding neighbour
    private fun merge(ng: List<DSLTemplate.Config>,dsl: List<DSLTemplate.Config>) : List<DSLTemplate.Config>{
        val tempNg = ArrayList<DSLTemplate.Config>()
        tempNg.addAll(ng)
        dsl.filter { !ng.contains(it) }.forEach {
            // Example: dsl [A,B,C] and ng [C,A]. B is missing and its predecessors are [A]. A sits
            // at index 1 of tempNg, so B is inserted at index 2, giving [C,A,B].
            val position = dsl.indexOf(it)
            if (position == 0) {
                tempNg.add(0, it)
                return@forEach
            }
            val subList = dsl.subList(0, position)
            var index = -1
            tempNg.forEachIndexed { p, component ->
                if (subList.contains(component)) {
                    index = p
                }
            }
            if (index != -1) {
                tempNg.add(index + 1, it)
            } else {
                // None of the earlier local configs are in the list, so the config goes to the
                // front.
                tempNg.add(0, it)
            }
        }
        return tempNg
    }

    private fun DSLTemplate.Config.toComponentConfig(component: UIComponent): DSLTemplate.Config {
        // Mutates and returns the receiver, and stores the whole component under componentConfig
        // in any existing config JSON.
        this.hidden = component.hidden
        val json = this.config ?: JSONObject()
        json.put("componentConfig", component)
        this.config = json
        this.cloudConfig = component.config
        return this
    }
}
