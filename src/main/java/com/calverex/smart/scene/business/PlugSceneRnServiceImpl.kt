/*
 * Bridges a plug-in scene API to the scene service reached through DeviceUtil. Each override looks
 * up getSceneService(), picks its baseService or logService, and relays the service callback's
 * success or error to the caller's IResultCallback unchanged. Every method returns
 * PlugSceneResponse.PROCESSED at once, and results travel only through the callback. When the
 * service lookup yields null, the safe-call chain skips the request, the callback is never
 * invoked, and PROCESSED is still returned. getSceneAndAuto is the one method that reshapes data,
 * filtering the scene list with hasDevice and the scene's invalid state, while saveSceneAction
 * hands its bundle to the URL router instead.
 */
package com.calverex.smart.scene.business

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.scene.business.service.PlugSceneRnService
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.edit.plug.api.rn.IResultCallback
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

class PlugSceneRnServiceImpl: PlugSceneRnService() {
    override fun enableScene(
        sceneId: String,
        enable: Boolean,
        callback: IResultCallback<Boolean?>?
    ): PlugSceneResponse<Boolean?> {
        // enable chooses between two service calls, and both forward the Boolean result as is, so
        // the same callback receives either outcome.
        if (enable) {
            DeviceUtil.getSceneService()?.baseService()?.enableAutomation(sceneId, object : com.calverex.smart.scene.api.IResultCallback<Boolean>{
                override fun onSuccess(result: Boolean) {
                    callback?.onSuccess(result)
                }
                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
        } else {
            DeviceUtil.getSceneService()?.baseService()?.disableAutomation(sceneId,object : com.calverex.smart.scene.api.IResultCallback<Boolean>{
                override fun onSuccess(result: Boolean) {
                    callback?.onSuccess(result)

                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                   callback?.onError(errorCode,errorMessage)
                }
            })
        }
        // The returned value carries no result, so the caller must wait for the callback, which
        // never fires if the service chain is null.
        return PlugSceneResponse.PROCESSED
    }



    override fun getAutoStatus(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene?>?
    ): PlugSceneResponse<Boolean?> {
       // Looks up one scene by relation and scene id; a null detail from the service reaches the
       // callback as a null success rather than as an error.
       DeviceUtil.getSceneService()?.baseService()?.getSceneDetail(relationId,sceneId,object : com.calverex.smart.scene.api.IResultCallback<NormalScene>{
           override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode,errorMessage)
           }

           override fun onSuccess(result: NormalScene?) {
                callback?.onSuccess(result)
           }
       });
       return PlugSceneResponse.PROCESSED
    }

    override fun getSceneAndAuto(
        devId: String,
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ): PlugSceneResponse<Boolean?> {
        // Fetches every scene for the relation, then keeps only those that touch devId and are not
        // invalid. For example, take three scenes: one uses devId in an action, one uses it in a
        // condition but has outOfWork equal to SCENE_STATE_INVALID.type, and one never mentions
        // it. Only the first is passed on.
        DeviceUtil.getSceneService()?.baseService()?.getSimpleSceneAll(relationId,object : com.calverex.smart.scene.api.IResultCallback<MutableList<out NormalScene>>{
            override fun onSuccess(normalSceneList: MutableList<out NormalScene>?) {
                if (normalSceneList != null) {
                    val deviceNormalScene: MutableList<NormalScene> = ArrayList()
                    for (bean: NormalScene in normalSceneList) {
                        // A scene lacking devId is dropped whatever its status, and a scene that
                        // uses devId is dropped only when it is in the invalid state.
                        if (hasDevice(bean, devId) && bean.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type) {
                            deviceNormalScene.add(bean)
                        }
                    }
                    callback?.onSuccess(deviceNormalScene)
                }else{
                    // A null list from the service is forwarded as null instead of as an empty
                    // list, so callers must handle both.
                    callback?.onSuccess(normalSceneList)
                }
            }
            override fun onError(s: String?, s1: String?) {
                callback?.onError(s,s1)
            }
        })
       return PlugSceneResponse.PROCESSED
    }

    override fun getAllSceneAndAuto(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ): PlugSceneResponse<Boolean?> {
        // Same fetch as getSceneAndAuto but with no device or status filter, so invalid scenes are
        // included.
        DeviceUtil.getSceneService()?.baseService()?.getSimpleSceneAll(relationId,object : com.calverex.smart.scene.api.IResultCallback<MutableList<out NormalScene>>{
            override fun onSuccess(normalSceneList: MutableList<out NormalScene>?) {
                callback?.onSuccess(normalSceneList)
            }
            override fun onError(s: String?, s1: String?) {
                callback?.onError(s,s1)
            }
        })
        return PlugSceneResponse.PROCESSED
    }

    override fun saveSceneAction(bundle: Bundle): PlugSceneResponse<Boolean?> {
        // Opens the createRNSceneTask route with the application context, carrying every extra
        // from bundle; there is no callback, so the outcome of the route is not reported here.
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "createRNSceneTask").putExtras(bundle))
        return PlugSceneResponse.PROCESSED
    }

    override fun getSceneLog(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean?> {
        // The paging arguments lastId and lastRecordTime are passed through unchanged, null
        // included, along with the time window and size.
        DeviceUtil.getSceneService()?.logService()?.getExecuteLogAll(relationId, startTime, endTime, size, lastId, lastRecordTime,object : com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>{
            override fun onSuccess(executeLogList: ExecuteLogList?) {
                callback?.onSuccess(executeLogList)
            }
            override fun onError(s: String?, s1: String?) {
               callback?.onError(s, s1)
            }
        })
        return PlugSceneResponse.PROCESSED
    }

    override fun getDeviceLog(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean?> {
        // Works the same way as getSceneLog but adds deviceId to the query.
        DeviceUtil.getSceneService()?.logService()?.getDeviceLogAll(relationId, deviceId, startTime, endTime, size, lastId, lastRecordTime,object : com.calverex.smart.scene.api.IResultCallback<ExecuteLogList>{
            override fun onSuccess(executeLogList: ExecuteLogList?) {
                callback?.onSuccess(executeLogList)
            }
            override fun onError(s: String?, s1: String?) {
                callback?.onError(s, s1)
            }
        })
        return PlugSceneResponse.PROCESSED
    }

    override fun getLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ): PlugSceneResponse<Boolean?> {
        // The service's MutableList of ExecuteLogDetail is handed on directly as the callback's
        // List.
        DeviceUtil.getSceneService()?.logService()?.getExecuteLogDetail(relationId, eventId, startTime, endTime, returnType,object : com.calverex.smart.scene.api.IResultCallback<MutableList<out ExecuteLogDetail>>{
            override fun onSuccess(executeLogDetails: MutableList<out ExecuteLogDetail>?) {
                callback?.onSuccess(executeLogDetails)
            }
            override fun onError(s: String?, s1: String?) {
                callback?.onError(s, s1)
            }
        })
        return PlugSceneResponse.PROCESSED
    }


    /**
     * Returns true when any condition or any action has an entityId equal to devId. Null condition
     * or action lists count as no match, so a scene with both lists null returns false.
     * TextUtils.equals treats two nulls as equal.
     */
    private fun hasDevice(normalScene: NormalScene, devId: String): Boolean {
        var containDev = false
        val sceneConditions = normalScene.conditions
        if (sceneConditions != null) {
            for (sceneCondition in sceneConditions) {
                if (TextUtils.equals(sceneCondition.entityId, devId)) {
                    containDev = true
                    break
                }
            }
        }

        val sceneTasks = normalScene.actions
        // Once a condition has matched, the actions are not scanned at all.
        if (!containDev && sceneTasks != null) {
            for (sceneAction in sceneTasks) {
                if (TextUtils.equals(sceneAction.entityId, devId)) {
                    containDev = true
                    break
                }
            }
        }
        return containDev
    }
}
