/*
 * Declares the mini-app info calls a plugin answers: permission config, the authorisation settings
 * page, debug mode and the help center. Every method except getPermissionConfigSync reports
 * through a success and a fail callback.
 */
package com.calverex.smart.plugin.tuniextminiappinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.AuthSetting;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.DebugModeSetting;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.PermissionConfig;

/**
 * The calls the TUNIExtMiniAppInfoManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIExtMiniAppInfoManagerSpec {
    /**
     * Success carries a PermissionConfig whose result map holds the configuration.
     */
    void getPermissionConfig(ITUNIChannelCallback<ThingPluginResult<PermissionConfig>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns its ThingPluginResult directly and takes no callbacks, so the caller gets the result
     * on return.
     */
    ThingPluginResult getPermissionConfigSync();

    /**
     * Success carries an AuthSetting mapping each scope to whether it is granted.
     */
    void openSetting(ITUNIChannelCallback<ThingPluginResult<AuthSetting>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The DebugModeSetting's isEnable sets whether debug mode is to be on; success carries no
     * typed payload.
     */
    void changeDebugMode(DebugModeSetting debugModeSetting, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void openHelpCenter(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
