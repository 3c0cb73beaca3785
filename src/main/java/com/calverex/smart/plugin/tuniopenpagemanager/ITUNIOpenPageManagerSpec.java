/*
 * Declares how a page opens other screens: device panels, in-app web pages, system and app
 * settings, other apps and the phone's browser. It also covers handing a result back to the page's
 * opener and exchanging events with other pages over named channels. All but two of the fifteen
 * methods answer through success and error callbacks: openThirdAppSync returns its result, and
 * onReceiveMessage takes only the event.
 */
package com.calverex.smart.plugin.tuniopenpagemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ActivityResultBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.CanOpenThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelMessageParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventEmitChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.EventOffChannelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.OpenDefaultBrowserUrlBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.PreloadPanelParams;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.SettingPageBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.ThirdAppBean;
import com.calverex.smart.plugin.tuniopenpagemanager.bean.WebViewBean;

/**
 * The calls the TUNIOpenPageManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIOpenPageManagerSpec {
    /**
     * PanelBean names the ui by uiId and PanelUiInfoBean, whose null fields take the device
     * product's values. Its initialProps map is the kind of map OpenPageUtils.mapToBundle turns
     * into a bundle.
     */
    void openRNPanel(PanelBean panelBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Unlike openRNPanel, the panel is described through PanelExtraParams, whose fields override
     * the device's product.
     */
    void openPanel(PanelParams panelParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Takes the same PanelParams as openPanel.
     */
    void backToHomeAndOpenPanel(PanelParams panelParams, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * PreloadPanelParams carries no initialProps, only the device and its extra info.
     */
    void preloadPanel(PreloadPanelParams preload, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void openInnerH5(WebViewBean webViewBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * SettingPageBean.scope picks the page by a string such as "App-Settings-Notification".
     */
    void openAppSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Takes the same SettingPageBean as openAppSystemSettingPage.
     */
    void openSystemSettingPage(SettingPageBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Sends the event to every listener on eventName.
     */
    void emitChannel(EventEmitChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Ties the listener id eventId to eventName.
     */
    void registerChannel(EventChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Removes a listener by eventId alone, so that id must identify one listener.
     */
    void unRegisterChannel(EventOffChannelParams event, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * ActivityResultBean.data is a map of values, the kind OpenPageUtils.mapToIntent turns into
     * intent extras; a null map gives an intent with no extras.
     */
    void setActivityResult(ActivityResultBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Success carries a CanOpenThirdAppBean whose isCanOpen says whether the app opened.
     */
    void openThirdApp(ThirdAppBean params, ITUNIChannelCallback<ThingPluginResult<CanOpenThirdAppBean>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Same ThirdAppBean as openThirdApp, but the result is returned instead of called back.
     */
    ThingPluginResult openThirdAppSync(ThirdAppBean params);

    void openUrlForceDefaultBrowser(OpenDefaultBrowserUrlBean params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * EventChannelMessageParams.eventId is the id a listener was registered with, so the page can
     * route the event to it.
     */
    void onReceiveMessage(EventChannelMessageParams event);
}
