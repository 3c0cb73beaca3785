/*
 * Declares the permission and agreement calls a page can make. authorize and authorizeStatus act
 * on one scope, getSetting reports all scopes at once, and the two policy calls set and read the
 * user's answer to an agreement. Each call hands its answer to the success or fail callback rather
 * than returning it.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.SettingBean;

/**
 * The calls the TUNIAuthorizeManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIAuthorizeManagerSpec {
    /**
     * Shares AuthorizeBean with authorizeStatus; its success carries no typed data.
     */
    void authorize(AuthorizeBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void authorizeStatus(AuthorizeBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters; success carries the whole scope-to-granted map.
     */
    void getSetting(ITUNIChannelCallback<ThingPluginResult<SettingBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success reports the agreed state after the answer is recorded.
     */
    void authorizePolicy(AuthorizePolicyReqBean param, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes only the agreement type; success carries link, version, name and sign.
     */
    void authorizePolicyStatus(AuthorizePolicyStatusReqBean param, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
