/*
 * Builds and sends the synchronous app-version-upgrade request and returns the server's UpdateBean
 * inside a BusinessResult. The post body carries the current app version, a client type, a fixed
 * newType, a region, and an attachment JSON with the user's phone prefix. Caching is turned off
 * for this request.
 */
package com.calverex.smart.upgrade;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.upgrade.bean.UpdateBean;

public class UpdateBusiness extends Business {
    private static final String API_APP_VERSION_UPGRADE = "thing.m.app.version.upgrade";

    public BusinessResult<UpdateBean> checkVersionUpgrade() {
        ApiParams apiParams = new ApiParams(API_APP_VERSION_UPGRADE, "4.0");

        IBaseUser user = PluginManager.service(IBaseUser.class);
        JSONObject jsonObject = new JSONObject();
        // A logged-in user makes the request session-bound and supplies their phone code.
        // Otherwise the prefix is an empty string and no session is required.
        if (user != null && user.isLogin()) {
            apiParams.setSessionRequire(true);
            jsonObject.put("countryPhonePrefix", user.phoneCode());
        } else {
            jsonObject.put("countryPhonePrefix", "");
            apiParams.setSessionRequire(false);
        }

        // The attachment is sent as a JSON string, not as a nested object.
        apiParams.putPostData("attachment", jsonObject.toString());
        apiParams.setShouldCache(false);
        apiParams.putPostData("version", MicroContext.getLauncherApplicationAgent().getAppVersion());
        apiParams.putPostData("newType", "1");
        String region = "";
        try {
            // The region comes from the manifest meta-data key "region". If the package lookup
            // fails or the manifest has no meta-data, region is "".
            ApplicationInfo ai = MicroContext.getApplication().getPackageManager().getApplicationInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            region = ai.metaData == null ? "" : ai.metaData.getString("region");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the packaging flag read here is true, the manifest region is replaced by this fixed
        // value.
        if(PackConfig.staticValueBoolean("is_huawei_pkg",false)){
            region = "hw_international";
        }
        apiParams.putPostData("region", region);
        apiParams.putPostData("clientType", "android");
        return syncRequest(apiParams, UpdateBean.class);
    }
}
