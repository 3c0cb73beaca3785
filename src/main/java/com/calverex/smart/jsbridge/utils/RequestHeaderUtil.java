/*
 * Builds the HTTP headers sent with web container page loads. It fills language, region and
 * country codes from the current user when one is available. It adds the stored web token, an
 * environment tag in debug builds, and any extra headers from WebContainerService found through
 * MicroContext.
 */
package com.calverex.smart.jsbridge.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.webcontainer_api.WebContainerService;
import com.calverex.stencil.debug.AbstractDebugConfigService;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {

    public static Map<String, String> generateHeader() {
        // Empty-string defaults keep the area and country headers present even when there is no
        // user plugin, no user, or no domain.
        String regionCode = "";
        String phoneCode = "";
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        if (plugin != null) {
            User user = plugin.getUserInstance().getUser();
            if (user != null) {
                regionCode = user.getDomain() != null ? user.getDomain().getRegionCode() : regionCode;
                phoneCode = user.getPhoneCode();
            }
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", ThingCommonUtil.getLang(ThingSdk.getApplication()));
        headers.put("thing-area-code", regionCode);
        headers.put("thing-country-code", phoneCode);
        headers.put("thing-lang", ThingCommonUtil.getLang(ThingSdk.getApplication()));
        // The token comes from the "h5_container" secure preferences under "web_token_key", and an
        // empty string is sent when none is stored.
        headers.put("thing-token", SecuritySharePreferencesUtil.getInstance(ThingSdk.getApplication(), "h5_container")
                .getStringValue("web_token_key", ""));

        // The envtag header is only added in debug builds, and only when the debug config service
        // exists and returns a non-empty tag.
        if (AppInfoUtil.isDebug()) {
            AbstractDebugConfigService debugConfigService = (AbstractDebugConfigService)
                    MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (debugConfigService != null) {
                String envTag = debugConfigService.getEnvTag();
                if (!TextUtils.isEmpty(envTag)) {
                    headers.put("envtag", envTag);
                }
            }
        }
        WebContainerService webContainerService = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface(WebContainerService.class.getName());
        if (webContainerService != null) {
            Map<String, String> extraHeaders = webContainerService.getHeaders();
            if (extraHeaders != null && extraHeaders.size() > 0) {
                // Extra headers are applied last, so any key they share with the headers above
                // replaces it; for example, an extra "thing-lang" wins over the computed one.
                headers.putAll(extraHeaders);
            }
        }
        return headers;
    }
}
