package com.calverex.reactnativesweeper.util;

import android.app.Activity;

import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

/**
 * The sweeper components' name for the bridge conversions and events of {@link TRCTCommonUtil}
 * (same static methods), with the panel's device id.
 */
public class RNComponentUtil extends TRCTCommonUtil {

    /** The device id the panel activity was opened with (its "devId" extra), or null. */
    public static String getDeviceId(Activity activity) {
        return PanelActivityParameterUtil.getPanelDeviceID(activity);
    }
}
