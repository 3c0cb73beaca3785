package com.calverex.smart.scene.condition.weather

import androidx.lifecycle.ViewModel
import com.calverex.smart.scene.core.domain.condition.LoadWeatherListUseCase
import com.calverex.smart.scene.core.domain.edit.LoadEditSceneUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The weather condition list page: the weather kinds the home's condition list offers, each marked
 * when it clashes with the edited scene's conditions ([WeatherListDataCollector]).
 */
class WeatherListViewModel @Inject constructor(
    private val loadWeatherListUseCase: LoadWeatherListUseCase,
    val loadEditSceneUseCase: LoadEditSceneUseCase,
) : ViewModel() {

    internal val _weatherList = MutableStateFlow<List<WeatherListData>>(emptyList())
    val weatherList: StateFlow<List<WeatherListData>> = _weatherList

    /** Follows the weather kinds; a newer list replaces the one still being marked. */
    suspend fun loadWeatherListData(conditionGenre: Int) {
        loadWeatherListUseCase().collectLatest {
            WeatherListDataCollector(conditionGenre, this).emit(it)
        }
    }
}
