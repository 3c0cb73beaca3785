/*
 * Holds string keys for scene routes, created types, condition and action keys, and extra
 * properties of light scenes and the scenario library. Two helpers test for and strip the "mini_"
 * prefix on a source string. Some constants here, SEVERE_WEATHER and ENERGY, already carry that
 * prefix, so the helpers treat them as mini-app sources.
 */
package com.calverex.smart.scene.business.extensions

/**
 * 统一小程序类型前缀
 */
const val UNIFIED_MINIAPP_PREFIX: String = "mini_"
/**
 * Zigbee场景Route
 */
const val ROUTER_CREATE_ZIGBEE_SCENE: String = "createScene"
/**
 * 联动场景(全屋智能)Route
 */
const val ROUTER_CREATE_LOCAL_SCENE: String = "createScene_allDevices"
/**
 * 新建手动场景Route
 */
const val ROUTER_CREATE_MANUAL: String = "createSmartScene"
/**
 * 手动场景修改Route
 */
const val ROUTER_EDIT_MANUAL: String = "editScene"
/**
 * 自动化创建Route
 */
const val ROUTER_CREATE_AUTOMATION: String = "createAuto"
/**
 * 自动化创建（已经选择了条件）Route
 */
const val ROUTER_CREATE_AUTOMATION_WITH_CONDITION: String = "createAutoWithCondition"
/**
 * 自动化修改Route
 */
const val ROUTER_EDIT_AUTOMATION: String = "editSmartScene"
/**
 * 业务场景创建Route
 */
const val ROUTER_CREATE_BIZ_SCENE: String = "createBizScene"
/**
 * 2.0业务场景创建Route
 */
const val ROUTER_CREATE_BIZ_SCENE_2: String = "createBizScene2"
/**
 * 日志列表Route
 */
const val ROUTER_LOG_LIST: String = "scene_log_list"
/**
 * 日志执行失败原因Route
 */
const val ROUTER_LOG_EXECUTE_FAILURE: String = "executeFail"
/**
 * 设备关联的场景Route
 */
const val ROUTER_DEVICE_SCENES: String = "devManualAndSmart"
/**
 * RN创建版新增/编辑场景Route
 */
const val ROUTER_RN_EDIT: String = "createRNSceneTask"
/**
 * These are further route keys without their own doc comments. As const val, each is a
 * compile-time constant inlined at every use site, so changing a value requires recompiling its
 * users.
 */
const val ROUTER_ADD_SCENE: String = "addScene"
const val ROUTER_ADD_SCENE_GUIDE: String = "thing_add_scene"
const val ROUTER_RECOMMEND_DETAIL: String = "recommend_smart_detail"

/**
 * 虚拟条件 created type
 */
const val CREATE_TYPE_SMART: String = "smart"
const val CREATE_TYPE_DELAY: String = "delay"
const val CREATE_TYPE_REMIND: String = "remind"
const val CREATE_TYPE_ARMED: String = "armed"

const val CREATE_TYPE_DEVICE: String = "device"
const val CREATE_TYPE_AI_ACTION: String = "aiAction"
const val CREATE_TYPE_RULE_LIGHT_TRIGGER: String = "ruleLightTrigger"
const val CREATE_TYPE_BATCH_CONTROL: String = "batchControl"
const val CREATE_TYPE_SCENARIO_LIB: String = "scenarioLib"
/**
 * 安防 condition key
 */
const val ARMED_SECURITY_CONDITION: String = "securityCondition"

/**
 * 安防 action key
 */
const val ARMED_ALARM: String = "alarm"

const val DEVICE_ID: String = "devId"

const val GROUP_ID: String = "groupId"

/**
 * The first two values start with UNIFIED_MINIAPP_PREFIX, so isMiniAppSource returns true for them
 * and miniAppSourceData strips them to "severe_weather" and "energy". EVENT_GLOBAL_USER has no
 * prefix.
 */
const val SEVERE_WEATHER: String = "mini_severe_weather"
const val ENERGY: String = "mini_energy"
const val EVENT_GLOBAL_USER: String = "global_user_event"

/**
 * 场景类别 定时
 */
const val TIMER_CONDITION: String = "schedule"
/**
 * 场景类别 设备
 */
const val DEVICE_CHOOSE_CONDITION: String = "conditionDevice"
/**
 * 场景类别 构造场景
 */
const val STRUCT_CONDITION: String = "struct"

/**
 * These are smart types that tell an automation ("auto") apart from a scene ("scene").
 */
const val SMART_TYPE_AUTO: String = "auto"

const val SMART_TYPE_SCENE: String = "scene"

/**
 * These are extra property keys for a light-scene mini app's title, subtitle and icon. The
 * scenario library uses its own sceneId key below.
 */
const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_TITLE: String = "title"

const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_SUBTITLE: String = "subtitle"

const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_ICON: String = "icon"

const val SCENARIO_LIB_EXTRA_PROPERTY_KEY_SCENE_ID: String = "sceneId"

/**
 * 灯光场景 & 场景库 Extra
 */
const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_SOURCE: String = "lightTrigger"

/**
 * 场景库 Extra type
 */
const val SCENARIO_LIB_EXTRA_PROPERTY_KEY_TYPE: String = "lightLibraryType"

/**
 * 房间过滤
 */
const val LIGHT_SCENE_MINIAPP_EXTRA_PROPERTY_KEY_ROOM: String = "roomID"

/**
 * Only a leading prefix counts: "mini_energy" gives true and "x_mini_energy" gives false.
 */
fun String.isMiniAppSource(): Boolean = this.startsWith(UNIFIED_MINIAPP_PREFIX)

/**
 * The Boolean checks only the start of the string, but replace removes every occurrence of the
 * prefix. So "mini_energy" gives (true, "energy") and "a_mini_b" gives (false, "a_b").
 */
fun String.miniAppSourceData(): Pair<Boolean, String> =
    Pair(this.startsWith(UNIFIED_MINIAPP_PREFIX), this.replace(UNIFIED_MINIAPP_PREFIX, ""))
