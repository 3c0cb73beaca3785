/*
 * Fetches and acts on scene recommendations through this object's SceneBusiness, with two shared
 * adapters: scenes for lists of scenes and done for yes or no answers. Two answers arrive as JSON
 * text, which is parsed here with fastjson into per-device maps. The other single results go
 * through listener. Several nullable strings become empty strings before the request.
 */
package com.calverex.smart.scene.lib.service

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IRecommendService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.AIGCRecommendScene
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.scene.model.recommend.RecommendPlainScene

/**
 * The scene service's recommendations, from the cloud through the scene business.
 */
object RecommendService : IRecommendService {

    private val business: SceneBusiness = SceneBusiness()

    /**
     * Drops null scenes from the answer, so [s1, null, s2] becomes [s1, s2], while a null answer
     * stays null. Failure passes on the response's code and message.
     */
    private fun scenes(callback: IResultCallback<List<RecommendScene>>?) =
        object : Business.ResultListener<ArrayList<RecommendScene?>?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendScene?>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendScene?>?, apiName: String?) {
                callback?.onSuccess(bizResult?.filterNotNull())
            }
        }

    /** A yes/no answer; no answer counts as no. */
    private fun done(callback: IResultCallback<Boolean>?) = object : Business.ResultListener<Boolean?> {
        // Failure goes to onError, not onSuccess(false), so a caller can tell a failed request
        // apart from a false answer.
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
            callback?.onSuccess(bizResult ?: false)
        }
    }

    override fun getRecommendAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?) =
        business.getRecommendAll(relationId, scenes(callback))

    /**
     * Only source becomes an empty string, while devId and recommendSource may reach the business
     * as null.
     */
    override fun getUnifiedRecommendAll(
        relationId: Long, source: String?, size: Int, withAdded: Boolean, devId: String?,
        recommendSource: String?, callback: IResultCallback<List<RecommendScene>>?
    ) = business.getUnifiedRecommendAll(relationId, source.orEmpty(), size, withAdded, devId, recommendSource, scenes(callback))

    override fun getHomeRecommend(relationId: Long, callback: IResultCallback<List<RecommendScene>>?) =
        business.getHomeRecommend(relationId, scenes(callback))

    /**
     * A null deviceId is sent as an empty string, and size goes through as given.
     */
    override fun getRecommendsByDevice(relationId: Long, deviceId: String?, size: Int, callback: IResultCallback<List<RecommendScene>>?) =
        business.getRecommendsByDevice(relationId, deviceId.orEmpty(), size, scenes(callback))

    /** The answer is JSON of each device's proposed scenes. */
    override fun getRecommendsByDevices(
        relationId: Long, deviceIds: String?, size: Int?, from: String?, recommendSource: String?,
        callback: IResultCallback<AIGCRecommendScene>?
    ) = business.getRecommendsByDevice(relationId, deviceIds.orEmpty(), size, "Android", from, recommendSource,
        object : Business.ResultListener<String?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                // An empty or null body yields an empty AIGCRecommendScene, which is still
                // reported as success, not as an error.
                val byDevice = AIGCRecommendScene()
                if (!bizResult.isNullOrEmpty()) {
                    // The anonymous TypeReference keeps the generic type at runtime, so each list
                    // holds RecommendSceneData objects rather than raw JSON objects, and the
                    // LinkedHashMap keeps the devices in the order of the body. For example,
                    // {"d1":[...],"d2":[]} gives the keys d1 then d2, with d2 mapped to an empty
                    // list.
                    byDevice.putAll(JSON.parseObject(bizResult,
                        object : TypeReference<LinkedHashMap<String, List<AIGCRecommendScene.RecommendSceneData>>>() {}))
                }
                callback?.onSuccess(byDevice)
            }
        })

    override fun requestRecommendSceneWithDeviceIds(
        relationId: Long, devIds: String, source: Int, callback: IResultCallback<ArrayList<RecommendPlainScene>>?
    ) = business.requestRecommendSceneWithDeviceIds(relationId, devIds, source,
        object : Business.ResultListener<ArrayList<RecommendPlainScene?>?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendPlainScene?>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<RecommendPlainScene?>?, apiName: String?) {
                // Unlike in scenes, a null list becomes an empty ArrayList here and nulls inside
                // are removed: null gives [] and [p, null] gives [p]. The callback gets a newly
                // built list.
                callback?.onSuccess(ArrayList(bizResult.orEmpty().filterNotNull()))
            }
        })

    /** The answer is JSON of each device's recommended scenes. */
    override fun requestRecommendSceneWithDevList(
        relationId: Long, devIds: String, from: String?, callback: IResultCallback<DeviceRecommendScene>?
    ) = business.requestRecommendSceneWithDevList(relationId, devIds, from, object : Business.ResultListener<String?> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
            callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
            // Same parsing as in getRecommendsByDevices, into DeviceRecommendScene's own
            // RecommendSceneData type; an empty body still succeeds with an empty map.
            val byDevice = DeviceRecommendScene()
            if (!bizResult.isNullOrEmpty()) {
                byDevice.putAll(JSON.parseObject(bizResult,
                    object : TypeReference<LinkedHashMap<String, List<DeviceRecommendScene.RecommendSceneData>>>() {}))
            }
            callback?.onSuccess(byDevice)
        }
    })

    /**
     * A null sceneId is sent as an empty string, and the callback's type allows a null scene.
     */
    override fun requestRecommendDetail(relationId: Long, sceneId: String?, callback: IResultCallback<RecommendScene?>?) =
        business.requestRecommendDetail(relationId, sceneId.orEmpty(), listener(callback))

    /**
     * action and sceneData go through unchanged, and done reduces the answer to true or false.
     */
    override fun handleRecommend(
        relationId: Long, recommendId: String, action: String, sceneData: NormalScene?, callback: IResultCallback<Boolean>?
    ) = business.handleRecommend(relationId, recommendId, action, sceneData, done(callback))

    /**
     * A single add uses listener for its result object, while batchAddRecommendScenes below
     * reports only a Boolean through done.
     */
    override fun addRecommendScene(
        relationId: Long, deviceId: String?, templateId: String?, callback: IResultCallback<AIGCRecommendSceneAddResult>?
    ) = business.addAIGCRecommendScene(relationId, deviceId.orEmpty(), templateId.orEmpty(), listener(callback))

    override fun batchAddRecommendScenes(relationId: Long, deviceId: String?, templateIds: String?, callback: IResultCallback<Boolean>?) =
        business.batchAddAIGCRecommendScene(relationId, deviceId.orEmpty(), templateIds.orEmpty(), done(callback))

    /**
     * unlikeRecommend takes a numeric recommendId, while dislikeRecommend takes a string one plus
     * recommendSource; they are separate business requests.
     */
    override fun unlikeRecommend(relationId: Long, recommendId: Long, callback: IResultCallback<Boolean>?) =
        business.unlikeRecommend(relationId, recommendId, done(callback))

    override fun dislikeRecommend(relationId: Long, recommendId: String?, recommendSource: String?, callback: IResultCallback<Boolean>?) =
        business.dislikeRecommendScene(relationId, recommendId.orEmpty(), recommendSource.orEmpty(), done(callback))

    /**
     * getProductUrl and getOemProductUrl send the same arguments to different requests, answering
     * with PublicProductUrl and ProductUrl respectively.
     */
    override fun getProductUrl(relationId: Long, productId: String?, countryCode: String?, callback: IResultCallback<PublicProductUrl>?) =
        business.getProductUrl(relationId, productId.orEmpty(), countryCode.orEmpty(), listener(callback))

    override fun getOemProductUrl(relationId: Long, productId: String?, countryCode: String?, callback: IResultCallback<ProductUrl>?) =
        business.getOemProductUrl(relationId, productId.orEmpty(), countryCode.orEmpty(), listener(callback))
}
