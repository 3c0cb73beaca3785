/*
 * Static helpers that look up a cached device by id, and open the Matter FAQ page through the web
 * router with the app language added to its URL.
 */
package com.calverex.smart.device.sharedevice.matter.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MatterShareDataHelper {

    /**
     * Returns null when the device plugin service is missing. Otherwise it returns whatever the
     * cache gives for the id.
     */
    public static DeviceBean getDeviceBean(String devId){
        IThingDevicePlugin service = PluginManager.service(IThingDevicePlugin.class);
        if (service == null){
            return null;
        }
        return service.getDevListCacheManager().getDev(devId);
    }

    public static void gotoMatterHelpPage(Activity mActivity) {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null) {
            String url = userPlugin.getUserInstance().queryDomainByBizCodeAndKeyFromCache("help_center", "matter_faq");
            // When no URL is cached, the language parameter is skipped, but the router is still
            // called with that empty value.
            if (!TextUtils.isEmpty(url)) {
                Uri.Builder uri = Uri.parse(url).buildUpon();
                // The lang parameter is appended after any query the cached URL already has.
                uri.appendQueryParameter("lang", ThingCommonUtil.getLang(mActivity));

                url = uri.build().toString();
            }
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "thingweb").putString("Uri", url));
        }
    }

}
