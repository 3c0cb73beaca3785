/*
 * Stores a Boolean flag in preference storage through its geofenceExplainShow property and returns
 * no result.
 */
package com.calverex.smart.scene.core.domain.condition

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class WriteGeofenceExplainShownConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Unit>(dispatcher) {

    override suspend fun execute(parameters: Boolean) {
        // Each call overwrites the stored flag with the value passed, whether true or false.
        sharedPreferenceStorage.geofenceExplainShow = parameters
    }
}
