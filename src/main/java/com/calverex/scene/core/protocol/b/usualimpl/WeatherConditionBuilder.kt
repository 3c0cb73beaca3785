/*
 * Collects the city, weather type, comparison and unit settings for a weather condition, either
 * through the full constructor or through chainable setters, and build turns them into a
 * ConditionBase. build first fills the entity fields, then picks the expression: an explicit Rule
 * wins, otherwise the WeatherType resolved from wType chooses between a numeric ValueRule and an
 * EnumRule. Extra info follows the same pattern: a non-empty supplied map wins, otherwise
 * temperature, wind and other types get their own payloads built from the unit fields and city
 * name. All state lives in mutable fields, so setters must run before build.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.weather.GeneralExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.TempExtra
import com.calverex.scene.core.protocol.extra.usualimpl.weather.WindSpeedExtra
import com.calverex.smart.scene.model.constant.WeatherType

class WeatherConditionBuilder : IConditionBuilder {

    private var condType: CondType = CondType.EXPR_MATCH

    private var extraInfo: Map<String, Any>? = null

    private var cityId: String = ""

    private var cityName: String = ""

    /**
     * Only the full constructor replaces this default; no setter changes it.
     */
    private var entityKind: Int = entityType

    private var wType: String = ""

    private var rule: Rule? = null

    /**
     * Passed to TempExtra for temperature conditions only; if it is still null at build time, an
     * empty map is used.
     */
    private var convertTemp: Map<String, Int>? = null

    /**
     * A null operator falls back to "==" when build creates a ValueRule.
     */
    private var operator: String? = null

    /**
     * build casts this to Int for value types and to String for enum types, so its runtime type
     * must match the weather type.
     */
    private var chooseValue: Any? = null

    private var tempUnit: String? = null

    private var windSpeedUnit: String? = null

    private var originTempUnit: String? = null

    /**
     * Used only for temperature, where it is passed as deviceDpScale and may stay null.
     */
    private var dpScale: Int? = null

    /**
     * @param cityId 天气地点ID
     * @param weatherType 天气类型
     * @param operator 操作符
     * @param chooseValue 比较值
     */
    constructor(cityId: String, cityName: String, entityType: Int, weatherType: WeatherType, operator: String? = "==", chooseValue: Any) {
        this.cityId = cityId
        this.cityName = cityName
        this.entityKind = entityType
        // Only the type's string key is kept; build resolves it back with WeatherType.getByType.
        this.wType = weatherType.type
        this.operator = operator
        this.chooseValue = chooseValue
    }

    constructor()

    /**
     * The cast is unchecked, so a T that WeatherConditionBuilder does not implement fails with
     * ClassCastException at the call site.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    fun setCityId(cityId: String): WeatherConditionBuilder {
        this.cityId = cityId
        return this
    }

    fun setCityName(cityName: String): WeatherConditionBuilder {
        this.cityName = cityName
        return this
    }

    fun setWeatherType(weatherType: String): WeatherConditionBuilder {
        wType = weatherType
        return this
    }

    fun setRule(rule: Rule): WeatherConditionBuilder {
        this.rule = rule
        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): WeatherConditionBuilder {
        this.convertTemp = convertTemp
        return this
    }

    fun setTempUnit(tempUnit: String): WeatherConditionBuilder {
        this.tempUnit = tempUnit
        return this
    }

    fun originTempUnit(originTempUnit: String): WeatherConditionBuilder {
        this.originTempUnit = originTempUnit
        return this
    }

    fun setDpScale(dpScale: Int): WeatherConditionBuilder {
        this.dpScale = dpScale
        return this
    }

    fun setWindSpeedUnit(windSpeedUnit: String): WeatherConditionBuilder {
        this.windSpeedUnit = windSpeedUnit
        return this
    }

    override fun build(): Any {
        val cond = ConditionBase()
        cond.setEntityId(cityId)
        cond.setEntityType(entityKind)
        cond.setEntitySubIds(wType)

        val type = WeatherType.getByType(wType)
        // A set rule takes priority, and its expr becomes the single list entry; with no rule and
        // an unresolved type, expr ends up null.
        cond.expr = (rule?.let { mutableListOf(rule!!.expr) } ?: type?.let {
            if (WeatherType.getValueTypeArray().contains(it)) {
                // For example, chooseValue 30 with a null operator yields a ValueRule of wType,
                // "==" and 30; a non-Int value throws ClassCastException.
                mutableListOf(ValueRule.newInstance(wType, operator ?: "==", chooseValue as Int).expr)
            } else {
                // Enum-style types compare against a String choice, and any other value type fails
                // the cast.
                mutableListOf(EnumRule.newInstance(wType, chooseValue as String).expr)
            }
        })

        cond.setCondType(condType.type)
        // A null or empty extraInfo falls through to the type-based payload, and an unresolved
        // type gives null.
        cond.setExtraInfo(if (!extraInfo.isNullOrEmpty()) extraInfo else type?.let {
            when (it) {
                // A missing tempUnit becomes "" and a missing convertTemp an empty map, while
                // originTempUnit and dpScale pass through even when null.
                WeatherType.WEATHER_TYPE_TEMP -> TempExtra(
                    tempUnit = tempUnit ?: "",
                    convertTemp = convertTemp ?: mutableMapOf(),
                    originTempUnit = originTempUnit,
                    deviceDpScale = dpScale,
                    entityName = cityName
                ).getExtra()

                WeatherType.WEATHER_TYPE_WIND -> WindSpeedExtra(cityName, windSpeedUnit ?: "").getExtra()

                else -> GeneralExtra(cityName).getExtra()
            }
        })
        return cond
    }

    /**
     * entityType is the default entity kind used by the no-argument constructor.
     */
    companion object DEFAULT {
        const val entityType = 3
        const val entityId = "cityId"
        const val entitySubIds = "weatherType"
        const val entityName = "cityName"
    }
}
