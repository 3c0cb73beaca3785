/*
 * Backs a weather-condition detail screen by holding the chosen city and the weather detail in two
 * StateFlows that the UI observes. A load call either fetches fresh detail for a new condition,
 * or, when given an index of zero or more, reads the existing condition at that index from the
 * edited scene or status list. It then pre-selects that condition's city, operator, value or enum
 * entry. The UI edits the detail through the update and change methods. saveWeatherCondition turns
 * the current state into a condition and writes it back at the same index. sunTimer carries an
 * encoded sunrise/sunset offset from load to save.
 */
package com.calverex.smart.scene.condition.weather.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.protocol.b.usualimpl.SunRiseSetConditionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.WeatherConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.sunSetMap
import com.calverex.smart.scene.business.extensions.valueStatusMap
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.core.domain.condition.LoadEditWeatherDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LoadWeatherDetailUseCase
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditStatusConditionsUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditConditionUseCase
import com.calverex.smart.scene.core.domain.edit.UpdateEditStatusConditionUseCase
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.model.condition.WeatherEnumData
import com.calverex.smart.scene.model.condition.WeatherValueData
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.model.result.getData
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Dependencies arrive by constructor injection, and every asynchronous step runs in
 * viewModelScope, so pending work is cancelled when the ViewModel is cleared.
 */
class WeatherDetailViewModel @Inject constructor(
    private val locateCityByCoordinateUseCase: LocateCityByCoordinateUseCase,
    private val loadWeatherDetailUseCase: LoadWeatherDetailUseCase,
    private val loadEditWeatherDetailUseCase: LoadEditWeatherDetailUseCase,
    private val updateEditConditionUseCase: UpdateEditConditionUseCase,
    private val updateEditStatusConditionUseCase: UpdateEditStatusConditionUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    private val familySettingUseCase: FamilySettingUseCase
) : ViewModel() {

    /**
     * Stays null until locateCity, updateLocationCity or an edit preload sets it;
     * saveWeatherCondition reads cityId and city from it and falls back to empty strings when it
     * is null.
     */
    private val _locationCity = MutableStateFlow<LocationCity?>(null)
    val locationCity: StateFlow<LocationCity?> = _locationCity
    /**
     * The edit methods return early while this is null, so a load must have emitted first; they
     * assign a new WeatherData instead of changing fields in place.
     */
    private val _weatherData = MutableStateFlow<WeatherData?>(null)
    val weatherData: StateFlow<WeatherData?> = _weatherData

    /**
     * Passes the coordinates to the use case as a (lon, lat) pair; when forceName is given it
     * replaces the resolved city name. A null lookup result is still emitted and clears any
     * earlier city.
     */
    fun locateCity(lon: String, lat: String, forceName: String? = null) {
        viewModelScope.launch {
            val city = locateCityByCoordinateUseCase.invoke(lon to lat).getData()
            // On a null city the apply block is skipped, so forceName has no effect.
            city?.apply {
                forceName?.let { name ->
                    this.city = name
                }
            }
            _locationCity.emit(city)
        }
    }

    /**
     * Sets the value synchronously, unlike locateCity, which resolves asynchronously.
     */
    fun updateLocationCity(city: LocationCity?) {
        _locationCity.value = city
    }

    /**
     * Encoded sun offset where 16 means no offset; each step away from 16 is 5 minutes for up to
     * 11 steps, then one hour per step (19 is 15 minutes after, 28 is 60 minutes after).
     * saveWeatherCondition treats any value other than 16 as a timed sun condition.
     */
    var sunTimer = 16
    /**
     * Prefills a temperature condition being edited. The whole body sits in a try whose catch does
     * nothing, so a failed cast or !! stops the remaining steps without any error reaching the
     * caller.
     */
    private suspend fun tempDataPreDealOnEdit(
        conditions: List<SceneCondition>?, index: Int
    ) {
        try {
            // A missing list or an index past its end leaves both flows untouched.
            if (conditions == null || conditions.size <= index) return
            val condition = conditions[index]
            // A sun-timer condition loads its detail under the plain sun type.
            val subType = if (WeatherType.WEATHER_TYPE_SUN_TIMER.type == condition.entitySubIds) {
                WeatherType.WEATHER_TYPE_SUN.type
            } else condition.entitySubIds
            // The detail is requested for the current Fahrenheit setting; a null result ends the
            // preload.
            val mWeatherData1 = loadEditWeatherDetailUseCase(
                Triple(
                    RelationUtil.relationId_2,
                    subType,
                    ConfigUtil.isFahrenheit
                )
            ).getData() ?: return
            // A convertTemp entry for the current unit, as written by saveWeatherCondition, is
            // used as-is, so no conversion is needed.
            if (condition.extraInfo!!.convertTemp?.containsKey(ConfigUtil.tempUnit) == true &&
                condition.extraInfo!!.convertTemp?.get(ConfigUtil.tempUnit) != null
            ) {
                mWeatherData1.valueData?.value =
                    condition.extraInfo!!.convertTemp!![ConfigUtil.tempUnit]!!
            } else {
                (condition.expr[0] as List<*>?)?.let { expr ->
                    if (expr.size == 3) {
                        // Without that entry, expr[2] (a list shaped like [?, operator, value]) is
                        // converted from the condition's stored unit, or the current unit if none
                        // is stored, to the current unit at the stored dpScale.
                        mWeatherData1.valueData?.value = TempUtil.transferTemp(
                            condition.extraInfo!!.tempUnit ?: ConfigUtil.tempUnit,
                            ConfigUtil.tempUnit,
                            expr[2] as Int,
                            condition.extraInfo!!.dpScale
                        )
                    }
                }
            }
            // The city shown for an edited condition comes from the condition itself, not from
            // location lookup.
            _locationCity.emit(LocationCity().apply {
                city = condition.entityName
                cityId = condition.entityId
            })
            // A new WeatherData copies the loaded detail and attaches the edited condition, so a
            // later save can reach it through sceneCondition.
            _weatherData.emit(
                WeatherData(
                    mWeatherData1.entityType,
                    mWeatherData1.entitySubId,
                    mWeatherData1.icon,
                    mWeatherData1.datapointType,
                    mWeatherData1.entityName,
                    mWeatherData1.valueData,
                    mWeatherData1.enumData,
                    condition
                )
            )
            (condition.expr[0] as List<*>?)?.let {
                // This must run after the emit above, because changeValueOperator works on
                // _weatherData.value and would otherwise change the old data.
                if (it.size == 3) {
                    changeValueOperator("${it[1]}")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * An index of zero or more means editing: trigger conditions come from the edited scene, and
     * any other genre comes from the status-condition list. Each emission of the collected flow
     * runs the preload again.
     */
    fun loadTempData(index: Int?, conditionGenre: Int = CONDITION_STYLE_TRIGGER) {
        viewModelScope.launch {
            if (index != null && index > -1) {
                if (conditionGenre == CONDITION_STYLE_TRIGGER) {
                    loadEditSceneUseCase(Unit)
                        .collect {
                            tempDataPreDealOnEdit(it.getData()?.conditions, index)
                        }
                } else {
                    loadEditStatusConditionsUseCase(Unit)
                        .collect {
                            tempDataPreDealOnEdit(it.getData()?.conditions, index)
                        }
                }
            } else {
                // With no valid index, fresh temperature detail is loaded, and every emission,
                // including null, replaces weatherData.
                loadWeatherDetailUseCase.invoke(WeatherType.WEATHER_TYPE_TEMP.type)
                    .collect {
                        try {
                            _weatherData.emit(it.getData())
                        } catch (e: Exception) {
                            // a failed emit is ignored
                        }
                    }
            }
        }
    }

    /**
     * Prefills a non-temperature condition being edited. Unlike the temperature path it has no
     * try, so a failed cast ends the launching coroutine.
     */
    private suspend fun weatherDataPreDealOnEdit(
        mWeatherType: WeatherType?, conditions: List<SceneCondition>?, index: Int
    ) {
        if (conditions == null || conditions.size <= index) return
        val condition = conditions[index]
        // Fahrenheit is taken from the condition's stored unit here, while the temperature path
        // uses the current setting.
        val isFahrenheit = condition.extraInfo?.tempUnit == ConfigUtil.TEMPER_FAHRENHEIT
        val subType = if (WeatherType.WEATHER_TYPE_SUN_TIMER.type == condition.entitySubIds) {
            WeatherType.WEATHER_TYPE_SUN.type
        } else condition.entitySubIds
        loadEditWeatherDetailUseCase(
            Triple(
                RelationUtil.relationId_2,
                subType,
                isFahrenheit
            )
        ).getData()?.let {
            // Emitted only when non-null; otherwise the following updates act on whatever
            // weatherData already holds.
            _weatherData.emit(it)
        }
        // Conditions that are not sun-timer conditions store expr[0] as a list shaped like [?,
        // operator, value].
        if (condition.entitySubIds != WeatherType.WEATHER_TYPE_SUN_TIMER.type) {
            val expr = condition.expr.firstOrNull() as List<Any?>?
            _locationCity.emit(LocationCity().apply {
                city = condition.entityName
                cityId = condition.entityId
            })
            expr?.let {
                // Types in valueTypeArray restore an operator and an Int value, defaulting to ""
                // and 0 when the list is short; all other types restore the selected enum sub type
                // from expr[2].
                if (WeatherType.valueTypeArray.contains(mWeatherType)) {
                    changeValueOperator(
                        if (it.isNotEmpty() && it.size >= 2) {
                            "${it[1]}"
                        } else ""
                    )
                    // Passing the condition also attaches it as sceneCondition.
                    updateValueWeatherData(
                        if (it.isNotEmpty() && it.size >= 3) {
                            it[2] as Int
                        } else 0, condition
                    )
                } else {
                    updateEnumWeatherData(
                        if (it.isNotEmpty() && it.size >= 3) {
                            "${it[2]}"
                        } else ""
                    )
                }
            }
        } else {//特殊处理日出日落
            // Sun-timer conditions store expr[0] as a map holding cityId, type, and an offset in
            // minutes keyed by the value of type.
            val expr = condition.expr.firstOrNull() as Map<String, Any?>?
            _locationCity.emit(LocationCity().apply {
                city = condition.entityName
                cityId = expr?.get("cityId") as String? ?: ""
            })
            val sunTimerType = expr?.get("type") as String? ?: ""
            // The minutes are re-encoded for sunTimer: "30" becomes 30 / 5 = 6, plus 16, giving
            // 22. Non-numeric text gives null, which leaves sunTimer at 16.
            val timer = expr?.get(sunTimerType)?.toString() ?: "16"
            val int = timer.toIntOrNull()
            sunTimer = minuteToValue(int) ?: 16
            // Checks the entry whose sub type equals the stored type and stamps the encoded offset
            // on it.
            updateEnumWeatherData(sunTimerType, minuteToValue(int))
        }
    }

    /**
     * Entry point with the weather type first; it only reorders the arguments for the overload
     * below.
     */
    fun loadWeatherData(
        weatherType: WeatherType,
        index: Int?,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) = loadWeatherData(index, conditionGenre, weatherType)

    /**
     * Changes the value inside the current object without assigning a new StateFlow value, so
     * collectors get no emission. saveWeatherCondition still reads the changed value.
     */
    fun updateTempValue(value: Int) {
        _weatherData.value?.valueData?.value = value
    }

    /**
     * Replaces only the numeric value and keeps operators, unit and range. A null valueData stays
     * null, and sceneCondition changes only when one is passed.
     */
    fun updateValueWeatherData(value: Int, sceneCondition: SceneCondition? = null) {
        val originalWeatherData = _weatherData.value ?: return
        _weatherData.value = WeatherData(
            originalWeatherData.entityType,
            originalWeatherData.entitySubId,
            originalWeatherData.icon,
            originalWeatherData.datapointType,
            originalWeatherData.entityName,
            originalWeatherData.valueData?.let {
                WeatherValueData(
                    value,
                    it.operators,
                    it.unit,
                    it.min,
                    it.max,
                    it.step
                )
            },
            originalWeatherData.enumData, sceneCondition ?: originalWeatherData.sceneCondition
        )
    }

    /**
     * Operators are (name, selected) pairs; this clears the first selected pair, then selects the
     * first pair with the given name. Example: [(">",true),("<",false)] with "<" becomes
     * [(">",false),("<",true)]. An unknown name leaves nothing selected.
     */
    fun changeValueOperator(operator: String) {
        val originalWeatherData = _weatherData.value ?: return
        // Works on a copy so the list held by the current WeatherData is not altered.
        val changeOperator = originalWeatherData.valueData?.operators?.toMutableList()
        changeOperator?.apply {
            this.find { it.second }?.let {
                this[indexOf(it)] = it.first to false
            }
        }
        changeOperator?.find { it.first == operator }?.let {
            changeOperator[changeOperator.indexOf(it)] = it.first to true
        }
        _weatherData.value = WeatherData(
            originalWeatherData.entityType,
            originalWeatherData.entitySubId,
            originalWeatherData.icon,
            originalWeatherData.datapointType,
            originalWeatherData.entityName,
            originalWeatherData.valueData?.let {
                WeatherValueData(
                    it.value,
                    changeOperator ?: emptyList(),
                    it.unit,
                    it.min,
                    it.max,
                    it.step
                )
            },
            originalWeatherData.enumData,
            originalWeatherData.sceneCondition
        )
    }

    /**
     * Builds a condition from the current state and stores it at index through the matching update
     * use case, passing a null index on. Nothing happens if no weather detail is loaded.
     */
    fun saveWeatherCondition(
        index: Int? = null,
        weatherType: WeatherType,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER
    ) {
        viewModelScope.launch {
            val wData = _weatherData.value ?: return@launch
            val cityId = _locationCity.value?.cityId ?: ""
            val cityName = _locationCity.value?.city ?: ""
            var exprDis = ""
            var entityType = wData.entityType
            var finalWeatherType = weatherType
            var chooseValue: Any?
            var base: ConditionBase?
            when (weatherType) {
                // Wind and temperature both save the selected operator name ("" if none). The
                // display text is entityName, the localized operator label, the value and the
                // unit; wind also passes its speed unit to the builder.
                WeatherType.WEATHER_TYPE_WIND -> {
                    base = wData.valueData?.let {
                        val operatorName = it.operators.find { it.second }?.first ?: ""
                        val string = valueStatusMap[operatorName]?.let {
                            MicroContext.getApplication().getString(it)
                        }
                        exprDis = "${wData.entityName} : $string${it.value}${it.unit}"
                        chooseValue = it.value
                        WeatherConditionBuilder(
                            cityId, cityName, entityType, finalWeatherType, operatorName, chooseValue
                        ).setWindSpeedUnit(it.unit).build() as ConditionBase
                    }
                }
                WeatherType.WEATHER_TYPE_TEMP -> {
                    base = wData.valueData?.let {
                        val operatorName = it.operators.find { it.second }?.first ?: ""
                        val string = valueStatusMap[operatorName]?.let {
                            MicroContext.getApplication().getString(it)
                        }
                        // Temperature display text takes its unit sign from the current
                        // configuration, not from valueData.
                        exprDis = "${wData.entityName} : $string${it.value}${ConfigUtil.tempUnitSign}"
                        chooseValue = it.value
                        WeatherConditionBuilder(
                            cityId, cityName, entityType, finalWeatherType, operatorName, chooseValue
                        ).build() as ConditionBase
                    }
                }
                else -> {
                    // Enum types save the first checked entry; if none is checked, base stays
                    // null.
                    val data = wData.enumData.find { it.checked }
                    // A sun or sun-timer detail with a non-default sunTimer is saved as a
                    // sun-timer condition whose offset in minutes comes from valueToMinute.
                    base = if ((WeatherType.WEATHER_TYPE_SUN.type == wData.entitySubId ||
                                WeatherType.WEATHER_TYPE_SUN_TIMER.type == wData.entitySubId) &&
                        sunTimer != 16
                    ) {
                        data?.let {
                            finalWeatherType = WeatherType.WEATHER_TYPE_SUN_TIMER
                            entityType = 16
                            exprDis = MicroContext.getApplication().getString(R.string.scene_sunsetrise) + ":" + data.sunTimer
                            // The checked entry's sub type must appear in sunSetMap; a missing key
                            // throws on the !!.
                            val mSunType = sunSetMap[data.weatherSubType]!! as SunSetRiseRule.SunType
                            SunRiseSetConditionBuilder(cityId, mSunType, valueToMinute()).build() as ConditionBase

                        }
                    } else {
                        // A zero offset saves a sun or sun-timer detail as a plain sun condition;
                        // other enum types keep the requested type.
                        data?.let {
                            if ((WeatherType.WEATHER_TYPE_SUN.type == wData.entitySubId ||
                                        WeatherType.WEATHER_TYPE_SUN_TIMER.type == wData.entitySubId)) {
                                finalWeatherType = WeatherType.WEATHER_TYPE_SUN
                            }
                            exprDis = "${wData.entityName}:${it.weatherName}"
                            chooseValue = it.weatherSubType
                            WeatherConditionBuilder(
                                cityId, cityName, entityType, finalWeatherType, null, chooseValue
                            ).build() as ConditionBase
                        }

                    }

                }
            }

            // The built base is wrapped, then given the city name, icon and display text.
            val condition = SceneCondition(base)
            condition.entityName = cityName
            condition.iconUrl = wData.icon
            condition.exprDisplay = exprDis
            condition.condition.apply {
                // Any extraInfo already set by the builder is kept and extended.
                val extraInfoMap: MutableMap<String, Any> =
                    extraInfo ?: mutableMapOf()
                // Temperature conditions record the unit and a convertTemp map keyed by unit;
                // tempDataPreDealOnEdit reads this map back on the next edit.
                if (WeatherType.WEATHER_TYPE_TEMP == finalWeatherType && wData.valueData != null) {
                    val value = wData.valueData!!.value
                    val currentTempUnit = ConfigUtil.tempUnit
                    extraInfoMap["tempUnit"] = currentTempUnit
                    // dpScale comes from existing extraInfo and defaults to 0.
                    val dpScale = extraInfoMap["dpScale"] as? Int ?: 0
                    val convertTemps = mutableMapOf<String, Any?>()
                    convertTemps.put(ConfigUtil.tempUnit, value)
                    if (!TempUtil.isTempEqual(currentTempUnit, ConfigUtil.tempUnit)) {
                        convertTemps.put(
                            currentTempUnit,
                            TempUtil.transferTemp(
                                ConfigUtil.tempUnit,
                                currentTempUnit,
                                value,
                                dpScale
                            )
                        )
                    }
                    extraInfoMap["convertTemp"] = convertTemps
                }
                extraInfo = extraInfoMap
            }
            // The genre chosen at load time must be passed again here so the condition returns to
            // the same list.
            if (conditionGenre == CONDITION_STYLE_TRIGGER) {
                updateEditConditionUseCase(condition to index)
            } else {
                updateEditStatusConditionUseCase(condition to index)
            }
        }
    }

    /**
     * Unchecks the currently checked entry, then checks the first entry with the given sub type,
     * stamping sunTimerValue on both. The default null therefore clears the offset, and an unknown
     * sub type leaves nothing checked.
     */
    fun updateEnumWeatherData(weatherSubType: String, sunTimerValue: Int? = null) {
        val originalWeatherData = _weatherData.value ?: return
        val weatherList = originalWeatherData.enumData.toMutableList()
        weatherList.find { it.checked }?.let {
            weatherList[weatherList.indexOf(it)] =
                WeatherEnumData(it.weatherSubType, it.weatherName, sunTimerValue,false)
        }
        weatherList.find { it.weatherSubType == weatherSubType }?.let {
            weatherList[weatherList.indexOf(it)] =
                WeatherEnumData(it.weatherSubType, it.weatherName, sunTimerValue, true)
        }
        _weatherData.value = WeatherData(
            originalWeatherData.entityType,
            originalWeatherData.entitySubId,
            originalWeatherData.icon,
            originalWeatherData.datapointType,
            originalWeatherData.entityName,
            originalWeatherData.valueData, weatherList, originalWeatherData.sceneCondition
        )
    }

    /**
     * Decodes sunTimer into minutes relative to sunrise or sunset: 19 gives 3 × 5 = 15, 28 gives
     * (12 − 11) × 60 = 60, 4 gives (−12 + 11) × 60 = −60, and 16 gives 0.
     */
    fun valueToMinute(): Int {
        val time = sunTimer - 16
        return when {
            time == 0 -> {
                time
            }

            time in 1..11 -> {
                time * 5
            }

            time > 11 -> {
                (time - 11) * 60
            }

            time < 0 && time >= -11 -> {
                time * 5
            }

            time < -11 -> {
                (time + 11) * 60
            }

            else -> 0
        }
    }

    /**
     * Inverse of valueToMinute; integer division truncates toward zero, so 17 minutes encodes as
     * 17 / 5 + 16 = 19 and −60 as −60 / 60 − 11 + 16 = 4.
     */
    private fun minuteToValue(minutes: Int?): Int? {
        if (minutes == null) return null
        // Under one hour the value moves in 5-minute steps, beyond that in hours; 16 means no offset
        val time = when {
            minutes > -60 && minutes < 60 -> {
                minutes / 5
            }
            minutes >= 60 -> {
                minutes / 60 + 11
            }
            else -> {
                minutes / 60 - 11
            }
        }
        return time + 16
    }

    /**
     * Takes the home id from the caller, while the save methods below always use
     * RelationUtil.relationId_2.
     */
    suspend fun queryLastRejectTime(homeId: Long): Pair<Long, Boolean> {
        // Runs the query in the caller's coroutine and returns its result.
        return familySettingUseCase.queryLastTime(homeId)
    }

    /**
     * Runs without waiting, in viewModelScope; the caller gets no result or error.
     */
    fun saveRejectTime() {
        viewModelScope.launch {
            familySettingUseCase.saveLastTime(RelationUtil.relationId_2)
        }
    }

    /**
     * Also runs without waiting, storing the flag under RelationUtil.relationId_2.
     */
    fun saveCycle(isNewCycle: Boolean) {
        viewModelScope.launch {
            familySettingUseCase.saveCycle(RelationUtil.relationId_2, isNewCycle)
        }
    }

    /**
     * Same branching as loadTempData but for non-temperature types; a null or negative index loads
     * fresh detail, and every emission replaces weatherData.
     */
    fun loadWeatherData(
        index: Int?,
        conditionGenre: Int,
        weatherType: WeatherType
    ) {
        viewModelScope.launch {
            if (index != null && index > -1) {
                if (conditionGenre == CONDITION_STYLE_TRIGGER) {
                    loadEditSceneUseCase.invoke(Unit)
                        .collect {
                            weatherDataPreDealOnEdit(weatherType, it.getData()?.conditions, index)
                        }

                } else {
                    loadEditStatusConditionsUseCase(Unit)
                        .collect {
                            weatherDataPreDealOnEdit(weatherType, it.getData()?.conditions, index)
                        }
                }
            } else {
                // the sun timer shares its detail data with the sun type
                loadWeatherDetailUseCase.invoke(
                    if (weatherType == WeatherType.WEATHER_TYPE_SUN_TIMER) WeatherType.WEATHER_TYPE_SUN.type else weatherType.type
                ).collect {
                    _weatherData.emit(it.getData())
                }
            }
        }
    }
}
