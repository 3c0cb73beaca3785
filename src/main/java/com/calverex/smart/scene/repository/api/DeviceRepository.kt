/*
 * Declares the device data and gateway-less group operations of the scene editor. Lookups keyed by
 * the home's nullable relationId return device id lists. The per-device calls then take one such
 * id and return that device's condition or action data points, and the light-ability variants also
 * take a libTypes string. getDevOptionalListUnderGroup and addDevInGroup have no group parameter,
 * so which group they act on is state kept by the implementation. initDevGroupBuilder is the only
 * call here that passes group parameters.
 */
package com.calverex.smart.scene.repository.api

import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.scene.source.bean.FunctionsWithLightAdvancedAbilityBean
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The devices a scene can use in the current home: the devices and functions offered as conditions
 * and actions, the gateways' standard scene ids, and the gateway-less remote's mesh group.
 */
interface DeviceRepository {
    /**
     * Looks gateways up by mesh id rather than by home. ExtRepository.addGidSid and clearGidSid
     * each take one of the StandardSceneInfo entries returned here.
     */
    suspend fun getStandardInfo(meshIds: List<String>): List<StandardSceneInfo>

    suspend fun getConditionDeviceDpAll(deviceId: String): List<ConditionItemDetail>

    suspend fun getStatusConditionDeviceDpAll(deviceId: String): List<ConditionItemDetail>

    suspend fun getActionDeviceDpAll(deviceId: String): List<ActionDeviceDataPointList>

    suspend fun getActionDeviceDpAllWithLightAdvanceAbility(deviceId: String, libTypes: String): FunctionsWithLightAdvancedAbilityBean

    suspend fun getActionGroupDeviceDpAll(groupDeviceId: String): List<ActionDeviceDataPointList>

    suspend fun getActionGroupDeviceDpAllWithLightAdvanceAbility(groupId: String, libTypes: String): FunctionsWithLightAdvancedAbilityBean

    suspend fun getConditionDeviceIdAll(relationId: Long?): List<String>

    suspend fun getStatusConditionDeviceIdAll(relationId: Long?): List<String>

    /** The infrared remotes' extra UI info per device id, from the last action device list. */
    var infraredExt: Map<String, Map<String, String>>?

    suspend fun getActionDeviceIdAll(relationId: Long?): ActionDeviceGroupId?

    suspend fun getLockDeviceIdAll(relationId: Long?): List<String>

    suspend fun getFaceDeviceIdAll(relationId: Long?): List<String>

    /**
     * Unlike the id lookups beside it, this wraps its list in Result, so the caller must unpack it
     * before using the members.
     */
    suspend fun getFaceMemberAll(relationId: Long?): Result<List<FaceDeviceMember>>

    suspend fun initDevGroupBuilder(param: WithoutGatewayParamBean)

    suspend fun getDevOptionalListUnderGroup(): List<DeviceBean>

    suspend fun addDevInGroup(devIds: List<String>): List<Pair<String, String>>

    suspend fun clearSceneInGroup(sceneId: Int, localId: String, nodeIdList: List<String>): List<String>

    /**
     * sceneId is an Int in these local calls, unlike the String scene ids used by SceneRepository
     * and the log calls.
     */
    suspend fun writeSceneInDev(sceneId: Int, localId: String, dps: String, nodeId: String): String

    suspend fun clearSceneInDev(sceneId: Int, localId: String, dps: String, nodeId: String): String

    suspend fun passThroughByLocal(localId: String, sceneId: Int, btnId: String, devId: String, action: Int): Boolean
}
