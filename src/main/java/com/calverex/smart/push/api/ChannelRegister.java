/*
 * Turns a push channel category name into the matching registration call on RegisterChannels,
 * logging each request under the Push-ChannelRegister tag.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.android.common.utils.L;

public class ChannelRegister {

    private static final String TAG = "Push-ChannelRegister";

    public static void registerChannel(String categoryName) {
        L.i(TAG, "registerChannel: " + categoryName);
        // Matching is exact and case-sensitive; "NONE" only logs at error level, names not listed
        // here do nothing, and a null name throws NullPointerException at the switch after the log
        // line.
        switch (categoryName) {
            case "fcm":
                RegisterChannels.registerFCM();
                break;
            case "ThingPushAggregation":
                RegisterChannels.registerThingPushAggregation();
                break;
            case "ThingPush":
                RegisterChannels.registerThingPush();
                break;
            case "vivo":
                RegisterChannels.registerVivo();
                break;
            case "oppo":
                RegisterChannels.registerOppo();
                break;
            case "hw":
                RegisterChannels.registerHwPush();
                break;
            case "xiaomi":
                RegisterChannels.registerMiPush();
                break;
            case "honor":
                RegisterChannels.registerHonorPush();
                break;
            case "NONE":
                L.e(TAG, "registerChannel: " + categoryName);
                break;
            default:
                break;
        }
    }
}
