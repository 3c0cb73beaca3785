/*
 * Fetches the scene tab's guide banners through the extension repository and passes the result,
 * which may be null, to the caller.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.repository.api.ExtRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/** The guide banners of the scene tab, from the cloud. */
class LoadGuideBannerSceneUseCase @Inject constructor(
    private val extRepository: ExtRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Unit, BannerList?>(dispatcher) {
    /**
     * A null BannerList is passed through rather than turned into an exception, so callers must
     * handle the case where there are no banners.
     */
    override suspend fun execute(parameters: Unit): BannerList? = extRepository.getGuideBannerAll()
}
