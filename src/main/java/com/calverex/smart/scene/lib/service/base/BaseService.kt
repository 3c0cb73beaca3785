/*
 * Wraps the asynchronous scene requests of a single shared SceneBusiness and reports their
 * outcomes through the caller's IResultCallback. Each method forwards its arguments to the
 * matching business call with an anonymous Business.ResultListener. That listener turns onFailure
 * into onError with the response's error code and message, and onSuccess into onSuccess with the
 * result. The list and detail reads also check each returned scene that the server marked normal
 * against current device state through clientCorrectionSceneStatus, which asks DeviceUtil about
 * every referenced device. Callbacks may be null, and then results and errors are simply dropped;
 * beyond the business instance, no state is held between calls.
 */
package com.calverex.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.CountLimit

/***
 * 基础服务
 *
 */
object BaseService : IBaseService {

    /**
     * The one business instance that every method here sends its request through; because
     * BaseService is an object, the process holds just this one.
     */
    private val baseBusiness: SceneBusiness = SceneBusiness()

    /**
     * 根据场景 id 删除场景
     *
     * @param sceneId 场景id
     */
    @Deprecated(message = "Deprecated due to permissions vulnerability", replaceWith = ReplaceWith("deleteSceneWithHomeId(relationId, sceneId, callback)"), level = DeprecationLevel.ERROR)
    override fun deleteScene(sceneId: String, callback: IResultCallback<Boolean?>?) {
        // Callers cannot compile against this method at the ERROR deprecation level, but the body
        // still forwards only the scene id, with no relation id, to the business layer.
        baseBusiness.deleteScene(sceneId, object :
            Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // When bizResponse is null, both the error code and the message reach the callback
                // as null.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

        })
    }

    /**
     * 根据场景 id 删除场景
     *
     * @param sceneId 场景id
     */
    override fun deleteSceneWithHomeId(relationId: Long, sceneId: String, callback: IResultCallback<Boolean?>?) {
        // Same result mapping as deleteScene, but the request also carries relationId, so the
        // business layer receives the home the scene belongs to.
        baseBusiness.deleteSceneWithHomeId(relationId, sceneId, object :
            Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 批量删除联动
     *
     * @param relationId homeId
     * @param sceneIds 联动id列表
     */
    override fun deleteBatchSceneData(
        relationId: Long,
        sceneIds: List<String>?,
        listener: IResultCallback<Boolean>?
    ) {
        // The business call takes a single comma-joined string instead of a list, so the ids are
        // flattened before sending.
        baseBusiness.deleteBatchSceneData(
            relationId,
            sceneIds.orEmpty().toString().replace("[", "").replace("]", "").replace(" ", ""),
            object : Business.ResultListener<Boolean?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // Failure is reported with the response's code and message; the partial
                    // bizResult is not passed on.
                    listener?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: Boolean?,
                    apiName: String?
                ) {
                    // The Boolean from the business layer is nullable here and is handed to the
                    // listener as received.
                    listener?.onSuccess(bizResult)
                }

            }
        )
    }

    /**
     * 客户端sdk矫正场景状态，通过场景中的设备状态来判断其场景是否可用
     *
     * SCENE_STATE_NORMAL       场景可用
     * SCENE_STATE_HAS_OFFLINE  设备不在线
     *
     * 矫正场景是否可用的状态
     * @param normalScene 场景实例
     * @return 场景状态，场景中存在离线或已删除的设备时为 SCENE_STATE_HAS_OFFLINE
     */
    internal fun clientCorrectionSceneStatus(normalScene: NormalScene): SceneStatusType {
        // The flag is set when a referenced device is found and reports itself offline. The flag
        // on the next line is set when a task carries the device-deleted mark. Either flag forces
        // the offline status at the end.
        var result = false
        var hasDeviceSupportDelInDeleteScene = false
        if (!normalScene.actions.isNullOrEmpty()) {
            // Scans actions in order and stops at the first offline device or deleted mark. A
            // device that DeviceUtil cannot find (null) counts as neither, so it does not affect
            // the result.
            for (sceneTask in normalScene.actions!!) {
                // A task with no entity id is looked up under an empty string rather than skipped.
                val getDevice = DeviceUtil.getDevice(sceneTask.entityId ?: "")
                if (getDevice != null && !getDevice.isOnline) {
                    result = true
                    break
                }
                // 设备被标记为已删除
                if (sceneTask.isDevDelMark) {
                    hasDeviceSupportDelInDeleteScene = true
                    break
                }
            }
        }
        // Conditions are checked only for automation scenes, and only when the actions produced no
        // hit; a manual scene's conditions never change its status.
        if (normalScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION && !result && !hasDeviceSupportDelInDeleteScene &&
            !normalScene.conditions.isNullOrEmpty()
        ) {
            // The condition loop follows the same rules as the action loop: first offline device
            // or deleted mark wins, and an unknown device is ignored.
            for (sceneCondition in normalScene.conditions!!) {
                val getDevice = DeviceUtil.getDevice(sceneCondition.entityId ?: "")
                if (getDevice != null && !getDevice.isOnline) {
                    result = true
                    break
                }
                if (sceneCondition.isDevDelMark) {
                    hasDeviceSupportDelInDeleteScene = true
                    break
                }
            }
        }
        // For example, an automation whose actions are all online but whose first condition device
        // is offline returns SCENE_STATE_HAS_OFFLINE. With no hits, outOfWork is mapped back to
        // its enum value, and SCENE_STATE_NORMAL is used when getByValue finds no match.
        return if (result || hasDeviceSupportDelInDeleteScene) SceneStatusType.SCENE_STATE_HAS_OFFLINE else SceneStatusType.getByValue(
            normalScene.outOfWork
        ) ?: SceneStatusType.SCENE_STATE_NORMAL
    }


    /**
     * 获取简略化场景列表
     *
     * @param relationId 家庭ID
     */
    override fun getSimpleSceneAll(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ) {
        // Fetches the simplified scene list for the home and corrects each scene's status before
        // returning it.
        baseBusiness.getSimpleSceneAll(relationId, object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                // onEach changes the scenes in place, and the same list object goes to the
                // callback. A null result skips the loop and is passed on as null.
                bizResult?.onEach {
                    // Only scenes the server reported as normal are re-checked, so a status the
                    // server already set is never overwritten by the client check.
                    if (it.outOfWork == SceneStatusType.SCENE_STATE_NORMAL.type) {
                        it.outOfWork = clientCorrectionSceneStatus(it).type
                    }
                }
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 根据场景 id 获取完整的场景对象（场景详情）
     * @param sceneId 场景id
     */
    override fun getSceneDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    ) {
        // Detail fetch applies the same status correction as the list calls, but to a single
        // scene.
        baseBusiness.getSceneDetail(relationId, sceneId, object :
            Business.ResultListener<NormalScene> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                // The null check keeps a missing detail from reaching clientCorrectionSceneStatus,
                // which takes a non-null scene; the null is still delivered to onSuccess.
                if (bizResult != null && bizResult.outOfWork == SceneStatusType.SCENE_STATE_NORMAL.type) {
                    bizResult.outOfWork = clientCorrectionSceneStatus(bizResult).type
                }
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 根据场景 id 获取完整的场景对象（场景详情）
     *
     * @param sceneId 场景id
     */
    override fun getSceneDetailV1(
        relationId: Long,
        sceneId: String,
        ruleGenre: Int?,
        homeModel: Boolean,
        callback: IResultCallback<NormalScene>?
    ) {
        // Same flow as getSceneDetail, with ruleGenre, which may be null, and homeModel forwarded
        // unchanged to the business call.
        baseBusiness.getSceneDetailV1(relationId, sceneId, ruleGenre, homeModel, object :
            Business.ResultListener<NormalScene> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                // Correction is applied only to a non-null scene whose outOfWork equals the normal
                // value, as in getSceneDetail.
                if (bizResult != null && bizResult.outOfWork == SceneStatusType.SCENE_STATE_NORMAL.type) {
                    bizResult.outOfWork = clientCorrectionSceneStatus(bizResult).type
                }
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 保存场景
     *
     * @param relationId 场景关联绑定Id
     * @param sceneData 场景数据模型
     */
    override fun saveScene(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // The saved scene returned by the server is passed through without status correction,
        // unlike the read methods.
        baseBusiness.saveScene(relationId, sceneData, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                // The result may be null; the callback receives it as is.
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 修改场景
     *
     * @param sceneId    需要更新的场景id
     * @param sceneData 场景数据模型
     */
    override fun modifyScene(
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // This overload always passes false as the third business argument. Callers needing
        // another value use the overload that takes needCleanGidSid.
        baseBusiness.modifyScene(sceneId, sceneData, false, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * Overload of modifyScene that lets the caller choose the third business argument.
     */
    override fun modifyScene(
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // needCleanGidSid is forwarded exactly as given, including null, so any default for null
        // is left to the business layer.
        baseBusiness.modifyScene(sceneId, sceneData, needCleanGidSid, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 手动排序场景列表
     *
     * @param relationId homeId
     * @param sceneIds   需要排序的列表id
     */
    override fun sortSceneList(
        relationId: Long, sceneIds: List<String>,
        callback: IResultCallback<Boolean?>?
    ) {
        // Unlike deleteBatchSceneData, the id list is forwarded as a list without being joined
        // into a string; its order is the requested order.
        baseBusiness.sortSceneList(relationId, sceneIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 开启该自动化场景
     *
     * @param sceneId 场景id
     */
    override fun enableAutomation(sceneId: String, callback: IResultCallback<Boolean?>?) {
        // Enables the automation by id alone; no relation id is sent.
        baseBusiness.enableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 关闭该自动化场景
     *
     * @param sceneId 场景id
     */
    override fun disableAutomation(sceneId: String, callback: IResultCallback<Boolean?>?) {
        // Mirror of enableAutomation; the Boolean result is passed through unchanged.
        baseBusiness.disableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 开启自动化场景定时
     *
     * @param sceneId 场景id
     * @param time    时间
     */
    override fun enableAutomationWithTime(
        sceneId: String,
        time: Int,
        callback: IResultCallback<Boolean?>?
    ) {
        // The time value is forwarded as received, with no range check or unit conversion here.
        baseBusiness.enableAutomationWithTime(sceneId, time, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 从缓存里获取当前家庭下的场景列表
     *
     * @param relationId 家庭homeId
     */
    @Deprecated(message = "The current method to take offline", replaceWith = ReplaceWith("no method replace this"))
    override fun getSceneALlMemberCache(relationId: Long, callback: IResultCallback<List<NormalScene>>?) {
        // Marked deprecated at the default warning level, so existing callers still compile. The
        // returned list gets no status correction.
        baseBusiness.getSceneALlMemberCache(relationId, object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<NormalScene>?, apiName: String?) {
                // The list is delivered without the outOfWork check that getSimpleSceneAll
                // applies.
                callback?.onSuccess(bizResult)

            }
        })
    }

    /**
     * 获取家庭下场景限制约束
     *
     * @param relationId 家庭ID
     */
    override fun getCountLimit(relationId: Long, callback: IResultCallback<CountLimit?>?) {
        // The count limit may arrive as null on success and is delivered as null.
        baseBusiness.getCountLimit(relationId, object : Business.ResultListener<CountLimit?> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: CountLimit?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: CountLimit?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * 获取某一类型分页的场景列表
     * @param relationId    家庭id
     * @param sceneType     SceneType 场景类型
     * @param page          第几页
     * @param pageSize      每页多少个
     */
    override fun getHomeSimpleScenesByType(
        relationId: Long,
        sceneType: Int,
        page: Int?,
        pageSize: Int?,
        callback: IResultCallback<FusionPageNormalScenes?>?
    ) {
        // Delegates to the business method getHomeSceneListByType. Null page or pageSize values
        // are forwarded unchanged for the business layer to handle.
        baseBusiness.getHomeSceneListByType(
            relationId,
            sceneType,
            page,
            pageSize,
            object : Business.ResultListener<FusionPageNormalScenes> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: FusionPageNormalScenes?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: FusionPageNormalScenes?,
                    apiName: String?
                ) {
                    // Corrects only the scenes in the page's datas; if the page or its datas is
                    // null, nothing is changed and the page is passed on as received.
                    bizResult?.datas?.onEach {
                        if (it.outOfWork == SceneStatusType.SCENE_STATE_NORMAL.type) {
                            it.outOfWork = clientCorrectionSceneStatus(it).type
                        }
                    }
                    callback?.onSuccess(bizResult)
                }
            }
        )
    }

    /**
     * 场景所属房间
     *
     * @param relationId 家庭homeId
     * @param ruleIds 规则id
     * @param roomIds 房间id
     */
    override fun modifyRoomBatchSceneData(
        relationId: Long,
        ruleIds: String,
        roomIds: String,
        callback: IResultCallback<Boolean?>?
    ) {
        // Room and rule ids arrive already encoded as strings and are forwarded unchanged to
        // batchModifySceneRooms.
        baseBusiness.batchModifySceneRooms(relationId, ruleIds, roomIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Nothing is released here; the shared SceneBusiness stays in place, so later calls keep
     * working after onDestroy.
     */
    override fun onDestroy() {}
}
