// Stand-in for the SDK's user common manager: the account's common configuration, i.e. the help
// pages' addresses, under a base URL that points at this machine (setHelpBase).
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;

public class UserCommonPlugin {

    private static String helpBase = "http://localhost/help/";

    public static void setHelpBase(String url) {
        helpBase = url;
    }

    public static String helpBase() {
        return helpBase;
    }

    public void getCommonServices(ICommonConfigCallback callback) {
        if (callback == null) {
            return;
        }
        CommonConfigBean bean = new CommonConfigBean();
        bean.setMethod_url(helpBase + "method");
        bean.setSearch_failure_url(helpBase + "search_failure");
        bean.setRouter_help(helpBase + "router");
        bean.setThing_scene_device_help(helpBase + "scene_device");
        bean.setScenes_validscope_url(helpBase + "scene_valid_scope");
        callback.onSuccess(bean);
    }
}
