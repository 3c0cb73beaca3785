package com.calverex.smart.scene.business.extensions

import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.condition.ConditionItem
import com.calverex.smart.scene.model.constant.TimerType

/**
 * The condition kinds a scene can start with, by condition type, in the order the pages offer them:
 * tap-to-run (99), device state (1), weather (3), schedule (6), location (10), a member coming home
 * (11, a lock), face recognition (9), security mode change (32780) and security alarm (33036).
 */
@get:JvmName("defaultConditionMapValue")
val defaultConditionMap: Map<Int, ConditionItem> = linkedMapOf(
    99 to ConditionItem(R.drawable.scene_ic_manual, R.string.scene_ui_one_click_excute,
        R.string.thing_scene_create_tip_click_excute, 99, false),
    1 to ConditionItem(R.drawable.scene_ic_device, R.string.scene_device_status_change,
        R.string.thing_scene_create_tip_device_status_change, 1, false),
    3 to ConditionItem(R.drawable.scene_ic_weather_change, R.string.scene_weather_change,
        R.string.thing_scene_create_tip_weather_change, 3, false),
    6 to ConditionItem(R.drawable.scene_ic_timer, R.string.timer,
        R.string.thing_scene_create_tip_timer, 6, false),
    10 to ConditionItem(R.drawable.scene_ic_geofence, R.string.scene_position_change,
        R.string.thing_scene_create_tip_position_change, 10, false),
    11 to ConditionItem(R.drawable.scene_ic_go_home, R.string.scene_family_member_go_home,
        R.string.thing_scene_create_tip_member_go_home, 11, false),
    9 to ConditionItem(R.drawable.scene_ic_face_detect, R.string.scene_recognize_face,
        R.string.thing_scene_create_tip_recognize_face, 9, false),
    32780 to ConditionItem(R.drawable.scene_ic_change_security_mode, R.string.scene_change_security_mode,
        R.string.thing_scene_create_tip_security_mode, 32780, false),
    33036 to ConditionItem(R.drawable.scene_ic_security_alarm, R.string.scene_security_alarm,
        R.string.thing_scene_create_tip_security_alarm, 33036, false),
)

/**
 * The state conditions ("only while ...") a scene's conditions can be narrowed by: a device's state (1),
 * the weather (3) and a time span (6).
 */
@get:JvmName("defaultStatusConditionsMapValue")
val defaultStatusConditionsMap: Map<String, ConditionItem> = linkedMapOf(
    "1" to ConditionItem(R.drawable.scene_ic_device, R.string.scene_device_status_change,
        R.string.thing_scene_create_tip_device_status_change, 1, false),
    "3" to ConditionItem(R.drawable.scene_ic_weather_change, R.string.scene_weather_change,
        R.string.thing_scene_create_tip_weather_change, 3, false),
    "6" to ConditionItem(R.drawable.scene_ic_timer, R.string.timer,
        R.string.thing_scene_create_tip_timer, 6, false),
)

fun getDefaultConditionMap(): Map<Int, ConditionItem> = defaultConditionMap

fun getDefaultStatusConditionsMap(): Map<String, ConditionItem> = defaultStatusConditionsMap

/** The text of a value condition's comparison ("<", "==", ">"). */
@get:JvmName("valueStatusMapValue")
val valueStatusMap: Map<String, Int>
    get() = getValueStatusMap()

fun getValueStatusMap(): Map<String, Int> = mapOf(
    "<" to com.calverex.smart.base.R.string.thing_smart_scene_edit_lessthan,
    "==" to com.calverex.smart.base.R.string.thing_smart_scene_edit_equal,
    ">" to com.calverex.smart.base.R.string.thing_smart_scene_edit_morethan,
)

/** The names of a schedule's common repeats (seven 0/1 flags, Sunday first). */
@get:JvmName("timerTypeMapValue")
val timerTypeMap: Map<String, Int>
    get() = getTimerTypeMap()

fun getTimerTypeMap(): Map<String, Int> = mapOf(
    TimerType.MODE_REPEAT_ONCE.type to R.string.clock_timer_once,
    TimerType.MODE_REPEAT_WEEKEND.type to R.string.weekend,
    TimerType.MODE_REPEAT_WEEKDAY.type to R.string.weekday,
    TimerType.MODE_REPEAT_EVERYDAY.type to R.string.everyday,
)
