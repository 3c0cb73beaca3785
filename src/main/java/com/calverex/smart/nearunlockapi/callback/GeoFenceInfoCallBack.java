package com.calverex.smart.nearunlockapi.callback;

import com.calverex.smart.nearunlockapi.bean.MapLocationBean;

/** The place the user picked on the geofence map, or why none was picked. */
public interface GeoFenceInfoCallBack {
    void onSuc(MapLocationBean bean);

    void onFail(int errorCode, String errorMsg);
}
