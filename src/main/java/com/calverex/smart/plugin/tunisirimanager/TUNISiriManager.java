/*
 * Exposes the shortcut feature to the plugin container as a ThingBaseUniPlugin bound to a
 * TUNIContext. Each of its three operations follows the plugin callback convention: parameters,
 * then a success channel typed to a response bean, then an untyped fail channel.
 */
package com.calverex.smart.plugin.tunisirimanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutAssociatedParams;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutAssociatedResponse;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutOperationResponse;
import com.calverex.smart.plugin.tunisirimanager.bean.ShortcutParams;
import com.calverex.smart.plugin.tunisirimanager.bean.SiriEnabledResponse;

public class TUNISiriManager extends ThingBaseUniPlugin implements ITUNISiriManagerSpec {

    /**
     * The context goes straight to the ThingBaseUniPlugin constructor, and this class stores no
     * state of its own.
     */
    public TUNISiriManager(TUNIContext mUniContext) {
        super(mUniContext);
    }


    @Override
    public void isSupportedShortcut(ITUNIChannelCallback<ThingPluginResult<SiriEnabledResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

    }

    @Override
    public void isAssociatedShortcut(ShortcutAssociatedParams params, ITUNIChannelCallback<ThingPluginResult<ShortcutAssociatedResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

    }

    @Override
    public void handleShortcut(ShortcutParams params, ITUNIChannelCallback<ThingPluginResult<ShortcutOperationResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

    }
}
