/*
 * Reads the guide-shown flag from preference storage so the scene tab can decide whether to show
 * its guide.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Whether the scene tab's guide was shown already (see [WriteGuideShownConfig]). */
class LoadGuideShownConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, Boolean>(dispatcher = dispatcher) {
    /**
     * The stored flag is read at call time; writing it is left to the matching writer.
     */
    override suspend fun execute(parameters: Unit): Boolean = sharedPreferenceStorage.guideShown
}
