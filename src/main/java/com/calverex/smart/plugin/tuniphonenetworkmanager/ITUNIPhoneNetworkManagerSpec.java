/*
 * Declares the network calls: a one-shot query of network type and signal, a pair that starts and
 * stops status-change notifications, and an event method that carries each change.
 */
package com.calverex.smart.plugin.tuniphonenetworkmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.NetworkTypeCB;
import com.calverex.smart.plugin.tuniphonenetworkmanager.bean.StatusChangeCB;

/**
 * The calls the TUNIPhoneNetworkManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneNetworkManagerSpec {
    void getNetworkType(ITUNIChannelCallback<ThingPluginResult<NetworkTypeCB>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the change itself and no callbacks.
     */
    void networkStatusChange(StatusChangeCB data);

    /**
     * Both callbacks here are raw ITUNIChannelCallback types, so no result type is fixed, and the
     * same holds for offNetworkStatusChange.
     */
    void onNetworkStatusChange(ITUNIChannelCallback success, ITUNIChannelCallback fail);

    void offNetworkStatusChange(ITUNIChannelCallback success, ITUNIChannelCallback fail);
}
