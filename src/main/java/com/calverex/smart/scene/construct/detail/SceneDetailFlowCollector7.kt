/*
 * Reacts to each save result for a scene. On success it returns the saved scene to the caller for
 * the two biz sources, reports analytics, notifies the panel and finishes the activity. On failure
 * it re-enables the save controls and shows the error. Every emission, Loading included, runs the
 * location report and ends with one tracking event whose map is filled only by the Error and
 * Success branches. Throughout, activity.sceneId being null or empty is what marks the save as a
 * create rather than an edit.
 */
package com.calverex.smart.scene.construct.detail

import android.app.Activity
import android.content.Intent
import com.calverex.sdk.scene.utils.CovertCompatUtil
import com.calverex.smart.scene.base.bean.SmartSceneBean
import com.calverex.smart.scene.business.service.SceneEventAction
import com.calverex.smart.scene.business.service.autoAction
import com.calverex.smart.scene.business.service.createZigbee
import com.calverex.smart.scene.business.service.editAuto
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.core.generateActionAndConditionDeviceId
import com.calverex.smart.scene.core.getSceneType
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.result.successOr
import com.calverex.smart.scene.model.rn.RNCallbackActionEnum
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import java.io.Serializable
import kotlinx.coroutines.flow.FlowCollector

internal class SceneDetailFlowCollector7(
    private val activity: SceneDetailActivity,
) : FlowCollector<Result<NormalScene>> {
    override suspend fun emit(value: Result<NormalScene>) {
        // The caller's result is set only when the save succeeded, and only for these two sources.
        // "createBizScene" receives a converted SmartSceneBean under the "SmartSceneBean" key, and
        // "createBizScene2" receives the NormalScene itself under "NormalScene". Any other source
        // sets no result here.
        when (activity.source) {
            "createBizScene" -> {
                if (value.succeeded) {
                    val intent = Intent()
                    val sceneBean =
                        SmartSceneBean(CovertCompatUtil.normalSceneToSceneBean(value.data, true))
                    // for SmartScene
                    intent.putExtra("SmartSceneBean", sceneBean as Serializable)
                    activity.setResult(Activity.RESULT_OK, intent)
                }
            }
            "createBizScene2" -> {
                if (value.succeeded) {
                    val intent = Intent()
                    // for NormalScene
                    intent.putExtra("NormalScene", value.data as Serializable?)
                    activity.setResult(Activity.RESULT_OK, intent)
                }
            }
        }
        // report location and permissions
        MapUtil.reportPermissionAndLatlon(value.data, false)
        val eventMap = mutableMapOf<String, Any>()
        when (value) {
            is Result.Error -> {
                // The whole branch is skipped when the exception has no message: the save controls
                // stay as they are and the tracking map goes out empty.
                value.exception.message?.let {
                    // Restores the save button and the first toolbar right action to clickable and
                    // full opacity, so the user can save again.
                    activity.binding.btnSave.apply {
                        isClickable = true
                        alpha = 1.0f
                    }
                    activity.binding.toolbar.getRightAction(0)?.let { view ->
                        view.isClickable = true
                        view.alpha = 1.0f
                    }
                    UIUtil.showToast(activity, it, ThingCommonToastStyleEnum.ERROR)
                    // track
                    eventMap["status"] = "failed"
                    eventMap["errorReason"] = it
                }
            }
            Result.Loading -> {}
            is Result.Success -> {
                // track
                eventMap["status"] = "succ"
                // successOr(null) gives the scene or null. When it is null, the tracking ids, the
                // two scene events and the panel action are skipped, but createZigbee and the
                // finishing steps below still run.
                val normalScene = value.successOr(null)
                normalScene?.let {
                    val ids = it.generateActionAndConditionDeviceId()
                    eventMap["actionThingId"] = ids.first
                    eventMap["conditionThingId"] = ids.second
                    // Example: a sceneId of null or "" gives "createPage" here, ADD for the panel
                    // action and TYPE_CREATE_SCENE for the RN callback. Any non-empty id gives
                    // "editPage", UPDATE and TYPE_EDIT_SCENE.
                    eventMap["source"] =
                        if (activity.sceneId.isNullOrEmpty()) "createPage" else "editPage"
                    val sceneDeviceInfo = mutableMapOf(
                        "sceneType" to it.getSceneType(),
                        "sceneId" to it.id,
                        "homeId" to RelationUtil.getRelationId_2().toString(),
                        "sceneSource" to "customize"
                    )
                    AnalysisUtil.eventMap("thing_s5vo8xpnsysuepuedhsqhxa0mojlee5y", sceneDeviceInfo)
                    if (!activity.sceneId.isNullOrEmpty()) {
                        // Copying leaves sceneDeviceInfo unchanged, so the edit event carries the
                        // same fields minus "sceneSource".
                        val mutableMap = sceneDeviceInfo.toMutableMap()
                        mutableMap.remove("sceneSource")
                        AnalysisUtil.eventMap("thing_i2sgf0jm9oydzwxd00x9knr1dk9707np", mutableMap)
                    }
                    activity.sendScenePanelAction(
                        it,
                        (if (activity.sceneId.isNullOrEmpty()) SceneEventAction.SCENE_EVENT_TYPE_ADD else SceneEventAction.SCENE_EVENT_TYPE_UPDATE).action,
                        true
                    )
                }
                createZigbee(true)
                // Automation scenes get an extra auto step and finish with true. All other types
                // go through the RN save callback first and finish with false.
                when {
                    value.data?.sceneType() == SceneType.SCENE_TYPE_AUTOMATION -> {
                        when {
                            (activity.sceneId.isNullOrEmpty()) -> {
                                // For a new automation, only these two sources trigger autoAction.
                                // Any other source goes straight to successFinish.
                                when (activity.source) {
                                    "createAuto" -> {
                                        autoAction(value.data?.id)
                                    }
                                    "createAutoWithCondition" -> {
                                        autoAction(value.data?.id)
                                    }
                                }
                            }
                            !activity.sceneId.isNullOrEmpty() -> {
                                editAuto(activity, value.data?.id)
                            }
                        }
                        activity.successFinish(value.data?.id, true)
                    }
                    else -> {
                        // check RN callback
                        activity.viewModel.rnSaveCallback(
                            value.data?.id,
                            if (activity.sceneId.isNullOrEmpty()) RNCallbackActionEnum.TYPE_CREATE_SCENE else RNCallbackActionEnum.TYPE_EDIT_SCENE
                        )
                        activity.successFinish(value.data?.id, false)
                    }
                }
            }
            else -> {}
        }
        // Sent once per emission; for Loading and for errors without a message the map is empty.
        AnalysisUtil.eventMap("thing_66snhg5vn637kltjiyctgf6tbyn1g00a", eventMap)
    }
}
