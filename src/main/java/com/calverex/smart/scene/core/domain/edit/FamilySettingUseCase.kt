package com.calverex.smart.scene.core.domain.edit

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.FamilySettingRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The home's location prompt settings the condition pages keep: when the user last turned the
 * "set the home's location" prompt down, and whether a new prompt cycle is on. Invoked with a home
 * (relation) id it answers (last turn-down time, cycle).
 */
class FamilySettingUseCase @Inject constructor(
    private val familySettingRepository: FamilySettingRepository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<Long, Pair<Long, Boolean>>(dispatcher) {

    override suspend fun execute(parameters: Long): Pair<Long, Boolean> =
        familySettingRepository.queryLastTime(parameters)

    suspend fun queryLastTime(relationId: Long?): Pair<Long, Boolean> = withContext(dispatcher) {
        familySettingRepository.queryLastTime(relationId)
    }

    /** The prompt was turned down now. */
    suspend fun saveLastTime(relationId: Long?): Long = withContext(dispatcher) {
        familySettingRepository.saveLastTime(relationId, System.currentTimeMillis())
    }

    suspend fun saveCycle(relationId: Long?, cycle: Boolean): Long = withContext(dispatcher) {
        familySettingRepository.saveCycle(relationId, cycle)
    }
}
