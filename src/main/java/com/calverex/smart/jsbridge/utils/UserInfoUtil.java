/*
 * Reports whether the signed-in user is a temporary account, as a JSON object with the single
 * boolean "temporaryUser".
 */
package com.calverex.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserPlugin;

public class UserInfoUtil {

    private static final int TYPE_TEMPORARY_USER = 8; // 临时账号

    /**
     * Only a present user of type 8 yields true. A missing user plugin, a missing user or any
     * other type yields false, so the key is always present.
     */
    public static JSONObject genTemporaryUser() {
        JSONObject jsonObjectResp = new JSONObject();
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        if (plugin != null) {
            User user = plugin.getUserInstance().getUser();
            if (user != null) {
                if (user.getUserType() == TYPE_TEMPORARY_USER) {
                    jsonObjectResp.put("temporaryUser", true);
                } else {
                    jsonObjectResp.put("temporaryUser", false);
                }
            } else {
                jsonObjectResp.put("temporaryUser", false);
            }
        } else {
            jsonObjectResp.put("temporaryUser", false);
        }
        return jsonObjectResp;
    }
}
