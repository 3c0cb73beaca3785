/*
 * Turns callback-based action service calls into suspend functions and keeps two of the results in
 * state flows for observers. Each suspend method calls sceneService.actionService() with an
 * IResultCallback and resumes the coroutine with the success value, or throws an Exception that
 * carries only the error message. getActionsExtendList stores its mapped list in
 * _actionsExtendList, and getSupportSecurity emits into _securitySwitch. Until those calls
 * succeed, the two flow getters expose their initial values: an empty list and false.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo
import com.calverex.smart.scene.model.ext.ExtendItem
import com.calverex.smart.scene.repository.api.ActionRepository
import com.calverex.smart.scene.repository.util.RelationUtil

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * <p>Description: 处理与行为相关的业务</p>
 */
@Singleton
class DefaultActionRepository @Inject constructor(private val sceneService: ISceneService) :
    ActionRepository {

    /**
     * Latest security support answer. It starts as false and only getSupportSecurity changes it.
     */
    private val _securitySwitch: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Latest wrapped extend list. It stays empty until getActionsExtendList succeeds, and each
     * success replaces it whole; a failed call leaves it as it was.
     */
    private val _actionsExtendList: MutableStateFlow<List<ActionItem>> =
        MutableStateFlow(listOf())

    /**
     * The mutable flow is returned typed as a read-only StateFlow, so callers can observe the
     * value but cannot set it.
     */
    override fun getSecuritySwitch(): StateFlow<Boolean> {
        return _securitySwitch
    }

    override fun getActionsExtendListFlow(): StateFlow<List<ActionItem>> {
        return _actionsExtendList
    }

    /**
     * Fetches extend items for the relation id from RelationUtil.getRelationId(), wraps each one,
     * caches the list and returns it. A null result yields an empty list, which also clears the
     * cached flow value.
     */
    override suspend fun getActionsExtendList(): List<ActionItem> {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getActionsExtendList(RelationUtil.getRelationId(), object :
                    IResultCallback<List<ExtendItem>> {
                    override fun onSuccess(result: List<ExtendItem>?) {
                        // Each ExtendItem becomes its own ActionItem built with the same fixed
                        // constructor arguments, enabled and holding that item. For example, three
                        // extend items give three ActionItems in the same order.
                        val actionExtendList: List<ActionItem> = result?.map {
                            val actionItem = ActionItem(
                                -1, -1, "clientCommon", true
                            )
                            actionItem.isDisable = false
                            actionItem.extendItem = it
                            actionItem
                        } ?: listOf()

                        _actionsExtendList.value = actionExtendList

                        // Resumes with the list that was just stored, so the caller and the flow
                        // observers see the same list.
                        continuation.resume(_actionsExtendList.value)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // Only the message is kept and errorCode is dropped, so callers cannot
                        // tell failures apart by code; a null errorMessage gives an exception with
                        // a null message.
                        continuation.resumeWithException(java.lang.Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * A null success result is passed through as null, unlike the list-returning methods.
     */
    override suspend fun getMobileLeftTimes(): ServiceLeftTime? {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getMobileLeftTimes(object : IResultCallback<ServiceLeftTime> {
                    override fun onSuccess(result: ServiceLeftTime?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    override suspend fun getSMSLeftTimes(): ServiceLeftTime? {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getSMSLeftTimes(object : IResultCallback<ServiceLeftTime> {
                    override fun onSuccess(result: ServiceLeftTime?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * A null list from the service becomes an empty list, so callers of this method never get
     * null.
     */
    override suspend fun getAddServiceAll(): List<ServiceInfo> {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getAddServiceAll(object : IResultCallback<List<ServiceInfo>> {
                    override fun onSuccess(result: List<ServiceInfo>?) {
                        continuation.resume(result ?: listOf())
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * sceneId is forwarded unchanged, including null.
     */
    override suspend fun getMobileInfo(sceneId: String?): VoiceServiceInfo? {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getMobileInfo(sceneId, object : IResultCallback<VoiceServiceInfo> {
                    override fun onSuccess(result: VoiceServiceInfo?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                })
        }
    }

    override suspend fun getSMSInfo(sceneId: String?): SMSServiceInfo? {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getSMSInfo(sceneId, object : IResultCallback<SMSServiceInfo> {
                    override fun onSuccess(result: SMSServiceInfo?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * A null relationId falls back to RelationUtil.getRelationId(). For example, null sends the
     * current relation id, while 42 sends 42.
     */
    override suspend fun getLinkShowLightScene(relationId: Long?): ArrayList<LinkLightScene>? {
        return suspendCoroutine { continuation ->
            sceneService.actionService().getLinkShowLightScene(relationId ?: RelationUtil.getRelationId(),
                object : IResultCallback<ArrayList<LinkLightScene>> {
                    override fun onSuccess(result: ArrayList<LinkLightScene>?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }
                })
        }
    }

    /**
     * Emits the fetched answer into _securitySwitch so observers update. If the fetch throws, the
     * emit is skipped and the flow keeps its previous value.
     */
    override suspend fun getSupportSecurity(): Boolean {
        return getActionSupportSecurity().also {
            _securitySwitch.emit(it)
        }
    }

    /**
     * A null success result is treated as false, so this method always returns a definite Boolean
     * or throws.
     */
    private suspend fun getActionSupportSecurity(): Boolean {
        return suspendCoroutine { continuation ->
            sceneService.actionService()
                .getSupportSecurity(object : IResultCallback<Boolean?> {
                    override fun onSuccess(result: Boolean?) {
                        continuation.resume(result ?: false)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(Exception(errorMessage))
                    }

                })
        }
    }
}
