/*
 * Stores whether the dashboard recommendation has been shown by writing the Boolean parameter to
 * PreferenceStorage.dashboardRecommendShown; nothing is read or returned.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.PreferenceStorage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * WriteDashboardRecommendConfig
 * 记录首屏推荐是否已显示
 *
 */
class WriteDashboardRecommendConfig @Inject constructor(
    private val sharedPreferenceStorage: PreferenceStorage,
    dispatcher: CoroutineDispatcher
) : UseCase<Boolean, Unit>(dispatcher) {
    override suspend fun execute(parameters: Boolean) {
        // The value is written as given, so each call overwrites whatever was stored before,
        // including true with false.
        sharedPreferenceStorage.dashboardRecommendShown = parameters
    }
}
