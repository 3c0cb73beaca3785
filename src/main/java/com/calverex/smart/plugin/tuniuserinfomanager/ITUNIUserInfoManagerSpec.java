/*
 * Declares a plugin that reports the current user's profile and switches a home-mode setting. Each
 * call answers through either a success callback carrying a typed result or a fail callback.
 */
package com.calverex.smart.plugin.tuniuserinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.ChangeDiyHomeResponse;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.DiyHomeStatusParam;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.UserInfoResult;

public interface ITUNIUserInfoManagerSpec {

    /**
     * get current user information
     */
    void getUserInfo(ITUNIChannelCallback<ThingPluginResult<UserInfoResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * change diy home status
     */
    void changeDiyHomeStatus(DiyHomeStatusParam param, ITUNIChannelCallback<ThingPluginResult<ChangeDiyHomeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
