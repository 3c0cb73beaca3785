/*
 * Builds ATOP request parameters that add mini-app identity to the URL parameters produced by
 * ApiParams. With the context constructor, getUrlParams adds miniAppId, miniAppVersion and
 * channelType from the context's extra environment. Each is added only where the key is absent and
 * the value is non-empty. The countryCode constructor leaves the context null, so nothing is
 * added.
 */
package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import android.text.TextUtils;

import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.plugin.tuniapirequestmanager.TUNIAPIRequestManager;

import java.util.Map;

public class MiniAtopApiParams extends ApiParams {

    /**
     * This is null when the object was built with the countryCode constructor, which makes
     * getUrlParams return the base map untouched.
     */
    private TUNIContext ctx;

    public MiniAtopApiParams(String apiName, String apiVersion, TUNIContext ctx) {
        super(apiName, apiVersion);
        this.ctx = ctx;
    }

    public MiniAtopApiParams(String apiName, String apiVersion, String countryCode) {
        super(apiName, apiVersion, countryCode);
    }

    @Override
    public Map<String, String> getUrlParams() {
        // The map returned by the base class is modified directly, so any key it already holds
        // wins over the environment value.
        Map<String, String> urlParams = super.getUrlParams();

        if (ctx != null && ctx.getExtraEnv() != null) {
            if (!urlParams.containsKey(TUNIAPIRequestManager.MINI_APP_ID) && !TextUtils.isEmpty(ctx.getExtraEnv().getEnvId())) {
                urlParams.put(TUNIAPIRequestManager.MINI_APP_ID, ctx.getExtraEnv().getEnvId());
            }
            if (!urlParams.containsKey(TUNIAPIRequestManager.MINI_APP_VERSION) && !TextUtils.isEmpty(ctx.getExtraEnv().getEnvVersion())) {
                urlParams.put(TUNIAPIRequestManager.MINI_APP_VERSION, ctx.getExtraEnv().getEnvVersion());
            }

            // channelType is "RN" or "MiniApp" for those two channels. Any other channel adds no
            // channelType.
            if (!urlParams.containsKey(TUNIAPIRequestManager.CHANNEL_TYPE) && ctx.getChannel() == TUNIChannelType.RN) {
                urlParams.put(TUNIAPIRequestManager.CHANNEL_TYPE, "RN");
            } else if (!urlParams.containsKey(TUNIAPIRequestManager.CHANNEL_TYPE) && ctx.getChannel() == TUNIChannelType.MiniAppWeb) {
                urlParams.put(TUNIAPIRequestManager.CHANNEL_TYPE, "MiniApp");
            }
        }

        return urlParams;
    }
}
