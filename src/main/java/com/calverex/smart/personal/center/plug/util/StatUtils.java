/*
 * Sends analytics events for the personal-center screens to a stats service found at runtime. The
 * constants are opaque event keys for callers to pass as the key.
 */
package com.calverex.smart.personal.center.plug.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

public class StatUtils {
    public static final String STAT_MY_VISIT = "thing_fqh50embmrr3z0ey9hzjwipw9v1t7wn9";
    public static final String STAT_MY_TAB_CLICK = "thing_pwu4r5qn0rcqlz900gi2jakillzs8c6y";
    public static final String STAT_MY_MENU_ITEM_CLICK = "thing_x78rcce69gfr3j6m0lk6ha2wns8e3lzy";
    public static final String STAT_MY_SETTING_CLICK = "thing_7kw5doroybxg97o99y8bct8kfaonzhit";
    public static final String STAT_MY_INFO_CLICK = "thing_5vdn4mtukpqskpy9962xq9467tk9ext2";
    public static final String STAT_MY_THIRD_SERVICE_CLICK = "thing_sfsosqdgaht1ps7uh45lx1jyh5k4glkz";
    public static final String STAT_MY_THIRD_SERVICE_MORE_CLICK = "thing_i79lsdvb3nsgtlzahcwvcs6lr72wlghl";

    public static final String STAT_MESSAGE_CENTER_ITEM_CLICK = "4OvyEdiLK9KUNq1AQiHZM";
    public static final String STAT_MORE_SERVICE_ITEM_CLICK = "4VzodLLDpFRLVXFuMflAJ";
    public static final String STAT_FAIMLY_MANAGER_ITEM_CLICK = "12CcnbbvnPSaJjkkhgLba";
    public static final String STAT_PERSONAL_INFO_ITEM_CLICK = "4ZQYrYdB3lxXsCuPYWpyg";

    public static void event(String key) {
        // Same as the two-argument form, with no extra data attached.
        event(key, null);
    }

    public static void event(String key, Map<String, String> data) {
        // The service is looked up again on every call. When no service is registered, the event
        // is dropped without any error.
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (null != statService) {
            statService.event(key, data);
        }
    }
}
