/*
 * Loads a device's action functions with its advanced light abilities through the device
 * repository on the injected dispatcher; UseCase.invoke returns them as Result.Success, or
 * Result.Error when the repository throws.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.source.bean.FunctionsWithLightAdvancedAbilityBean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** A device's action functions, with its light libraries of the given types (device id, comma-separated types). */
class LoadLightActionDeviceDpListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<String, String>, FunctionsWithLightAdvancedAbilityBean>(dispatcher) {

    /**
     * first is the device id and second the comma-separated light library types; neither is
     * checked or changed here.
     */
    override suspend fun execute(parameters: Pair<String, String>): FunctionsWithLightAdvancedAbilityBean =
        deviceRepository.getActionDeviceDpAllWithLightAdvanceAbility(parameters.first, parameters.second)
}
