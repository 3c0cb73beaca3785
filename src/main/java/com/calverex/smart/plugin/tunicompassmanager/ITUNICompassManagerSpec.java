/*
 * Declares the compass plugin's calls: starting and stopping the compass, turning change delivery
 * on and off, and compassChange, which takes one CompassChangeBean holding a float direction in
 * degrees and a String accuracy.
 */
package com.calverex.smart.plugin.tunicompassmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicompassmanager.bean.CompassChangeBean;
import org.jetbrains.annotations.NotNull;

/**
 * The calls the TUNICompassManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNICompassManagerSpec {
    void startCompass(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure);

    void stopCompass(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure);

    void onCompassChange(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * compassChange takes no callbacks and returns void, so it has no way to reply, and each call
     * carries a single reading.
     */
    void compassChange(@NotNull CompassChangeBean data);

    void offCompassChange(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure);
}
