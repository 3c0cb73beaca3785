/*
 * Lets the container set and read the host activity's screen brightness and toggle keep-screen-on.
 * Each method checks for an activity, posts its work to the UI thread, and reports success from
 * inside that posted task. Without an activity it fails at once with ACTIVITY_IS_INVALID. When the
 * activity reports a negative brightness, the read falls back to the system brightness setting
 * scaled from 0–255 down to a fraction.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import android.provider.Settings;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.utils.ThingPhoneScreenUtils;

public class TUNIPhoneScreenManager extends ThingBaseUniPlugin implements ITUNIPhoneScreenManagerSpec{
    public TUNIPhoneScreenManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    @Override
    public void setScreenBrightness(ScreenBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The requested value is passed through unchanged, and no range check is made
                    // here.
                    ThingPhoneScreenUtils.setScreenBrightness(getActivity(), value.value);
                    // Success is sent after the utility call returns, with no error path inside
                    // the task.
                    TUNIResultUtil.success(success);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    @Override
    public void getScreenBrightness(ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    float screenBrightness = ThingPhoneScreenUtils.getScreenBrightness(getActivity());
                    ScreenBean screenBean = new ScreenBean();
                    screenBean.value = screenBrightness;
                    // A negative reading triggers the fallback to the system setting.
                    if (screenBrightness < 0.0f) {
                        // With no content resolver the negative value is returned as is.
                        if (getActivity().getContentResolver() != null) {
                            // The setting is divided by 255, so a setting of 128 gives about
                            // 0.502. If the setting is absent, the default of -1 gives about
                            // -0.0039, which is still negative.
                            screenBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) / 255f;
                            screenBean.value = screenBrightness;
                        }
                    }
                    TUNIResultUtil.success(success, screenBean);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    @Override
    public void setKeepScreenOn(SetKeepScreenOnParam value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // true turns keep-screen-on on and false turns it off. Both paths use the
                    // activity held by the uni context.
                    if (value.keepScreenOn) {
                        ThingPhoneScreenUtils.setScreenKeepLight(getUniContext().getActivity());
                    } else {
                        ThingPhoneScreenUtils.offScreenKeepLight(getUniContext().getActivity());
                    }
                    // Success is reported after either branch.
                    TUNIResultUtil.success(success);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }
}
