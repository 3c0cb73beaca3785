package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult

/**
 * The cloud's scene recommendations for a home and its devices: listing them, their details,
 * adding one as a scene, turning one down, and the shop pages of the products they use.
 */
interface IRecommendService {
    fun getRecommendAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?)

    fun getUnifiedRecommendAll(
        relationId: Long, source: String?, size: Int, withAdded: Boolean, devId: String?,
        recommendSource: String?, callback: IResultCallback<List<RecommendScene>>?
    )

    fun getHomeRecommend(relationId: Long, callback: IResultCallback<List<RecommendScene>>?)

    fun getRecommendsByDevice(relationId: Long, deviceId: String?, size: Int, callback: IResultCallback<List<RecommendScene>>?)

    fun getRecommendsByDevices(
        relationId: Long, deviceIds: String?, size: Int?, from: String? = null, recommendSource: String? = null,
        callback: IResultCallback<AIGCRecommendScene>?
    )

    fun requestRecommendDetail(relationId: Long, sceneId: String?, callback: IResultCallback<RecommendScene?>?)

    /** Saves a recommendation as the home's scene ("save"), or turns it down ("dislike"). */
    fun handleRecommend(relationId: Long, recommendId: String, action: String, sceneData: NormalScene?, callback: IResultCallback<Boolean>?)

    fun addRecommendScene(relationId: Long, deviceId: String?, templateId: String?, callback: IResultCallback<AIGCRecommendSceneAddResult>?)

    fun batchAddRecommendScenes(relationId: Long, deviceId: String?, templateIds: String?, callback: IResultCallback<Boolean>?)

    fun unlikeRecommend(relationId: Long, recommendId: Long, callback: IResultCallback<Boolean>?)

    fun dislikeRecommend(relationId: Long, recommendId: String?, recommendSource: String?, callback: IResultCallback<Boolean>?)

    fun getProductUrl(relationId: Long, productId: String?, countryCode: String?, callback: IResultCallback<PublicProductUrl>?)

    fun getOemProductUrl(relationId: Long, productId: String?, countryCode: String?, callback: IResultCallback<ProductUrl>?)

    /** The scenes the cloud recommends for the devices (ids joined by ","); [source] 1: the home page. */
    fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds: String, source: Int, callback: IResultCallback<ArrayList<RecommendPlainScene>>?)

    /** The scenes the cloud recommends for each of the devices, by device id. */
    fun requestRecommendSceneWithDevList(relationId: Long, devIds: String, from: String?, callback: IResultCallback<DeviceRecommendScene>?)
}
