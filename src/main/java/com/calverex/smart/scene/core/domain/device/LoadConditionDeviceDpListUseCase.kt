/*
 * Loads condition data points for a device id string through the general repository query and
 * converts each one to DeviceConditionData.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.scene.core.tool.mapToDeviceConditionData
import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.repository.api.DeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadConditionDeviceDpListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<String, List<DeviceConditionData>>(dispatcher) {

    override suspend fun execute(parameters: String): List<DeviceConditionData> {
        // The input string is both the repository key and the argument to every mapping call;
        // order is kept and an empty result stays empty.
        return deviceRepository.getConditionDeviceDpAll(parameters).map {
            it.mapToDeviceConditionData(parameters)
        }
    }
}
