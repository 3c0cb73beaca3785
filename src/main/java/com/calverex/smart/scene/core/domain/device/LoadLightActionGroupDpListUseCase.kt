/*
 * Loads a group's action functions with its advanced light abilities through the device repository
 * on the injected dispatcher; UseCase.invoke returns Result.Success, or Result.Error when the
 * repository throws.
 */
package com.calverex.smart.scene.core.domain.device

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.source.bean.FunctionsWithLightAdvancedAbilityBean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** A group's action functions, with its light libraries of the given types (group id, comma-separated types). */
class LoadLightActionGroupDpListUseCase @Inject constructor(
    private val deviceRepository: DeviceRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Pair<Long, String>, FunctionsWithLightAdvancedAbilityBean>(dispatcher) {

    /**
     * The Long group id is turned into its decimal text, e.g. 1024L becomes "1024", because the
     * repository call is given a String id.
     */
    override suspend fun execute(parameters: Pair<Long, String>): FunctionsWithLightAdvancedAbilityBean =
        deviceRepository.getActionGroupDeviceDpAllWithLightAdvanceAbility("${parameters.first}", parameters.second)
}
