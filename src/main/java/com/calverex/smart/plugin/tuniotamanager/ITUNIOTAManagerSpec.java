/*
 * Declares a device firmware upgrade flow: ask a device's upgrade state, open its upgrade page,
 * and register for notice when an upgrade finishes. Registration takes no device, and
 * onOtaCompleted carries each finished upgrade's device id and result with no callbacks.
 */
package com.calverex.smart.plugin.tuniotamanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusParams;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusResponse;
import com.calverex.smart.plugin.tuniotamanager.bean.OpenOTAUpgradeParams;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaCompletedParams;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaStatusResponse;

/**
 * The calls the TUNIOTAManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIOTAManagerSpec {
    /**
     * The status is 0 for none, 1 for an available upgrade and 2 for upgrading.
     */
    void checkOTAUpgradeStatus(CheckOTAUpgradeStatusParams params, ITUNIChannelCallback<ThingPluginResult<CheckOTAUpgradeStatusResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same params as checkOTAUpgradeStatus and answers with the same three status codes.
     */
    void otaStatus(CheckOTAUpgradeStatusParams params, ITUNIChannelCallback<ThingPluginResult<OtaStatusResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void openOTAUpgrade(OpenOTAUpgradeParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * No device is named here, so each OtaCompletedParams says which device it is about.
     */
    void registerOTACompleted(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * result is 0 for success, 1 for failure and 2 for timeout.
     */
    void onOtaCompleted(OtaCompletedParams response);
}
