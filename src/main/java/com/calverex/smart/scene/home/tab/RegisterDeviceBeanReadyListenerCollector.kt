/*
 * Collects the device-ready signal. It acts only while the current relation id is marked false in
 * deviceBeanReadyMap: it flips the mark to true and calls syncNormalData.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDeviceBeanReadyListenerCollector<T: Any>(
    private val viewModel: SceneHomeViewModel
) : FlowCollector<Result.Success<Boolean>> {

    override suspend fun emit(value: Result.Success<Boolean>) {
        // An id that is missing from the map or already true is skipped, so repeated signals for
        // one relation do not sync again.
        if (value is Result.Success &&
            viewModel.deviceBeanReadyMap[RelationUtil.getRelationId()] == false
        ) {
            viewModel.deviceBeanReadyMap[RelationUtil.getRelationId()] = true
            viewModel.syncNormalData()
        }
    }
}
