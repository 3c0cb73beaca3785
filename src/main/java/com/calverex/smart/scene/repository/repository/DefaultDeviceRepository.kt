/*
 * Turns callback-based scene service and mesh utility calls into suspend functions a caller can
 * await. Each method hands an IResultCallback to one call on ISceneService.deviceService(),
 * DeviceUtil or DevGroupUtil and suspends until onSuccess resumes it with the result, or onError
 * resumes it with a thrown Exception. The two LightAdvanceAbility methods run a data-point request
 * and a DeviceDataSource request at the same time and merge their results. getActionDeviceIdAll
 * also stores the returned exts in infraredExt, the one mutable field this singleton shares across
 * callers. The mesh scene methods send work to DeviceUtil, using the mesh id from
 * DevGroupUtil.getGroupBeanMeshId().
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.scene.repository.api.DeviceRepository
import com.calverex.smart.scene.repository.util.DevGroupUtil
import com.calverex.smart.scene.repository.util.RelationUtil
import com.calverex.smart.scene.source.DeviceDataSource
import com.calverex.smart.scene.source.bean.FunctionsWithLightAdvancedAbilityBean
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean
import com.calverex.smart.sdk.bean.DeviceBean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.supervisorScope

/**
 * A single instance is injected everywhere, so infraredExt holds whatever the most recent
 * successful getActionDeviceIdAll call returned, whichever caller made it.
 */
@Singleton
internal class DefaultDeviceRepository @Inject constructor(
    private val sceneService: ISceneService,
    internal val deviceDataSource: DeviceDataSource
) : DeviceRepository {

    companion object {
        private const val TAG = "DefaultDeviceRepository"
    }

    /**
     * Asks the device service for standard info on the given mesh ids; a null result becomes an
     * empty list, and an error becomes an Exception that carries both the error code and the
     * message.
     */
    override suspend fun getStandardInfo(meshIds: List<String>): List<StandardSceneInfo> {
        // suspendCoroutine cannot be cancelled, so the caller waits until the service calls back;
        // the callback must fire exactly once, since a second resume throws IllegalStateException.
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<StandardSceneInfo>> {
                override fun onSuccess(result: List<StandardSceneInfo>?) {
                    continuation.resume(result?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getStandardInfo(meshIds, callback)
        }
    }

    /**
     * Loads every condition data point for one device through the WithStruct variant of the
     * service call; the relation id comes from RelationUtil, not from any argument.
     */
    override suspend fun getConditionDeviceDpAll(deviceId: String): List<ConditionItemDetail> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<ConditionItemDetail>> {
                override fun onSuccess(result: List<ConditionItemDetail>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getConditionDeviceDpAllWithStruct(
                RelationUtil.getRelationId(),
                deviceId,
                callback
            )
        }
    }

    /**
     * Same pattern as getConditionDeviceDpAll, but for status conditions, and this service call
     * takes the relation id as a String.
     */
    override suspend fun getStatusConditionDeviceDpAll(deviceId: String): List<ConditionItemDetail> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<ConditionItemDetail>> {
                override fun onSuccess(result: List<ConditionItemDetail>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getStatusConditionDeviceDpAll(
                RelationUtil.getRelationId().toString(),
                deviceId,
                callback
            )
        }
    }

    /**
     * getActionFunctionAll gets a device id here and null for the group slot;
     * getActionGroupDeviceDpAll fills the slots the other way round, so which slot is non-null
     * picks device or group functions.
     */
    override suspend fun getActionDeviceDpAll(deviceId: String): List<ActionDeviceDataPointList> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<ActionDeviceDataPointList>> {
                override fun onSuccess(result: List<ActionDeviceDataPointList>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getActionFunctionAll(
                RelationUtil.getRelationId(),
                deviceId,
                null,
                callback
            )
        }
    }

    /**
     * Combines a device's action data points with its light advanced ability functions and
     * tolerates the failure of either request, but not of both.
     */
    override suspend fun getActionDeviceDpAllWithLightAdvanceAbility(
        deviceId: String,
        libTypes: String
    ): FunctionsWithLightAdvancedAbilityBean = supervisorScope {
        val deferredData1 = async { getActionDeviceDpAll(deviceId) }
        // The second argument is 0 on this device path, while the group variant passes 1; both
        // requests start before either await, so they run at the same time.
        val deferredData2 = async { deviceDataSource.getLightAdvancedAbilityFunction(deviceId, 0, libTypes) }
        // Each request may fail on its own; only fail when both of them fail.
        val functionList: Pair<Boolean, List<ActionDeviceDataPointList>> = try {
            // await rethrows the child's exception, so the catch below turns a failed request into
            // a false flag with an empty list.
            val res = deferredData1.await()
            Pair(true, res)
        } catch (e: Exception) {
            L.e(TAG, e.message, e)
            Pair(false, emptyList())
        } finally {
            L.i(TAG, "getActionDeviceDpAll onComplete.")
        }
        val advancedFunctionList = try {
            val res = deferredData2.await()
            Pair(true, res)
        } catch (e: Exception) {
            L.e(TAG, e.message, e)
            // On failure the ability part becomes null, and fuseFunctions passes that null
            // straight into the result bean.
            Pair(false, null)
        } finally {
            L.i(TAG, "getLightAdvancedAbilityFunction onComplete.")
        }
        when {
            (functionList.first) || (advancedFunctionList.first) -> {
                // For example, if the data-point request fails and the ability request succeeds,
                // this receives an empty list plus the ability list; if both fail, the else branch
                // throws instead.
                fuseFunctions(functionList.second, advancedFunctionList.second)
            }
            else -> {
                throw RuntimeException("getActionDeviceDpAllWithLightAdvanceAbility onFailure, because all of the request was failed.")
            }
        }
    }

    /**
     * Same as getActionDeviceDpAll, except the group id fills the second id slot of
     * getActionFunctionAll and the device id slot is null.
     */
    override suspend fun getActionGroupDeviceDpAll(groupDeviceId: String): List<ActionDeviceDataPointList> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<ActionDeviceDataPointList>> {
                override fun onSuccess(result: List<ActionDeviceDataPointList>?) {
                    continuation.resume(result?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getActionFunctionAll(
                RelationUtil.getRelationId(),
                null,
                groupDeviceId,
                callback
            )
        }
    }

    /**
     * Group counterpart of getActionDeviceDpAllWithLightAdvanceAbility, pairing
     * getActionGroupDeviceDpAll with the DeviceDataSource request that takes 1 as its second
     * argument.
     */
    override suspend fun getActionGroupDeviceDpAllWithLightAdvanceAbility(
        groupId: String,
        libTypes: String
    ): FunctionsWithLightAdvancedAbilityBean = supervisorScope {
        val deferredData1 = async { getActionGroupDeviceDpAll(groupId) }
        val deferredData2 = async { deviceDataSource.getLightAdvancedAbilityFunction(groupId, 1, libTypes) }
        // Each request may fail on its own; only fail when both of them fail.
        val functionList: Pair<Boolean, List<ActionDeviceDataPointList>> = try {
            val res = deferredData1.await()
            Pair(true, res)
        } catch (e: Exception) {
            L.e(TAG, e.message, e)
            Pair(false, emptyList())
        } finally {
            L.i(TAG, "getActionGroupDeviceDpAll onComplete.")
        }
        val advancedFunctionList = try {
            val res = deferredData2.await()
            Pair(true, res)
        } catch (e: Exception) {
            L.e(TAG, e.message, e)
            Pair(false, null)
        } finally {
            L.i(TAG, "getLightAdvancedAbilityFunction onComplete.")
        }
        when {
            (functionList.first) || (advancedFunctionList.first) -> {
                // At least one of the two requests succeeded here; the failed side appears as an
                // empty function list or a null ability list.
                fuseFunctions(functionList.second, advancedFunctionList.second)
            }
            else -> {
                throw RuntimeException("getActionGroupDeviceDpAllWithLightAdvanceAbility onFailure, because all of the request was failed.")
            }
        }
    }

    /**
     * Builds the result bean from a new ArrayList filled with the function list's elements, so the
     * bean does not hold the caller's list object; the ability list is passed through as given,
     * including null.
     */
    private fun fuseFunctions(
        functionList: List<ActionDeviceDataPointList>,
        lightAdvancedAbilityFunctionList: List<LightAdvancedAbilityFunctionBean>?
    ): FunctionsWithLightAdvancedAbilityBean {
        val newFunctionList = ArrayList<ActionDeviceDataPointList>(functionList.size + 1)
        if (functionList.isNotEmpty()) {
            newFunctionList.addAll(functionList)
        }
        return FunctionsWithLightAdvancedAbilityBean(newFunctionList, lightAdvancedAbilityFunctionList)
    }

    /**
     * Fetches the ids of devices that can act as conditions; a null result becomes an empty list.
     */
    override suspend fun getConditionDeviceIdAll(relationId: Long?): List<String> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<String>> {
                override fun onSuccess(result: List<String>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            // The relation id is read from RelationUtil at call time.
            sceneService.deviceService().getConditionDeviceIdAll(
                RelationUtil.getRelationId(),
                callback
            )
        }
    }

    /**
     * Status-condition version of getConditionDeviceIdAll, with the same null-to-empty and error
     * handling.
     */
    override suspend fun getStatusConditionDeviceIdAll(relationId: Long?): List<String> {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<List<String>> {
                override fun onSuccess(result: List<String>?) {
                    continuation.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    continuation.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
            sceneService.deviceService().getStatusConditionDeviceIdAll(
                RelationUtil.getRelationId(),
                callback
            )
        }
    }

    /**
     * Written only by getActionDeviceIdAll's success callback: set to the result's exts, or to
     * null when the result is null. An error leaves the previous value in place.
     */
    override var infraredExt: Map<String, Map<String, String>>? = null

    /**
     * Unlike the list methods, a null result passes through as null instead of becoming an empty
     * value.
     */
    override suspend fun getActionDeviceIdAll(relationId: Long?): ActionDeviceGroupId? {
        return suspendCoroutine { continuation ->
            val callback = object : IResultCallback<ActionDeviceGroupId> {
                override fun onSuccess(result: ActionDeviceGroupId?) {
                    // The field is updated before the continuation resumes, so the caller can read
                    // the new infraredExt as soon as this call returns.
                    infraredExt = result?.exts
                    continuation.resume(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // Only the error message goes into the Exception here; the error code is
                    // dropped.
                    continuation.resumeWithException(Exception(errorMessage))
                }
            }
            sceneService.deviceService().getActionDeviceIdAll(
                RelationUtil.getRelationId(),
                callback
            )
        }
    }

    /**
     * suspendCancellableCoroutine lets a cancelled caller stop waiting; if the callback then fires
     * on the already-cancelled continuation, the resume is ignored.
     */
    override suspend fun getLockDeviceIdAll(relationId: Long?): List<String> = suspendCancellableCoroutine { continuation ->
        val callback = object : IResultCallback<List<String>> {
            override fun onSuccess(result: List<String>?) {
                continuation.resume(result ?: emptyList())
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                continuation.resumeWithException(
                    Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                )
            }
        }
        sceneService.deviceService().getLockDeviceIdAll(
            RelationUtil.getRelationId(),
            callback
        )
    }

    /**
     * Fetches face device ids in a cancellable wait; the continuation is reached through the
     * implicit it inside the anonymous callback.
     */
    override suspend fun getFaceDeviceIdAll(relationId: Long?): List<String> =
        suspendCancellableCoroutine {

        sceneService.deviceService().getFaceDeviceIdAll(
            RelationUtil.getRelationId(),
            object : IResultCallback<List<String>> {
                override fun onSuccess(result: List<String>?) {
                    it.resume(result ?: emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resumeWithException(
                        Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                    )
                }
            }
        )
    }

    /**
     * Fetches face members already wrapped in a Result, but still waits with a non-cancellable
     * suspendCoroutine.
     */
    override suspend fun getFaceMemberAll(relationId: Long?): com.calverex.smart.scene.model.result.Result<List<FaceDeviceMember>> {
        return suspendCoroutine { c ->
            sceneService.deviceService()
                .getFaceMemberAll(RelationUtil.getRelationId(), object : IResultCallback<com.calverex.smart.scene.model.result.Result<List<FaceDeviceMember>>> {
                    override fun onSuccess(result: com.calverex.smart.scene.model.result.Result<List<FaceDeviceMember>>?) {
                        // A null response becomes Result.Success of an empty list, so callers see
                        // success with no members rather than a failure value.
                        c.resume(result ?: com.calverex.smart.scene.model.result.Result.Success(emptyList()))
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // Service errors are thrown as an Exception, not returned as a failure
                        // inside Result.
                        c.resumeWithException(
                            Exception("errorCode:$errorCode; errorMessage:$errorMessage")
                        )
                    }
                })
        }
    }

    /**
     * Hands the gateway-less parameters to DevGroupUtil.initGroupBuilder; nothing is awaited.
     */
    override suspend fun initDevGroupBuilder(param: WithoutGatewayParamBean) {
        DevGroupUtil.initGroupBuilder(param)
    }

    /**
     * Returns DevGroupUtil's list of devices that can be chosen for the group, without adding any
     * behavior.
     */
    override suspend fun getDevOptionalListUnderGroup(): List<DeviceBean> {
        return DevGroupUtil.getDevOptionalListUnderGroup()
    }

    /**
     * Sends the device ids to DevGroupUtil and resumes with the string pairs it reports, or an
     * empty list when the result is null.
     */
    override suspend fun addDevInGroup(devIds: List<String>): List<Pair<String, String>> = suspendCancellableCoroutine {
        DevGroupUtil.addDevInGroup(devIds, object : IResultCallback<List<Pair<String, String>>> {
            override fun onSuccess(result: List<Pair<String, String>>?) {
                it.resume(result ?: emptyList())
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Fails with the error message only, without the error code.
                it.resumeWithException(Exception(errorMessage))
            }
        })
    }

    /**
     * Clears a scene across several mesh nodes at once: the dps and single-node arguments are null
     * and the whole nodeIdList is sent.
     */
    override suspend fun clearSceneInGroup(
        sceneId: Int,
        localId: String,
        nodeIdList: List<String>
    ): List<String> = suspendCancellableCoroutine {
        DeviceUtil.operateSceneUnderSigMesh(
            sceneId,
            localId,
            DeviceUtil.OperateDevActionType.ACTION_CLEAR,
            null,
            null,
            nodeIdList,
            DevGroupUtil.getGroupBeanMeshId(),
            object : IResultCallback<Unit> {
                // The transfer reached every node: no node failed.
                override fun onSuccess(result: Unit?) {
                    // The returned list is always empty on success, because any failure arrives
                    // through onError as an exception.
                    it.resume(emptyList())
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    it.resumeWithException(Exception(errorMessage))
                }
            }
        )
    }

    /**
     * Writes the scene's dps to a single node. The caller only gets an empty string on success.
     */
    override suspend fun writeSceneInDev(
        sceneId: Int,
        localId: String,
        dps:  String,
        nodeId: String
    ): String =
        suspendCancellableCoroutine {
            // Writes to exactly one node: the single nodeId is set, the node list is null, and the
            // mesh id is taken from DevGroupUtil.
            DeviceUtil.operateSceneUnderSigMesh(
                sceneId,
                localId,
                DeviceUtil.OperateDevActionType.ACTION_WRITE,
                dps,
                nodeId,
                null,
                DevGroupUtil.getGroupBeanMeshId(),
                object : IResultCallback<Unit> {
                    override fun onSuccess(result: Unit?) {
                        it.resume("")
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // A write failure is thrown with only the error message and cancels
                        // nothing else.
                        it.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }

    /**
     * Single-node clear: the same call as writeSceneInDev but with ACTION_CLEAR, still passing dps
     * and the one nodeId.
     */
    override suspend fun clearSceneInDev(
        sceneId: Int,
        localId: String,
        dps: String,
        nodeId: String
    ): String =
        suspendCancellableCoroutine {
            DeviceUtil.operateSceneUnderSigMesh(
                sceneId,
                localId,
                DeviceUtil.OperateDevActionType.ACTION_CLEAR,
                dps,
                nodeId,
                null,
                DevGroupUtil.getGroupBeanMeshId(),
                object : IResultCallback<Unit> {
                    override fun onSuccess(result: Unit?) {
                        // As with writeSceneInDev, success resumes with an empty string, and
                        // errors are thrown.
                        it.resume("")
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }

    /**
     * Sends a local pass-through command for one button of a scene to a device through DeviceUtil.
     */
    override suspend fun passThroughByLocal(
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int
    ): Boolean =
        suspendCancellableCoroutine {
            DeviceUtil.passThroughByLocal(
                localId,
                sceneId,
                btnId,
                devId,
                action,
                object : IResultCallback<Unit> {
                    override fun onSuccess(result: Unit?) {
                        // The result is true on success and never false; every failure throws an
                        // Exception built from the error message.
                        it.resume(true)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        it.resumeWithException(Exception(errorMessage))
                    }
                }
            )
        }
}
