/*
 * Reads and writes on/off states for alarm and notification options as booleans stored through
 * PreferencesUtil, with one fixed key per option. Each getter and setter pair uses the same key,
 * so a value written by a setter is what the matching getter later returns. The pairs share no
 * state with each other. Turning off the main alarm switch leaves the stored system, phone and SMS
 * values unchanged.
 */
package com.calverex.smart.message.utils;

import com.calverex.smart.android.base.utils.PreferencesUtil;

public class SwitchUtils {

    /**
     * 报警总开关
     */
    public static Boolean isAlarmSwitch() {
        // Returns true when nothing has been stored under this key yet, so the switch counts as on
        // until it is turned off.
        return PreferencesUtil.getBoolean("nodisturb_switch_main_alarm", true);
    }

    public static void setAlarmSwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_main_alarm", status);
    }

    /**
     * 报警 - 系统推消息
     */
    public static Boolean isAlarmSystemSwitch() {
        // Defaults to true, like the other switch getters.
        return PreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
    }

    public static void setAlarmSystemSwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_alarm", status);
    }

    /**
     * 报警 - 电话开关
     */
    public static Boolean isAlarmPhoneSwitch() {
        return PreferencesUtil.getBoolean("nodisturb_switch_alarm_phone", true);
    }

    public static void setAlarmPhoneSwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_alarm_phone", status);
    }

    /**
     * 报警 - 电话Enable
     */
    public static Boolean isAlarmPhoneEnable() {
        // Unlike the switch getters, the Enable values default to false until a setter stores
        // true.
        return PreferencesUtil.getBoolean("nodisturb_alarm_phone_enable", false);
    }

    public static void setAlarmPhoneEnable(boolean status) {
        PreferencesUtil.set("nodisturb_alarm_phone_enable", status);
    }

    /**
     * 报警 - 短信开关
     */
    public static Boolean isAlarmSMSSwitch() {
        return PreferencesUtil.getBoolean("nodisturb_switch_alarm_sms", true);
    }

    public static void setAlarmSMSSwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_alarm_sms", status);
    }

    /**
     * 报警 - 短信Enable
     */
    public static Boolean isAlarmSMSEnable() {
        // Defaults to false, the same as the phone Enable value.
        return PreferencesUtil.getBoolean("nodisturb_alarm_sms_enable", false);
    }

    public static void setAlarmSMSEnable(boolean status) {
        PreferencesUtil.set("nodisturb_alarm_sms_enable", status);
    }

    /**
     * 家庭成员动态
     */
    public static Boolean isFamilySwitch() {
        // Defaults to true when never written.
        return PreferencesUtil.getBoolean("nodisturb_switch_family", true);
    }

    public static void setFamilySwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_family", status);
    }

    /**
     * APP通知推送
     */
    public static Boolean isNotifySwitch() {
        // Defaults to true when never written.
        return PreferencesUtil.getBoolean("nodisturb_switch_notify", true);
    }

    public static void setNotifySwitch(boolean status) {
        PreferencesUtil.set("nodisturb_switch_notify", status);
    }


}
