/*
 * Loads recommended scenes for one device by destructuring a relation id, device id and size
 * triple and forwarding them to the recommend repository.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadDeviceRecommendListUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    dispatcher: CoroutineDispatcher
) : UseCase<Triple<Long,String,Int>, List<RecommendScene>>(dispatcher){
    override suspend fun execute(parameters: Triple<Long, String, Int>): List<RecommendScene> {
        // The Int size is forwarded as is; no range check happens here.
        val (relationId,deviceId,size) = parameters
        return recommendRepository.getRecommendsByDevice(relationId,deviceId,size)
    }
}
