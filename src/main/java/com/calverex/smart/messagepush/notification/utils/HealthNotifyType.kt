package com.calverex.smart.messagepush.notification.utils

/** The reminders a health watch reports in its reminder_notification dp, by the dp's value. */
enum class HealthNotifyType(val type: Int) {
    SEDENTARY_REMINDER(1)
}
