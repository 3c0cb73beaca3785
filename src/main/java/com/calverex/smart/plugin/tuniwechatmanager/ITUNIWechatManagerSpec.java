/*
 * Declares the WeChat calls a page can make: binding the account, asking whether WeChat is
 * supported, and opening a mini program. Each takes a success and an error callback; only
 * isSupportWechat types its success result, with WechatSupport.
 */
package com.calverex.smart.plugin.tuniwechatmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniwechatmanager.bean.MiniApp;
import com.calverex.smart.plugin.tuniwechatmanager.bean.WechatSupport;

/**
 * The calls the TUNIWechatManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIWechatManagerSpec {
    void bindWechat(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void isSupportWechat(ITUNIChannelCallback<ThingPluginResult<WechatSupport>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * params names the mini program, the page inside it and its kind.
     */
    void gotoWechatMiniApp(MiniApp params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
