/*
 * Receives the weather types result, trims it for status conditions, and publishes the list to the
 * view model twice: first with names only, then with collision flags. For triggers the flags come
 * from collecting the edit-scene flow through SceneConditionMatchCollector; otherwise every item
 * is marked non-conflicting.
 */
package com.calverex.smart.scene.condition.weather

import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_STATUS
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.successOr
import kotlinx.coroutines.flow.FlowCollector

/**
 * 更新页面上面的数据
 */
class WeatherListDataCollector(
    private val conditionGenre: Int,
    private val viewModel: WeatherListViewModel,
) : FlowCollector<Result<List<WeatherData>>> {
    override suspend fun emit(value: Result<List<WeatherData>>) {
        // 状态条件下去掉 WEATHER_TYPE_SUN 类型
        val filterData = if (conditionGenre == CONDITION_STYLE_STATUS) {
            // A failed result falls back to an empty list rather than stopping the collector.
            value.successOr(emptyList()).filter { it.entitySubId != WeatherType.WEATHER_TYPE_SUN.type }
        } else {
            value.successOr(emptyList())
        }
        viewModel._weatherList.emit(filterData.map {
            WeatherListData(
                entitySubId = it.entitySubId,
                entityName = it.entityName
            )
        })
        // 更新页面
        if (conditionGenre == CONDITION_STYLE_TRIGGER) {
            // collect suspends this emit until the edit-scene flow finishes, and the collision
            // pass reuses the same filtered list.
            viewModel.loadEditSceneUseCase.invoke(Unit).collect(
                SceneConditionMatchCollector(viewModel, filterData)
            )
        } else {
            viewModel._weatherList.emit(filterData.map {
                WeatherListData(
                    entitySubId = it.entitySubId,
                    entityName = it.entityName,
                    collision = false
                )
            })
        }
    }
}
