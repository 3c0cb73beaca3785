package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

/**
 * An action on another rule: run a scene ("ruleTrigger"), or switch an automation on or off
 * ("ruleEnable", "ruleDisable"); the entity is the rule's id.
 */
class LinkageRuleActionBuilder(private val linkageId: String, private val actionExecutor: String) : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    override fun build(): Any = ActionBase().apply {
        setActionExecutor(this@LinkageRuleActionBuilder.actionExecutor)
        entityId = linkageId
        setExecutorProperty(this@LinkageRuleActionBuilder.executorProperty)
        setExtraProperty(this@LinkageRuleActionBuilder.extraProperty)
    }
}
