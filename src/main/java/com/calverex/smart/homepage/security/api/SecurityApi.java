package com.calverex.smart.homepage.security.api;

import android.app.Activity;

import java.util.Map;

/** The home security bundle's answers for an alarm push of a home. */
public interface SecurityApi {
    boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> message);

    void gotoHomeSecuritySos(Activity activity);
}
