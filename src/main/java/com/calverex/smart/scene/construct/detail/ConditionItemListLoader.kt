/*
 * Builds the condition items offered on the scene detail screen from remote condition type codes
 * plus extension items. It first clears the view model's internalConditionList, then refills it
 * with one type code per item. It then emits the full item list to _conditionItemList, letting a
 * plugged-in container rewrite it when one is set.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.scene.business.aircraft.SceneConditionExtPlugUtil
import com.calverex.smart.scene.business.extensions.constructDetailConditions
import com.calverex.smart.scene.business.extensions.getDefaultConditionMap
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data

internal class ConditionItemListLoader(
    private val viewModel: NormalSceneDetailViewModel,
    private val isSupportGeofence: Boolean
) {
    suspend operator fun invoke(
        result: Result<List<Int>>,
        extendConditionItemResult: Result<List<ConditionItem>>
    ) {
        // Clearing first keeps type codes from an earlier load out of the rebuilt list.
        viewModel.internalConditionList.clear()
        val oriConditionItemList = mutableListOf<ConditionItem>()
        // A missing remote result gives an empty list, so only the geofence code, when supported,
        // can pass the filter below.
        val remoteConditionList = result.data?.toMutableList() ?: mutableListOf()

        if (isSupportGeofence) {
            // Geofence condition type
            remoteConditionList.add(10)
        }
        val conditionMap = getDefaultConditionMap()

        // Keeps default entries whose key appears among the remote codes; remote codes absent from
        // the default map are dropped.
        val filterConditionMap = conditionMap.filterKeys { remoteConditionList.contains(it) }
        var conditionItems: List<ConditionItem> = filterConditionMap.values.toList()
        val keys: List<Int> = filterConditionMap.keys.toList()
        viewModel._sceneDetail.value?.let { detail ->
            val copyConditions = constructDetailConditions(detail, keys)
            // When the current scene detail yields a built list for those keys, it replaces the
            // default items; a null result keeps the defaults.
            if (copyConditions != null) {
                conditionItems = copyConditions
            }
        }
        oriConditionItemList.addAll(conditionItems)
        oriConditionItemList.addAll(extendConditionItemResult.data ?: emptyList())
        // Extension items contribute their entity type converted to Int; built-in items contribute
        // their own type.
        viewModel.internalConditionList.addAll(
            oriConditionItemList.map { actionItem ->
                if (actionItem.extendItem != null) {
                    actionItem.extendItem!!.entityType.toInt()
                } else {
                    actionItem.type
                }
            }
        )
        // A plugged-in container may rewrite the list; fall back to the local list otherwise
        val conditionListContainer = SceneConditionExtPlugUtil.mConditionListContainer
        viewModel._conditionItemList.emit(
            conditionListContainer?.getSceneConditionList(oriConditionItemList) ?: oriConditionItemList
        )
    }

}
