package com.calverex.smart.scene.business.service

import android.app.Activity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.device.WirelessSwitchBean

/** The scene events the edit page reports: a scene added, updated or deleted. */
enum class SceneEventAction(val action: String) {
    SCENE_EVENT_TYPE_ADD("add"),
    SCENE_EVENT_TYPE_UPDATE("update"),
    SCENE_EVENT_TYPE_DELETE("delete")
}

private const val TAG = "SceneEvent"

/**
 * Reports a scene operation's result (and, for a local Zigbee scene, its wireless switch info). No bundle
 * of this app listens for it, so it is logged.
 */
fun sceneAction(actionType: String, result: Boolean, sceneId: String?, sceneType: String, info: WirelessSwitchBean?) {
    L.i(TAG, "sceneAction $actionType $sceneType $sceneId result: $result, wireless switch: ${info?.standardSceneInfoList?.size}")
}

/** Reports that the page deleted a scene. */
fun sceneDelete(activity: Activity, sceneId: String?) {
    L.i(TAG, "sceneDelete $sceneId from ${activity.javaClass.simpleName}")
}

/** Reports that a new automation was saved from the create-automation routes. */
fun autoAction(sceneId: String?) {
    L.i(TAG, "autoAction $sceneId")
}

/** Reports that an existing automation was saved. */
fun editAuto(activity: Activity, sceneId: String?) {
    L.i(TAG, "editAuto $sceneId from ${activity.javaClass.simpleName}")
}

/** Reports whether a scene was saved (for the Zigbee local scene count). */
fun createZigbee(success: Boolean) {
    L.i(TAG, "createZigbee $success")
}
