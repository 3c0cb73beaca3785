/*
 * Two static helpers: one reports whether BLE or BLE mesh support is enabled in boolean resources,
 * the other splits a UiInfo's ui string into id and version.
 */
package com.calverex.smart.panelcaller.utils;

import android.content.Context;
import android.util.Pair;

import com.calverex.smart.panelcaller.R;
import com.calverex.smart.sdk.bean.UiInfo;

public final class ConfigUtil {

    private ConfigUtil(){};

    public static boolean hasSupportBLE(Context context){
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);

        return isSupportBle || isSupportMesh;
    }
    public static Pair<String, String> getUiInfos(UiInfo uiInfo) {
        // "abc_1.0" gives ("abc", "1.0"). The string needs at least one underscore, and only the
        // first two parts are used, so "a_b_c" gives ("a", "b").
        String[] uiInfos = uiInfo.getUi().split("_");
        String uiId = uiInfos[0];
        String uiVersion = uiInfos[1];
        return new Pair<>(uiId, uiVersion);
    }
}
