package com.calverex.smart.plugin.tunionlineservicemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunionlineservicemanager.bean.CustomerServiceRes;

/**
 * The calls the TUNIOnlineServiceManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIOnlineServiceManagerSpec {
    void getOnlineCustomerService(ITUNIChannelCallback<ThingPluginResult<CustomerServiceRes>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
