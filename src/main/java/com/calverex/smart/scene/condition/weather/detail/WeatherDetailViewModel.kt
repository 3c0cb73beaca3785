package com.calverex.smart.scene.condition.weather.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.core.domain.edit.FamilySettingUseCase
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WeatherDetailViewModel(

    private val loadWeatherDetailUseCase: LoadWeatherDetailUseCase,
    private val loadEditSceneUseCase: LoadEditSceneUseCase,
    private val loadEditStatusConditionsUseCase: LoadEditStatusConditionsUseCase,
    private val familySettingUseCase: FamilySettingUseCase

) : ViewModel() {

    /**
     * A non-null index of zero or more means an existing condition is being edited, so values come
     * from the edited scene or status list. A null or negative index loads fresh temperature
     * detail data.
     */
    fun loadTempData(index: Int?, conditionGenre: Int) {
        viewModelScope.launch {
            if (index != null && index > -1) {
                // Trigger-style conditions are read from the edited scene. Any other genre reads
                // the status conditions list.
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

    fun loadWeatherData(
        index: Int?,
        conditionGenre: Int,
        weatherType: WeatherType
    ) {
        // Same branching as loadTempData. Here each emission is routed through
        // weatherDataPreDealOnEdit with the given weatherType.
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

    /**
     * Resumes with the family setting for homeId. When the use case yields no data, it falls back
     * to 0L paired with true.
     */
    private suspend fun queryLastRejectTime(homeId: Long): Pair<Long, Boolean> = suspendCoroutine {
        viewModelScope.launch {
            it.resume(familySettingUseCase(homeId).getData() ?: (0L to true))
        }
    }
}
