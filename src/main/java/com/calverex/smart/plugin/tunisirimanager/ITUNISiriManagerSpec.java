/*
 * Declares three voice-shortcut calls: whether shortcuts are supported, whether a shortcut is
 * associated, and handling one. Every bean these calls use is an empty class, so the requests and
 * answers carry no fields.
 */
package com.calverex.smart.plugin.tunisirimanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutAssociatedParams;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutAssociatedResponse;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutOperationResponse;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutParams;
import com.calverex.smart.plugin.tunisirimanager.bean.SiriEnabledResponse;

/**
 * The calls the TUNISiriManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNISiriManagerSpec {
    /**
     * Takes no input, and success wraps an empty SiriEnabledResponse.
     */
    void isSupportedShortcut(ITUNIChannelCallback<ThingPluginResult<SiriEnabledResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Both the request and the success payload are empty classes.
     */
    void isAssociatedShortcut(ShortcutAssociatedParams params, ITUNIChannelCallback<ThingPluginResult<ShortcutAssociatedResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success wraps an empty ShortcutOperationResponse.
     */
    void handleShortcut(ShortcutParams params, ITUNIChannelCallback<ThingPluginResult<ShortcutOperationResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
