package com.calverex.smart.scene.business.extensions

import android.content.Context
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition

// Callers use both the extension and the function form.
fun List<SceneAction>?.getCanExecuteActionNum(): Int = getCanExecuteActionNum(this)

fun List<SceneCondition>?.validateGeoFencing(context: Context): Boolean = validateGeoFencing(this, context)

fun List<NormalScene>.filterOutInoperableGeofencing(context: Context): List<NormalScene> =
    filterOutInoperableGeofencing(this, context)

/** A manual scene's conditions: none, or only the tap-to-run kind (99). */
fun List<SceneCondition>?.isManual(): Boolean = isNullOrEmpty() || all { it.entityType == 99 }

/** The rows' icons in the form that takes the condition or action (the recommendation rows call them so). */
fun getCloudIcon(condition: SceneCondition): String? = condition.cloudIcon

fun getCloudIcon(action: SceneAction): String? = action.cloudIcon

fun getLocalIcon(condition: SceneCondition): Int = condition.localIcon

fun getLocalIcon(action: SceneAction): Int = action.localIcon

/** Whether the conditions hold a geofence (entity type 10). */
fun isContainGeofence(conditions: List<SceneCondition>?): Boolean = conditions?.any { it.entityType == 10 } == true
