/*
 * Declares the screen calls: setting and reading window brightness, both through ScreenBean, and
 * switching keep-screen-on. Each reports through success and failure callbacks that wrap
 * ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;

/**
 * The calls the TUNIPhoneScreenManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneScreenManagerSpec {
    void setScreenBrightness(ScreenBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success wraps a ScreenBean, the same type that setScreenBrightness takes.
     */
    void getScreenBrightness(ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The success result here has no typed payload.
     */
    void setKeepScreenOn(SetKeepScreenOnParam value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
