package com.calverex.smart.scene.model.constant

/**
 * How a scene tells people: app message, SMS or phone call; the value is the service's name key
 * in the cloud's value-added service list.
 */
enum class PushType(val type: String) {
    PUSH_TYPE_MESSAGE("message"),
    PUSH_TYPE_SMS("sms"),
    PUSH_TYPE_MOBILE("mobile");

    companion object {
        @JvmStatic
        fun getByValue(type: String?): PushType? = values().firstOrNull { it.type == type }
    }
}
