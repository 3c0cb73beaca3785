/*
 * Provides extension helpers for scene models. It updates LiveData from a successful Result and
 * maps a recommended scene to a normal scene and then to an execute scene. It also turns scenes,
 * condition codes, weather keys, push types and delays into plain strings for analytics maps. The
 * device list helpers share one pattern: filter by executor name or entity type, join with
 * List.toString, strip the brackets, and fall back to empty strings on any exception.
 */
@file:JvmName("ExetensionsKt")

package com.calverex.smart.scene.core

import androidx.lifecycle.MutableLiveData
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result

/**
 * Non-success results leave the LiveData unchanged; LiveData.setValue must be called on the main
 * thread.
 */
fun <T> Result<out T>.updateOnSuccess(liveData: MutableLiveData<T>){
    if (this is Result.Success){
        liveData.value = data
    }
}

/**
 * Manual scenes get a single condition with entity type 99, which matches the "yijianRun" code in
 * Int.getSceneType; other scene types keep their own conditions.
 */
fun RecommendScene.mapToNormal(): NormalScene {
    val recommendScene = NormalScene()
    recommendScene.id = id.toString()
    recommendScene.ruleGenre = ruleGenre
    // Manual scenes get a single one-click (type 99) condition
    val conditions = if (sceneType() == SceneType.SCENE_TYPE_MANUAL) {
        listOf(SceneCondition().apply {
            entityType = 99
        })
    } else {
        this.conditions
    }
    recommendScene.conditions = conditions
    recommendScene.actions = actions
    recommendScene.name = name
    recommendScene.matchType = matchType
    recommendScene.displayColor = displayColor
    recommendScene.coverIcon = coverIcon
    recommendScene.ownerId = ownerId
    return recommendScene
}

/**
 * checkNotNull throws IllegalStateException when the scene has no actions list.
 */
fun NormalScene.mapToExecuteScene(): ExecuteScene {
    return ExecuteScene(
        id = id,
        actions = checkNotNull(actions),
        isNewLocalScene = isNewLocalScene,
        gwId = gwId,
        isValidateDevice = isValidateDevice
    )
}

fun NormalScene.getSceneType(): String{
    return if (sceneType() == SceneType.SCENE_TYPE_MANUAL) "yijianRun" else "automation"
}

/**
 * A position of -1 means omitted. For example, position 3 on a manual scene gives sceneId,
 * sceneType "yijianRun" and position "3".
 */
fun NormalScene.generateBuryingPointData(position: Int = -1): MutableMap<String, String> {
    val map = mutableMapOf<String, String>()
    val sceneType = getSceneType()
    map["sceneId"] = id
    map["sceneType"] = sceneType
    if (position != -1){
        map["position"] = position.toString()
    }
    return map
}

/** The same, called with the scene as an argument (both call forms are used). */
@JvmName("generateSceneBuryingPointData")
fun generateBuryingPointData(scene: NormalScene, position: Int = -1): MutableMap<String, String> =
    scene.generateBuryingPointData(position)

/**
 * Maps condition entity type codes to analytics labels; any unlisted code becomes "unknown".
 */
fun Int.getSceneType(): String = when(this){
    99 -> "yijianRun"
    9 -> "face"
    3 -> "weather"
    10 -> "location"
    6 -> "schedule"
    1 -> "deviceStatus"
    11 -> "lock"
    else -> "unknown"
}

fun String.getWeatherType(): String = when(this){
    "pm25" -> "pm"
    "aqi" -> "airQuality"
    "condition" -> "weather"
    "temp" -> "temprature"
    "windSpeed" -> "wind"
    "humidity" -> "humidity"
    "sunsetrise" -> "sunset"
    else -> "unknown"
}

/**
 * Every push type other than the two listed is reported as "message".
 */
fun PushType.getMessageType(): String{
    return when(this){
        PushType.PUSH_TYPE_MESSAGE -> "notice"
        PushType.PUSH_TYPE_MOBILE -> "mobile"
        else -> "message"
    }
}

/**
 * Both values must be Strings, or the result is "00:00:00", as it is on any parse error. For
 * example, minutes "75" and seconds "5" give "01:15:05". Hours are not capped, so 6000 minutes
 * gives "100:00:00".
 */
fun SceneAction.getDelayTime(): String{
    return try {
        val minutes = executorProperty["minutes"]
        val seconds = executorProperty["seconds"]
        if (minutes is String && seconds is String){
            val hour = String.format("%02d", minutes.toLong() / 60)
            val minute = String.format("%02d", minutes.toLong() % 60)
            val second = String.format("%02d", seconds.toLong())
            return "$hour:$minute:$second"
        }else "00:00:00"
    }catch (e: Exception){
        "00:00:00"
    }
}

/**
 * Only automation maps to "automation"; every other type is reported as "yijianRun".
 */
fun SceneType.generateSceneType(): String{
    return when(this){
        SceneType.SCENE_TYPE_AUTOMATION -> "automation"
        else -> "yijianRun"
    }
}

/**
 * Only actions with one of these five executors count as device actions. The first string holds
 * their entity ids and the second their names, in list order.
 */
fun List<SceneAction>.generateDeviceIds(): Pair<String, String>{
    return try {
        val deviceIdList = mutableListOf<String>()
        val deviceNameList = mutableListOf<String>()
        val actionList = arrayListOf("dpIssue","irIssue", "irIssueVii","toggle","dpStep")
        forEach {
            if (it.actionExecutor in actionList){
                deviceIdList.add(it.entityId)
                deviceNameList.add(it.entityName)
            }
        }
        val deviceIds = deviceIdList.toString()
        // List.toString gives "[a, b]", and dropping the first and last characters leaves "a, b";
        // an empty list gives "[]", which becomes "".
        val deviceIdQuote = deviceIds.substring(1, deviceIds.length - 1)
        val deviceNames = deviceNameList.toString()
        val deviceNameQuote = deviceNames.substring(1, deviceNames.length - 1)
        Pair(deviceIdQuote, deviceNameQuote)
    }catch (e: Exception){
        Pair("", "")
    }
}

/**
 * Only conditions with entity type 1, 7 or 13 are collected, and they are joined the same way as
 * the action version.
 */
fun List<SceneCondition>.generateDeviceInfo(): Pair<String, String>{
    return try {
        val deviceIdList = mutableListOf<String>()
        val deviceNameList = mutableListOf<String>()
        val list = arrayListOf(1, 7, 13)
        forEach {
            if (it.entityType in list){
                deviceIdList.add(it.entityId)
                deviceNameList.add(it.entityName)
            }
        }
        val deviceIds = deviceIdList.toString()
        val deviceIdQuote = deviceIds.substring(1, deviceIds.length - 1)
        val deviceNames = deviceNameList.toString()
        val deviceNameQuote = deviceNames.substring(1, deviceNames.length - 1)
        Pair(deviceIdQuote, deviceNameQuote)
    }catch (e: Exception){
        Pair("", "")
    }
}

fun NormalScene.generateActionAndConditionDeviceId(): Pair<String, String>{
    return try {
        val actionDeviceList = mutableListOf<String>()
        val conditionDeviceList = mutableListOf<String>()
        val actionList = arrayListOf("dpIssue","irIssue", "irIssueVii","toggle","dpStep")
        val conditionList = arrayListOf(1, 7, 13)
        // A null actions or conditions list throws inside the try, so the whole result becomes
        // ("", "") even when the other list has devices.
        checkNotNull(this.actions).forEach {
            if (it.actionExecutor in actionList){
                actionDeviceList.add(it.entityId)
            }
        }
        checkNotNull(this.conditions).forEach {
            if (it.entityType in conditionList){
                conditionDeviceList.add(it.entityId)
            }
        }
        val actions = actionDeviceList.toString()
        val actionQuote = actions.substring(1, actions.length - 1)
        val conditions = conditionDeviceList.toString()
        val conditionQuote = conditions.substring(1, conditions.length - 1)
        Pair(actionQuote, conditionQuote)
    }catch (e: Exception){
        Pair("", "")
    }
}
