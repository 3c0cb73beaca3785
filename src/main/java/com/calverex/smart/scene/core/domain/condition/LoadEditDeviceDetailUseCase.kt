/*
 * Fetches device conditions for the Triple's first and third values, then returns the first device
 * whose entityType equals the second value, or null when there is no match.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.condition.DeviceData
import com.calverex.smart.scene.repository.api.ConditionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadEditDeviceDetailUseCase @Inject constructor(
    private val conditionRepository: ConditionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Triple<Long, Int, Boolean>, DeviceData?>(dispatcher) {

    override suspend fun execute(parameters: Triple<Long, Int, Boolean>): DeviceData? {
        // The Int in the middle of the Triple is not sent to the repository; it only filters the
        // list that comes back.
        val deviceList = conditionRepository.getDeviceCondition(
            parameters.first,
            parameters.third
        )
        // A null list, an empty list or no match returns null; if two devices share entityType 3,
        // the earlier one wins.
        return deviceList?.firstOrNull { it?.entityType == parameters.second }
    }
}
