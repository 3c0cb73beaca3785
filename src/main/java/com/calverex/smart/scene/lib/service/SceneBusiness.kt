/*
 * Wraps the scene service's remote calls in callback-style methods. Most public methods build an
 * ApiParams from a name/version pair in SceneAtopUrlConfig, fill in post data from their
 * arguments, and pass the request to asyncRequest, asyncArrayList or asyncRequestBoolean together
 * with a result class and the caller's ResultListener, so results arrive through onSuccess or
 * onFailure rather than as return values. These calls are independent and need no order, with one
 * exception: getConditionDeviceAll and getActionDeviceAll both go through the private
 * getSceneDeviceList. That method records every device and group id it receives in
 * categoryId2DeviceGroups before handing the response on, so the map holds data only after one of
 * those requests has succeeded. Relation or home ids are sent through setGid, as a post field, or
 * both, depending on the method.
 */
package com.calverex.smart.scene.lib.service

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.GeoPermissionProperty
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.device.WholeHouseDeviceGroupIds
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.scene.model.ext.CountLimit
import com.calverex.smart.scene.model.ext.ExtendItem
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import com.calverex.smart.scene.model.recommend.AIGCRecommendSceneAddResult
import com.calverex.smart.scene.model.recommend.RecommendPlainScene
import java.math.BigDecimal

/**
 * Subclasses Business; the only state this class keeps itself is categoryId2DeviceGroups.
 */
class SceneBusiness : Business() {

    /**
     * Maps a category id to the set of device and group ids seen with it. Only
     * getSceneDeviceList's success callback writes to it. It adds on every successful call and
     * nothing in this class removes entries, so ids from earlier requests stay, including those
     * for other relation ids and for both source types. Being a set, it keeps an id that is
     * reported again from appearing twice.
     */
    val categoryId2DeviceGroups: MutableMap<String, MutableSet<String>> = mutableMapOf()

    fun getActionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionDeviceDpAll.first,
            SceneAtopUrlConfig.getActionDeviceDpAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("devId", deviceId)
        // The reply is read as a list of ActionDeviceDataPointList items; the group variant below
        // differs only in its endpoint and in sending groupId instead of devId.
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    fun getActionGroupDeviceDpAll(groupDeviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.first,
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("groupId", groupDeviceId)
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    fun getActionFunctionAll(
        relationId: Long,
        devId: String?,
        groupId: String?,
        listener: ResultListener<ArrayList<ActionDeviceDataPointList?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getActionFunctionAll.first,
            SceneAtopUrlConfig.getActionFunctionAll.second
        )
        apiParams.setSessionRequire(true)

        // gid is always sent, as a string. devId and groupId are each added only when non-null, so
        // a call can carry either, both or neither. Example: relationId 42, devId "d1", groupId
        // null gives {gid: "42", devId: "d1"}, which is nested under the single post key params.
        val param: MutableMap<String, Any> = mutableMapOf("gid" to relationId.toString())
        if (devId != null) {
            param["devId"] = devId
        }
        if (groupId != null) {
            param["groupId"] = groupId
        }
        apiParams.putPostData("params", param)
        asyncArrayList(apiParams, ActionDeviceDataPointList::class.java, listener)
    }

    fun executeScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.executeScene.first,
            SceneAtopUrlConfig.executeScene.second
        )
        apiParams.setSessionRequire(true)
        // The scene id travels under the key ruleId, the same key the delete, detail and
        // notification calls use.
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun deleteSceneWithHomeId(homeId: Long, sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteSceneWithHomeId.first,
            SceneAtopUrlConfig.deleteSceneWithHomeId.second
        )
        apiParams.setSessionRequire(true)
        // Same request shape as deleteScene except that the home id is also passed through setGid;
        // the two calls use different config entries.
        apiParams.setGid(homeId)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun deleteScene(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteScene.first,
            SceneAtopUrlConfig.deleteScene.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("ruleId", sceneId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun deleteBatchSceneData(homeId: Long, ruleIds: String?, listener: ResultListener<Boolean?>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.deleteBatchSceneData.first,
            SceneAtopUrlConfig.deleteBatchSceneData.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(homeId)
        // ruleIds is a single string rather than a list, and it may be null; it is posted
        // unchanged, as is the nullable listener.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(apiParams, listener)
    }

    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene>>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSimpleSceneAll.first,
            SceneAtopUrlConfig.getSimpleSceneAll.second
        )
        // Both filter flags are sent as false. The relation id appears twice: as a string inside
        // params and as a Long through setGid.
        val param: MutableMap<String, Any> = mutableMapOf(
            "filterNewGeofence" to false,
            "filterStruct" to false,
            "gid" to relationId.toString(),
        )
        apiParams.putPostData("params", param)
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, NormalScene::class.java, listener)
    }

    fun getSceneDetail(relationId: Long, sceneId: String, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneDetail.first,
            SceneAtopUrlConfig.getSceneDetail.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("ruleId", sceneId)
        // Reads the reply as one NormalScene; getSceneDetailV1 fetches the same kind of object
        // from a different endpoint.
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    fun getSceneDetailV1(
        relationId: Long,
        sceneId: String,
        ruleGenre: Int? = null,
        homeModel: Boolean = false,
        listener: ResultListener<NormalScene>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneRuleDetail.first,
            SceneAtopUrlConfig.getSceneRuleDetail.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // Unlike getSceneDetail, the query fields are wrapped in one ruleDetailQuery map instead
        // of being posted as top-level fields.
        val params = mutableMapOf<String, Any>().apply {
            put("homeModel", homeModel)
            put("gid", relationId.toString())
            put("ruleId", sceneId)
            // ruleGenre is included only when given. With the defaults the map holds homeModel
            // false, gid as a string, and ruleId.
            ruleGenre?.let { put("ruleGenre", it) }
        }
        apiParams.putPostData("ruleDetailQuery", params)
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    fun saveScene(relationId: Long, sceneData: NormalScene, listener: ResultListener<NormalScene>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.saveScene.first,
            SceneAtopUrlConfig.saveScene.second
        )
        // The whole NormalScene is posted as ruleExpr, and NormalScene is also the class the reply
        // is read into for the listener.
        apiParams.putPostData("ruleExpr", sceneData)
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    fun modifyScene(
        sceneId: String,
        sceneData: NormalScene,
        needCleanGidSid: Boolean?,
        listener: ResultListener<NormalScene>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.modifyScene.first,
            SceneAtopUrlConfig.modifyScene.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("id", sceneId)
        // A non-null needCleanGidSid is written onto the caller's own sceneData object before it
        // is added as ruleExpr, so the flag stays set on that object after the call. A null leaves
        // the scene's current value as it was.
        needCleanGidSid?.let { sceneData.setNeedCleanGidSid(it) }
        apiParams.putPostData("ruleExpr", sceneData)
        asyncRequest(apiParams, NormalScene::class.java, listener)
    }

    fun getConditionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ConditionItemDetail?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAll.first,
            SceneAtopUrlConfig.getConditionDeviceDpAll.second
        )
        apiParams.putPostData("devId", deviceId)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ConditionItemDetail::class.java, listener)
    }

    fun getConditionDeviceDpAllWithStruct(
        relationId: Long,
        deviceId: String,
        listener: ResultListener<ArrayList<ConditionItemDetail?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAllWithStruct.first,
            SceneAtopUrlConfig.getConditionDeviceDpAllWithStruct.second
        )

        // Unlike getConditionDeviceDpAll, the device id and the relation id (as a string) are
        // nested in a map posted under param, and setGid is not called.
        val param: MutableMap<String, Any> = mutableMapOf("devId" to deviceId,
            "gid" to relationId.toString()
        )
        apiParams.putPostData("param", param)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ConditionItemDetail::class.java, listener)
    }

    fun getConditionDeviceAll(
        relationId: Long,
        sourceType: String = "condition",
        listener: ResultListener<ArrayList<String>>
    ) {
        // Reduces the whole-house list to device ids: the keys of the deviceIds map become the
        // result, and group ids are dropped here, although getSceneDeviceList still records them
        // in categoryId2DeviceGroups. On failure the listener gets null as its result.
        getSceneDeviceList(relationId, sourceType, object : ResultListener<WholeHouseDeviceGroupIds> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                listener.onFailure(bizResponse, null, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // A null response or a null deviceIds map gives the listener null in onSuccess,
                // not an empty list.
                listener.onSuccess(bizResponse, bizResult?.deviceIds?.keys?.toMutableList() as ArrayList<String>?, apiName)
            }
        })
    }

    fun getActionDeviceAll(relationId: Long, listener: ResultListener<ActionDeviceGroupId?>) {
        // Always queries with sourceType "action". It converts the response into
        // ActionDeviceGroupId by turning the key sets of deviceIds and groupIds into lists and
        // copying exts. The category values of both maps are left out of that result and are kept
        // only in categoryId2DeviceGroups.
        getSceneDeviceList(relationId, "action", object : ResultListener<WholeHouseDeviceGroupIds> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                listener.onFailure(bizResponse, null, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // A null response yields null for the listener rather than an empty
                // ActionDeviceGroupId.
                val result = bizResult?.let {
                    ActionDeviceGroupId().apply {
                        deviceIds = it.deviceIds?.keys?.toMutableList()
                        groupIds = it.groupIds?.keys?.toMutableList()
                        exts = it.exts
                    }
                }
                listener.onSuccess(bizResponse, result, apiName)
            }
        })
    }

    fun getExtendActions(relationId: Long, listener: ResultListener<ArrayList<ExtendItem?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExtendActions.first,
            SceneAtopUrlConfig.getExtendActions.second
        )
        apiParams.setSessionRequire(true)
        // The relation id goes only into the body, as a Long gid; setGid is not called here.
        apiParams.putPostData("gid", relationId)
        asyncArrayList(apiParams, ExtendItem::class.java, listener)
    }

    fun getLockOrFaceDeviceAll(relationId: Long, type: Int = 11, listener: ResultListener<ArrayList<String?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.first,
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // type defaults to 11 and is sent as given; the reply is read as a plain list of strings.
        apiParams.putPostData("type", type)
        asyncArrayList(apiParams, String::class.java, listener)
    }

    fun getLocalByCoordinate(
        lon: String,
        lat: String,
        listener: ResultListener<LocationCity?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalByCoordinate.first,
            SceneAtopUrlConfig.getLocalByCoordinate.second
        )
        apiParams.putPostData("lon", preciseDecimalPoints(lon.toDouble(), 4, 4).toString())
        apiParams.putPostData("lat", preciseDecimalPoints(lat.toDouble(), 4, 4).toString())
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }

    /**
     * 按 targetScale 位小数和 roundingMode 舍入
     */
    private fun preciseDecimalPoints(d: Double, targetScale: Int, roundingMode: Int): Double {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 120.12345 is
        // taken as exactly 120.12345. With scale 4 and rounding mode 4, the int value of
        // BigDecimal.ROUND_HALF_UP, this gives 120.1235. A trailing 5 rounds away from zero, so
        // -120.12345 gives -120.1235.
        val b: BigDecimal = BigDecimal.valueOf(d)
        return b.setScale(targetScale, roundingMode).toDouble()
    }

    fun getLocalCityAll(countryCode: String, listener: ResultListener<ArrayList<LocationCity?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalCityAll.first,
            SceneAtopUrlConfig.getLocalCityAll.second
        )
        apiParams.putPostData("countryCode", countryCode)
        apiParams.setSessionRequire(true)
        // countryCode is the only filter; the reply is a list of LocationCity entries.
        asyncArrayList(apiParams, LocationCity::class.java, listener)
    }

    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity?>?) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getLocalByCityId.first,
            SceneAtopUrlConfig.getLocalByCityId.second
        )
        // Only cityId is posted; setSessionRequire and setGid are not called.
        apiParams.putPostData("cityId", cityId)
        asyncRequest(apiParams, LocationCity::class.java, listener)
    }

    fun reportPermissionAndLatlon(
        hasPositionPermission: Boolean,
        lon: String?,
        lat: String?
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.reportPermissionAndLatLon.first,
            SceneAtopUrlConfig.reportPermissionAndLatLon.second
        )
        // Builds a GeoPermissionProperty from the arguments and posts it as ruleExpr. lon and lat
        // go through as given, possibly null, without the rounding getLocalByCoordinate applies.
        val property = GeoPermissionProperty()
        property.hasPositionPermission = hasPositionPermission
        property.lon = lon
        property.lat = lat
        apiParams.putPostData("ruleExpr", property)
        // Uses the single-argument asyncRequest with no listener, so this method hands its caller
        // neither a result nor an error.
        asyncRequest(apiParams)
    }

    fun getConditionAll(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String?,
        listener: ResultListener<ConditionItemList?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getConditionAll.first,
            SceneAtopUrlConfig.getConditionAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // condAbility is a fixed 14L. A null windSpeedUnit is sent as an empty string rather than
        // left out, so the field is always present.
        apiParams.putPostData("condAbility", 14L)
        apiParams.putPostData("showFahrenheit", showFahrenheit)
        apiParams.putPostData("windSpeedUnit", windSpeedUnit ?: "")
        asyncRequest(apiParams, ConditionItemList::class.java, listener)
    }

    fun getExtendConditions(relationId: Long, listener: ResultListener<ArrayList<ExtendItem?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExtendConditions.first,
            "1.0"
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        asyncArrayList(apiParams, ExtendItem::class.java, listener)
    }

    fun getExtendConditions(
        relationId: Long,
        appVersion: String,
        listener: ResultListener<ArrayList<ExtendItem?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExtendConditions.first,
            SceneAtopUrlConfig.getExtendConditions.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("appVersion", appVersion)

        asyncArrayList(apiParams, ExtendItem::class.java, listener)
    }


    /**
     * 场景列表排序
     */
    fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        listener: ResultListener<Boolean>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.sortSceneList.first,
            SceneAtopUrlConfig.sortSceneList.second
        )
        apiParams.setGid(relationId)
        // The ids are posted as a list in the order given. The room-level sortRoomRule instead
        // takes its ids as one string.
        apiParams.putPostData("sortedRuleIds", sceneIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     *  启动场景
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.enableAutomation.first,
            SceneAtopUrlConfig.enableAutomation.second
        )
        // Only the rule id is sent. Like disableAutomation, this call makes no setSessionRequire
        // or setGid call.
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     *  关闭场景
     */
    fun disableAutomation(sceneId: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.disableAutomation.first,
            SceneAtopUrlConfig.disableAutomation.second
        )
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     *  启动延迟场景
     */
    fun enableAutomationWithTime(
        sceneId: String,
        time: Int,
        listener: ResultListener<Boolean>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.enableAutomationWithTime.first,
            SceneAtopUrlConfig.enableAutomationWithTime.second
        )
        apiParams.putPostData("ruleId", sceneId)
        // time is sent as an Int next to ruleId; otherwise the request matches enableAutomation
        // apart from its endpoint.
        apiParams.putPostData("time", time)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 根据网关获取标准场景信息
     */
    fun getStandardInfo(
        meshIds: List<String>,
        listener: ResultListener<ArrayList<StandardSceneInfo?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getStandardInfo.first,
            SceneAtopUrlConfig.getStandardInfo.second
        )
        // The ids arrive as meshIds but are posted under the key gwIds.
        apiParams.putPostData("gwIds", meshIds)
        asyncArrayList(apiParams, StandardSceneInfo::class.java, listener)
    }

    fun getSceneStyle(listener: ResultListener<SceneStyle?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneStyle.first,
            SceneAtopUrlConfig.getSceneStyle.second
        )
        apiParams.setSessionRequire(true)
        // No post data beyond the session flag; the reply is read as one SceneStyle.
        asyncRequest(apiParams, SceneStyle::class.java, listener)
    }

    @Deprecated(message = "not recommend to use", replaceWith = ReplaceWith(
        "getUnifiedRecommendAll(relationId, source, size, withAdded, devId, listener)"
    ))
    fun getRecommendAll(relationId: Long, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getRecommendAll.first,
            SceneAtopUrlConfig.getRecommendAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    fun getUnifiedRecommendAll(
        relationId: Long,
        source: String,
        size: Int,
        withAdded: Boolean,
        devId: String?,
        recommendSource: String? = null,
        listener: ResultListener<ArrayList<RecommendScene?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getUnifiedRecommendAll.first,
            SceneAtopUrlConfig.getUnifiedRecommendAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // The three required fields go in first. devId and recommendSource are added only when
        // non-null.
        val map: MutableMap<String, Any> =
            mutableMapOf("source" to source, "size" to size, "withAdded" to withAdded)
        if (devId != null) {
            map["devId"] = devId
        }
        if(recommendSource != null) {
            map["recommendSource"] = recommendSource
        }
        // The finished map is serialised to a JSON string with fastjson and posted as that string,
        // unlike the other methods here, which post maps directly. Example: source "home", size
        // 10, withAdded false, devId "d1" gives a JSON object with those four keys.
        apiParams.putPostData("param", JSON.toJSONString(map))
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getRecommendsByDevice.first,
            SceneAtopUrlConfig.getRecommendsByDevice.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("devId", deviceId)
        // This overload takes one device id and parses RecommendScene items; the overload below
        // reaches a different endpoint and returns the raw reply as a String.
        apiParams.putPostData("size", size)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    fun getRecommendsByDevice(relationId: Long, deviceIds: String, size: Int? = null, os: String? = "Android", from: String? = null, recommendSource: String? = null, listener: ResultListener<String?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getAIGCRecommendsByDevice.first,
            SceneAtopUrlConfig.getAIGCRecommendsByDevice.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // The relation id goes both through setGid and into the body as a Long gid.
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("devIds", deviceIds)
        // os defaults to "Android", and a passed null is also replaced by "Android", so the field
        // is always present. size is renamed limitCount and, like from and recommendSource, is
        // sent only when non-null.
        apiParams.putPostData("os", os ?: "Android")
        size?.let {
            apiParams.putPostData("limitCount", it)
        }
        from?.let {
            apiParams.putPostData("from", it)
        }
        recommendSource?.let {
            apiParams.putPostData("recommendSource", it)
        }
        asyncRequest(apiParams, String::class.java, listener)
    }

    fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        listener: ResultListener<ArrayList<RecommendPlainScene?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.first,
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // devIds is a single string, and source is an Int here, whereas getUnifiedRecommendAll's
        // source is a String.
        apiParams.putPostData("devIds", devIds)
        apiParams.putPostData("source", source)
        asyncArrayList(apiParams, RecommendPlainScene::class.java, listener)
    }


    fun requestRecommendSceneWithDevList(relationId: Long, devIds: String, from: String? = null, listener: ResultListener<String?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getDeviceSceneRecommend.first,
            SceneAtopUrlConfig.getDeviceSceneRecommend.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("devIds", devIds)
        // gid is posted as a string here and os is always the literal "Android"; from is added
        // only when given. The listener receives the raw reply as a String.
        apiParams.putPostData("gid", relationId.toString())
        apiParams.putPostData("os", "Android")
        from?.let {
            apiParams.putPostData("from", it)
        }

        asyncRequest(apiParams, String::class.java, listener)
    }

    fun requestRecommendDetail(
        relationId: Long,
        sceneId: String,
        listener: ResultListener<RecommendScene?>?
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requestRecommendDetail.first,
            SceneAtopUrlConfig.requestRecommendDetail.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // The recommendation id is posted under id, not ruleId.
        apiParams.putPostData("id", sceneId)
        asyncRequest(apiParams, RecommendScene::class.java, listener)
    }

    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene?,
        listener: ResultListener<Boolean?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.handleRecommend.first,
            SceneAtopUrlConfig.handleRecommend.second
        )
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("recomRuleId", sceneId)
        // action defaults to "save". The edited scene is attached as ruleExpr only when one is
        // given, so a call without sceneData sends just recomRuleId and action.
        apiParams.putPostData("action", action)
        sceneData?.let {
            apiParams.putPostData("ruleExpr", it)
        }
        asyncRequestBoolean(apiParams, listener)
    }

    fun getHomeRecommend(relationId: Long, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getHomeRecommend.first,
            SceneAtopUrlConfig.getHomeRecommend.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listener)
    }

    fun unlikeRecommend(relationId: Long, recommendId: Long, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.unlikeRecommend.first,
            SceneAtopUrlConfig.unlikeRecommend.second
        )
        apiParams.setGid(relationId)
        apiParams.setSessionRequire(true)
        // recommendId is a Long and the relation goes through setGid; compare
        // dislikeRecommendScene below, which uses a String id and a body gid.
        apiParams.putPostData("recommendId", recommendId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun getSceneALlMemberCache(
        relationId: Long,
        listener: ResultListener<ArrayList<NormalScene>>?
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSceneAllMemberCache.first,
            SceneAtopUrlConfig.getSceneAllMemberCache.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // Reads the reply as a list of NormalScene items, the same element type as
        // getSimpleSceneAll.
        asyncArrayList(apiParams, NormalScene::class.java, listener)
    }

    fun requireRecommendMatch(relationId: Long, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatch.first,
            SceneAtopUrlConfig.requireRecommendMatch.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun requireRecommendMatchTwo(relationId: Long, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatchTwo.first,
            SceneAtopUrlConfig.requireRecommendMatchTwo.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // Differs from requireRecommendMatch only in its endpoint and in sending useCache false.
        apiParams.putPostData("useCache", false)
        asyncRequestBoolean(apiParams, listener)
    }

    fun getExecuteLogAll(
        relationId: Long, startTime: Long, endTime: Long, size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExecuteLogAll.first,
            SceneAtopUrlConfig.getExecuteLogAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        // A null lastId is sent as an empty string, so that field is always present, while a null
        // lastRecordTime leaves its field out. getDeviceLogAll and getSceneLogInfoAll follow the
        // same rule.
        apiParams.putPostData("lastId", lastId ?: "")
        lastRecordTime?.let {
            apiParams.putPostData("lastRecordTime", it)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getDeviceLogAll.first,
            SceneAtopUrlConfig.getDeviceLogAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // Same paging fields as getExecuteLogAll, plus devId to narrow the log to one device.
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        apiParams.putPostData("lastId", lastId ?: "")
        lastRecordTime?.let {
            apiParams.putPostData("lastRecordTime", it)
        }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        listener: ResultListener<ArrayList<ExecuteLogDetail?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getExecuteLogDetail.first,
            SceneAtopUrlConfig.getExecuteLogDetail.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // eventId may be null and is posted unchanged. returnType is a Long sent as given, and the
        // reply is a list rather than one ExecuteLogList.
        apiParams.putPostData("eventId", eventId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("returnType", returnType)
        asyncArrayList(apiParams, ExecuteLogDetail::class.java, listener)
    }

    fun queryNewlyGeneratedSceneLog(relationId: Long, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.queryNewlyGeneratedSceneLog.first,
            SceneAtopUrlConfig.queryNewlyGeneratedSceneLog.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // The relation id is sent twice, through setGid and as a Long gid field; the reply is read
        // as a Boolean.
        apiParams.putPostData("gid", relationId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun getMobileLeftTimes(listener: ResultListener<ServiceLeftTime?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getMobileLeftTimes.first,
            SceneAtopUrlConfig.getMobileLeftTimes.second
        )
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSMSLeftTimes.first,
            SceneAtopUrlConfig.getSMSLeftTimes.second
        )
        // notificationType is fixed to "sms_notification", which getSMSInfo also sends. The mobile
        // counterparts send no such field.
        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, ServiceLeftTime::class.java, listener)
    }

    fun getAddServiceAll(listener: ResultListener<ArrayList<ServiceInfo?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getAddServiceAll.first,
            SceneAtopUrlConfig.getAddServiceAll.second
        )
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ServiceInfo::class.java, listener)
    }

    fun getMobileInfo(
        sceneId: String,
        listener: ResultListener<VoiceServiceInfo?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getMobileInfo.first,
            SceneAtopUrlConfig.getMobileInfo.second
        )
        apiParams.setSessionRequire(true)
        apiParams.putPostData("ruleId", sceneId)
        // Reads the reply as VoiceServiceInfo for one rule; getSMSInfo is the SMS counterpart.
        asyncRequest(apiParams, VoiceServiceInfo::class.java, listener)
    }

    fun getSMSInfo(
        sceneId: String,
        listener: ResultListener<SMSServiceInfo?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getSMSInfo.first,
            SceneAtopUrlConfig.getSMSInfo.second
        )
        apiParams.setSessionRequire(true)

        apiParams.putPostData("notificationType", "sms_notification")
        apiParams.putPostData("ruleId", sceneId)
        asyncRequest(apiParams, SMSServiceInfo::class.java, listener)
    }

    /**
     * 人脸设备成员获取
     */
    fun getFaceMemberAll(
        relationId: Long,
        listResultListener: ResultListener<ArrayList<FaceDeviceMember?>?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getFaceMemberAll.first,
            SceneAtopUrlConfig.getFaceMemberAll.second
        )
        apiParams.setSessionRequire(true)
        // The relation id is sent only as a body gid; setGid is not called.
        apiParams.putPostData("gid", relationId)
        asyncArrayList(apiParams, FaceDeviceMember::class.java, listResultListener)
    }

    /**
     * 接口下线，停止提供服务
     */
    @Deprecated("The business is offline and services are no longer provided.")
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene?>?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getCollectAll.first,
            SceneAtopUrlConfig.getCollectAll.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncArrayList(apiParams, RecommendScene::class.java, listResultListener)
    }

    /**
     * 获取商品链接
     * @param productId 以逗号分隔的一个或多个 pid
     */
    fun getProductUrl(
        relationId: Long,
        productId: String,
        countryCode: String,
        listener: ResultListener<PublicProductUrl?>
    ) {

        val apiParams = ApiParams(
            SceneAtopUrlConfig.getProductUrl.first,
            SceneAtopUrlConfig.getProductUrl.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)

        // The map always carries site from countryCode and a fixed type of 2.
        val map: MutableMap<String, Any> = mutableMapOf("site" to countryCode, "type" to 2)
        // The ids are split on commas and end up in pidList with no trimming. "p1, p2" gives
        // ["p1", " p2"], a single id "p1" gives ["p1"], and an empty string gives [""].
        val productIdArray = productId.split(",")
        if (productIdArray.isEmpty()) {
            map["pid"] = productId
        } else {
            map["pidList"] = productIdArray
        }
        apiParams.putPostData("input", map)
        asyncRequest(apiParams, PublicProductUrl::class.java, listener)
    }

    /**
     * 获取 oem 商品链接
     */
    fun getOemProductUrl(relationId: Long,
                         productId: String,
                         countryCode: String,
                         listener: ResultListener<ProductUrl?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getOemProductUrl.first,
            SceneAtopUrlConfig.getOemProductUrl.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        // Unlike getProductUrl, the id string is sent unsplit as pid, with no type field.
        val map: Map<String, String> = mapOf("pid" to productId, "site" to countryCode)
        apiParams.putPostData("input", map)
        asyncRequest(apiParams, ProductUrl::class.java, listener)
    }

    fun getCountLimit(
        relationId: Long,
        listener: ResultListener<CountLimit?>
    ) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getCountLimit.first,
            SceneAtopUrlConfig.getCountLimit.second
        )
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        asyncRequest(apiParams, CountLimit::class.java, listener)
    }

    fun getGuideBannerAll(listener: ResultListener<BannerList?>) {
        val apiParams = ApiParams(
            SceneAtopUrlConfig.getGuideBannerAll.first,
            SceneAtopUrlConfig.getGuideBannerAll.second
        )
        apiParams.setSessionRequire(true)
        // type is a fixed 2; there are no other parameters besides the session flag.
        apiParams.putPostData("type", 2)
        asyncRequest(apiParams, BannerList::class.java, listener)
    }

    /**
     * 关联灯设备联动接口
     */
    fun getLinkShowLightScene(
        relationId: Long,
        listener: ResultListener<ArrayList<LinkLightScene?>?>
    ) {
        // Uses a literal API name and version instead of a SceneAtopUrlConfig entry.
        val apiParams = ApiParams(
            "thing.m.app.smart.scene.getBizEntryList",
            "1.0"
        )
        apiParams.setGid(relationId)
        // The relation id goes through setGid and is also sent again as a string homeId.
        apiParams.putPostData("homeId", relationId.toString())
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, LinkLightScene::class.java, listener)
    }

    /**
     * 由房间移出场景
     */
    fun removeRoomRules(relationId: Long, roomId: String, ruleIds: String, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.removeRoomRules.first, SceneAtopUrlConfig.removeRoomRules.second)
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("roomId", roomId)
        // ruleIds is one string and is posted unchanged. The room id selects which room's rules
        // are affected.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 房间内场景排序
     */
    fun sortRoomRule(relationId: Long, roomId: String, ruleIds: String, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.sortRoomRules.first, SceneAtopUrlConfig.sortRoomRules.second)
        apiParams.setSessionRequire(true)
        apiParams.setGid(relationId)
        apiParams.putPostData("roomId", roomId)
        // Same fields as removeRoomRules; only the endpoint differs.
        apiParams.putPostData("ruleIds", ruleIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 获取分页数据，支持不同场景类型
     */
    fun getHomeSceneListByType(relationId: Long,
                               sceneType: Int,
                               page: Int?,
                               pageSize: Int?,
                               listener: ResultListener<FusionPageNormalScenes>
    ) {
        val apiParams = ApiParams(SceneAtopUrlConfig.getHomeSceneAllByType.first, SceneAtopUrlConfig.getHomeSceneAllByType.second)
        apiParams.setGid(relationId)
        // page is sent unchanged as offset and pageSize as limit, each only when non-null; there
        // is no conversion from page number to item offset here. For example, page 2 with pageSize
        // 20 sends offset 2 and limit 20. ruleGenre always carries sceneType, and gid carries the
        // relation id as a string.
        val params = mutableMapOf<String, Any>().apply {
            put("ruleGenre", sceneType)
            put("gid", relationId.toString())
            page?.let { put("offset", it) }
            pageSize?.let { put("limit", it) }
        }
        apiParams.putPostData("rulePageQuery", params)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, FusionPageNormalScenes::class.java, listener)
    }

    fun getSceneActionSupportSecurity(listener: ResultListener<Boolean?>) {
        // No parameters beyond the session flag; the reply is read as a nullable Boolean.
        val apiParams = ApiParams(SceneAtopUrlConfig.getSceneSecuritySwitch.first, SceneAtopUrlConfig.getSceneSecuritySwitch.second)
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 获取创建状态条件生效的数据点
     */
    fun getStatusConditionDeviceDpAll(
        relationId: String,
        deviceId: String,
        listener: ResultListener<ArrayList<ConditionItemDetail?>?>
    ) {
        val apiParams = ApiParams(SceneAtopUrlConfig.getStatusConditionDeviceDpAll.first, SceneAtopUrlConfig.getStatusConditionDeviceDpAll.second)
        // relationId is a String here, posted as gid without setGid, unlike the Long relation ids
        // elsewhere in this class.
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("devId", deviceId)
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, ConditionItemDetail::class.java, listener)
    }

    /**
     * 查询场景的日志信息
     */
    fun getSceneLogInfoAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?, listener: ResultListener<ExecuteLogList?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.getSceneLogInfoAll.first, SceneAtopUrlConfig.getSceneLogInfoAll.second)
        apiParams.setSessionRequire(true)
        // The relation id goes only into the body as gid, while the paging fields follow the same
        // null rules as getExecuteLogAll.
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("startTime", startTime)
        apiParams.putPostData("endTime", endTime)
        apiParams.putPostData("size", size)
        apiParams.putPostData("lastId", lastId ?: "")
        lastRecordTime?.let { apiParams.putPostData("lastRecordTime", it) }
        asyncRequest(apiParams, ExecuteLogList::class.java, listener)
    }

    private fun getSceneDeviceList(relationId: Long, sourceType: String = "condition", listener: ResultListener<WholeHouseDeviceGroupIds>) {
        // Shared fetch for the whole-house device list. The default sourceType "condition" matches
        // getConditionDeviceAll's default, while getActionDeviceAll passes "action". Results for
        // both source types merge into the same categoryId2DeviceGroups map.
        val apiParams = ApiParams(SceneAtopUrlConfig.getSceneDeviceList.first, SceneAtopUrlConfig.getSceneDeviceList.second)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("sourceType", sourceType)
        asyncRequest(apiParams, WholeHouseDeviceGroupIds::class.java, object : ResultListener<WholeHouseDeviceGroupIds> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // Failure passes the result through unchanged and leaves the category map
                // untouched; the public wrappers above replace the result with null.
                listener.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: WholeHouseDeviceGroupIds?, apiName: String?) {
                // Each deviceIds entry maps a device id to its category id. Entries with a null or
                // empty category are skipped; otherwise the id is added to that category's set,
                // which is created the first time the category appears. Example: {"d1": "c", "d2":
                // "c", "d3": ""} gives "c" -> {d1, d2} and leaves d3 out.
                bizResult?.deviceIds?.let {
                    for (entry in it.entries) {
                        val categoryId = entry.value
                        if (!categoryId.isNullOrEmpty()) {
                            if (categoryId2DeviceGroups.containsKey(categoryId)) {
                                categoryId2DeviceGroups[categoryId]?.add(entry.key)
                            } else {
                                categoryId2DeviceGroups[categoryId] = mutableSetOf(entry.key)
                            }
                        }
                    }
                }
                // Group entries go into the same sets, with their keys converted by toString, so a
                // group key 7 and a device id "7" in one category end up as one entry. Continuing
                // the example, groupIds {7: "c"} makes "c" -> {d1, d2, "7"}.
                bizResult?.groupIds?.let {
                    for (entry in it.entries) {
                        val categoryId = entry.value
                        if (!categoryId.isNullOrEmpty()) {
                            if (categoryId2DeviceGroups.containsKey(categoryId)) {
                                categoryId2DeviceGroups[categoryId]?.add(entry.key.toString())
                            } else {
                                categoryId2DeviceGroups[categoryId] = mutableSetOf(entry.key.toString())
                            }
                        }
                    }
                }
                // The listener is called only after both maps are merged, so a wrapper's onSuccess
                // already sees the updated categoryId2DeviceGroups.
                listener.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    fun batchModifySceneRooms(relationId: Long, ruleIds: String, roomIds: String, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.batchModifySceneRooms.first, SceneAtopUrlConfig.batchModifySceneRooms.second)
        apiParams.setSessionRequire(true)
        // The relation id is sent only as a body gid. ruleIds and roomIds are single strings
        // posted unchanged.
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("ruleIds", ruleIds)
        apiParams.putPostData("roomIds", roomIds)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun dislikeRecommendScene(relationId: Long, recommendId: String, recommendSource: String, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.dislikeRecomScene.first, SceneAtopUrlConfig.dislikeRecomScene.second)
        apiParams.setSessionRequire(true)
        // Unlike unlikeRecommend, the id is a String, a recommendSource is sent, and the relation
        // id goes into the body as gid rather than through setGid.
        apiParams.putPostData("recommendId", recommendId)
        apiParams.putPostData("recommendSource", recommendSource)
        apiParams.putPostData("gid", relationId)
        asyncRequestBoolean(apiParams, listener)
    }

    fun addAIGCRecommendScene(relationId: Long, devId: String, templateId: String, listener: ResultListener<AIGCRecommendSceneAddResult?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.addRecomScene.first, SceneAtopUrlConfig.addRecomScene.second)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("devId", devId)
        // Adding one template returns a parsed AIGCRecommendSceneAddResult. The batch call below
        // takes its template ids as one string and reports only a Boolean.
        apiParams.putPostData("templateId", templateId)
        asyncRequest(apiParams, AIGCRecommendSceneAddResult::class.java, listener)
    }

    fun batchAddAIGCRecommendScene(relationId: Long, devId: String, templateIds: String, listener: ResultListener<Boolean?>) {
        val apiParams = ApiParams(SceneAtopUrlConfig.bacthAddRecomScene.first, SceneAtopUrlConfig.bacthAddRecomScene.second)
        apiParams.setSessionRequire(true)
        apiParams.putPostData("gid", relationId)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("templateIds", templateIds)
        asyncRequestBoolean(apiParams, listener)
    }
}
