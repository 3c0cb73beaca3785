/*
 * Builds a notification ActionBase whose executor is the given channel name and whose entity id is
 * empty. The property maps come from the setters, which return the builder for chaining.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

/**
 * A notification action; the executor names the channel (app push, SMS, phone call).
 */
class NotifyActionBuilder(private val actionExecutor: String) : IActionBuilder {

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
        setActionExecutor(this@NotifyActionBuilder.actionExecutor)
        entityId = ""
        // A null executor property becomes an empty mutable map, so the action always carries one,
        // while a null extra property stays null.
        setExecutorProperty(this@NotifyActionBuilder.executorProperty ?: mutableMapOf())
        setExtraProperty(this@NotifyActionBuilder.extraProperty)
    }
}
