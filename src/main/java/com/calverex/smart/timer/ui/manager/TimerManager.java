/*
 * Packs the timer parameters for one device or group into a Bundle and opens the timer screen
 * through UrlRouter. The route name is passed in as type, and the static strings are the route
 * names available to callers.
 */
package com.calverex.smart.timer.ui.manager;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

public class TimerManager {

    // 定时器统一对外跳转 url
    public static String NEW_ALARM = "newAlarm";
    public static String BLE_ALARM = "bleAlarm";
    public static String MESH_ALARM = "meshAlarm";

    private Context mContext;

    private String mDevId = "";

    private Long mGroupId = 0L;

    public TimerManager(Context mContext, String devId, Long groupId) {
        this.mContext = mContext;
        this.mDevId = devId;
        this.mGroupId = groupId;
    }

    /**
     * The type must be a route name such as NEW_ALARM; dpsJson, alias, repeat and colorType go
     * into the bundle unchanged.
     */
    public void gotoTimer(String dpsJson, String alias, int repeat, int colorType, String type) {
        Bundle bundle = new Bundle();
        // The same device id is stored under both the gateway key and the device key.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpsJson);
        bundle.putString("extra_task_name", alias);
        bundle.putInt("extra_repeat_mode", repeat);
        // mGroupId is unboxed here, so a null groupId given to the constructor throws
        // NullPointerException.
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", colorType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, type, bundle));
    }


}
