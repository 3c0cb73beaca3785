/*
 * Collects the string keys that the device-control code reads and writes in one singleton, along
 * with a few helpers that turn raw key values into display text. The constants are plain
 * compile-time strings with no behaviour of their own. Each function takes a Context, builds a
 * fresh HashMap on every call and fills it from string resources. A caller can look up a raw value
 * in the returned map to get its label. Nothing here holds mutable state, so the constants and
 * functions can be used in any order.
 */
package com.calverex.smart.camera.panelimpl.base.devicecontrol.operate

import android.content.Context
import com.calverex.smart.camera.panelimpl.R

/**
 * Because this is a Kotlin object, it has a single shared instance. Every const val is inlined
 * into the calling code at compile time, so a changed value only reaches callers once they are
 * rebuilt.
 */
object DPModel {
    /**
     * The four frame keys have label maps further down for their values: style, fps, color and
     * width each get a function that maps the accepted raw strings to resource text.
     */
    const val DP_IPC_FRAME_STYLE: String = "ipc_frame_style"
    const val DP_IPC_FRAME_FPS: String = "ipc_frame_fps"
    const val DP_IPC_FRAME_COLOR: String = "ipc_frame_color"
    const val DP_IPC_FRAME_WIDTH: String = "ipc_frame_width"
    const val DP_SD_STATUS: String = "sd_status"
    const val DP_FORMAT_STATUS: String = "format_status"
    const val DP_RECORDING_TIME: String = "recording_time"
    const val DP_RECORDING_SETTING: String = "recording_settings"
    const val DP_RECORDING_LENGTH_SETTING: String = "recording_length_set"
    /**
     * Each value is matched as an exact string, and the constant name can differ from it. For
     * example, DP_STORAGE_PERCENTAGE holds "ipc_save_percent", so renaming the constant never
     * changes the key itself.
     */
    const val DP_STORAGE_PERCENTAGE: String = "ipc_save_percent"
    const val DP_STORAGE_RECORD_MAX: String = "ipc_max_record"
    const val DP_VOICE_MANAGER_SET: String = "voice_message_set"
    const val DP_VOICE_MANAGER: String = "voice_manager"
    const val DP_MESSAGE_PLAY: String = "voice_message_play"
    const val DP_IPC_RECORDING_FINISH: String = "ipc_recording_finish"
    const val DP_IPC_RECORDING_TIME: String = "ipc_recording_time"

    const val DP_IPC_POWER_PUSH: String = "ipc_power_push"
    const val DP_IPC_STANDBY_NETWORK: String = "ipc_standby_network"

    const val DP_IPC_LOCAL_LINK_LIGHT: String = "ipc_local_link_light"
    const val DP_SIREN_LINK: String = "ipc_local_link"

    const val DP_IPC_PLAYER_FLIP: String = "ipc_player_flip"
    const val DP_SHOW_IPC_PLAYER_FLIP: String = "ipc_flip_set"
    /**
     * The constant name contains a lowercase l, so every reference must spell it exactly as
     * DP_IPC_SHIElD_VIEW_PATH.
     */
    const val DP_IPC_SHIElD_VIEW_PATH: String = "ipc_shield_view_path"
    const val DP_IPC_MESSAGE_SET: String = "ipc_message_set"
    const val DP_IPC_AUTO_LOCK_SCREEN: String = "ipc_auto_lock_screen"
    const val DP_IPC_DOORBELL_SWITCH: String = "ipc_doorbell_message"
    const val DP_IPC_DOORBELL_PUSH: String = "ipc_doorbell_push"
    const val DP_IPC_DOORBELL_SINGLE_TALK: String = "ipc_doorbell_singletalk"
    const val DP_IPC_AUTO_SIREN: String = "ipc_auto_siren"
    const val DP_STORAGE_STATUS: String = "storage_status"
    const val DP_SUPPORTED_STORAGE: String = "supported_storage"
    const val DP_CURRENT_STORAGE: String = "current_storage"
    const val DP_IPC_ALARM_IND: String = "ipc_alarm_ind"
    const val DP_IPC_ALARM_VEHICLE: String = "ipc_alarm_vehicle"
    const val DP_IPC_FACE_DETECTION: String = "ipc_face_detection"
    const val DP_IPC_OBJECT_OUTLINE: String = "ipc_object_outline"
    const val DP_PIR_ALARM_INTERVAL: String = "pir_alarm_interval"
    const val DP_IPC_ANTI_DISMANTLE: String = "ipc_anti_dismantle"
    const val DP_IPC_PC_CLIENT: String = "ipc_pc_client"
    /**
     * The name and the value differ here: the key string is "ipc_show_mac". Searching for the
     * constant name will not find places where the raw string is used directly.
     */
    const val DP_IPC_MAC_ADDRESS: String = "ipc_show_mac"
    const val DP_IPC_SIM_ICCD: String = "ipc_sim_iccd"
    const val DP_FLOAT_OSD: String = "ipc_float_osd"

    /**
     * 室内接收器：设备白天夜晚模式开关
     */
    const val DP_INDOOR_RECEIVER_DISTURB: String = "ipc_receiver_disturb"

    /**
     * 室内接收器：呼叫提示开关
     */
    const val DP_INDOOR_RECEIVER_BEEP: String = "ipc_receiver_beep"

    /**
     * 室内接收器：设备当前音量
     */
    const val DP_INDOOR_RECEIVER_VOL: String = "ipc_receiver_vol"

    /**
     * 室内接收器：设备配对
     */
    const val DP_INDOOR_RECEIVER_PAIR: String = "ipc_dingdong_pair"

    /**
     * 室内接收器：设备夜间静音模式开关
     */
    const val DP_INDOOR_RECEIVER_DISTURB_SWITCH: String = "ipc_receiver_switch"
    const val DP_INDOOR_RECEIVER_CONNECT: String = "ipc_receiver_connect"
    // 设备呼叫留言
    const val DP_LEAVE_MESSAGE: String = "leave_message"

    //留言时间限制
    const val DP_LEAVE_MESSAGE_LENGTH: String = "leave_message_length"

    // 设备呼叫未接听超时时间
    const val DP_MISS_TIMEOUT: String = "call_miss_timeout"
    const val DP_INDOOR_RECEIVER_BEEP_CYCLE: String = "ipc_receiver_beep_cycle"
    const val DP_INDOOR_RECEIVER_LIGHT: String = "ipc_receiver_light"
    const val DP_INDOOR_RECEIVER: String = "ipc_receiver"
    const val DP_RES_CHANGE: String = "ipc_res_change"

    const val DP_STATION_MULTI: String = "ipc_multi_view"

    const val DP_SCALE_BUTTON: String = "ipc_magnification"
    const val DP_DECIBEL_SWITCH: String = "decibel_switch"
    const val DP_DECIBEL_SENSITIVITY: String = "decibel_sensitivity"
    const val DP_MOTION_AREA: String = "motion_area"
    const val DP_MULTI_MOTION_AREA: String = "multi_motion_area"
    const val DP_MOTION_INTERVAL: String = "motion_interval"
    const val DP_MOTION_SENSITIVITY: String = "motion_sensitivity"
    const val DP_MOTION_SWITCH: String = "motion_switch"
    const val DP_MOTION_TIMER_SWITCH: String = "motion_timer_switch"
    const val DP_MOTION_AREA_SWITCH: String = "motion_area_switch"
    const val DP_DETECTION_AREA: String = "ipc_detection_area"
    const val DP_PRIVACY_ZONE: String = "ipc_privacy_zone"
    const val DP_PRIVACY_POLYGON: String = "ipc_privacy_polygon"
    /**
     * This entry has no explicit type. A const val set from a string literal is inferred as
     * String, the same as the typed entries around it.
     */
    const val DP_MULTI_PRIVACY_AREA = "multi_privacy_area"
    const val DP_POLYGON_SWITCH: String = "ipc_polygon_switch"

    //第三方onvif
    const val DP_ONVIF_SWITCH: String = "onvif_switch"
    const val DP_ONVIF_AUTHENTICATION: String = "onvif_auth_method"
    const val DP_ONVIF_MODE: String = "onvif_iptype_config"
    const val DP_ONVIF_CHANGE_PWD: String = "onvif_change_pwd"
    const val DP_ONVIF_PW_CHANGED: String = "onvif_pw_changed"

    const val DP_DOORBELL_OPERATE: String = "ipc_doorbell_fb"
    const val DP_HIDE_VOICE_CHANGE: String = "hide_voice_change"
    const val DP_DOORBELL_PIR_SWITCH: String = "doorbell_pir_switch"
    const val DP_DOORBELL_SENSITIVITY: String = "doorbell_sensitivity"
    const val DP_CHIME_RING_TUNE: String = "vth_chime_ring_tune"
    const val DP_RINGTONE_VOLUME: String = "vth_chime_volume"
    const val DP_DOORBELL_PIC: String = "doorbell_pic"

    //DO NOT DISTURB
    const val DP_DOORBELL_NOT_DISTURB: String = "ipc_doorbell_disturb"

    //铃声设置
    const val DP_RING_TONE_SET: String = "ringtone_set"

    const val DP_OUT_OFF_BOUNDS_SET: String = "out_off_bounds_set"
    const val DP_OUT_OFF_BOUNDS_MRO_SET: String = "out_bounds_mro_set"

    //出界报警
    const val DP_OUT_OFF_BOUNDS: String = "out_off_bounds"

    //事件录像
    const val DP_RECORD_EVENT_LIST: String = "recoding_event_list"
    /**
     * Some record keys are prefixes of others: "record_aov_mode" is the start of
     * "record_aov_mode_customize". Keys must therefore be compared whole, because a startsWith
     * check would match both.
     */
    const val DP_RECORD_SWITCH: String = "record_switch"
    const val DP_RECORD_TIMING_SET: String = "record_timing_set"
    const val DP_RECORD_MODE_AOV_SWITCH: String = "record_mode_aov_switch"
    const val DP_RECORD_AOV_MODE: String = "record_aov_mode"
    const val DP_RECORD_AOV_MODE_CUSTOMIZE: String = "record_aov_mode_customize"
    const val DP_NON_CAR_INSPECTION: String = "non_car_inspection"
    const val DP_CAR_INSPECTION: String = "car_inspection"

    //宠物检测
    const val DP_PET_DETECTION: String = "pet_detection"

    //智能人形过滤
    const val DP_HUMANOID_FILTER: String = "humanoid_filter"

    //碰撞敏感度
    const val DP_COLLISION_SENSITIVE: String = "collision_sensitive"

    //CV敏感度
    const val DP_CV_SENSITIVE = "ipc_cv_sensitive"

    //NVR 重置密码
    const val DP_NVR_RESET_PASSWORD = "nvr_pwd_reset"

    //儿童哭声检测
    const val DP_CRY_DETECTION_SWITCH = "cry_detection_switch"

    //越线检测
    const val DP_CROSS_LINE_SHOW = "ipc_crossline_switch"
    const val DP_CROSS_LINE_FPS = "ipc_crossline_fps"
    const val DP_CROSS_LINE_WIDTH = "ipc_crossline_width"

    //DP ID
    const val ID_DECIBEL_SWITCH: String = "139"
    /**
     * These ID entries hold numeric identifiers as strings rather than the text keys used
     * elsewhere. ID_MOTION_SWITCH "134" sits beside DP_MOTION_SWITCH "motion_switch", and one form
     * cannot stand in for the other in an exact-string lookup.
     */
    const val ID_HUMANOID_FILTER: String = "170"
    const val ID_MOTION_SWITCH: String = "134"
    const val ID_PET_DETECTION: String = "187"

    //碰撞告警
    const val DP_COLLISION_ALERT: String = "ipc_collision_alert"

    //SD卡循环录制与延时录制
    const val DP_SD_LOOP_RECORD_DURATION = "ipc_sd_loop_rec_duration"
    const val DP_SD_RECORD_LAPSE_FPS = "ipc_sd_record_lapse_fps"

    //记录仪--录制画质
    const val DP_RECORDER_VIDEO_SENSITIVITY = "video_sensitivity"
    //记录仪--车道偏离预警
    const val DP_RECORDER_WARNING_AHEAD = "warning_ahead"
    //记录仪--前车碰撞预警
    const val DP_RECORDER_CAR_AHEAD = "car_ahead"
    //记录仪--交通灯提醒
    const val DP_RECORDER_TRAFFIC_LIGHT = "traffic_light_reco"
    //记录仪--限速提醒
    const val DP_RECORDER_SPEED_LIMIT = "speed_limit_sign"
    //记录仪--扬声器音量
    const val DP_RECORDER_SPEAKER_VOL = "record_speaker_vol"
    //屏幕自动熄灭
    const val DP_RECORDER_TURN_SCREEN = "turn_off_screen"
    //延时录像
    const val DP_RECORDER_LAPSE_VIDEO = "time_iapse_video"

    //屏幕相关
    const val DP_SCREEN_AUTO_WAKE = "screen_auto_awake"
    const val DP_SCREEN_LIGHTNESS = "screen_lightness"
    const val DP_SCREEN_SET = "screen_set"
    const val DP_SCREEN_OFF_TIME = "screen_off_time"

    //停车看护选择
    const val DP_PARKING_SELECT= "ipc_parking_select"

    //停车看护视频
    const val DP_PARKING_VIDEO = "ipc_parking_video"

    //停车敏感度
    const val DP_PARKING_SENSITIVE = "parking_sensitive"

    // 等级 DP 值（0 低，1 中，2 高，3 关）对应的文案
    fun getLevelDpMultiLanguage(mContext: Context): HashMap<String, String> {
        // A new map is built on each call, so code that looks up many values can keep the result
        // instead of calling again. The labels come from getString on the given Context and follow
        // that Context's language. Looking up "2" gives the high-level text, while an unlisted key
        // such as "4" or "02" makes get return null.
        return HashMap<String, String>().apply {
            // The order of the puts has no effect: HashMap keeps no insertion order, so iterating
            // this map does not give a low-to-off sequence.
            put("0", mContext.getString(R.string.ipc_settings_status_low))
            put("1", mContext.getString(R.string.ipc_settings_status_mid))
            put("2", mContext.getString(R.string.ipc_settings_status_high))
            put("3", mContext.getString(R.string.ipc_settings_status_off))
        }
    }

    /**
     * Only wide, middle and thin are mapped. Any other raw value gives null from get, and the map
     * offers no default text.
     */
    fun getIPCFrameWidthDpMultiLanguage(mContext: Context) : HashMap<String, String> {
        return HashMap<String, String>().apply {
            // "middle" is also a key in the fps map. The two maps are separate instances, so the
            // same raw string gets a width label here and an fps label there.
            put("wide", mContext.getString(R.string.ipc_frame_width_wide))
            put("middle", mContext.getString(R.string.ipc_frame_width_middle))
            put("thin", mContext.getString(R.string.ipc_frame_width_thin))
        }
    }

    /**
     * All seven raw colour values are lowercase, and HashMap lookups are case-sensitive, so "Blue"
     * does not match "blue".
     */
    fun getIPCFrameColorDpMultiLanguage(mContext: Context) : HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("blue", mContext.getString(R.string.ipc_frame_color_blue))
            put("red", mContext.getString(R.string.ipc_frame_color_red))
            put("yellow", mContext.getString(R.string.ipc_frame_color_yellow))
            put("green", mContext.getString(R.string.ipc_frame_color_green))
            put("black", mContext.getString(R.string.ipc_frame_color_black))
            put("white", mContext.getString(R.string.ipc_frame_color_white))
            put("purple", mContext.getString(R.string.ipc_frame_color_purple))
        }
    }

    fun getIPCFrameFpsDpMultiLanguage(mContext: Context) : HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("fast", mContext.getString(R.string.ipc_frame_fps_fast))
            put("middle", mContext.getString(R.string.ipc_frame_fps_middle))
            put("slow", mContext.getString(R.string.ipc_frame_fps_slow))
            // "not" is a raw value in its own right and has its own label. It does not mean a
            // missing value; a missing or unknown fps string still returns null.
            put("not", mContext.getString(R.string.ipc_frame_fps_not))
        }
    }

    /**
     * Only two style values are mapped. Like the other helpers, this map is rebuilt and its
     * strings re-read from resources on every call.
     */
    fun getIPCFrameStyleDpMultiLanguage(mContext: Context) : HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("full", mContext.getString(R.string.ipc_frame_style_full))
            put("horn", mContext.getString(R.string.ipc_frame_style_horn))
        }
    }
}
