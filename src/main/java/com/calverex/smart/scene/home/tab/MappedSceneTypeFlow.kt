/*
 * Turns a flow of SceneType pairs into a flow of SceneType: each collect wraps the caller's
 * collector and runs the upstream collection through that wrapper.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.constant.SceneType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedSceneTypeFlow(private val upstream: Flow<Pair<SceneType, *>>) : Flow<SceneType> {

    override suspend fun collect(collector: FlowCollector<SceneType>) {
        val mappedSceneTypeCollector = MappedSceneTypeCollector(collector)
        upstream.collect(mappedSceneTypeCollector)
    }

}
