/*
 * Reads two switches from the "cubeBiz:config" path of the TangramApiService found through the
 * micro-service manager: a boolean telling whether the usability mini app is supported, and that
 * mini app's URL. Each value is logged before it is returned.
 */
package com.calverex.smart.device.info.utils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class CubeBizDynamicUtil {
    
    private static final String TAG = "device_info_CubeBizDynamicUtil";

    public static final String TANGRAM_CONFIG = "cubeBiz:config";

    private static final String TANGRAM_CONFIG_KEY_supportUsabilityMiniApp = "supportUsabilityMiniApp";

    private static final String TANGRAM_CONFIG_KEY_usabilityMiniAppUrl = "usabilityMiniAppUrl";

    /**
     * 可用性小程序是否支持
     */
    public static boolean supportUsabilityMiniApp(){

        // The service is looked up again on every call. If the lookup yields null, the next line
        // throws NullPointerException.
        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        // A missing key yields false, so the feature stays off by default.
        boolean ret = service.path(TANGRAM_CONFIG).valueBoolean(TANGRAM_CONFIG_KEY_supportUsabilityMiniApp, false);
        L.i(TAG, "tangram supportUsabilityMiniApp: " + ret);
        return ret;
    }


    /**
     * 获取可用性小程序 URL
     */
    public static String getUsabilityMiniAppUrl(){

        TangramApiService service = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        // A missing key yields null, so callers must handle a null URL.
        String url = service.path(TANGRAM_CONFIG).valueString(TANGRAM_CONFIG_KEY_usabilityMiniAppUrl, null);
        L.i(TAG, "tangram usabilityMiniAppUrl: " + url);
        return url;
    }
}
