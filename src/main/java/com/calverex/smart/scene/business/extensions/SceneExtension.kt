/*
 * Turns scene data (a scene, its conditions, its actions and its execution log entries) into
 * display titles, subtitles, icons, status values and effective-time text, and decides whether a
 * scene qualifies for local Zigbee execution. Conditions are dispatched on their numeric entity
 * type and actions on their executor string. Each branch hands off to a private formatter for
 * timers, geofences, sun offsets, temperatures, delays, messages or device values. Temperature
 * text prefers a converted value carried in the extra data and otherwise converts locally through
 * TempUtil. Device and group lookups go through DeviceUtil, so results depend on what it returns
 * at call time. The property getters at the end expose several checks as Kotlin properties under
 * distinct JVM getter names.
 */
package com.calverex.smart.scene.business.extensions

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingTimeUtils
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.getDeviceTypeActionArray
import com.calverex.smart.scene.model.constant.getDeviceTypeConditionArray
import com.calverex.smart.scene.model.constant.GeofencingType
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.constant.TimeInterval
import com.calverex.smart.scene.model.constant.TimerType
import com.calverex.smart.scene.model.edit.PreConditionExpr
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.manage.NormalSceneChooseItem
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.utils.TemperatureUtils
import com.calverex.utilscore.config.ThingAppConfig
import java.text.SimpleDateFormat
import java.util.LinkedHashSet
import kotlin.math.abs

/**
 * Returns true only when all three hold: the scene has at least one action; every action targets a
 * Zigbee sub-device with an executor in legalZigbeeLocalActionExecutor; and the non-empty mesh ids
 * of those devices collapse to exactly one value. Example: three dpIssue actions on devices with
 * mesh ids A, A and A give a set of size 1, so the result is true. Mesh ids A and B give size 2,
 * so the result is false.
 */
private fun NormalScene.isSatisfyZigbeeLocalScene(): Boolean {
        // 满足条件：1. action都是仅支持本地执行设备，存在同一网关
        //         2. 包含任何一个云端service类型都不满足
        val localActions = actions?.filter {
            val entityId = it?.entityId
            if (entityId.isNullOrEmpty())
                false
            else when(DeviceUtil.getDevice(entityId)?.isZigBeeSubDev()) {
                // Only the three executors in legalZigbeeLocalActionExecutor pass. A device that
                // DeviceUtil cannot find yields null here and falls to false, as do null actions
                // and empty entity ids above.
                true -> it.actionExecutor in legalZigbeeLocalActionExecutor
                else -> false
            }
        }
        // The filter keeps a subset, so equal sizes mean every action passed. A null or empty
        // action list counts as not local rather than vacuously local.
        val isAllActionsLocal = if (!actions.isNullOrEmpty()) localActions?.size == actions?.size else false
        L.i("EditScene", "isConformZigbeeLocalAction: $isAllActionsLocal")
        if (isAllActionsLocal) {
            // The LinkedHashSet removes duplicate mesh ids. Devices with a missing or empty mesh
            // id add nothing, so an all-missing scene gives an empty set and fails the size check.
            // A mix of missing ids and one shared id still gives size 1.
            val getewayIds = actions?.fold(LinkedHashSet<String>()) { acc, sceneTask ->
                sceneTask?.entityId?.let { id ->
                    DeviceUtil.getDevice(id)?.meshId?.takeIf { it.isNotEmpty() }?.let {
                        acc.add(it)
                    }
                }
                acc
            }
            val isAllActionSameGateWay = getewayIds?.size == 1
            L.i("EditScene", "isAllActionSameGateWay: $isAllActionSameGateWay")
            if (isAllActionSameGateWay) {
                return true
            }
        }
        return false
    }

    /**
     * Gives the same result as isSatisfyZigbeeLocalScene and logs it under the EditScene tag.
     */
    fun NormalScene.isNeedValidate(): Boolean {
        val conformZigBee = isSatisfyZigbeeLocalScene()
        L.i("EditScene", "isSatisfyZigbeeLocalScene: $conformZigBee")
        return conformZigBee
    }

    /**
     * Negation of the Zigbee-local check. Any scene that fails it counts as complex, including a
     * scene with no actions.
     */
    fun NormalScene.isComplexScene(): Boolean {
        return !isSatisfyZigbeeLocalScene()
    }

    @Deprecated(
        "Not recommend to use, because logic does not conform to semantics",
        ReplaceWith("NormalScene.isAlreadyBoundPanel")
    )
    /**
     * Forwards to isAlreadyBoundPanel and returns its result unchanged.
     */
    fun NormalScene.isLocal(): Boolean {
        return isAlreadyBoundPanel()
    }

    /**
     * 是否已经与面板（Zigbee 面板或 Wi-Fi 面板）互传绑定
     */
    fun NormalScene.isAlreadyBoundPanel(): Boolean {
        // True when either panel-binding flag of the scene is set.
        return isBoundForPanel() || isBoundForWiFiPanel()
    }

    fun NormalScene.isZigbeeLocal(): Boolean {
        // The result equals getHasZigbeeStandardInfo() whatever isBoundForPanel() returns, because
        // the second operand alone decides the OR.
        return (isBoundForPanel() && getHasZigbeeStandardInfo()) || getHasZigbeeStandardInfo()
    }

    fun NormalScene.getHasZigbeeStandardInfo(): Boolean {
        // True when at least one non-null action passes isLocalAction. A null action list gives
        // false.
        return actions?.any {  it != null && isLocalAction(it) } ?: false
    }

    /**
     * Maps the numeric condition type to a bundled drawable. Type 12 splits further on
     * entitySubIds ("condition" or "alarm"). Any unmatched type, or any other sub id, falls back
     * to the generic device icon.
     */
    fun SceneCondition.getLocalIcon(): Int {
        return when (entityType) {
            6 -> R.drawable.scene_ic_timer
            10 -> R.drawable.scene_ic_geofence
            12 -> when {
                entitySubIds == "condition" -> R.drawable.scene_ic_change_security_mode
                entitySubIds == "alarm" -> R.drawable.scene_ic_security_alarm
                else -> R.drawable.scene_ic_device
            }
           99 -> R.drawable.scene_ic_manual
            else -> R.drawable.scene_ic_device
        }
    }

    /**
     * Picks a remote icon URL by condition type, and the first matching branch wins. Types in
     * specialTypeConditions use defaultIconUrl. Weather types and 31 use iconUrl. Device types
     * prefer the live device icon, then productPic, then deleteDevIcon, then iconUrl. Any type not
     * matched returns null.
     */
    fun SceneCondition.getCloudIcon(): String? {
        return when {
            entityType in specialTypeConditions -> defaultIconUrl
            entityType in weatherTypeConditions || entityType == 31 -> iconUrl
            entityType in getDeviceTypeConditionArray() ->
                entityId?.let { DeviceUtil.getDevice(it)?.iconUrl } ?: productPic ?: deleteDevIcon ?: iconUrl
            entityType == 12 -> iconUrl
            entityType == 32 -> iconUrl
            else -> null
        }
    }

    /**
     * Executor strings that isSatisfyZigbeeLocalScene accepts for an action on a Zigbee
     * sub-device.
     */
    private val legalZigbeeLocalActionExecutor = arrayOf("dpIssue", "toggle", "dpStep")

    /**
     * Condition types that getCloudIcon sends to defaultIconUrl. This branch is checked before the
     * device-type branch.
     */
    private val specialTypeConditions = arrayOf(10, 99)
    /**
     * Condition types that getCloudIcon sends to iconUrl, together with type 31.
     */
    private val weatherTypeConditions = arrayOf(3, 16)

    /**
     * Evaluated once, when the file's declarations are initialized. SceneAction.getCloudIcon tests
     * an executor against this array to treat the action as a device action.
     */
    val deviceTypeActions = getDeviceTypeActionArray()

    /**
     * Picks a remote icon URL by executor. Device actions fall back through the live device icon,
     * productPic, deleteDevIcon and then defaultIconUrl. armedState and aiAction return null.
     * Executors not listed return defaultIconUrl.
     */
    fun SceneAction.getCloudIcon(): String? {
        return when {
            actionExecutor in deviceTypeActions -> {
                entityId?.let { DeviceUtil.getDevice(it)?.iconUrl }
                    ?: productPic ?: deleteDevIcon ?: defaultIconUrl
            }
            // For group actions the entity id is parsed with toLong, so a non-numeric id throws
            // NumberFormatException. The group's own icon is preferred, then the icon of the first
            // device in the group.
            actionExecutor == "deviceGroupDpIssue" -> {
                entityId?.let { id ->
                    DeviceUtil.getGroupDevice(id.toLong())?.iconUrl ?: DeviceUtil.getGroupDevices(id.toLong())?.firstOrNull()?.iconUrl
                } ?: deleteDevIcon ?: defaultIconUrl
            }
            // Only light scenes that isLightSceneFromMiniApp accepts carry an icon, read from
            // extraProperty "icon". A missing, non-string or empty value yields null, and so do
            // all other light scenes.
            actionExecutor == "ruleLightTrigger" -> { //open light scenario
                if (isLightSceneFromMiniApp(this)) {
                    extraProperty?.get("icon").let { iconFromMiniApp ->
                        if (iconFromMiniApp is String && iconFromMiniApp.isNotEmpty())
                            iconFromMiniApp
                        else null
                    }
                } else null
            }
            // These executors get no remote URL.
            actionExecutor == "armedState" || actionExecutor == "aiAction" -> {
                null
            }
            actionExecutor == "batchControl" -> {
                // Uses the entityId of the first group in relationGroup. The cast to String throws
                // if that value is some other type. A missing group or an unknown device falls
                // back to productPic, then deleteDevIcon, then defaultIconUrl.
                relationGroup?.groups?.firstOrNull()?.get("entityId")?.let {
                    (DeviceUtil.getDevice(it as String)?.iconUrl)
                } ?:productPic ?: deleteDevIcon ?: defaultIconUrl
            }
            else -> defaultIconUrl
        }
    }

    /**
     * Maps executor strings to bundled drawables. This table matches ExecuteLogDetail.getLocalIcon
     * entry for entry, so both must change together. Unknown executors, including ordinary device
     * actions, get the device-group drawable.
     */
    fun SceneAction.getLocalIcon(): Int {
        return when (actionExecutor) {
            "aiAction" -> R.drawable.scene_ic_ai
            "smsSend" -> R.drawable.scene_ic_sms
            "ruleTrigger" -> R.drawable.scene_ic_manual_icon
            "ruleEnable" -> R.drawable.scene_ic_automation
            "ruleLightTrigger" -> R.drawable.scene_ic_lightscene
            "delay" -> R.drawable.scene_ic_delay
            "mobileVoiceSend" -> R.drawable.scene_ic_phone
            "batchControl" -> R.drawable.scene_ic_batch_control
            "ruleDisable" -> R.drawable.scene_ic_automation
            "deviceGroupDpIssue" -> R.drawable.scene_ic_device_group
            "armedState" -> R.drawable.scene_ic_change_security_mode
            "appPushTrigger" -> R.drawable.scene_ic_message
            else -> R.drawable.scene_ic_device_group
        }
    }

    /**
     * Prefers the URL stored on the log entry and looks the device up only when that URL is null.
     * With no URL and no entity id the result is null.
     */
    fun ExecuteLogDetail.getCloudIcon(): String? {
        return actionEntityUrl ?: actionEntityId?.let { DeviceUtil.getDevice(it)?.iconUrl }
    }

    /**
     * Same executor-to-drawable table as SceneAction.getLocalIcon, applied to a log entry.
     */
    fun ExecuteLogDetail.getLocalIcon(): Int {
        return when (actionExecutor) {
            "aiAction" -> R.drawable.scene_ic_ai
            "smsSend" -> R.drawable.scene_ic_sms
            "ruleTrigger" -> R.drawable.scene_ic_manual_icon
            "ruleEnable" -> R.drawable.scene_ic_automation
            "ruleLightTrigger" -> R.drawable.scene_ic_lightscene
            "delay" -> R.drawable.scene_ic_delay
            "mobileVoiceSend" -> R.drawable.scene_ic_phone
            "batchControl" -> R.drawable.scene_ic_batch_control
            "ruleDisable" -> R.drawable.scene_ic_automation
            "deviceGroupDpIssue" -> R.drawable.scene_ic_device_group
            "armedState" -> R.drawable.scene_ic_change_security_mode
            "appPushTrigger" -> R.drawable.scene_ic_message
            else -> R.drawable.scene_ic_device_group
        }
    }

    /**
     * Builds a condition's first display line by entity type. Types 1, 28, 30, 31 and 32 show the
     * entity name. Type 3 takes the temperature path only when extraInfo has a non-empty tempUnit
     * and entitySubIds is "temp". Otherwise getTempTitle only localizes the operator. Unmatched
     * types fall back to exprDisplay or an empty string.
     */
    fun SceneCondition.title(context: Context): String {
        return when (entityType) {
            1, 28, 30, 31, 32 -> entityName ?: ""
            3 -> getTempTitle(!TextUtils.isEmpty(extraInfo?.tempUnit) && entitySubIds == "temp", expr, extraInfo, exprDisplay)
            6 -> getTimerTitle(context, expr)
            10 -> getGeofenceTitle(context, expr, extraInfo)
            12 -> {
                when {
                    entitySubIds == "condition" -> exprDisplay ?: context.getString(R.string.scene_change_security_mode)
                    entitySubIds == "alarm" -> exprDisplay ?: context.getString(R.string.scene_security_alarm)
                    else -> exprDisplay ?: ""
                }
            }
            16 -> getWeatherSunTitle(context, expr)
            99 -> context.getString(R.string.scene_click_execute)
            else -> exprDisplay ?: ""
        }
    }

    /**
     * Builds a condition's second display line by entity type. The device-type formatter casts and
     * indexes into expr, so an unexpected expression shape throws. The catch then falls back to
     * exprDisplay. Types 9 and 11 show the member list from extraInfo, and type 10 shows nothing.
     */
    fun SceneCondition.subtitle(context: Context): String {
        return when (entityType) {
            1, 28, 30 -> try {
                getDevConditionSubTitle(exprDisplay, expr, extraInfo, entityId) ?: ""
            } catch (e: Exception) {
                exprDisplay ?: ""
            }
            6 -> getTimerSubtitle(context, expr)
            9, 11 -> extraInfo?.members ?: ""
            10 -> ""
            12 -> entityName ?: ""
            16 -> entityName ?: ""
            31, 32 -> exprDisplay ?: ""
            else -> entityName ?: ""
        }
    }

    /**
     * When isTemp holds and the first expression entry is a three-element list, the second element
     * is the operator and the third the raw integer value. The value is converted only when the
     * stored unit differs from the app's current unit. The result is the text before the first
     * separator in exprD, the separator, the localized operator, a space, the value and the
     * current unit sign.
     */
    fun getTempTitle(isTemp: Boolean, @Suppress("UPPER_BOUND_VIOLATED") expr: List<Any>?, extraInfo: ConditionExtraInfo?, exprD: String?): String {
        return if (null != extraInfo && isTemp) {
            if (!expr.isNullOrEmpty()) {
               // Unchecked casts: a first entry that is not a list, or a third element that is not
               // an Int, throws ClassCastException.
               val temp = expr[0] as List<Any>?
                if (null != temp && temp.size == 3) {
                    val value = temp[2] as Int
                    val currentTemp = TemperatureUtils.getTempUnit()
                    // Units that match keep the raw value. Otherwise a convertTemp entry for the
                    // current unit wins, and TempUtil.transferTemp converts with dpScale only when
                    // no such entry exists.
                    val scaleValue: Int? = if (!TempUtil.isTempEqual(extraInfo.tempUnit, currentTemp)) {
                        //需要转换.优先从后台返回值中取相对应的数值
                        if (extraInfo.convertTemp != null && extraInfo.convertTemp?.containsKey(currentTemp) == true) {
                            extraInfo.convertTemp?.get(currentTemp)
                        } else {
                            TempUtil.transferTemp(extraInfo.tempUnit, currentTemp, temp[2] as Int, extraInfo.dpScale)
                        }
                    } else {
                        value
                    }
                    val symbolColon = MicroContext.getApplication().getString(R.string.thing_scene_dot)
                    val symbolColonFullWidth = MicroContext.getApplication().getString(R.string.thing_scene_space_dot)
                    val sb = StringBuilder()
                    // Tries the half-width separator resource first, then the full-width one. If
                    // exprD contains neither, expressions is null and control falls through to the
                    // plain operator replacement below.
                    val expressions = if (exprD != null && exprD.contains(symbolColon)) {
                        exprD.split(symbolColon).toTypedArray()
                    } else if (exprD != null && exprD.contains(symbolColonFullWidth)) {
                        exprD.split(symbolColonFullWidth).toTypedArray()
                    } else null
                    // Only the text before the first separator survives, with trailing spaces
                    // trimmed. The operator label comes from getValueStatusMap keyed by the
                    // expression's second element.
                    expressions?.run {
                        sb.append(get(0).trimEnd())
                            .append(" $symbolColon ")
                            .append(getValueStatusMap()[temp[1]]?.let { MicroContext.getApplication().getString(it) })
                            .append(" ")
                            .append(scaleValue)
                            .append(TemperatureUtils.getTempUnitSign())
                        return sb.toString()
                    }
                }
            }
            // Fallback path: only the first operator found, checked in the order <, = and then >,
            // is replaced by its localized word. So "<=" has only "<" replaced. A null exprD ends
            // as an empty string through the trailing elvis.
            if (exprD != null && exprD.contains("<"))
                exprD.replace("<", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_lessthan))
            else if (exprD != null && exprD.contains("="))
                exprD.replace("=", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_equal))
            else if (exprD != null && exprD.contains(">"))
                exprD.replace(">", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_morethan))
            else exprD
        } else {
            // Same operator localization, used when the temperature path does not apply at all.
            if (exprD != null && exprD.contains("<"))
                exprD.replace("<", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_lessthan))
            else if (exprD != null && exprD.contains("="))
                exprD.replace("=", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_equal))
            else if (exprD != null && exprD.contains(">"))
                exprD.replace(">", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_morethan))
            else exprD
        } ?: ""
    }

    /**
     * 获取定时器子标题：
     * 单次：按月日格式显示日期
     * 周末重复、工作日重复、每天：显示对应的重复类型
     * 其他组合：按序排列--周日到周六
     */
    private fun getTimerSubtitle(context: Context, expr: List<Any>?): String {
        var subTitle: String? = null
        if(expr != null) {
            // The cast throws if the first entry is not a map. An empty list yields null here, and
            // the loops default below then applies.
            val conditionExpr = expr.firstOrNull() as Map<*, *>?
            val loopsValue = conditionExpr?.get("loops") as String? ?: TimerType.MODE_REPEAT_ONCE.type
            subTitle = if (loopsValue == TimerType.MODE_REPEAT_ONCE.type) {
                getOnceTimerSubtitle(context, conditionExpr?.get("date") as String?)
            } else if (loopsValue in normalTimerArray) {
                (getTimerTypeMap()[loopsValue] as? Int)?.let { context.getString(it) }
            } else {
                getCustomTimerSubtitle(context, loopsValue)
            }
        }
        return if (subTitle == null) "" else subTitle ?: ""
    }

    /**
     * Returns the timer label, a colon and the stored time text. A null expr or a missing time
     * leaves only the label and colon.
     */
    private fun getTimerTitle(context: Context, @Suppress("UPPER_BOUND_VIOLATED") expr: List<Any>?): String {
        var time: String? = null
        var date: String? = null
        if (expr != null) {
            val conditionExpr = expr.firstOrNull() as? Map<*, *>
            time = conditionExpr?.get("time") as? String
            date = conditionExpr?.get("date") as? String
            // In 12-hour mode the date and time are joined and parsed as "yyyyMMdd HH:mm", then
            // re-rendered with the system time format. The date is needed only to build a full
            // Date. A null date or a malformed time makes parse throw, and the catch keeps the raw
            // time string.
            if (!isTime24Mode(context)) {
                time = try {
                    // 12 小时制下按系统时间格式显示
                    val formatter = SimpleDateFormat("yyyyMMdd HH:mm", java.util.Locale.US)
                    val dateTime = formatter.parse("$date $time") // 转换为 Date 对象
                    DateFormat.getTimeFormat(context).format(dateTime).also { L.d("EditScene_TimerCondition", "getTimerTitle: $it") }
                } catch (e: Exception) {
                    e.printStackTrace()
                    time
                }
            }
        }
        return "${context.getString(R.string.timer)}:${time ?: ""}"
    }

    /**
     * Reads the geofence type from the third element of the first expression list and maps it to
     * an arrive, leave, inside or outside label. Shorter lists or unknown types give an empty
     * label. The result is that label, a space and the geofence title from extraInfo. So with both
     * parts missing the result is a single space.
     */
    private fun getGeofenceTitle(context: Context, @Suppress("UPPER_BOUND_VIOLATED") expr: List<Any>?, extraInfo: ConditionExtraInfo?): String {
        val geoType: String? = if (expr != null) {
            val conditionExpr = expr.firstOrNull() as List<Any>?
            if (conditionExpr != null && conditionExpr.size > 2 ) {
                when (conditionExpr[2]) {
                    GeofencingType.GEOFENCING_TYPE_ENTER.type -> context.getString(R.string.thing_geofence_arrive_desc)
                    GeofencingType.GEOFENCING_TYPE_EXIT.type -> context.getString(R.string.thing_geofence_leave_desc)
                    GeofencingType.GEOFENCING_TYPE_INSIDE.type -> context.getString(R.string.thing_scene_geofence_inside)
                    GeofencingType.GEOFENCING_TYPE_OUTSIDE.type -> context.getString(R.string.thing_scene_geofence_outside)
                    else -> ""
                }
            } else ""
        } else null
        val geofenceTitle: String? = extraInfo?.geotitle
        return "${geoType ?: ""} ${geofenceTitle ?: ""}"
    }

    /**
     * Reads mode as a day mask that starts at Sunday. Each '1' at index i adds the name of day i,
     * and characters past the seventh are ignored. Example: "0100010" gives the Monday and Friday
     * names joined by ", ". An all-zero mask gives an empty string.
     */
    fun getCustomTimerSubtitle(context: Context, mode: String): String {
        val weekArray = arrayOf(R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday)
        val days = mode.toCharArray().let {
            val dayList = mutableListOf<String>()
            for (i in it.indices) {
                if (it[i] == '1' && i < weekArray.size)
                   dayList.add(context.getString(weekArray[i]))
            }
            dayList
        }
        return days.joinToString()
    }

    /**
     * Parses a yyyyMMdd date and re-renders it with a month-day pattern from resources. The
     * Chinese pattern resource is used when the app language is Chinese. A blank date yields "",
     * which format rejects by throwing, so the catch returns "". A null date also ends as "".
     */
    private fun getOnceTimerSubtitle(context: Context, date: String?): String {
        val title: String? = date?.run {
            try {
               val dateA = if (isNotBlank()) SimpleDateFormat("yyyyMMdd").parse(this) else ""
               dateA?.let {
                   val pattern: String = context.getString(if (ThingAppConfig.isChineseLang()) R.string.scene_month_day else R.string.thing_scene_month_day)
                   SimpleDateFormat(pattern).format(dateA)
               }
            } catch (e: Exception) { "" }
        }
        return title ?: ""
    }

    /**
     * The offset in minutes is stored under the key named by type. Values 0..59 read as minutes
     * after and -60..-1 as minutes before. Values of 60 and up read as whole hours after, and -61
     * and below as whole hours before. Integer division drops the remainder. Example: sunset 90
     * gives the after-hours string with 1, and -60 gives before-minutes with 60. Any type other
     * than "sunrise" uses the sunset strings.
     */
    private fun getWeatherSunTitle(context: Context, @Suppress("UPPER_BOUND_VIOLATED") expr: List<Any>?): String {
        var timeContent: String? = null
        if (expr != null) {
            val conditionExpr = expr.firstOrNull() as Map<*, *>?
            val type = conditionExpr?.get("type") as String? ?: ""
            // The stored value goes through toString, so a non-integer form such as "30.0" makes
            // toInt throw NumberFormatException. A missing key counts as 0, which shows as zero
            // minutes after.
            val time = (conditionExpr?.get(type)?.toString() ?: "0").toInt()
            timeContent = if (time in 0..59) {
                context.getString(if (type == "sunrise") R.string.scene_sunrise_after_minutes else R.string.scene_sunset_after_minutes, time).run { String.format(this) }
            } else if (time in -60..-1) {
                context.getString(if (type == "sunrise") R.string.scene_sunrise_before_minutes else R.string.scene_sunset_before_minutes, abs(time)).run { String.format(this) }
            } else if (time >= 60) {
                context.getString(if (type == "sunrise") R.string.scene_sunrise_after_hours else R.string.scene_sunset_after_hours, time / 60).run { String.format(this) }
            } else if (time <= -60) {
                context.getString(if (type == "sunrise") R.string.scene_sunrise_before_hours else R.string.scene_sunset_before_hours, abs(time) / 60).run { String.format(this) }
            } else ""
        }
        return "${context.getString(R.string.scene_sunsetrise)}:${timeContent ?: ""}"
    }

    /**
     * Two stages. First, if extraInfo has an origin temperature unit that differs from the unit
     * shown for this device, the value is converted and formatted as in getTempTitle, and the
     * method returns early. Otherwise exprDisplay may have its comparison flipped when
     * shouldReverse is set, and then the first operator found is localized.
     */
    private fun getDevConditionSubTitle(exprDisplay: String?, @Suppress("UPPER_BOUND_VIOLATED") expr: List<Any>, extraInfo: ConditionExtraInfo?, entityId: String): String? {
        // 温度处理
        if (null != extraInfo && !extraInfo.originTempUnit.isNullOrEmpty()) {
            val unit = TempUtil.getShowTempUnit(entityId)
            // expr[0] throws on an empty list. subtitle's catch handles that case.
            val conditionExpr = expr[0] as List<Any>?
            if (null != conditionExpr && conditionExpr.size == 3) {
                if (!TempUtil.isTempEqual(unit, extraInfo.originTempUnit)) {
                    //需要转换.优先从后台返回值中取相对应的数值
                    var scaleValue: Int? = null
                    // convertTemp is looked up with the key from getTempUnitBySign(unit).
                    // transferTemp and the appended suffix use unit directly.
                    val targetTempUnit = TempUtil.getTempUnitBySign(unit)
                    if (extraInfo.convertTemp != null && extraInfo.convertTemp?.containsKey(targetTempUnit) == true) {
                        scaleValue = extraInfo.convertTemp?.get(targetTempUnit)
                    } else {
                        scaleValue = TempUtil.transferTemp(extraInfo.originTempUnit, unit, conditionExpr[2] as Int, extraInfo.dpScale)
                    }
                    // A null converted value is shown as 0. The value is scaled for display by
                    // dpScale before being appended.
                    val transferValue = TempUtil.transferShowTemp(scaleValue ?: 0, extraInfo.dpScale)
                    val symbolColon = MicroContext.getApplication().getString(R.string.thing_scene_dot)
                    val symbolColonFullWidth = MicroContext.getApplication().getString(R.string.thing_scene_space_dot)
                    val sb = StringBuilder()
                    val expressions = if (exprDisplay != null && exprDisplay.contains(symbolColon)) {
                        exprDisplay.split(symbolColon).toTypedArray()
                    } else if (exprDisplay != null && exprDisplay.contains(symbolColonFullWidth)) {
                        exprDisplay.split(symbolColonFullWidth).toTypedArray()
                    } else null
                    expressions?.run {
                        sb.append(get(0).trimEnd())
                            .append(" $symbolColon ")
                            .append(getValueStatusMap()[conditionExpr[1]]?.let { MicroContext.getApplication().getString(it) })
                            .append(" ")
                            .append(transferValue)
                            .append(unit)
                        return sb.toString()
                    }
                }
            }
        }

        // Reversal applies only when shouldReverse is true, the expression has three elements and
        // exprDisplay contains the operator string. If the text contains "<", every "<" becomes
        // ">". Otherwise every ">" becomes "<". So a display holding both is flipped one way only.
        val tmpExprDisplay = run {
            if (null != extraInfo && extraInfo.shouldReverse == true) {
                val conditionExpr = expr[0] as List<Any>?
                if (null != conditionExpr && conditionExpr.size == 3) {
                    val currentOpt = conditionExpr[1] as String
                    if (!exprDisplay.isNullOrEmpty() && exprDisplay.contains(currentOpt)) {
                        when {
                            exprDisplay.contains("<") -> exprDisplay.replace("<", ">")
                            exprDisplay.contains(">") -> exprDisplay.replace(">", "<")
                            else -> exprDisplay
                        }
                    } else exprDisplay
                } else exprDisplay
            } else exprDisplay
        }
        // 操作符号本地化
        return if (tmpExprDisplay != null && tmpExprDisplay.contains("<")) {
            // When kelvin data is present, everything after the last operator is dropped. The
            // first kelvin value is appended instead.
            if (extraInfo == null || extraInfo.kelvin == null || extraInfo.kelvin?.isEmpty() == true) {
                tmpExprDisplay.replace("<", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_lessthan))
            } else {
                // Example: "Color temp < 2700" with one kelvin value V keeps "Color temp <". It
                // localizes the "<" and then appends V.
                val index = tmpExprDisplay.lastIndexOf("<")
                val subContent = tmpExprDisplay.substring(0, index + 1)
                subContent.replace("<", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_lessthan)) + extraInfo.kelvin?.values?.firstOrNull()
            }
        } else if (tmpExprDisplay != null && tmpExprDisplay.contains("=")) {
            if (extraInfo == null || extraInfo.kelvin == null || extraInfo.kelvin?.isEmpty() == true) {
                tmpExprDisplay.replace("=", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_equal))
            } else {
                val index = tmpExprDisplay.lastIndexOf("=")
                val subContent = tmpExprDisplay.substring(0, index + 1)
                subContent.replace("=", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_equal)) + extraInfo.kelvin?.values?.firstOrNull()
            }
        } else if (tmpExprDisplay != null && tmpExprDisplay.contains(">")) {
            if (extraInfo == null || extraInfo.kelvin == null || extraInfo.kelvin?.isEmpty() == true) {
                tmpExprDisplay.replace(">", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_morethan))
            } else {
                val index = tmpExprDisplay.lastIndexOf(">")
                val subContent = tmpExprDisplay.substring(0, index + 1)
                subContent.replace(">", MicroContext.getApplication().getString(com.calverex.smart.base.R.string.thing_smart_scene_edit_morethan)) + extraInfo.kelvin?.values?.firstOrNull()
            }
        } else tmpExprDisplay
    }

    /**
     * Builds a one-line summary from the first condition of an automation, or from the first
     * action of any other scene type. The result is cut to 90 characters. An automation with no
     * conditions, or a scene with no actions, yields an empty string.
     */
    @Deprecated("Not in use anymore")
    fun generateTitle(context: Context, editScene: NormalScene): String {
        val condition = editScene.conditions?.firstOrNull()
        val action = editScene.actions?.firstOrNull()
        val stringBuilder = StringBuilder()
        if (editScene.sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
            if (null == condition) {
                return stringBuilder.toString()
            }
            stringBuilder.append("${context.getString(R.string.scene_if)} ")
            when (condition.entityType) {
                6 -> stringBuilder.append("${condition.title(context)} ${condition.subtitle(context)}")
                10 -> stringBuilder.append(condition.title(context))
                11 -> {
                    stringBuilder.append("${context.getString(R.string.scene_family_member_go_home)}:${condition.extraInfo?.members ?: ""}")
                }
                12 -> {
                    stringBuilder.append(condition.title(context)).append(":").append(condition.subtitle(context))
                }
                16 -> {
                    stringBuilder.append(condition.entityName + " " + condition.title(context) )
                }
                else -> stringBuilder.append(condition.entityName + " " + condition.exprDisplay)
            }
        } else {
            if (null == action) {
                return stringBuilder.toString()
            }
            when (action.actionExecutor) {
                "smsSend" -> {
                    stringBuilder.append(context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_note_notice) + " ")
                }
                "ruleTrigger" -> {
                    stringBuilder.append(context.getString(R.string.scene_execute_manual) + " ${action.entityName}")
                }
                "ruleEnable" -> {
                    stringBuilder.append(context.getString(R.string.scene_enable_automation) + " ${action.entityName}")
                }
                "ruleLightTrigger" -> {
                    stringBuilder.append(context.getString(R.string.thing_scene_execute_light) + " ${action.entityName}")
                }
                "delay" -> {
                    stringBuilder.append(context.getString(R.string.scene_delay) + " " + action.subtitle(context))
                }
                "mobileVoiceSend" -> {
                    stringBuilder.append(context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_phone_notice) + " ")
                }
                "ruleDisable" -> {
                    stringBuilder.append(context.getString(R.string.scene_disable_automation) + " ${action.entityName}")
                }
                "armedState" -> {
                    stringBuilder.append(context.getString(R.string.scene_change_security_mode) + ":" + action.subtitle(context))
                }
                "appPushTrigger" -> {
                    stringBuilder.append((context.getString(R.string.scene_send_notice) + "->" + context.getString(R.string.scene_push_message_phone) + " "))
                }
                else -> {
                    val conditionSub = action.subtitle(context)
                    stringBuilder.append("\"${action.entityName}\"")
                    // The action subtitle goes after a colon only when it is non-blank and carries
                    // no ImageSpan. Appending to a plain StringBuilder keeps only the text, so a
                    // colour dot span would be lost.
                    stringBuilder.append((if (containsImageSpan(conditionSub)) "" else if (conditionSub.isNotBlank()) ":$conditionSub" else ""))
                }
            }
        }
        return if (stringBuilder.length > 90) stringBuilder.take(90).toString() else stringBuilder.toString()
    }

    /**
     * Detects spans such as the colour dot that getDeviceSubtitle adds for rgba actions.
     */
    private fun containsImageSpan(spannableStringBuilder: SpannableStringBuilder): Boolean {
        val imageSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, ImageSpan::class.java)
        return imageSpans.isNotEmpty()
    }

    /**
     * Checks actions first, then conditions only for automations that have conditions and no
     * problem found yet. return@forEach only moves to the next item, so later items can still set
     * the other flag. The final when gives an offline device priority over a deleted mark.
     */
    fun NormalScene.sceneStatusType(): SceneStatusType {
        var hasOfflineDevice = false
        var hasDeletedDevice = false
        actions?.takeIf { it.isNotEmpty() }?.forEach {
            val deviceBean: DeviceBean? = DeviceUtil.getDevice(it.entityId ?: "")
            // A device counts as offline only when it is found and not online. An unknown id
            // returns null and can then be flagged only through isDevDelMark.
            if (deviceBean?.getIsOnline() != true && null != deviceBean) {
                hasOfflineDevice = true
                return@forEach
            }
            if (it.isDevDelMark) {
                hasDeletedDevice = true
                return@forEach
            }
        }
        if (sceneType() != SceneType.SCENE_TYPE_AUTOMATION
            || hasOfflineDevice || hasDeletedDevice
            || conditions.isNullOrEmpty()) {
            return when {
                hasOfflineDevice -> SceneStatusType.SCENE_STATE_HAS_OFFLINE
                hasDeletedDevice -> SceneStatusType.SCENE_STATE_HAS_REMOVED
                else -> SceneStatusType.SCENE_STATE_NORMAL
            }
        }

        conditions.takeIf { it.isNotEmpty() }?.forEach {
            val deviceBean: DeviceBean? = DeviceUtil.getDevice(it.entityId ?: "")
            if (deviceBean?.getIsOnline() != true && null != deviceBean) {
                hasOfflineDevice = true
                return@forEach
            }
            if (it.isDevDelMark) {
                hasDeletedDevice = true
                return@forEach
            }
        }

        return when {
            hasOfflineDevice -> SceneStatusType.SCENE_STATE_HAS_OFFLINE
            hasDeletedDevice -> SceneStatusType.SCENE_STATE_HAS_REMOVED
            else -> SceneStatusType.SCENE_STATE_NORMAL
        }
    }

    fun NormalScene.mapToNormalSceneChooseItem(checkedList: List<String>): NormalSceneChooseItem {
        // The item is checked when its id appears in checkedList. sceneStatusType runs device
        // lookups on every call.
        return NormalSceneChooseItem(sceneType(), id, name, isEnabled, conditions, actions, sceneStatusType(), displayColor, coverIcon, checkedList.contains(id))
    }

    /**
     * Counts actions without the deleted mark. Null or empty input gives 0.
     */
    fun getCanExecuteActionNum(sceneTasks: List<SceneAction>?): Int {
        var actionNum = 0
        if (sceneTasks.isNullOrEmpty()) return actionNum
        val size = sceneTasks.size
        for (i in 0 until size) {
            if (!sceneTasks[i].isDevDelMark) actionNum++
        }
        return actionNum
    }

    // toggle、dpStep 和灯光场景库类型的动作只能在云端执行
    fun SceneAction.isOnlyServerExecute(): Boolean {
        // TextUtils.equals treats a null executor as unequal, so for a null executor the result
        // depends only on isLightScenarioLib.
        return TextUtils.equals(actionExecutor, "toggle") ||
                TextUtils.equals(actionExecutor, "dpStep") ||
                isLightScenarioLib(this)
    }

    /**
     * Loop patterns that have a fixed label. getTimerSubtitle treats any other pattern that is not
     * one-time as a per-day mask.
     */
    private val normalTimerArray = arrayOf(TimerType.MODE_REPEAT_WEEKEND.type,
        TimerType.MODE_REPEAT_WEEKDAY.type,
        TimerType.MODE_REPEAT_EVERYDAY.type)

    /**
     * Maps the "sunset" and "sunrise" keys to SunSetRiseRule.SunType values. The same keys are
     * tested in getWeatherSunTitle.
     */
    val sunSetMap =  mapOf("sunset" to SunSetRiseRule.SunType.SUNSET, "sunrise" to SunSetRiseRule.SunType.SUNRISE)

    /**
     * Keeps only dpIssue actions on Zigbee sub-devices that are not server-only. Unlike
     * isSatisfyZigbeeLocalScene, it does not check mesh ids. A null action list gives an empty
     * list.
     */
    fun NormalScene.getFilterZigbeeActions(): List<SceneAction> {
        return (actions?.filter {
            val entityId = it?.entityId
            if (entityId.isNullOrEmpty())
                false
            else
                when(DeviceUtil.getDevice(entityId)?.isZigBeeSubDev()) {
                    true -> !it.isOnlyServerExecute() && it.actionExecutor == "dpIssue"
                    else -> false
                }
        } ?: arrayListOf())
    }

    /**
     * Calls clearStandardSceneInfo on each given action. onEach returns the same list instance,
     * not a copy.
     */
    fun clearZigbeeActionGidSid(actions: List<SceneAction>): List<SceneAction> = actions.onEach {
        it.clearStandardSceneInfo()
    }

    /**
     * Builds an action's second line as a SpannableStringBuilder, so device colour actions can
     * carry an ImageSpan. Each executor has a fixed label or its own formatter. Unknown executors,
     * and a null executor, go to getDeviceSubtitle. append returns its receiver, so every branch
     * yields a builder.
     */
    fun SceneAction.subtitle(context: Context): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        return actionExecutor?.let {
            when (it) {
                "aiAction" -> {
                    spannableString
                }
                "delay" -> {
                    spannableString.append(executorProperty?.run { getDelaySubtitle(context, this) }
                        ?: "")
                }
                "batchControl" -> {
                    // Concatenates the "desc" entries with no separator, and null entries add
                    // nothing. A missing desc list yields an empty builder.
                    actionDisplayNew?.get("desc")?.fold(spannableString) { acc, item ->
                        acc.append(item ?: "")
                    } ?: spannableString.append("")
                }
                "smsSend", "mobileVoiceSend" -> {
                    spannableString.append(actionDisplayNew?.run {
                        getMessageSubtitle(context, this)
                    } ?: "")
                }
                "appPushTrigger" -> {
                    spannableString.append(context.getString(R.string.scene_push_message_open))
                }
                "ruleEnable" -> {
                    val enableDesc = "${context.getString(R.string.thing_automatic)}:${context.getString(R.string.thing_touch)}"
                    spannableString.append(enableDesc)
                }
                "ruleDisable" -> {
                    val disableDesc = "${context.getString(R.string.thing_automatic)}:${context.getString(R.string.thing_disable)}"
                    spannableString.append(disableDesc)
                }
                "ruleTrigger" -> {
                    val ruleDesc = "${context.getString(R.string.thing_scene)}:${context.getString(R.string.thing_exe)}"
                    spannableString.append(ruleDesc)
                }
                "ruleLightTrigger" -> {
                    // Light scenes from the mini app use their own non-empty subtitle. All others
                    // show the light label and the execute label joined by a colon.
                    val lightSubtitle = (if (isLightSceneFromMiniApp(this)) {
                        (extraProperty?.get("subtitle") as? String)?.let { subtitleFromMiniApp ->
                            if (subtitleFromMiniApp.isNotEmpty())
                                subtitleFromMiniApp
                            else null
                        }
                    } else null) ?: "${context.getString(R.string.thing_scene_light)}:${context.getString(R.string.thing_exe)}" //open light scenario
                    spannableString.append(lightSubtitle)
                }
                "armedState" -> {
                    spannableString.append(entityName ?: "")
                }
                "energyDpIssue" -> {
                    // Without actionDisplayNew the text comes from actionDisplay. Otherwise it
                    // goes through the same device formatter as unknown executors.
                    if (actionDisplayNew.isNullOrEmpty()) {
                        spannableString.append(actionDisplay ?: "")
                    } else {
                        getDeviceSubtitle(context, extraProperty, actionDisplayNew, executorProperty, entityId)
                    }
                }
                else -> {
                    getDeviceSubtitle(context, extraProperty, actionDisplayNew, executorProperty, entityId)
                }
            }
        } ?: getDeviceSubtitle(context, extraProperty, actionDisplayNew, executorProperty, entityId)
    }

    /**
     * The parameters share names with the receiver's properties and shadow them; the receiver
     * itself is used only for isLightScenarioLib. The first display list is copied by
     * toMutableList, so the kelvin rewrite leaves the action's map unchanged. Steps run in order:
     * kelvin rewrite, then colour, then temperature conversion, then light library, then generic
     * joining. The colour step always returns, and the temperature step returns only when the
     * units differ.
     */
    private fun SceneAction.getDeviceSubtitle(context: Context, extraProperty: Map<String, Any>?, actionDisplay: Map<String, List<String>?>?, executorProperty: Map<String, Any>?, entityId: String?): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder()
        val symbolColon = MicroContext.getApplication().getString(R.string.thing_scene_dot)
        val displayContent = actionDisplay?.values?.firstOrNull()?.toMutableList()
        if (extraProperty != null) {
            if (extraProperty.containsKey("kelvin")) {
                // The kelvin entry is parsed as JSON text. A parse failure gives an empty map, so
                // no substitution happens.
                val extra = try {
                    JSONObject.parseObject(extraProperty["kelvin"].toString(), object : TypeReference<Map<String, Any?>>(){})
                } catch (e: Exception) {
                    mutableMapOf<String, Any?>()
                }
                val kelvinValue = extra.values.firstOrNull()
                // Only the second display element is replaced, and only when at least two elements
                // exist.
                if (displayContent?.size ?: 0 > 1) {
                    if (null != kelvinValue) {
                        displayContent?.set(1, kelvinValue.toString())
                    }
                }
            }
            //处理动作颜色
            if (extraProperty.containsKey("rgba")) {
                val color = "${context.getString(R.string.scene_color)} :  "
                spannableString.append(color)
                // 创建一个颜色小圆点 Drawable
                val greenDotDrawable = ContextCompat.getDrawable(context, R.drawable.action_light_show_circle)

                greenDotDrawable?.let {
                    // 设置 Drawable 的边界
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)

                    // 获取颜色值
                    val colorHex = extraProperty["rgba"]
                    // 为圆点设置颜色
                    DrawableCompat.setTint(it, hexStringToColor(colorHex as String))

                    // 创建 ImageSpan 并设置为 SpannableString
                    val imageSpan = ImageSpan(it)
                    // The colour label ends in two spaces. The span covers the last one, so the
                    // tinted dot is drawn in place of that space.
                    spannableString.setSpan(imageSpan, color.length - 1, color.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                if (extraProperty.containsKey("saturation")) {
                    spannableString.append(" ${context.getString(R.string.scene_colour_saturation)} : ${extraProperty["saturation"]}")
                }
                if (extraProperty.containsKey("brightness")) {
                    spannableString.append(" ${context.getString(R.string.scene_colour_brightness)} : ${extraProperty["brightness"]}")
                }
                return spannableString
            }
            //处理动作温度
            if (extraProperty.containsKey("originTempUnit") && entityId != null) {
                val unit = TempUtil.getShowTempUnit(entityId)
                if (!TempUtil.isTempEqual(unit, extraProperty["originTempUnit"].toString())) {
                    val targetTempUnit = TempUtil.getTempUnitBySign(unit)
                    //需要转换.优先从后台返回值中取相对应的数值
                    val scaleValue: Int? = let {
                        var tempScale: Int? = null
                        if (extraProperty.containsKey("convertTemp")) {
                            try {
                                val targetTemp = JSONObject.parseObject(extraProperty["convertTemp"].toString(), object : TypeReference<Map<String, Int>>(){})
                                tempScale = targetTemp[targetTempUnit]
                            } catch (e: Exception) {

                            }
                        }
                        tempScale
                    } ?: let {
                        // 本地计算设置值（显示用）
                        TempUtil.transferTemp(
                            extraProperty["originTempUnit"].toString(),
                            unit,
                            executorProperty?.entries?.firstOrNull()?.value as? Int ?: 0,
                            extraProperty["dpScale"]?.toString()?.toInt() ?: 0
                        )
                    }
                    // scaleValue!! throws if the local conversion also returns null.
                    spannableString
                        .append(displayContent?.get(0) ?: "")
                        .append(" $symbolColon ")
                        .append(TempUtil.transferShowTemp(scaleValue!!, extraProperty["dpScale"]?.toString()?.toInt() ?: 0))
                        .append(unit)
                    return spannableString
                }
            }
            // Light-library actions show the extraProperty "display" entry converted to text
            // instead of the device value.
            if (isLightScenarioLib(this)) {
                spannableString.append(extraProperty["display"].toString())
                return spannableString
            }
        }
        // 一般处理
        spannableString.append(displayContent?.run {
            // Example: ["Switch", "On"] gives "Switch", the separator and then "On". A blank
            // second element shows only "Switch".
            if (size > 1 && !this[1].isBlank()) "${this[0]} $symbolColon ${this[1]}" else this[0]
        } ?: "")
        return spannableString
    }

    /**
     * Accepts a hex colour with or without a leading # in any form Color.parseColor takes.
     * Example: "FF0000" becomes "#FF0000", which is opaque red. Empty or unparsable input gives
     * white.
     */
    private fun hexStringToColor(colorNumber: String): Int {
        return try {
            if (colorNumber.isNotEmpty()) {
                val colorString = if (!colorNumber.startsWith("#"))
                    "#$colorNumber"
                else
                    colorNumber
                Color.parseColor(colorString)
            } else Color.WHITE
        } catch (e: Exception) {
            Color.WHITE
        }
    }

    /**
     * Example: minutes 90 and seconds 5 give "1", the hour unit, "30", the minute unit, "5" and
     * the second unit. Zero parts are omitted, so all zeros give an empty string. Values are read
     * through toString, so a form such as "90.0" is ignored.
     */
    private fun getDelaySubtitle(context: Context, property: Map<String, Any>): String {
        val delayContent = StringBuilder()
        val minutes = property["minutes"]?.toString()?.toIntOrNull()
        val seconds = property["seconds"]?.toString()?.toIntOrNull()
        minutes?.run {
            val hour = this / 60
            val minute = this % 60
            if (hour > 0)
                delayContent.append(hour).append(context.getString(R.string.scene_time_unit_hour))
            if (minute > 0)
                delayContent.append(minute).append(context.getString(R.string.scene_time_unit_minute))
        }
        seconds?.run {
            if (this > 0)
                delayContent.append(this).append(context.getString(R.string.scene_time_unit_second))
        }
        return delayContent.toString()
    }

    /**
     * Returns the first package_has_expired entry, else the first voice_package_has_expired entry,
     * else the push-open label.
     */
    private fun getMessageSubtitle(context: Context, actionDisplay: Map<String, List<String?>?>): String {
        val notifyLimitDesc = actionDisplay["voice_package_has_expired"]
        val overDueDesc = actionDisplay["package_has_expired"]
        return overDueDesc?.firstOrNull()
            ?: (notifyLimitDesc?.firstOrNull() ?: context.getString(R.string.scene_push_message_open))
    }

    /**
     * Only automations have an effective time. With no precondition expression the text reads all
     * day. Other scene types get an empty string.
     */
    fun NormalScene.effectiveTime(context: Context): String {
        val conditionExpr = preConditions?.firstOrNull()?.expr
        return if (sceneType() == SceneType.SCENE_TYPE_AUTOMATION) {
            val time = conditionExpr?.run { getSceneEffectiveTime(this, context) }?.toString()
            time ?: context.getString(R.string.scene_all_day)
        } else {
            ""
        }
    }

    /**
     * The three fixed intervals map to the all-day, day or night labels. Any other interval shows
     * start, a dash, the judgeDay text, a space and end. Both times are converted to 12-hour form
     * when the system uses 12-hour time.
     */
    fun getSceneEffectiveTime(expr: PreConditionExpr, context: Context): SpannableStringBuilder {
        var ret = SpannableStringBuilder()
        when (expr.timeInterval) {
            TimeInterval.TIME_INTERVAL_ALL_DAY.value -> {
                ret = ret.append(context.getString(R.string.scene_all_day))
            }
            TimeInterval.TIME_INTERVAL_DAY.value -> {
                ret = ret.append(context.getString(R.string.scene_day))
            }
            TimeInterval.TIME_INTERVAL_NIGHT.value -> {
                ret = ret.append(context.getString(R.string.scene_night))
            }
            else -> {
                if (!isTime24Mode(context)) {
                    (ret.append(TimeTransferUtils.twentyfourTo12(expr.start)).append("-")
                        .append(TimeTransferUtils.judgeDay(context, expr.start, expr.end)) .append(" ")
                        .append(TimeTransferUtils.twentyfourTo12(expr.end)))
                } else {
                    ret.append(expr.start).append("-").append(TimeTransferUtils.judgeDay(context, expr.start, expr.end)) .append(" ").append(expr.end)
                }
            }
        }
        return ret
    }

    /**
     * Delegates to ThingTimeUtils; true means times are shown in 24-hour form.
     */
    private fun isTime24Mode(context: Context) = !ThingTimeUtils.isTimeMode12Hour()

// The property forms the edit page's Kotlin callers use beside the functions above.
@get:JvmName("filterZigbeeActionsValue")
val NormalScene.filterZigbeeActions: List<SceneAction>
    get() = getFilterZigbeeActions()

/**
 * Without JvmName the getter would compile to isZigbeeLocal, the same JVM signature as the
 * isZigbeeLocal() extension function in this file. The two would clash.
 */
@get:JvmName("isZigbeeLocalValue")
val NormalScene.isZigbeeLocal: Boolean
    get() = isZigbeeLocal()

/**
 * Renamed for the same reason: the default getter name would clash with the isNeedValidate()
 * function.
 */
@get:JvmName("isNeedValidateValue")
val NormalScene.isNeedValidate: Boolean
    get() = isNeedValidate()

/**
 * Renamed so the getter does not clash with the isComplexScene() function.
 */
@get:JvmName("isComplexSceneValue")
val NormalScene.isComplexScene: Boolean
    get() = isComplexScene()

/**
 * The default getter name getHasZigbeeStandardInfo matches the existing function, so a new JVM
 * name is needed.
 */
@get:JvmName("hasZigbeeStandardInfoValue")
val NormalScene.hasZigbeeStandardInfo: Boolean
    get() = getHasZigbeeStandardInfo()
