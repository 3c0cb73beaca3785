/*
 * Collects nullable scene snapshots and republishes each non-null one to the view model as a new
 * ExtConditionParams, copying the name, preconditions, colour, cover icon, sticky flag, room ids
 * and match type.
 */
package com.calverex.smart.scene.construct.detail

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.core.domain.edit.ExtConditionParams
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.ConditionMatch
import kotlinx.coroutines.flow.FlowCollector

internal class LoadExtInfoCollector(private val viewModel: NormalSceneDetailViewModel
                                   ) : FlowCollector<NormalScene?> {
    override suspend fun emit(value: NormalScene?) {
        L.d("EditScene", "loadExtInfo() sceneDetail on collect: $value")
        // A null scene emits nothing, so whatever params were published earlier stay in place.
        value?.apply scene@{
            viewModel._extConditionParams.emit(ExtConditionParams().apply {
                sceneName = name
                scenePreConditions = preConditions
                // The scene label is needed because ExtConditionParams has its own displayColor,
                // which an unqualified name inside this apply would pick instead.
                displayColor = this@scene.displayColor
                sceneIcon = coverIcon
                showTop = isStickyOnTop
                // Each id goes through toLong(); a null roomIds list becomes an empty list, so
                // bindRoomIds is never null here.
                bindRoomIds = roomIds?.map { it.toLong() } ?: arrayListOf()
                L.d("EditScene", "bindRoomIds: $bindRoomIds, $value")
                conditionMatch = ConditionMatch.getByValue(matchType)
            })
        }
    }
}
