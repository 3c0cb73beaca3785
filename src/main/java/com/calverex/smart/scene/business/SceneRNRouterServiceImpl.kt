/*
 * Routes requests from a React Native scene editor into native scene screens and services, with
 * one override per request type. Each entry point first stores the caller's callback under a
 * string key with saveCallback. It then checks and parses the JSON or map parameters with
 * fastjson. Next it either opens a native screen through MicroServiceUtil or a plugin container,
 * or answers at once under that same key with callbackSuccess,
 * callbackSuccessWithoutClearEditScene or callbackFailure. createAction and editAction keep the
 * parsed action list in the inherited tempActionList, and saveIrAction reads it when isRNEnter is
 * set to find the infrared action at the panel's taskPosition.
 */
package com.calverex.smart.scene.business

import android.app.Activity
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.aircraft.SceneConditionExtPlugUtil
import com.calverex.smart.scene.business.eventbus.ExtConditionCompletedModel
import com.calverex.smart.scene.business.eventbus.LightScenarioLibModel
import com.calverex.smart.scene.business.extensions.isLightScenarioLib
import com.calverex.smart.scene.business.extensions.isLightSceneFromMiniApp
import com.calverex.smart.scene.business.extensions.miniAppSourceData
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.business.service.Callback
import com.calverex.smart.scene.business.service.SceneRNRouterService
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.ExternalSceneConditionRouter
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.automationTypeArray
import com.calverex.smart.scene.model.constant.pushTypeArray
import com.calverex.smart.scene.model.rn.PassThroughByLocalParamBean
import com.calverex.smart.scene.model.rn.WithoutGatewayCallbackFailBean
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum

/**
 * Relies on state and helpers inherited from SceneRNRouterService: the callback registry behind
 * saveCallback and the callback methods, the shared tempActionList, and the isRNEnter flag that
 * saveIrAction checks.
 */
class SceneRNRouterServiceImpl : SceneRNRouterService() {

    companion object {
        private const val TAG = "SceneRNRouterServiceImpl"
    }

    /**
     * Checks a gateway-less device payload and asks the construct service to clear the action. A
     * true return is answered with success; anything else, including a missing service, is
     * answered with failure.
     */
    override fun clearActionInDevWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ) {
        // Saved before any checks so that every early exit below can still be answered under this
        // key, which all four gateway-less entry points share.
        saveCallback("key_without_gateway_router", callback)

        // An absent or empty string fails with a WithoutGatewayCallbackFailBean payload, while the
        // field check below fails with no payload.
        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        // A clear needs localId, id and sceneId only; the device fields that the create and edit
        // variants demand are not checked here.
        val jsonObject = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        if (
            jsonObject == null
            || jsonObject.localId.isNullOrEmpty()
            || jsonObject.id == null
            || jsonObject.sceneId.isNullOrEmpty()
        ) {
            callbackFailure("key_without_gateway_router")
            return
        }
        // Comparing with true turns a null service or a null result into the failure branch, the
        // same as a false return.
        if (MicroServiceUtil.constructService?.clearActionInDevWithoutGateway(activity, jsonObject) == true) {
            callbackSuccess("key_without_gateway_router")
        } else {
            callbackFailure("key_without_gateway_router")
        }
    }

    /**
     * Opens the scene detail screen to build a new manual scene for a gateway-less device. No
     * success is sent here, so any result reaches the caller later through the saved key.
     */
    override fun createManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ) {
        saveCallback("key_without_gateway_router", callback)

        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val jsonObject = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        // A new scene needs no sceneId but does need the device's categoryCode, codes and devId.
        if (
            jsonObject == null
            || jsonObject.localId.isNullOrEmpty()
            || jsonObject.id == null
            || jsonObject.categoryCode.isNullOrEmpty()
            || jsonObject.codes.isNullOrEmpty()
            || jsonObject.devId.isNullOrEmpty()
        ) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        // A null scene id makes this a creation; the parsed bean goes along with it.
        MicroServiceUtil.constructService?.launchSceneDetailActivity(activity, null, null, jsonObject)
    }

    /**
     * Same flow as createManualWithoutGateway, but it opens the detail screen on an existing
     * scene.
     */
    override fun editManualWithoutGateway(
        activity: Activity,
        param: String?,
        callback: Callback?
    ) {
        saveCallback("key_without_gateway_router", callback)

        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val jsonObject = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        // Same checks as creation plus sceneId. sceneId is only checked for null, so an empty
        // string still passes and is handed to the detail screen as the scene to edit.
        if (
            jsonObject == null
            || jsonObject.localId.isNullOrEmpty()
            || jsonObject.id == null
            || jsonObject.sceneId == null
            || jsonObject.categoryCode.isNullOrEmpty()
            || jsonObject.codes.isNullOrEmpty()
            || jsonObject.devId.isNullOrEmpty()
        ) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        MicroServiceUtil.constructService?.launchSceneDetailActivity(activity, jsonObject.sceneId, null, jsonObject)
    }

    /**
     * Sends a button binding for a SIG Mesh device locally through the device service and maps the
     * asynchronous result to success or failure under the gateway-less key.
     */
    override fun bindSigMeshBtn(
        activity: Activity,
        param: String?,
        callback: Callback?
    ) {
        saveCallback("key_without_gateway_router", callback)

        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val jsonObject = JSON.parseObject(param, PassThroughByLocalParamBean::class.java)
        if (
            jsonObject == null
            || jsonObject.localId.isNullOrEmpty()
            || jsonObject.id == null
            || jsonObject.btnId.isNullOrEmpty()
            || jsonObject.devId.isNullOrEmpty()
            || jsonObject.action == null
        ) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }

        // The checks above already rule out null for each argument passed with !!. When
        // deviceService is null the call is skipped.
        MicroServiceUtil.deviceService?.passThroughByLocal(
            activity,
            jsonObject.localId!!,
            jsonObject.id!!,
            jsonObject.btnId!!,
            jsonObject.devId!!,
            jsonObject.action!!,
            object: IResultCallback<Unit>{
                // The error code and message are dropped, so the caller learns only that the call
                // failed.
                override fun onError(
                    errorCode: String?,
                    errorMessage: String?
                ) {
                    callbackFailure("key_without_gateway_router")
                }

                override fun onSuccess(result: Unit) {
                    callbackSuccess("key_without_gateway_router")
                }

            }
        )
    }

    /**
     * Opens a recommended scene's detail page. param is a JSON object whose sceneModel field holds
     * the scene as JSON and whose optional source field is passed on, defaulting to an empty
     * string.
     */
    override fun openRecommendSceneDetail(
        activity: Activity,
        param: String,
        callback: Callback?
    ) {
        saveCallback("key_recommend_detail_router", callback)

        // An empty param returns without answering the saved callback.
        if (param.isEmpty()) {
            return
        }
        val jsonObject = JSON.parseObject(param)
        // The sceneModel value is turned back into a string and parsed a second time into
        // RecommendScene; a missing field becomes an empty string.
        val sceneString = jsonObject["sceneModel"]?.toString()?: ""
        val sceneModel = JSON.parseObject(sceneString, RecommendScene::class.java)
        val source = jsonObject["source"]?.toString()?: ""
        // The screen opens only when parsing gives a model; the model's id is passed alongside the
        // model.
        if (sceneModel != null) {
            MicroServiceUtil.recommendService?.launchRecommendDetail(activity, sceneModel.id, sceneModel, source)
        }
    }

    /**
     * Starts creating a scene condition chosen by param's type. Device and schedule types open
     * native pickers that answer later. Security, alarm and dynamic mini-app sources carry a ready
     * condition, which is stored and answered at once. Any other type goes to the external
     * condition plugin.
     */
    override fun createCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_create_condition_router", callback)
        L.i(TAG, "createCondition, param: ${JSON.toJSONString(param)}")

        // A null or empty map fails with the default error JSON from buildFailureInfo.
        if (param.isNullOrEmpty()) {
            callbackFailure("key_create_condition_router", buildFailureInfo())
            return
        }
        // A missing type becomes an empty string and so falls to the else branch.
        val type = param["type"]?.toString() ?: ""
        when (type) {
            //设备
            "conditionDevice" -> {
                MicroServiceUtil.deviceService?.launchDeviceChooseActivity(activity, 1, null, null, OperateSceneSchemeEnum.SCHEMA_NORMAL, true)
            }
            //安防、报警
            "securityCondition", "alarm" -> {
                // Parse errors are logged and treated like a missing condition, so malformed JSON
                // and an absent field both end in the failure callback.
                val condition = try {
                    val string = param["condition"]?.toString()?: ""
                    JSON.parseObject(string, SceneCondition::class.java)
                } catch (e: Exception) {
                    L.e(TAG, e.message, e)
                    null
                }
                if (condition == null) {
                    callbackFailure("key_create_condition_router", buildFailureInfo())
                    return
                }
                // The condition is written into the scene being edited before the caller is
                // answered with it, wrapped as {"condition": ...}.
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                callbackSuccessWithoutClearEditScene("key_create_condition_router", JSON.toJSONString(mapOf("condition" to condition)))
            }
            //定时
            "schedule" -> {
                SceneUtil.launchCreateCondition(6, activity, true)
            }
            //三方
            else -> {
                // miniAppSourceData gives a pair. Each branch builds a pair from true or false and
                // the result's own second value, so only the first element decides the branch:
                // true takes the dynamic source path, while false or null takes the external
                // plugin.
                when (val conditionLaunch = type.miniAppSourceData()) {
                    //动态采集源，
                    true to conditionLaunch.second -> {
                        val condition = try {
                            val string = param["condition"]?.toString()?: ""
                            JSON.parseObject(string, SceneCondition::class.java)
                        } catch (e: Exception) {
                            L.e(TAG, e.message, e)
                            null
                        }
                        if (condition == null) {
                            callbackFailure("key_create_condition_router", buildFailureInfo())
                            return
                        }
                        MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                        callbackSuccessWithoutClearEditScene("key_create_condition_router", JSON.toJSONString(mapOf("condition" to condition)))
                        //动态采集源原生结构式条件编辑完成之后发送回来该条件
                        if (conditionLaunch.second == "struct") {
                            ThingSmartSdk.getEventBus().post(ExtConditionCompletedModel(0, condition))
                        }
                    }
                    //第三方采集源
                    false to conditionLaunch.second, null -> {
                        // The whole param map is forwarded so the plugin can read the type and any
                        // extra fields; the plugin screen answers later.
                        SceneConditionExtPlugUtil.mConditionListContainer?.launchExternalSceneConditionActivity(
                            activity,
                            null,
                            ExternalSceneConditionRouter(type, null, param, true)
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike createCondition, a condition must parse before the type is examined, so every branch
     * below works on an existing condition.
     */
    override fun editCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_edit_condition_router", callback)
        L.i(TAG, "editCondition, param: ${JSON.toJSONString(param)}")

        if (param.isNullOrEmpty()) {
            callbackFailure("key_edit_condition_router", buildFailureInfo())
            return
        }
        val condition = try {
            val string = param["condition"]?.toString()?: ""
            JSON.parseObject(string, SceneCondition::class.java)
        } catch (e: Exception) {
            L.e(TAG, e.message, e)
            null
        }
        if (condition == null) {
            callbackFailure("key_edit_condition_router", buildFailureInfo())
            return
        }
        val type = param["type"]?.toString() ?: ""
        when (type) {
            //设备
            "conditionDevice" -> {
                // The condition is stored before the device condition detail screen opens, and
                // that screen receives no condition argument of its own here.
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                MicroServiceUtil.deviceService?.launchDeviceConditionDetailActivity(activity, null, 0, null, true)
            }
            //安防、报警
            "securityCondition", "alarm" -> {
                // index uses a safe cast, so only an Int survives. A value that arrives as another
                // number type, such as 1.0, becomes null rather than 1.
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition, param["index"] as? Int)
                callbackSuccessWithoutClearEditScene("key_edit_condition_router", JSON.toJSONString(mapOf("condition" to condition)))
            }
            //定时
            "schedule" -> {
                // The condition is stored, then the schedule editor opens on that same condition.
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                SceneUtil.launchEditCondition(condition, activity, 0, true)
            }
            //三方
            else -> {
                // Same pair matching as in createCondition. For a dynamic source the condition is
                // only stored and echoed back, and no event is posted.
                when (val conditionLaunch = type.miniAppSourceData()) {
                    //动态采集源，
                    true to conditionLaunch.second -> {
                        MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition, param["index"] as? Int)
                        callbackSuccessWithoutClearEditScene("key_edit_condition_router", JSON.toJSONString(mapOf("condition" to condition)))
                    }
                    //第三方采集源
                    false to conditionLaunch.second, null -> {
                        SceneConditionExtPlugUtil.mConditionListContainer?.launchExternalSceneConditionActivity(
                            activity,
                            null,
                            ExternalSceneConditionRouter(type, null, param, true)
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts adding actions by createType. actionArray carries the scene's actions as JSON. Some
     * branches answer at once with them, and others open a native screen or the external action
     * plugin, which answers later. A null or empty param returns with no answer.
     */
    override fun createAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_create_action_router", callback)
        L.i(TAG, "createAction, param: ${JSON.toJSONString(param)}")

        if (param.isNullOrEmpty()) {
            return
        }
        val createType = param["createType"]?.toString()
        val smartType = param["smartType"]?.toString()
        // May be null when actionArray is absent or empty, which is why every use below either
        // falls back to an empty list or uses safe calls.
        val actionArray = JSON.parseArray(param["actionArray"]?.toString()?: "", SceneAction::class.java)
        when (createType) {
            //设备
            "device" -> {
                // Kept in tempActionList so that a later panel save, such as saveIrAction when
                // isRNEnter is set, can look actions up by position.
                tempActionList = actionArray?: listOf()
                MicroServiceUtil.deviceService?.launchDeviceChooseActivity(activity, 0, null, null, OperateSceneSchemeEnum.SCHEMA_NORMAL, true)
            }
            //延时
            "delay" -> {
                MicroServiceUtil.actionService?.launchDelayActivity(activity, null, null, null, true)
            }
            //推送
            "remind" -> {
                // Only executors listed in pushTypeArray are passed. For example, an array with
                // one push-type action and one delay action passes a one-element array; a null
                // actionArray passes null.
                val pushExecutors = actionArray
                    ?.filter { it.actionExecutor in pushTypeArray }
                    ?.map { it.actionExecutor }
                MicroServiceUtil.actionService?.launchMessagePushActivity(
                    activity,
                    null,
                    pushExecutors?.toTypedArray(),
                    true
                )
            }
            //联动
            "smart" -> {
                // The actions are stored before smartType is checked. An unrecognised smartType
                // therefore still leaves them in the edit scene, then returns without opening a
                // screen.
                MicroServiceUtil.constructService?.updateEditSceneActions(activity, actionArray?: listOf())
                when (smartType) {
                    "scene" -> {
                        MicroServiceUtil.actionService?.launchLinkageTypeListActivity(
                            activity,
                            null,
                            JSON.toJSONString(actionArray),
                            SceneType.SCENE_TYPE_MANUAL,
                            true
                        )
                    }

                    "auto" -> {
                        MicroServiceUtil.actionService?.launchLinkageTypeListActivity(
                            activity,
                            null,
                            JSON.toJSONString(actionArray),
                            SceneType.SCENE_TYPE_AUTOMATION,
                            true
                        )
                    }

                    else -> {
                        return
                    }
                }
            }
            //指令集
            "scenarioLib" -> {
                // The scenario-lib actions go out on the event bus and straight back to the
                // caller; this branch writes nothing into the edit scene.
                ThingSmartSdk.getEventBus().post(LightScenarioLibModel(0, actionArray))
                callbackSuccessWithoutClearEditScene("key_create_action_router", JSON.toJSONString(actionArray?: listOf<SceneAction>()))
            }
            //声光报警、群组、能效
            "armed", "batchControl", "mini_energy" -> {
                // These types arrive complete, so they are stored in the edit scene and echoed
                // back as a JSON array.
                MicroServiceUtil.constructService?.updateEditSceneActions(activity, actionArray?: listOf())
                callbackSuccessWithoutClearEditScene("key_create_action_router", JSON.toJSONString(actionArray?: listOf<SceneAction>()))
            }
            //单灯智控
            "ruleLightTrigger" -> {
                MicroServiceUtil.constructService?.updateEditSceneActions(activity, actionArray?: listOf())
                callbackSuccessWithoutClearEditScene("key_create_action_router", JSON.toJSONString(actionArray?: listOf<SceneAction>()))
            }
            "aiAction" -> {
                MicroServiceUtil.constructService?.updateEditSceneActions(activity, actionArray?: listOf())
                callbackSuccessWithoutClearEditScene("key_create_action_router", JSON.toJSONString(actionArray?: listOf<SceneAction>()))
            }
            else -> {
                // Unknown types go to the external plugin with a null index, whereas editAction
                // passes the position being edited.
                SceneActionExtPlugUtil.mActionListContainer?.launchExternalSceneActionActivity(
                    activity,
                    null,
                    ExternalSceneActionRouter(createType?:"", null, param, true)
                )
            }
        }
    }

    /**
     * Opens the editor for one action in actionArray, chosen by editIndex, and picks the screen by
     * that action's executor. A null or empty param returns without an answer.
     */
    override fun editAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_edit_action_router", callback)
        L.i(TAG, "editAction, param: ${JSON.toJSONString(param)}")

        if (param.isNullOrEmpty()) {
            return
        }
        val index = param["editIndex"]?.toString()?.toDoubleOrNull()?.toInt()
        val smartType = param["smartType"]?.toString()
        val actionArray = JSON.parseArray(param["actionArray"]?.toString()?: "", SceneAction::class.java)
        // A single action of type armedState, batchControl, aiAction or energyDpIssue, or a light
        // scene from a mini app or scenario lib, is always edited at position 0. For example, one
        // batchControl action with editIndex 3 gives 0. Otherwise, a missing index, missing
        // actions or an index not below the size returns silently.
        val editIndex = when {
            actionArray?.size == 1
                && (actionArray[0].actionExecutor in listOf("armedState", "batchControl", "aiAction", "energyDpIssue")
                || actionArray[0].isLightSceneFromMiniApp()
                || actionArray[0].isLightScenarioLib()) -> 0
            index == null -> return
            actionArray.isNullOrEmpty() -> return
            index >= actionArray.size -> return
            else -> index
        }
        // Branches are tried top to bottom, so an executor found in automationTypeArray or
        // pushTypeArray is taken there before any later literal match. Calls below pass the raw
        // index, not editIndex, so in the forced-zero case they get the caller's value, which may
        // be null.
        when (val editAction = actionArray[editIndex].actionExecutor) {
            //联动
            in automationTypeArray -> {
                // Every automation action in the list goes to the linkage chooser, not only the
                // one at editIndex.
                val editActions = actionArray.filter { it.actionExecutor in automationTypeArray }
                MicroServiceUtil.actionService?.launchChooseLinkageActivity(
                    activity,
                    SceneType.SCENE_TYPE_AUTOMATION,
                    null,
                    JSON.toJSONString(editActions),
                    false,
                    true
                )
            }
            //手动联动
            "ruleTrigger" -> {
                val editActions = actionArray.filter { it.actionExecutor == "ruleTrigger" }
                MicroServiceUtil.actionService?.launchChooseLinkageActivity(
                    activity,
                    SceneType.SCENE_TYPE_MANUAL,
                    null,
                    JSON.toJSONString(editActions),
                    false,
                    true
                )
            }
            //单灯智控
            "ruleLightTrigger" -> {
                // Mini-app light scenes are stored and echoed back directly. Other light triggers
                // open the light linkage list with all ruleLightTrigger actions.
                val editAction = actionArray[editIndex]
                if (!editAction.isLightSceneFromMiniApp()) {
                    val editActions = actionArray.filter { it.actionExecutor == "ruleLightTrigger" }
                    SceneActionExtPlugUtil.mLightLinkageListContainer?.launchExternalLinkageActivity(
                        activity,
                        null,
                        ExternalLinkageRouter("ruleLightTrigger", JSON.toJSONString(editActions), true)
                    )
                } else {
                    MicroServiceUtil.constructService?.updateEditSceneAction(activity, editAction, index)
                    callbackSuccessWithoutClearEditScene("key_edit_action_router", JSON.toJSONString(listOf(editAction)))
                }
            }
            //推送
            in pushTypeArray -> {
                // As in createAction, only push-type executors are passed, here collected from the
                // whole list.
                val pushExecutors = actionArray.filter { it.actionExecutor in pushTypeArray }
                    .map { it.actionExecutor }
                MicroServiceUtil.actionService?.launchMessagePushActivity(
                    activity,
                    null,
                    pushExecutors.toTypedArray(),
                    true
                )
            }
            //延时
            "delay" -> {
                MicroServiceUtil.actionService?.launchDelayActivity(
                    activity,
                    null,
                    null,
                    actionArray.get(editIndex),
                    true
                )
            }
            //IR红外
            "irIssueVii" -> {
                // The panel opens only if the device is still known. tempActionList is set either
                // way so saveIrAction can later find the action by taskPosition.
                DeviceUtil.getDevice(actionArray[editIndex].entityId)?.let {
                    DeviceUtil.launchPanel(
                        activity,
                        actionArray[editIndex].entityId,
                        null,
                        actionArray[editIndex],
                        index
                    )
                }
                tempActionList = actionArray
            }
            "dpIssue", "deviceGroupDpIssue" -> {
                // Scenario-lib actions are posted on the event bus as a one-element list and
                // echoed back. Other dp actions open the native action editor.
                if (actionArray[editIndex].isLightScenarioLib()) {
                    ThingSmartSdk.getEventBus().post(LightScenarioLibModel(1, listOf(actionArray[editIndex])))
                    callbackSuccessWithoutClearEditScene("key_edit_action_router", JSON.toJSONString(listOf(actionArray[editIndex])))
                } else {
                    SceneUtil.launchEditAction(actionArray[editIndex], activity, index!!, true)
                }
            }
            "dpStep", "toggle" -> {
                SceneUtil.launchEditAction(actionArray[editIndex], activity, index!!, true)
            }
            //声光报警、群组、能效控制
            "armedState", "batchControl", "energyDpIssue" -> {
                // Stored at the caller's index and echoed back as a one-element array.
                MicroServiceUtil.constructService?.updateEditSceneAction(activity, actionArray[editIndex], index)
                callbackSuccessWithoutClearEditScene("key_edit_action_router", JSON.toJSONString(listOf(actionArray[editIndex])))
            }
            "aiAction" -> {
                MicroServiceUtil.constructService?.updateEditSceneAction(activity, actionArray[editIndex], index)
                callbackSuccessWithoutClearEditScene("key_edit_action_router", JSON.toJSONString(listOf(actionArray[editIndex])))
            }
            else -> {
                // Any other executor goes to the external plugin with the position being edited
                // and the full param map.
                SceneActionExtPlugUtil.mActionListContainer?.launchExternalSceneActionActivity(
                    activity,
                    null,
                    ExternalSceneActionRouter(actionArray[editIndex].actionExecutor, index, param, true)
                )
            }
        }
    }

    /**
     * Turns the result of an infrared panel, held in bundle, into a SceneAction. An existing
     * action at taskPosition is updated; otherwise a new one is built for devId. The action then
     * returns to React Native through a stored callback when isRNEnter is set, or goes into the
     * native edit scene otherwise.
     */
    override fun saveIrAction(
        activity: Activity, bundle: Bundle,
        callback: Callback?
    ) {
        //获取红外面板传来的taskPosition，-1为新增
        val index = bundle.getInt("taskPosition", -1)
        var actionInfo: SceneAction? = null
        // An existing action is looked up in tempActionList for React Native flows, or in the
        // native edit scene's actions. A position at or past the list size, such as 2 in a
        // two-item list, gives null, and the method returns with no result.
        if (index > -1) {
            if (isRNEnter){
                if (tempActionList.size > index) {
                    actionInfo = tempActionList[index]
                }
            } else {
                actionInfo = MicroServiceUtil.constructService?.getEditScene(activity)?.actions?.let {
                    if (it.size > index) {
                        it[index]
                    } else {
                        null
                    }
                }
            }
            if (actionInfo == null) return
            val executorProperty = bundle.getString("executorProperty")?: ""
            val actionDisplay = bundle.getString("actionDisplayNew")?: ""
            val extraProperty = bundle.getString("extraProperty")?: ""
            // All three strings are parsed before any field is assigned, so a failure in those
            // parses leaves the action unchanged. The catch only logs, and the action is still
            // passed on below.
            try{
                val executorProperty: Map<String, Any> = JSONObject.parseObject(executorProperty, object : TypeReference<Map<String, Any>>() {}.type)
                val actionDisplay: Map<String, String> = JSONObject.parseObject(actionDisplay, object : TypeReference<Map<String, String>>() {}.type)
                val extraProperty: Map<String, Any> = JSONObject.parseObject(extraProperty, object : TypeReference<Map<String, Any>>() {}.type)
                actionInfo.executorProperty = executorProperty
                // Each actionDisplayNew value is itself a JSON array string, so
                // {"k":"[\"a\",\"b\"]"} becomes k mapped to the list a, b.
                actionInfo.actionDisplayNew = buildMap {
                    actionDisplay.forEach {
                        put(it.key, JSON.parseArray(it.value, String::class.java))
                    }
                }
                actionInfo.extraProperty = extraProperty
            } catch (e: Exception) {
                L.e(TAG, e.message, e)
            }
        } else {
            // A new action starts empty and is filled only when devId names a known device. Its
            // executor comes from actionExcutor, then actionExecutor, and defaults to irIssueVii.
            actionInfo = SceneAction()
            val devId = bundle.getString("devId")
            if (devId != null) {
                // For an unknown device, an error toast is shown and the action stays empty.
                DeviceUtil.getDevice(devId)?.let {
                    actionInfo.entityId = devId
                    actionInfo.actionExecutor = bundle.getString("actionExcutor")?: bundle.getString("actionExecutor")?: "irIssueVii"
                    actionInfo.entityName = it.name
                    // The UI fields are copied from the device service's infrared UI info when it
                    // is available.
                    val devicePanelUiInfo = MicroServiceUtil.deviceService?.getInfraredUi(activity, devId)
                    devicePanelUiInfo?.apply {
                        actionInfo.androidUiInfo = this.androidUiInfo
                        actionInfo.uiid = this.uiid
                        actionInfo.pid = this.pid
                        actionInfo.i18nTime = this.i18nTime
                    }
                    val executorProperty = bundle.getString("executorProperty")?: ""
                    val actionDisplay = bundle.getString("actionDisplayNew")?: ""
                    val extraProperty = bundle.getString("extraProperty")?: ""
                    try{
                        val executorProperty: Map<String, Any> = JSONObject.parseObject(executorProperty, object : TypeReference<Map<String, Any>>() {}.type)
                        val actionDisplay: Map<String, String> = JSONObject.parseObject(actionDisplay, object : TypeReference<Map<String, String>>() {}.type)
                        val extraProperty: Map<String, Any> = JSONObject.parseObject(extraProperty, object : TypeReference<Map<String, Any>>() {}.type)
                        actionInfo.executorProperty = executorProperty
                        actionInfo.actionDisplayNew = buildMap {
                            actionDisplay.forEach {
                                put(it.key, JSON.parseArray(it.value, String::class.java))
                            }
                        }
                        actionInfo.extraProperty = extraProperty
                    } catch (e: Exception) {
                        L.e(TAG, e.message, e)
                    }
                }?: UIUtil.showToast(activity, activity.getString(R.string.scene_action_device_maybe_removed), ThingCommonToastStyleEnum.ERROR)
            }
        }

        // A taskPosition of -1 answers the create key, and any other value answers the edit key,
        // matching the key saved by createAction or editAction. Without isRNEnter, the action is
        // written into the edit scene at index, which is -1 for a new one, and the device chooser
        // is closed.
        if (isRNEnter) {
            if (index == -1) {
                callbackSuccess("key_create_action_router", JSON.toJSONString(listOf(actionInfo)))
                callbackSuccess("key_create_action_router", JSON.toJSONString(listOf(actionInfo)))
            } else {
                callbackSuccess("key_edit_action_router", JSON.toJSONString(listOf(actionInfo)))
                callbackSuccess("key_edit_action_router", JSON.toJSONString(listOf(actionInfo)))
            }
        } else {
            MicroServiceUtil.constructService?.updateEditSceneAction(activity, actionInfo, index)
            MicroServiceUtil.deviceService?.finishDeviceChoose()
        }
    }

    /**
     * Opens the icon and colour style screen for a manual scene with the current color and icon.
     * When smartType is auto it returns at once and leaves the saved callback unanswered.
     */
    override fun showColorDialog(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_manual_style_router", callback)

        val smartType = param?.get("smartType")
        if (smartType == "auto") {
            return
        }
        val color = param?.get("color") as String?
        val key = param?.get("icon") as String?
        MicroServiceUtil.constructService?.launchIconStyleActivity(
            activity,
            color,
            key,
            true
        )
    }

    /**
     * Opens the effective period screen with the current preCondition as a string, or null when it
     * is absent; the result comes back later under the precondition key.
     */
    override fun openPreConditionPage(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback?
    ) {
        saveCallback("key_precondition_router", callback)

        MicroServiceUtil.constructService?.launchEffectivePeriodActivity(
            activity,
            param?.get("preCondition")?.toString(),
            true
        )
    }

    /**
     * With the defaults the result is {"errorCode":"20000","errorMsg":"illegalArgument"}, which
     * the condition entry points pass as their failure payload.
     */
    private fun buildFailureInfo(ec: String = "20000", em: String = "illegalArgument"): String {
        return JSON.toJSONString(mapOf("errorCode" to ec, "errorMsg" to em))
    }
}
