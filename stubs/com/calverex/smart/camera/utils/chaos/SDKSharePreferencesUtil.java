// Stand-in for the camera SDK's per-device preferences (what the SDK keeps of a camera, e.g. its
// "video_num" and "camera_video_clarity"): a SharedPreferences file per device in the app's data.
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;
import android.content.SharedPreferences;

public class SDKSharePreferencesUtil {
    private final SharedPreferences sp;

    public SDKSharePreferencesUtil(Context context, String devId) {
        sp = context.getSharedPreferences("camera_sdk_" + devId, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
