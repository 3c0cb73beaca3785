/*
 * Declares the recommendation data of the scene pages. recommendListData and collectListData are
 * Flows the pages collect. The refresh calls return nothing, so callers see new data through those
 * flows or a later read, whereas the get and request calls return their lists directly.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import kotlinx.coroutines.flow.Flow

/**
 * The scene recommendations of the current home (the list the pages follow, refreshed on demand)
 * and of its devices, their details, adding and turning them down, and product shop pages.
 */
interface RecommendRepository {
    val recommendListData: Flow<List<RecommendScene>>

    val collectListData: Flow<List<RecommendScene>>

    suspend fun requireRecommendMatchTwo(relationId: Long?): Boolean

    suspend fun getRecommendAll(relationId: Long?): List<RecommendScene>

    suspend fun getRecommendsByDevice(relationId: Long?, deviceId: String?, size: Int): List<RecommendScene>

    /**
     * from and recommendSource default to null, so callers may omit them.
     */
    suspend fun getAIGCRecommendsByDevice(
        relationId: Long?, deviceId: String?, size: Int?, from: String? = null, recommendSource: String? = null
    ): List<AIGCRecommendScene.RecommendSceneData>

    /**
     * Returns a nullable result. The batch form after it takes its template ids as one string and
     * reports only a Boolean.
     */
    suspend fun addAIGCDeviceRecommendScene(relationId: Long?, deviceId: String?, templateId: String?): AIGCRecommendSceneAddResult?

    suspend fun batchAddAIGCDeviceRecommendScenes(relationId: Long?, deviceId: String?, templateIds: String?): Boolean

    suspend fun requestRecommendDetail(relationId: Long?, sceneId: String?): RecommendScene?

    suspend fun refreshRecommendAll(relationId: Long?)

    suspend fun refreshUnifiedRecommendAll(relationId: Long?, source: String?, size: Int, withAdded: Boolean, devId: String?)

    suspend fun refreshCollectAll(relationId: Long?)

    suspend fun getHomeRecommend(relationId: Long?): List<RecommendScene>

    /**
     * There are two ways to turn a recommendation down: unlikeRecommend takes a numeric id, and
     * dislikeRecommend takes a string id plus its source.
     */
    suspend fun unlikeRecommend(relationId: Long?, recommendId: Long): Boolean

    suspend fun dislikeRecommend(relationId: Long?, recommendId: String?, recommendSource: String?): Boolean

    /**
     * Returns PublicProductUrl, while getOemProductUrl returns ProductUrl; both may be null.
     */
    suspend fun getProductUrl(relationId: Long?, productId: String?, countryCode: String?): PublicProductUrl?

    suspend fun getOemProductUrl(relationId: Long?, productId: String?, countryCode: String?): ProductUrl?
}
