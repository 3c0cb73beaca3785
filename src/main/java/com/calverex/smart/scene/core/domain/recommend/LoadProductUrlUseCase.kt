/*
 * Fetches a public product URL from the recommend repository using a relation id, product id and
 * country code.
 */
package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.repository.api.RecommendRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

class LoadProductUrlUseCase @Inject constructor(
    private val recommendRepository: RecommendRepository,
    private val dispatcher: CoroutineDispatcher
) : UseCase<Triple<Long,String,String>, PublicProductUrl?>(dispatcher) {
    override suspend fun execute(parameters: Triple<Long, String, String>): PublicProductUrl? {
        // Product id and country code share the String type, so a swapped triple still compiles;
        // keep this order.
        val (relationId,productId,countryCode) = parameters
        return recommendRepository.getProductUrl(relationId,productId,countryCode)
    }
}
