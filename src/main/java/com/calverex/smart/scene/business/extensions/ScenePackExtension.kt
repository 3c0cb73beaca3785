/*
 * Extension and top-level helpers for scene editing: they build display titles for scene actions,
 * build the condition-picker list with conflict flags, check geofencing support and permission,
 * and detect mutually exclusive conditions. Conflict checks branch on
 * ConfigUtil.isSupportGeoInSideAndOutSide(): when it is false they use a simpler legacy rule set.
 * hasConditionConflict feeds each condition and the conditions after it into
 * judgeEntityTypeIsConflict, while constructDetailConditions uses judgeDialogEntityTypeIsConflict
 * to flag picker entries against the scene as it stands.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.aircraft.SceneActionExtPlugUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.scene.model.constant.pushTypeArray
import com.calverex.smart.scene.model.constant.specialConditionTypeArray

/**
 * Builds the display title from actionExecutor. The first matching branch wins, and every branch
 * falls back to an empty string rather than null.
 */
fun SceneAction.title(context: Context): String {
    val title: String = when {
        // The current device name looked up by entityId takes priority, then the stored
        // entityName; a missing device or a null entityId falls through to entityName.
        actionExecutor in deviceTypeActions -> {
            (entityId?.let { entityId ->
                DeviceUtil.getDevice(entityId)?.name
            } ?: entityName) ?: ""
        }
        actionExecutor == "deviceGroupDpIssue" -> {
            val grounAction = entityId?.let { entityId ->
                val devId = entityId.toLong()
                // Uses the group's own name when found, otherwise the name of the first device
                // returned for that group id.
                DeviceUtil.getGroupDevice(devId)?.name ?: DeviceUtil.getGroupDevices(devId)?.firstOrNull()?.name
            }
            SpannableStringBuilder()
                .append(context.resources.getString(R.string.group_item_flag))
                .append(":")
                .append(grounAction ?: "")
                .toString()
        }
        actionExecutor == "ruleLightTrigger" -> {
            val sceneLinkedListContainer =
                SceneActionExtPlugUtil.getLightLinkedNameGetterContainer()
            if (!this.isLightSceneFromMiniApp) {
                // 来源于自定义灯光，获取SDK请求的最新名称
                sceneLinkedListContainer?.getLinkedSceneNameByEntityId(entityId) ?: ""
            } else {
                // 来源于灯光小程序，直接使用小程序传递的信息
                val miniAppLightName = extraProperty?.get("title")
                // Uses the mini-app title only when it is a non-empty String; a blank title or a
                // non-String value falls back to the container lookup.
                miniAppLightName?.takeIf { (it as? String)?.isNotEmpty() == true } as? String
                    ?: let {
                        // A null container or a failed lookup yields an empty title.
                        sceneLinkedListContainer?.getLinkedSceneNameByEntityId(entityId) ?: ""
                    }
            }
        }
        actionExecutor == "appPushTrigger" -> {
            context.getString(R.string.scene_push_message_phone)
        }
        actionExecutor == "smsSend" -> {
            context.getString(R.string.scene_note_notice)
        }
        actionExecutor == "mobileVoiceSend" -> {
            context.getString(R.string.scene_phone_notice)
        }
        actionExecutor == "delay" -> {
            context.getString(R.string.scene_delay)
        }
        actionExecutor == "armedState" -> {
            // A stored actionDisplay overrides the generic security-mode label.
            actionDisplay ?: context.getString(R.string.scene_change_security_mode)
        }
        else -> entityName ?: ""
    }
    return title
}

/**
 * Returns one item per entry of conditionTypes that has an entry in defaultConditionMap, in input
 * order; unknown types are skipped and duplicate types give duplicate items.
 */
fun constructDetailConditions(
    normalScene: NormalScene,
    conditionTypes: List<Int>
): List<ConditionItem> {
    val conditions = mutableListOf<ConditionItem>()
    conditionTypes.forEach { type ->
        defaultConditionMap[type]?.run {
            var itIsConflict = false
            if (type == 99) {
                // Type 99 conflicts when the scene already has conditions and is an automation
                // scene.
                itIsConflict = !(normalScene.conditions.isNullOrEmpty() || normalScene.sceneType() != SceneType.SCENE_TYPE_AUTOMATION)
                // Even without that, type 99 conflicts if any action is a push-type executor or
                // "ruleTrigger".
                if (!itIsConflict && normalScene.actions?.any { action ->
                        action.actionExecutor in pushTypeArray || action.actionExecutor == "ruleTrigger"
                    } == true) {
                    itIsConflict = true
                }
            } else {
                itIsConflict =
                    judgeDialogEntityTypeIsConflict(
                        type = type,
                        normalScene = normalScene
                    )
            }

            conditions.add(
                ConditionItem(
                    conditionIcon,
                    conditionName,
                    conditionHint,
                    this.type,
                    itIsConflict,
                    subIds
                )
            )
        }
    }
    return conditions.toList()
}

fun filterOutInoperableGeofencing(sceneList: List<NormalScene>, context: Context): List<NormalScene> {
    return sceneList.filterNot { validateGeoFencingInternal(it.conditions, context) }
}

/**
 * Returns false only when the conditions contain geofencing and the device lacks geofence support
 * or permission; conditions without geofencing, including null, give true.
 */
private fun validateGeoFencingInternal(conditions: List<SceneCondition>?, context: Context): Boolean {
    val isSupportGeoFencing = MapUtil.isContainGeoFencing(conditions)
    if (isSupportGeoFencing && !MapUtil.isSupportGeofence(context)) {
        return false
    } else if (isSupportGeoFencing && !MapUtil.checkGeofencingPermission(context)) {
        return false
    }
    return true
}

/**
 * Unlike the internal check, this one reacts on the UI: it either shows a dialog or opens the
 * permission route, then returns false so the caller stops.
 */
fun validateGeoFencing(conditions: List<SceneCondition>?, context: Context): Boolean {
    var canGo = true
    if (MapUtil.isContainGeoFencing(conditions) && !MapUtil.isSupportGeofence(context)) {
        canGo = false
        // The support check runs before the permission check, so a device without support never
        // reaches the permission request.
        UIUtil.showTintDialog(context, context.getString(R.string.scene_android_not_support))
    } else {
        if (MapUtil.isContainGeoFencing(conditions)) {
            if (!MapUtil.checkGeofencingPermission(context)) {
                canGo = false
                // With the permission missing, the permission route is opened only if the config
                // allows geofencing; otherwise the same not-supported dialog is shown.
                if (ConfigUtil.isGeofenceSupport()) {
                    RouterManager.launchGeoPermission(
                        context,
                        16
                    )
                } else {
                    UIUtil.showTintDialog(context, context.getString(R.string.scene_android_not_support))
                }
            }
        }
    }
    return canGo
}

/**
 * 判定场景中的条件之间是否存在互斥
 */
fun hasConditionConflict(normalScene: NormalScene): Boolean {
    if (!ConfigUtil.isSupportGeoInSideAndOutSide()) {
        val conditions = normalScene.conditions ?: emptyList()
        val weatherAndTimeConditions = conditions.filter {
            it.entityType in specialConditionTypeArray || WeatherType.WEATHER_TYPE_SUN.type == it.entitySubIds
        }
        val armedConditions = conditions.filter { it.entityType == 12 }
        // Legacy rule: more than one weather/time-type condition, or more than one entityType 12
        // condition, is a conflict. A single condition of each kind is allowed.
        return weatherAndTimeConditions.size > 1 || armedConditions.size > 1
    } else {
        // Compares each condition only against those after it, so each pair is checked once; the
        // first conflicting pair returns true.
        normalScene.conditions?.forEachIndexed { index, condition ->
            if (judgeEntityTypeIsConflict(
                    condition.entityType, condition.entitySubIds,
                    normalScene.conditions!!.subList(index + 1, normalScene.conditions!!.size)
                )
            ) {
                return true
            }
        }
        return false
    }
}

/**
 * Decides whether a picker entry of the given type conflicts with the existing scene. The result
 * is true if either the time/weather check or the armed-state check is true.
 */
fun judgeDialogEntityTypeIsConflict(
    type: Int?,
    normalScene: NormalScene
): Boolean {
    val judgeIsConflictIfEntityTypeTime = (if (!ConfigUtil.isSupportGeoInSideAndOutSide()) {
        // 兼容老版本
        if (type == 6 || type == 10) {
            // Only AND matching can produce a time conflict; any other match type returns false.
            if (ConditionMatch.getByValue(normalScene.matchType) != ConditionMatch.MATCH_TYPE_AND) {
                false
            } else {
                normalScene.conditions?.any {
                    it.entityType in specialConditionTypeArray || WeatherType.WEATHER_TYPE_SUN.type == it.entitySubIds
                } == true
            }
        } else {
            false
        }
    } else {
        if (ConditionMatch.getByValue(normalScene.matchType) != ConditionMatch.MATCH_TYPE_AND) {
            false
        } else {
            when (type) {
                6 -> normalScene.conditions?.any {
                    it.entityType == 6 || it.entityType == 16 || WeatherType.WEATHER_TYPE_SUN.type == it.entitySubIds
                } == true

                10 -> normalScene.conditions?.any { it.entityType == 10 } == true
                else -> false
            }
        }
    })

    // 安防布撤防
    val disableIfEntityTypeArmedState = type != null && (type and 0x800c) == 0x800c &&
            normalScene.actions?.any { it.actionExecutor == "appPushTrigger" } == true
    val judgeIsConflictIfEntityTypeArmedState = if (disableIfEntityTypeArmedState) {
        true
    } else {
        when {
            ConditionMatch.getByValue(normalScene.matchType) != ConditionMatch.MATCH_TYPE_AND -> {
                false
            }

            // Under AND matching, these two types conflict with any existing entityType 12
            // condition.
            type == 32780 || type == 33036 -> {
                normalScene.conditions?.any { it.entityType == 12 } == true
            }

            else -> {
                false
            }
        }
    }
    return (judgeIsConflictIfEntityTypeTime || judgeIsConflictIfEntityTypeArmedState)
}

/**
 * A null condition list gives false. A sun sub-id is checked first and overrides type, so a sun
 * condition is matched by its sub-id whatever its entityType.
 */
fun judgeEntityTypeIsConflict(
    type: Int? = null,
    entitySubIds: String?,
    conditions: List<SceneCondition>?
): Boolean {
    val sceneConditions = conditions ?: return false
    val sunType = WeatherType.WEATHER_TYPE_SUN.type
    return (if (sunType == entitySubIds) {
        // In legacy mode, a sun condition also conflicts with entityType 10; the newer rule set
        // drops that pairing.
        if (!ConfigUtil.isSupportGeoInSideAndOutSide()) {
            sceneConditions.any {
                sunType == it.entitySubIds
                        || it.entityType == 16
                        || it.entityType == 6
                        || it.entityType == 10
            }
        } else {
            sceneConditions.any {
                sunType == it.entitySubIds
                        || it.entityType == 16
                        || it.entityType == 6
            }
        }
    } else {
        when (type) {
            6 -> sceneConditions.any {
                it.entityType == 6
                        || it.entityType == 16
                        || sunType == it.entitySubIds
            }

            // Types 6 and 16 conflict with each other, with themselves and with sun conditions.
            // Example: a 16 followed by a 6 returns true.
            16 -> sceneConditions.any {
                it.entityType == 16
                        || sunType == it.entitySubIds
                        || it.entityType == 6
            }

            // Types 10 and 12 conflict only with another condition of the same type.
            10 -> sceneConditions.any { it.entityType == type }
            12 -> sceneConditions.any { it.entityType == type }
            else -> false
        }
    })
}

/** The receiver form of [hasConditionConflict] that the edit page calls. */
@JvmName("hasConditionConflictOf")
fun NormalScene.hasConditionConflict(): Boolean = hasConditionConflict(this)
