/*
 * Reads from preference storage whether the dashboard recommendations were shown, so callers can
 * decide whether to show them.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** Whether the dashboard's recommendations were shown already (see [WriteDashboardRecommendConfig]). */
class LoadDashboardRecommendConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, Boolean>(dispatcher = dispatcher) {
    /**
     * The value is read at call time; setting it is done through the matching writer.
     */
    override suspend fun execute(parameters: Unit): Boolean = sharedPreferenceStorage.dashboardRecommendShown
}
