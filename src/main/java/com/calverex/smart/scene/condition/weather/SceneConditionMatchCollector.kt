/*
 * Turns a loaded edit scene into the weather list shown on screen. Each given weather item is
 * marked as conflicting only when the scene requires all of its conditions to hold; with any other
 * match type every item gets collision false.
 */
package com.calverex.smart.scene.condition.weather

import com.calverex.smart.scene.business.extensions.judgeEntityTypeIsConflict
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.condition.WeatherData
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 按当前场景的条件（全部满足时）标记冲突的天气项
 */
class SceneConditionMatchCollector(
    private val viewModel: WeatherListViewModel,
    private val filterData: List<WeatherData>,
) : FlowCollector<Result<NormalScene?>> {
    override suspend fun emit(value: Result<NormalScene?>) {
        // A result without data, including a null scene, stops here, so the list that was
        // published before stays unchanged.
        val scene = value.getData() ?: return
        viewModel._weatherList.emit(filterData.map {
            WeatherListData(
                entitySubId = it.entitySubId,
                entityName = it.entityName,
                collision =
                if (ConditionMatch.getByValue(scene.matchType) == ConditionMatch.MATCH_TYPE_AND)
                    judgeEntityTypeIsConflict(
                        entitySubIds = it.entitySubId,
                        conditions = scene.conditions
                    )
                else
                    false
            )
        })
    }
}
