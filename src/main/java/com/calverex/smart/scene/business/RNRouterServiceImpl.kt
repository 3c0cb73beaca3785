/*
 * Turns routing requests, given as JSON strings or key-value maps, into native scene-editing
 * screen launches or device calls. Every handler first saves the caller's callback under a
 * route-specific key, then checks and parses its input with fastjson, then dispatches through the
 * service holders on MicroServiceUtil or the plugin containers on SceneConditionExtPlugUtil and
 * SceneActionExtPlugUtil. Results go back by that same key through callbackSuccess and
 * callbackFailure, but several handlers report nothing themselves once a screen is launched. The
 * inherited tempActionList is the one shared state, filled with the incoming action list by the
 * device-choice and "irIssueVii" edit paths. Every MicroServiceUtil holder and plugin container is
 * reached with ?., so an absent one turns that step into a silent no-op.
 */
package com.calverex.smart.scene.business

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.aircraft.SceneConditionExtPlugUtil
import com.calverex.smart.scene.business.service.Callback
import com.calverex.smart.scene.business.service.RNRouterService
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.ExternalSceneConditionRouter
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.automationTypeArray
import com.calverex.smart.scene.model.constant.pushTypeArray
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.rn.PassThroughByLocalParamBean
import com.calverex.smart.scene.model.rn.WithoutGatewayCallbackFailBean
import com.calverex.smart.scene.model.rn.WithoutGatewayParamBean

/**
 * Implements the RNRouterService callbacks; TAG is used only by the error log in editCondition.
 */
@Deprecated("replace SceneRNRouterServiceImpl")
class RNRouterServiceImpl : RNRouterService() {

    companion object {
        private const val TAG = "RNRouterServiceImpl"
    }

    /**
     * Succeeds only when constructService exists and its clearActionInDevWithoutGateway returns
     * true; a null service falls through the elvis to false and is reported as failure.
     */
    override fun clearActionInDevWithoutGateway(activity: Activity, param: String?, callback: Callback?) {
        // The callback is saved before any check so that even the early failure reports below can
        // find it under this key.
        saveCallback("key_without_gateway_router", callback)
        if (param.isNullOrEmpty()) {
            // An empty param reports with a WithoutGatewayCallbackFailBean payload, while a failed
            // field check below reports with the key alone.
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val withoutGatewayParamBean = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        // Clearing needs localId, id and a non-empty sceneId; categoryCode, codes and devId are
        // not checked on this path.
        if (withoutGatewayParamBean == null || withoutGatewayParamBean.localId.isNullOrEmpty() || withoutGatewayParamBean.id == null
                || withoutGatewayParamBean.sceneId.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router")
            return
        }
        val isSuccess = MicroServiceUtil.constructService?.clearActionInDevWithoutGateway(activity, withoutGatewayParamBean)
                ?: false
        if (isSuccess) {
            callbackSuccess("key_without_gateway_router")
        } else {
            callbackFailure("key_without_gateway_router")
        }
    }

    /**
     * Validates the fields a new manual scene needs, then opens the scene detail screen with a
     * null scene id; no success is reported from this method.
     */
    override fun createManualWithoutGateway(activity: Activity, param: String?, callback: Callback?) {
        saveCallback("key_without_gateway_router", callback)
        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val withoutGatewayParamBean = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        if (withoutGatewayParamBean == null || withoutGatewayParamBean.localId.isNullOrEmpty() || withoutGatewayParamBean.id == null
                || withoutGatewayParamBean.categoryCode.isNullOrEmpty() || withoutGatewayParamBean.codes.isNullOrEmpty()
                || withoutGatewayParamBean.devId.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        MicroServiceUtil.constructService?.launchSceneDetailActivity(activity, null, param = withoutGatewayParamBean)
    }

    /**
     * Same checks as createManualWithoutGateway plus sceneId, which is compared only against null
     * here, so an empty sceneId string passes.
     */
    override fun editManualWithoutGateway(activity: Activity, param: String?, callback: Callback?) {
        saveCallback("key_without_gateway_router", callback)
        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val withoutGatewayParamBean = JSON.parseObject(param, WithoutGatewayParamBean::class.java)
        if (withoutGatewayParamBean == null || withoutGatewayParamBean.localId.isNullOrEmpty() || withoutGatewayParamBean.id == null
                || withoutGatewayParamBean.sceneId == null || withoutGatewayParamBean.categoryCode.isNullOrEmpty()
                || withoutGatewayParamBean.codes.isNullOrEmpty() || withoutGatewayParamBean.devId.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        // The parsed sceneId is passed as the scene to open, together with the whole bean.
        MicroServiceUtil.constructService?.launchSceneDetailActivity(activity,
                withoutGatewayParamBean.sceneId,
                param = withoutGatewayParamBean
        )
    }

    /**
     * Forwards a button binding straight to deviceService.passThroughByLocal and reports the
     * outcome from its IResultCallback.
     */
    override fun bindSigMeshBtn(activity: Activity, param: String?, callback: Callback?) {
        saveCallback("key_without_gateway_router", callback)
        if (param.isNullOrEmpty()) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        val passThroughByLocalParamBean = JSON.parseObject(param, PassThroughByLocalParamBean::class.java)
        if (passThroughByLocalParamBean == null || passThroughByLocalParamBean.localId.isNullOrEmpty()
                || passThroughByLocalParamBean.id == null || passThroughByLocalParamBean.btnId.isNullOrEmpty()
                || passThroughByLocalParamBean.devId.isNullOrEmpty() || passThroughByLocalParamBean.action == null) {
            callbackFailure("key_without_gateway_router", WithoutGatewayCallbackFailBean())
            return
        }
        // Every !! here is covered by the null-or-empty checks just above; if deviceService is
        // null, no callback is ever reported.
        MicroServiceUtil.deviceService?.passThroughByLocal(
                activity,
                passThroughByLocalParamBean.localId!!,
                passThroughByLocalParamBean.id!!,
                passThroughByLocalParamBean.btnId!!,
                passThroughByLocalParamBean.devId!!,
                passThroughByLocalParamBean.action!!,
                object : IResultCallback<Unit> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        callbackFailure("key_without_gateway_router")
                    }

                    override fun onSuccess(result: Unit) {
                        callbackSuccess("key_without_gateway_router")
                    }
                }
        )
    }

    /**
     * Expects a JSON object with "source" and "sceneModel"; an empty string returns without
     * reporting anything.
     */
    override fun openRecommendSceneDetail(activity: Activity, param: String, callback: Callback?) {
        saveCallback("key_recommend_detail_router", callback)
        if (param.isEmpty()) {
            return
        }
        val paramJsonObject = JSON.parseObject(param)
        // A missing "source" becomes an empty string.
        val source = paramJsonObject["source"]?.toString() ?: ""
        // A missing "sceneModel" yields "", which fastjson parses to null, so let skips the
        // launch.
        JSON.parseObject(paramJsonObject["sceneModel"]?.toString() ?: "", RecommendScene::class.java)?.let {
            MicroServiceUtil.recommendService?.launchRecommendDetail(activity, it.id, it, source)
        }
    }

    /**
     * Routes by the "type" entry: two built-in types open native screens, any other type,
     * including an empty one, goes to the external condition plugin.
     */
    override fun createCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_create_condition_router", callback)
        if (param.isNullOrEmpty()) {
            return
        }
        val type = param["type"]?.toString() ?: ""
        when (type) {
            "conditionDevice" -> {
                MicroServiceUtil.deviceService?.launchDeviceChooseActivity(activity, 1, isFromRn = true)
            }
            "schedule" -> {
                SceneUtil.launchCreateCondition(6, activity, true)
            }
            else -> {
                // The plugin receives the type string, a null index, the whole param map and true.
                SceneConditionExtPlugUtil.mConditionListContainer?.launchExternalSceneConditionActivity(
                        activity,
                        router = ExternalSceneConditionRouter(
                                param["type"]?.toString() ?: "",
                                null,
                                param,
                                true
                        )
                )
            }
        }
    }

    /**
     * Unlike createCondition, an empty map or an unparsable condition is reported through
     * buildFailureInfo, i.e. {"errorCode":"20000","errorMsg":"illegalArgument"}.
     */
    override fun editCondition(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_edit_condition_router", callback)
        if (param.isNullOrEmpty()) {
            callbackFailure("key_edit_condition_router", buildFailureInfo())
            return
        }
        // A missing "condition" key gives "", which parses to null; malformed JSON throws, gets
        // logged with TAG and is also turned into null.
        val condition = try {
            val conditionString = param["condition"]?.toString() ?: ""
            JSON.parseObject(conditionString, SceneCondition::class.java)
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
            "conditionDevice" -> {
                // The condition is handed to constructService first; the detail launch that
                // follows carries only index 0 and the isFromRn flag.
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                MicroServiceUtil.deviceService?.launchDeviceConditionDetailActivity(
                        activity,
                        index = 0,
                        isFromRn = true
                )
            }
            "schedule" -> {
                MicroServiceUtil.constructService?.updateEditSceneCondition(activity, condition)
                // Schedule editing gets the parsed condition directly as well as through
                // updateEditSceneCondition.
                SceneUtil.launchEditCondition(
                        condition,
                        activity,
                        0,
                        true
                )
            }
            else -> {
                // The parsed condition is not passed here; the plugin gets only the type and the
                // raw param map.
                SceneConditionExtPlugUtil.mConditionListContainer?.launchExternalSceneConditionActivity(
                        activity,
                        router = ExternalSceneConditionRouter(
                                param["type"]?.toString() ?: "",
                                null,
                                param,
                                true
                        )
                )
            }
        }
    }

    /**
     * Dispatches on "createType", using "smartType" only for "smart" and "actionArray" as the
     * current actions.
     */
    override fun createAction(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_create_action_router", callback)
        if (param.isNullOrEmpty()) {
            return
        }
        val createType = param["createType"]?.toString()
        val smartType = param["smartType"]?.toString()
        // A missing "actionArray" yields "", which parses to null; the branches below fall back to
        // an empty list or null checkTypes.
        val actionArray = JSON.parseArray(param["actionArray"]?.toString() ?: "", SceneAction::class.java)
        when (createType) {
            "smart" -> {
                // The existing actions are stored before the linkage list opens; an unknown
                // smartType stores them but launches nothing.
                MicroServiceUtil.constructService?.updateEditSceneActions(activity, actionArray ?: emptyList())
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
                    else -> {}
                }
            }
            "device" -> {
                // The actions are kept in the inherited tempActionList before the device chooser
                // opens.
                tempActionList = actionArray ?: emptyList()
                MicroServiceUtil.deviceService?.launchDeviceChooseActivity(activity, isFromRn = true)
            }
            "remind" -> {
                // Collects the executors of the actions already in push-type form, e.g. actions
                // with executors [P, "delay"] where only P is in pushTypeArray give checkTypes
                // [P].
                val checkType = actionArray
                        ?.filter {
                            pushTypeArray.contains(it.actionExecutor)
                        }
                        ?.map { it.actionExecutor }
                MicroServiceUtil.actionService?.launchMessagePushActivity(activity, checkTypes = checkType?.toTypedArray(), isFromRn = true)
            }
            "delay" -> {
                MicroServiceUtil.actionService?.launchDelayActivity(activity, isFromRn = true)
            }
            else -> {
                // The plugin gets createType, or "" if missing, with a null index, since nothing
                // is being edited.
                SceneActionExtPlugUtil.mActionListContainer?.launchExternalSceneActionActivity(
                        activity,
                        router = ExternalSceneActionRouter(
                                createType ?: "",
                                null,
                                param,
                                true
                        )
                )
            }
        }
    }

    /**
     * Edits the action at "editIndex" in "actionArray"; any invalid input returns silently without
     * a callback report.
     */
    override fun editAction(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_edit_action_router", callback)
        if (param.isNullOrEmpty()) {
            return
        }
        // Parsing goes through Double so numbers sent as text like "2.0" work: "2.0" gives 2,
        // "1.7" truncates to 1, and "abc" gives null.
        val editIndex = param["editIndex"]?.toString()?.toDoubleOrNull()?.toInt()
        val smartType = param["smartType"]?.toString()
        val actionArray = JSON.parseArray(param["actionArray"]?.toString() ?: "", SceneAction::class.java)
        // Index must lie in 0 until size, e.g. size 3 accepts 0, 1 and 2 only.
        if (editIndex == null || actionArray.isNullOrEmpty() || editIndex < 0 || editIndex >= actionArray.size) {
            return
        }
        val curAction = actionArray[editIndex]
        // The first matching branch wins, so an executor in automationTypeArray is handled as
        // automation before any later test.
        when {
            automationTypeArray.contains(curAction.actionExecutor) -> {
                // All automation-type actions in the array are passed, not just the one being
                // edited.
                val automationList = actionArray.filter { automationTypeArray.contains(it.actionExecutor) }
                MicroServiceUtil.actionService?.launchChooseLinkageActivity(
                        activity,
                        SceneType.SCENE_TYPE_AUTOMATION,
                        actionListJson = JSON.toJSONString(automationList),
                        isFromRn = true
                )
            }
            curAction.actionExecutor == "ruleTrigger" -> {
                // All "ruleTrigger" actions go to the manual linkage chooser as one list.
                val manualList = actionArray.filter { it.actionExecutor == "ruleTrigger" }
                MicroServiceUtil.actionService?.launchChooseLinkageActivity(
                        activity,
                        SceneType.SCENE_TYPE_MANUAL,
                        actionListJson = JSON.toJSONString(manualList),
                        isFromRn = true
                )
            }
            curAction.actionExecutor == "ruleLightTrigger" -> {
                // 不做处理
            }
            pushTypeArray.contains(curAction.actionExecutor) -> {
                // actionArray is known non-empty here, so no safe calls are needed, unlike the
                // create path.
                val checkType = actionArray
                        .filter { pushTypeArray.contains(it.actionExecutor) }
                        .map { it.actionExecutor }
                MicroServiceUtil.actionService?.launchMessagePushActivity(activity, checkTypes = checkType.toTypedArray(), isFromRn = true)
            }
            curAction.actionExecutor == "delay" -> {
                // Unlike createAction, the existing delay action is passed in so the screen can
                // edit it.
                MicroServiceUtil.actionService?.launchDelayActivity(activity, sceneAction = curAction, isFromRn = true)
            }
            curAction.actionExecutor == "irIssueVii" -> {
                // The panel opens only if DeviceUtil knows the entity; the action list is still
                // saved in tempActionList either way.
                if (DeviceUtil.getDevice(curAction.entityId) != null) {
                    DeviceUtil.launchPanel(activity, curAction.entityId, action = curAction, index = editIndex)
                }
                tempActionList = actionArray
            }
            curAction.actionExecutor == "dpStep"
                    || curAction.actionExecutor == "deviceGroupDpIssue"
                    || curAction.actionExecutor == "toggle"
                    || curAction.actionExecutor == "dpIssue" -> {
                // These four device-level executors share SceneUtil's edit screen and receive the
                // index of the edited action.
                SceneUtil.launchEditAction(curAction, activity, editIndex, true)
            }
            else -> {
                // Unknown executors go to the action plugin with the real editIndex, whereas
                // createAction passes null.
                SceneActionExtPlugUtil.mActionListContainer?.launchExternalSceneActionActivity(
                        activity,
                        router = ExternalSceneActionRouter(
                                curAction.actionExecutor,
                                editIndex,
                                param,
                                true
                        )
                )
            }
        }

    }

    /**
     * Opens the icon and color picker for scenes; an "auto" smartType returns before any launch or
     * report.
     */
    override fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_manual_style_router", callback)
        if (param?.get("smartType") == "auto") {
            return
        }
        // Missing keys yield null color or icon; a value that is present but not a String would
        // make the cast throw.
        val color = param?.get("color") as String?
        val icon = param?.get("icon") as String?
        MicroServiceUtil.constructService?.launchIconStyleActivity(activity, color, icon, true)
    }

    /**
     * No validation here; a null map or missing key passes a null preCondition string to the
     * effective-period screen.
     */
    override fun openPreConditionPage(activity: Activity, param: Map<String, Any>?, callback: Callback?) {
        saveCallback("key_precondition_router", callback)
        // Non-string values are passed as their toString form.
        val preConditionString = param?.get("preCondition")?.toString()
        MicroServiceUtil.constructService?.launchEffectivePeriodActivity(activity, preConditionString, true)
    }

    //region utils

    private fun buildFailureInfo(errorCode: String = "20000", message: String = "illegalArgument"): String {
        // With the defaults this serializes to {"errorCode":"20000","errorMsg":"illegalArgument"},
        // which editCondition sends on invalid input.
        val errorInfo = mapOf("errorCode" to errorCode, "errorMsg" to message)
        return JSON.toJSONString(errorInfo)
    }

    //endregion
}
