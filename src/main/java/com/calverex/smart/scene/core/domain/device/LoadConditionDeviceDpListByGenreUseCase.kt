/*
 * Loads condition data points for a device id and converts each one to DeviceConditionData,
 * choosing the repository query by an Int style flag.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.scene.core.tool.mapToDeviceConditionData
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_STATUS
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadConditionDeviceDpListByGenreUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Pair<String, Int>, List<DeviceConditionData>>(dispatcher) {

    override suspend fun execute(parameters: Pair<String, Int>): List<DeviceConditionData> {
        // Only CONDITION_STYLE_STATUS selects the status query, and every other value falls
        // through to the general condition query.
        val conditionItemDetailList = if (parameters.second == CONDITION_STYLE_STATUS) {
            deviceRepository.getStatusConditionDeviceDpAll(parameters.first)
        } else {
            deviceRepository.getConditionDeviceDpAll(parameters.first)
        }
        // The same device id string is handed to every mapping call, and an empty repository list
        // maps to an empty list.
        return conditionItemDetailList.map { it.mapToDeviceConditionData(parameters.first) }
    }
}
