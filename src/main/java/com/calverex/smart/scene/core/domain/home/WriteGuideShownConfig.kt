/*
 * Records whether the guide has been shown by assigning the Boolean parameter to the guideShown
 * property of the injected preference storage; nothing is read or returned.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class WriteGuideShownConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Unit>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: Boolean) {
        sharedPreferenceStorage.guideShown = parameters
    }
}
