/*
 * Passes only the first element of each emitted pair on to the wrapped collector; the second
 * element is dropped.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.model.constant.SceneType
import kotlinx.coroutines.flow.FlowCollector

class MappedSceneTypeCollector(private val collector: FlowCollector<SceneType>) : FlowCollector<Pair<SceneType, *>> {

    override suspend fun emit(value: Pair<SceneType, *>) {
        collector.emit(value.first)
    }

}
