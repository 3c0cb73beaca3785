/*
 * Exposes user operations to web pages. logout calls the user service found through PluginManager
 * and completes the page's handler from the logout callback, while getUserInfo answers
 * synchronously. The component registers for host lifecycle events, but all of its lifecycle hooks
 * are empty.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.anno.ThingWebPlugin;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UserInfoUtil;

/**
 * The plugin name in the annotation and the value returned by getName come from the same constant.
 */
@ThingWebPlugin(pluginName = UserJSComponent.WEB_PLUGIN_PAGE_NAME)
public class UserJSComponent extends JSComponent implements LifecycleEventListener {
    static final String WEB_PLUGIN_PAGE_NAME = "plugin.user";
    public UserJSComponent(HybridContext context) {
        super(context);
        context.addLifecycleEventListener(this);
    }


    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout(Object args, final CompletionHandler<Object> handle) {
        // The user service is looked up on each call, and logout proceeds only when it is present.
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null) {
            userPlugin.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    // On success, the handler is completed through SuccessUtil with an empty
                    // response.
                    SuccessUtil.success(new ResponseData(), null, handle, true);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On failure, only success=false reaches the page; the error code and message
                    // are not passed on.
                    ResponseData result = new ResponseData();
                    result.setSuccess(false);
                    handle.complete(result);
                }
            });
        }
    }


    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public ResponseData getUserInfo(Object args) {
        ResponseData result = new ResponseData();
        result.setSuccess(true);
        // The data comes from UserInfoUtil.genTemporaryUser, and the argument is not read.
        result.setData(UserInfoUtil.genTemporaryUser());
        return result;
    }

    @Override
    public String getName() {
        return WEB_PLUGIN_PAGE_NAME;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {

    }
}
