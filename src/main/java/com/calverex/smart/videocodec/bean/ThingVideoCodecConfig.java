/*
 * Stores integer codec settings by key in the private SharedPreferences file "video-codec-config",
 * reached through the application context held by VideoCodecManager. Both methods return 0 while
 * that context is null.
 */
package com.calverex.smart.videocodec.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.avlogger.toolkit.ToolKit;
import com.calverex.smart.videocodec.VideoCodecManager;

public class ThingVideoCodecConfig {


    private static String TAG = "ThingVideoCodecProperties";

    public static int getPropertyInt(String nodeName) {
        int mode = -1;
        if (VideoCodecManager.appContext == null) {
            ToolKit.L().i(TAG, "The Conntext is null.");
            return 0;
        }
        SharedPreferences setting = VideoCodecManager.appContext.getSharedPreferences("video-codec-config", 0);
        mode = setting.getInt(nodeName, mode);
        // -1 marks a missing key, so a missing key, or a stored -1, is replaced by 1 and
        // committed; the first read of a new key returns 1.
        if (mode == -1) {
            SharedPreferences.Editor edt = setting.edit();
            edt.putInt(nodeName, 1);
            edt.commit();
            mode = setting.getInt(nodeName, mode);
        }
        return mode;
    }

    public static int setPropertyInt(String nodeName, int val) {
        int mode = -1;

        if (VideoCodecManager.appContext == null) {
            return 0;
        }

        SharedPreferences setting = VideoCodecManager.appContext.getSharedPreferences("video-codec-config", 0);
        SharedPreferences.Editor edt = setting.edit();
        edt.putInt(nodeName, val);
        // commit writes synchronously, so the read on the next line returns val.
        edt.commit();
        mode = setting.getInt(nodeName, mode);
        return mode;
    }

}
