/*
 * Declares the Matter device calls. They check a device for joining Matter or for showing multiple
 * share, list a space's gateways, change a device's Matter advertising state, pair into HomeKit,
 * and pair or cancel pairing through a gateway. Device-level calls take a Device bean, and the
 * gateway listing takes a Space bean. The deviceId of a listed AvailableGatewayModel is the kind
 * of id that MatterActivatorParam's gwID holds.
 */
package com.calverex.smart.plugin.tunimatterdevicemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.AvailableGatewayModel;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.Device;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.MatterActivatorParam;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.MatterManualCode;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.Space;
import java.util.List;

/**
 * The calls the TUNIMatterDeviceManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMatterDeviceManagerSpec {
    void checkCanJoinMatter(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void fetchAvailableMatterGatewayList(Space params, ITUNIChannelCallback<ThingPluginResult<List<AvailableGatewayModel>>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void checkShowMatterMutilpleShare(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The success result is a MatterManualCode, the same bean pairDeviceIntoHomeKit takes, so the
     * code can be passed straight on.
     */
    void changeDeviceAdvMatterState(Device params, ITUNIChannelCallback<ThingPluginResult<MatterManualCode>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void pairDeviceIntoHomeKit(MatterManualCode params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void pairMatterDevice(MatterActivatorParam params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Takes no bean, so it cannot name one pairing among several.
     */
    void cancelMatterActivator(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
