/*
 * Names the notification services by their string keys; AlarmTimesUsecase uses them to pick
 * queries and passes them to the repository.
 */
package com.calverex.smart.message.base.activity.remind.usecase

enum class ServerType(val value: String) {
    NONE(""),
    PHONE("phone_notify_serve"),
    SMS("sms_notification");

    companion object {
        /**
         * Any key that matches no constant falls back to NONE, while "sms_notification" gives SMS.
         */
        fun getValue(value: String): ServerType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return NONE
        }
    }
}
