/*
 * Keeps one editable "timeCheck" precondition in a StateFlow for the UI to observe. By default it
 * covers the whole day on all loop flags, in the device time zone. loadEffectiveTime swaps in a
 * whole precondition, and updateEffectiveTime rebuilds it, replacing only the fields given as
 * non-null arguments. locateCity resolves coordinates to a city and stores the city through
 * updateEffectiveTime. The other methods pass through to use cases for city lookup and for the
 * family reject-time and cycle settings, with the two save calls launched without reporting a
 * result.
 */
package com.calverex.smart.scene.construct.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.condition.LocateCityByCoordinateUseCase
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase
import com.calverex.smart.scene.core.domain.extension.LocateCityByCityIdUseCase
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.constant.TimeInterval
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.edit.PreConditionExpr
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData

import java.util.TimeZone

import javax.inject.Inject


import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EffectivePeriodViewModel @Inject constructor(
    private val locateCityByCoordinateUseCase: LocateCityByCoordinateUseCase,
    private val locateCityByCityIdUseCase: LocateCityByCityIdUseCase,
    private val familySettingUseCase: FamilySettingUseCase
) : ViewModel() {

    private val _preCondition = MutableStateFlow(
        PreCondition().apply {
            this.condType = "timeCheck"
            this.expr = PreConditionExpr().apply {
                this.cityName = ""
                this.cityId = ""
                this.start = "00:00"
                this.end = "23:59"
                this.loops = "1111111"
                this.timeInterval = TimeInterval.TIME_INTERVAL_ALL_DAY.value
                // The time zone id is taken once, when the ViewModel is created.
                this.timeZoneId = TimeZone.getDefault().id
            }
        }
    )

    val preCondition: StateFlow<PreCondition> = _preCondition

    /**
     * A null argument leaves the current value as it is; a non-null one replaces it, condType
     * included.
     */
    fun loadEffectiveTime(preCondition: PreCondition?) {
        preCondition?.let {
            _preCondition.value = it
        }
    }

    fun updateEffectiveTime(
        pTimeInterval: String? = null,
        loops: String? = null,
        pTimeZoneId: String? = null,
        start: String? = null,
        end: String? = null,
        cityName: String? = null,
        cityId: String? = null,
    ) {
        val originalPreCondition = _preCondition.value

        // New objects are built instead of mutating the current one, so the StateFlow sees a
        // different value and emits it. For example, start = "08:00" on the default gives start
        // 08:00 and end 23:59, with all other fields copied.
        val finalPreCondition = PreConditionExpr().apply {
            // If the current expr is null, the arguments are ignored and the new expr stays
            // default-constructed.
            originalPreCondition.expr?.let { originalExpr ->
                this.cityName = cityName ?: originalExpr.cityName
                this.cityId = cityId ?: originalExpr.cityId
                this.start = start ?: originalExpr.start
                this.end = end ?: originalExpr.end
                this.loops = loops ?: originalExpr.loops
                timeInterval = pTimeInterval ?: originalExpr.timeInterval
                timeZoneId = pTimeZoneId ?: originalExpr.timeZoneId
            }
        }
        val updatePreCondition = PreCondition()
        updatePreCondition.condType = originalPreCondition.condType
        updatePreCondition.expr = finalPreCondition
        _preCondition.value = updatePreCondition
    }

    fun locateCity(
        lon: String,
        lat: String,
        forceName: String? = null
    ) {
        viewModelScope.launch {
            // The pair is passed in (lon, lat) order. A failed or empty result leaves the state
            // unchanged.
            val city = locateCityByCoordinateUseCase.invoke(Pair(lon, lat)).getData()
            city?.let {
                // 优先使用forceName, 没有的话再使用接口返回值名称
                updateEffectiveTime(
                    cityName = forceName ?: city.city,
                    cityId = city.cityId
                )
            }
        }
    }

    /**
     * The raw Result is returned so the caller handles failure itself.
     */
    suspend fun locateCityByCityId(id: Long): Result<LocationCity?> {
        return locateCityByCityIdUseCase.invoke(id)
    }

    // Runs the query in the caller's coroutine; without data, the caller gets Pair(0L, true).
    suspend fun queryLastRejectTime(homeId: Long): Pair<Long, Boolean> =
        familySettingUseCase.invoke(homeId).getData() ?: Pair(0L, true)

    /**
     * The call runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
     */
    fun saveRejectTime() {
        viewModelScope.launch {
            familySettingUseCase.saveLastTime(RelationUtil.relationId_2)
        }
    }

    fun saveCycle(isNewCycle: Boolean) {
        viewModelScope.launch {
            familySettingUseCase.saveCycle(RelationUtil.relationId_2, isNewCycle)
        }
    }
}
