/*
 * Reads two entries under the cubeBiz:config path from the TangramApiService, which it finds by
 * interface name through MicroContext's service manager. One entry is a support flag that defaults
 * to false and the other is a URL that defaults to null. Each call looks the service up again, and
 * nothing is cached.
 */
package com.calverex.smart.plugin.tunidevicedetailinfomanager.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class CubeBizDynamicUtil {
    private static final String TAG = "device_info_CubeBizDynamicUtil";

    /**
     * Public path shared by both readers below.
     */
    public static final String TANGRAM_CONFIG = "cubeBiz:config";
    private static final String TANGRAM_CONFIG_KEY_supportUsabilityMiniApp = "supportUsabilityMiniApp";
    private static final String TANGRAM_CONFIG_KEY_usabilityMiniAppUrl = "usabilityMiniAppUrl";


    public static boolean supportUsabilityMiniApp() {
        // Returns false when the config has no value for the key.
        boolean ret = ((TangramApiService) MicroContext.getServiceManager().
                findServiceByInterface(TangramApiService.class.getName()))
                .path(TANGRAM_CONFIG)
                .valueBoolean(TANGRAM_CONFIG_KEY_supportUsabilityMiniApp, false);
        return ret;
    }

    public static String getUsabilityMiniAppUrl() {
        // Returns null when the key is missing, so callers must handle a null URL.
        String ret = ((TangramApiService) MicroContext.getServiceManager().
                findServiceByInterface(TangramApiService.class.getName()))
                .path(TANGRAM_CONFIG)
                .valueString(TANGRAM_CONFIG_KEY_usabilityMiniAppUrl, null);
        return ret;
    }
}
