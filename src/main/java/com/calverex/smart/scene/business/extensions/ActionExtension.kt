/*
 * Builds the ActionItem entries offered when adding a scene action. It keeps two-way maps between
 * push action type strings and PushType, and creates dpIssue SceneActions for a device. It also
 * classifies a SceneAction by its actionExecutor and by the keys in extraProperty, detecting local
 * gateway scenes, light scenario library actions and mini app light scenes. The plain-function
 * forms at the end repeat the extension checks under separate JVM names.
 */
package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.device.StandardSceneInfo

/**
 * This is renamed so the getter does not clash with the getPushMap() function below. Keep
 * reversePushMap in step with this map.
 */
@get:JvmName("pushMapValue")
val pushMap = mapOf(
    "appPushTrigger" to PushType.PUSH_TYPE_MESSAGE,
    "smsSend" to PushType.PUSH_TYPE_SMS,
    "mobileVoiceSend" to PushType.PUSH_TYPE_MOBILE
)

@get:JvmName("reversePushMapValue")
val reversePushMap = mapOf(
    PushType.PUSH_TYPE_MESSAGE to "appPushTrigger",
    PushType.PUSH_TYPE_SMS to "smsSend",
    PushType.PUSH_TYPE_MOBILE to "mobileVoiceSend"
)

fun generateConstructActionList(
    isManual: Boolean,
    sceneDetail: NormalScene? = null
): List<ActionItem> {
    var icPushId = R.drawable.scene_ic_push
    var sendMessageId = R.string.scene_send_message
    // True only when some condition has entityType 12. A null scene or null condition list gives
    // false. The value is passed only to the push entry, as its fifth ActionItem argument.
    val hasDeviceCondition = sceneDetail?.conditions?.find {
        it.entityType == 12
    } != null

    // The entries are fixed in this order: device, automation, push, delay. generatePosition maps
    // each of these action types to a position name.
    return arrayOf(
        ActionItem(
            R.drawable.scene_ic_action_device, R.string.scene_control_single_device,
            "dpIssue", isManual
        ),
        ActionItem(R.drawable.scene_ic_action_automation,
            R.string.scene_execute_smart, "ruleTrigger", isManual),

        ActionItem(icPushId, sendMessageId,
            "appPushTrigger", isManual, hasDeviceCondition),

        ActionItem(R.drawable.scene_ic_delay,
            R.string.scene_delay, "delay", isManual)
    ).toList()
}

/**
 * 获取AI智能体的actionItem
 */
fun getAIAction(isManual: Boolean): ActionItem {
    return ActionItem(
        R.drawable.scene_ic_ai, R.string.scene_ai,
        "aiAction", isManual
    )
}

/**
 * 获取批量控制的actionItem
 */
fun getBatchControlAction(
    isManual: Boolean, disable: Boolean
): ActionItem {
    // disable is forwarded as the fifth ActionItem argument.
    return ActionItem(
        R.drawable.scene_ic_batch_control, R.string.scene_batch_control_device,
        "batchControl", isManual, disable
    )
}

/**
 * 获取安防模式的actionItem
 */
fun getArmedStateAction(
    isManual: Boolean,
    disable: Boolean
): ActionItem {
    return ActionItem(
        R.drawable.scene_ic_change_security_mode,
        R.string.scene_change_security_mode,
        "armedState",
        isManual, disable
    )
}

fun getPushMap(): Map<String, PushType> = pushMap

fun getReversePushMap(): Map<PushType, String> = reversePushMap

/**
 * 构建dpTask类型的action
 */
fun createDpTask(
    devId: String?, tasks: Map<String, Any>?
): SceneAction? {
    // Returns null if either argument is null or empty, so a returned action always has an
    // entityId and tasks.
    if (tasks.isNullOrEmpty() || devId.isNullOrEmpty()) {
        return null
    }
    return SceneAction().apply {
        this.actionExecutor = "dpIssue"
        this.entityId = devId
        // If no device is found, icon, online state and name stay unset, while the executor,
        // entityId and tasks are still filled.
        val dev = DeviceUtil.getDevice(devId)
        dev?.let {
            devIcon = it.iconUrl
            devOnline = it.isOnline
            entityName = it.name
        }
        executorProperty = tasks
    }
}

/**
 * 是否为本地 Action
 */
fun SceneAction.isLocalAction(): Boolean {
    // All three of sid, gid and gwId must be non-empty strings. A missing or non-string value
    // counts as empty, so an extraProperty holding only sid and gid gives false.
    if (extraProperty.isNullOrEmpty()) return false
    val standardSceneInfo = StandardSceneInfo(
        extraProperty["sid"] as? String ?: "",
        extraProperty["gid"] as? String ?: "",
        extraProperty["gwId"] as? String ?: "",
    )
    return standardSceneInfo.gwId.isNotEmpty()
            && standardSceneInfo.gid.isNotEmpty()
            && standardSceneInfo.sid.isNotEmpty()
}

/**
 * Removes gid, sid and gwId only when containStandardSceneInfo() is true, and returns whether that
 * branch ran. Once the keys are removed, isLocalAction returns false.
 */
fun SceneAction.clearStandardSceneInfo(): Boolean {
    if (containStandardSceneInfo()) {
        extraProperty?.apply {
            remove("gid")
            remove("sid")
            remove("gwId")
        }
        return true
    }

    return false

}

/**
 * 是否是轻场景库的 Action
 */
fun SceneAction.isLightScenarioLib(): Boolean {
    // Only the presence of lightLibraryType and sceneId is checked, not their values. The executor
    // must be dpIssue or deviceGroupDpIssue.
    return extraProperty != null && extraProperty.isNotEmpty()
            &&( actionExecutor == "dpIssue"  || actionExecutor == "deviceGroupDpIssue")
            && extraProperty.containsKey("lightLibraryType")
            && extraProperty.containsKey("sceneId")
}

/**
 * 是轻场景库的跳转轻场景的Action
 */
// Callers read it as a property too.
@get:JvmName("isLightSceneFromMiniAppValue")
val SceneAction.isLightSceneFromMiniApp: Boolean
    get() = isLightSceneFromMiniApp()

/**
 * The property above would compile to the same JVM signature as this function, which is why its
 * getter is renamed. A match needs the ruleLightTrigger executor plus both the lightTrigger and
 * roomID keys.
 */
fun SceneAction.isLightSceneFromMiniApp(): Boolean {
    return extraProperty != null && extraProperty.isNotEmpty()
            && actionExecutor == "ruleLightTrigger"
            && extraProperty.containsKey("lightTrigger")
            && extraProperty.containsKey("roomID")

}

fun ActionItem.generatePosition(): String {
    // Types without a case here, such as aiAction, batchControl and armedState, map to "unknown".
    return when(actionType) {
        "ruleTrigger" -> "smart"
        "delay" -> "delay"
        "appPushTrigger"-> "notification"
        "dpIssue"-> "run"
        else -> "unknown"
    }
}

// Callers also pass the action as an argument.
@JvmName("isLocalActionOf")
fun isLocalAction(action: SceneAction): Boolean = action.isLocalAction()

/**
 * The extension and this plain form would both compile to a static method taking a SceneAction.
 * Each plain form therefore gets its own JVM name.
 */
@JvmName("isLightScenarioLibOf")
fun isLightScenarioLib(action: SceneAction): Boolean = action.isLightScenarioLib()

@JvmName("isLightSceneFromMiniAppOf")
fun isLightSceneFromMiniApp(action: SceneAction): Boolean = action.isLightSceneFromMiniApp()
