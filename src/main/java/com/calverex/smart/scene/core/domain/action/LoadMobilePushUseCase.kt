package com.calverex.smart.scene.core.domain.action

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.ActionRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The phone call notification of a scene: the calls left, the package's description and the people
 * called (only asked when calls are left and the scene has an id).
 */
class LoadMobilePushUseCase @Inject constructor(
    private val actionRepository: ActionRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<String?, Triple<Long, String, String>>(dispatcher) {

    override suspend fun execute(parameters: String?): Triple<Long, String, String> {
        val leftTimes = actionRepository.getMobileLeftTimes()
        if (leftTimes == null || leftTimes.remainingTimes <= 0 || parameters == null) {
            return Triple(leftTimes?.remainingTimes ?: 0L, leftTimes?.packageDesc ?: "", "")
        }
        val info = actionRepository.getMobileInfo(parameters)
        return Triple(
            leftTimes.remainingTimes,
            leftTimes.packageDesc ?: "",
            info?.userList?.map { it.username }?.joinToString { it } ?: ""
        )
    }
}
