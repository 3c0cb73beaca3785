/*
 * Looks up an OEM product URL by destructuring a relation id, product id and country code triple
 * and passing them to the recommend repository.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadOemProductUrlUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Triple<Long,String,String>, ProductUrl?>(dispatcher) {
    override suspend fun execute(parameters: Triple<Long, String, String>): ProductUrl? {
        val (relationId,productId,countryCode) = parameters
        // A null result is passed through unchanged to the caller.
        return recommendRepository.getOemProductUrl(relationId,productId,countryCode)
    }
}
