package com.calverex.smart.plugin.tuniphonecallmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonecallmanager.bean.PhoneCallBean;

/**
 * The calls the TUNIPhoneCallManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneCallManagerSpec {
    void makePhoneCall(PhoneCallBean phoneCallBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);
}
