/*
 * Resolves time zones for camera devices. getTimezoneGCMById formats a zone's raw UTC offset as a
 * signed "+HH:MM" string. getTimeZone picks the device's own zone from the camera SDK's DeviceBean
 * when a device id is given and the stored preference allows it; otherwise it returns the phone's
 * default zone.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.icu.util.TimeZone;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDevice;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Locale;

public final class TimeZoneUtils {

    private TimeZoneUtils() {
    }

    private static final String TAG = "TimeZoneUtils";

    /**
     * @param timeZoneId time zone id
     * @return time zone
     */
    public static String getTimezoneGCMById(String timeZoneId) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        // The raw offset leaves out daylight saving time, so the string shows the standard offset.
        int timeInMillis = timeZone.getRawOffset();
        return getTimeZoneByRawOffset(timeInMillis);
    }

    private static String getTimeZoneByRawOffset(int timeInMillis) {
        String timeZoneString = timeInMillis >= 0 ? "+" : "-";

        // Integer division truncates toward zero, so both parts carry the offset's sign. 20700000
        // ms gives 5 and 45, printed "+05:45"; -12600000 ms gives -3 and -30, printed "-03:30"
        // after Math.abs.
        int hour = timeInMillis / 1000 / 3600;
        int minutes = (timeInMillis - hour * 1000 * 3600) / 1000 / 60;
        if (hour == 0 && minutes < 0) {
            timeZoneString = "-";
        }
        return timeZoneString + String.format(Locale.US, "%02d:%02d", Math.abs(hour), Math.abs(minutes));
    }

    public static java.util.TimeZone getTimeZone(Context context, String devId) {
        java.util.TimeZone timeZone = java.util.TimeZone.getDefault();
        // The default zone stays when the device id is empty, when the preference is off, or when
        // the device has no zone id. An id that java.util.TimeZone does not understand yields GMT.
        if (!TextUtils.isEmpty(devId)) {
            final boolean useDeviceTimeZone = SharedPreferencesUtil.isUseDevTimeZone();
            if (useDeviceTimeZone) {
                // 当前设备时区
                String tz = getDeviceTimezoneId(devId);
                if (!TextUtils.isEmpty(tz)) {
                    timeZone = java.util.TimeZone.getTimeZone(tz);
                }
            }
        }
        L.i(TAG, "empty dev time zone, use default");

        return timeZone;
    }

    /**
     * Any SDK layer may be absent, and a null anywhere gives an empty string, which getTimeZone
     * treats as no device zone.
     */
    private static String getDeviceTimezoneId(String devId) {
        IThingIPCHomeProxy homeProxy = ThingIPCSdk.getHomeProxy();
        if (homeProxy != null) {
            IThingIPCDevice dataInstance = homeProxy.getDataInstance();
            if (dataInstance != null) {
                DeviceBean deviceBean = dataInstance.getDeviceBean(devId);
                if (deviceBean != null) {
                    return deviceBean.getTimezoneId();
                }
            }
        }
        return "";
    }
}
