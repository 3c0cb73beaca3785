/*
 * Requests one page of a home's scenes of one type as an asynchronous GET. The result is parsed
 * into FusionPageNormalScenes and passed to the listener.
 */
package com.calverex.smart.scene.lib.service

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.fusion.FusionApiParams
import com.calverex.smart.android.network.fusion.FusionBusiness
import com.calverex.smart.scene.model.FusionPageNormalScenes

class SceneFusionBusiness : FusionBusiness() {

    fun getHomeSceneListByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        listener: FusionBusiness.ResultListener<FusionPageNormalScenes>
    ) {
        // The URL puts the pair's second value in front of its first.
        val fusionApiParams = FusionApiParams(SceneRestfulUrlConfig.getHomeSceneAllByType.second + SceneRestfulUrlConfig.getHomeSceneAllByType.first)
        fusionApiParams.httpMethod = "GET"

        // A LinkedHashMap keeps the parameters in the order they were added; a null page or page
        // size is left out of the query.
        val queryParams = linkedMapOf<String, Any>().apply {
            this["ruleGenre"] = sceneType
            page?.let { this["offset"] = it }
            pageSize?.let { this["limit"] = it }
        }
        val queryParamsJson = JSONObject()
        // The paging fields are nested in one rulePageQuery object instead of sitting at the top
        // level of the query.
        queryParamsJson["rulePageQuery"] = queryParams
        fusionApiParams.queryParams = queryParamsJson

        val headerParamsJson = JSONObject()
        // The home is chosen by the X-gid header, not by a query parameter.
        headerParamsJson["X-gid"] = relationId
        fusionApiParams.headerParams = headerParamsJson

        asyncRequest(fusionApiParams, FusionPageNormalScenes::class.java, listener)
    }
}
