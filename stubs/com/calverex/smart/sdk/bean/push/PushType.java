// Stand-in for the push SDK's push types (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING, PUSH_ALARM_SYSTEM, PUSH_ALARM_PHONE, PUSH_ALARM_SMS
}
