/*
 * Builds a delay action: settings collected through chained setters become an ActionBase whose
 * executor and entity id are both "delay". build reads the current fields each time, so setters
 * must be called before it, and an explicit executor property replaces the minutes and seconds
 * entirely.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

open class DelayActionBuilder : IActionBuilder {

    private var minutes : Int = 0
    private var seconds : Int = 0

    private var executorProperty: Map<String, Any>? = null
    private var extraProperty: Map<String, Any>? = null

    constructor()

    constructor(minutes : Int, seconds : Int ){
        this.minutes = minutes
        this.seconds = seconds
    }

    /**
     * set action executor property
     * @param executorProperty Map<String, Object>
     * @return ActionBuilder
     */
    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T {
        this.executorProperty = executorProperty
        // The unchecked cast lets callers chain with their own builder type; T must be a type this
        // instance really is, or the call site fails with ClassCastException.
        return this as T
    }

    /**
     * set action extra property
     * @param extraProperty Map<String, Object>
     * @return ActionBuilder
     */
    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T {
        this.extraProperty = extraProperty
        return this as T
    }

    fun setMinutes(minutes : Int) : DelayActionBuilder{
        this.minutes = minutes
        return this
    }

    fun setSeconds(seconds : Int) : DelayActionBuilder{
        this.seconds = seconds
        return this
    }

    /**
     * build this action reference information
     * @return Any
     */
    override fun build(): Any {
        val actionBase = ActionBase().apply {
            setActionExecutor(
                DEFAULT.actionExecutor
            )
            val property = this@DelayActionBuilder.executorProperty
            // Fall back to the minutes/seconds values when no executor property was given
            if (property != null && property.isNotEmpty()) {
                setExecutorProperty(property)
            } else {
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["minutes"] = minutes.toString()
                map["seconds"] = seconds.toString()
                setExecutorProperty(map)
            }
            // The extra property is passed on as it is, even when null.
            setExtraProperty(this@DelayActionBuilder.extraProperty)
            entityId = DEFAULT.entityId
        }

        return actionBase
    }

    companion object DEFAULT {
        /**
         * Action executor
         */
        const val  actionExecutor : String = "delay"

        /**
         * entity id
         */
        const val entityId : String = "delay"
    }

}
