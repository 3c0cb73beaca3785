package com.calverex.smart.plugin.tuniphonevibratemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonevibratemanager.bean.TUNIVibrateBean;

/**
 * The calls the TUNIPhoneVibrateManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneVibrateManagerSpec {
    void vibrateShort(TUNIVibrateBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void vibrateLong(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
