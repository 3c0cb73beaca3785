/*
 * Forwards device queries to one SceneBusiness and wraps each callback: listener for single
 * results, listListener for lists, and idListener or an inline listener where the result needs
 * reshaping. Condition device ids come from one business request, getConditionDeviceAll, told
 * apart by its second argument. Lock and face ids likewise share getLockOrFaceDeviceAll and differ
 * only in entity type. getCategoryDeviceGroups returns its map directly rather than through a
 * callback.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.scene.core.enumerate.ConditionEntityType
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.result.Result

/**
 * The scene service's devices and their functions, from the cloud through the scene business.
 */
object DeviceService : IDeviceService {

    /** The lock-or-face device list's type for face recognition devices (locks are 11). */
    private const val FACE_DEVICE_TYPE = 12

    private val business: SceneBusiness = SceneBusiness()

    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback<List<StandardSceneInfo>>?) =
        business.getStandardInfo(meshIds, listListener(callback))

    override fun getConditionDeviceDpAllWithStruct(
        relationId: Long, deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?
    ) = business.getConditionDeviceDpAllWithStruct(relationId, deviceId, listListener(callback))

    override fun getStatusConditionDeviceDpAll(
        relationId: String, deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?
    ) = business.getStatusConditionDeviceDpAll(relationId, deviceId, listListener(callback))

    override fun getActionFunctionAll(
        relationId: Long, devId: String?, groupId: String?, callback: IResultCallback<List<ActionDeviceDataPointList>>?
    ) = business.getActionFunctionAll(relationId, devId, groupId, listListener(callback))

    /**
     * The named listener argument leaves the middle parameter at the business's default, while
     * getStatusConditionDeviceIdAll passes statusCondition in that place.
     */
    override fun getConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) =
        business.getConditionDeviceAll(relationId, listener = idListener(callback))

    override fun getStatusConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) =
        business.getConditionDeviceAll(relationId, "statusCondition", idListener(callback))

    override fun getActionDeviceIdAll(relationId: Long, callback: IResultCallback<ActionDeviceGroupId>?) =
        business.getActionDeviceAll(relationId, listener(callback))

    /**
     * Same request as getFaceDeviceIdAll; only the type differs, and here it comes from
     * ConditionEntityType.
     */
    override fun getLockDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) =
        business.getLockOrFaceDeviceAll(relationId, ConditionEntityType.LOCK_MEMBER_GO_HOME.type, listListener(callback))

    override fun getFaceDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) =
        business.getLockOrFaceDeviceAll(relationId, FACE_DEVICE_TYPE, listListener(callback))

    /**
     * Success is wrapped in Result.Success, and a null list becomes an empty one. Errors skip the
     * Result and go to onError with the code and message unchanged.
     */
    override fun getFaceMemberAll(relationId: Long, callback: IResultCallback<Result<List<FaceDeviceMember>>>?) =
        business.getFaceMemberAll(relationId, listListener(object : IResultCallback<ArrayList<FaceDeviceMember>> {
            override fun onSuccess(result: ArrayList<FaceDeviceMember>?) {
                callback?.onSuccess(Result.Success(result ?: emptyList()))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        }))

    /**
     * Read straight from the business property on each call, with no callback involved.
     */
    override fun getCategoryDeviceGroups(): Map<String, Set<String>> = business.categoryId2DeviceGroups

    /**
     * Passes the id list on as it is, so a null list stays null. On failure it passes the
     * response's error code and message, both null when there is no response.
     */
    private fun idListener(callback: IResultCallback<List<String>>?) = object : Business.ResultListener<ArrayList<String>> {
        override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
            callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
            callback?.onSuccess(bizResult)
        }
    }
}
