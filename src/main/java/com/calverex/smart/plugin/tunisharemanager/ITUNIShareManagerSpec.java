/*
 * Declares the sharing calls: sharing content on a chosen channel, listing the available channels,
 * showing a panel that picks a platform, and sharing a local file straight to a platform. Each
 * reports through success and failure callbacks.
 */
package com.calverex.smart.plugin.tunisharemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareChannelResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareContentParams;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareContentResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean;
import com.calverex.smart.plugin.tunisharemanager.bean.SharePanelParams;
import com.calverex.smart.plugin.tunisharemanager.bean.SharePanelResponse;

/**
 * The calls the TUNIShareManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIShareManagerSpec {
    /**
     * Unlike the other three calls, share has an untyped success.
     */
    void share(ShareInformationBean shareInformation, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input, and success wraps the list of channel names.
     */
    void getShareChannelList(ITUNIChannelCallback<ThingPluginResult<ShareChannelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success wraps the picked platform and whether its app is installed.
     */
    void showSharePanel(SharePanelParams sharePanelParams, ITUNIChannelCallback<ThingPluginResult<SharePanelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success wraps the platform's code and message.
     */
    void shareDirectly(ShareContentParams shareContentParams, ITUNIChannelCallback<ThingPluginResult<ShareContentResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
