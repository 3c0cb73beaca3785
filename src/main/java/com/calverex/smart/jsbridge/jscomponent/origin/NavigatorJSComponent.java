/*
 * Lets the page drive its host screen's navigation bar and page stack under the name "nav". Most
 * calls parse a JSON argument, delegate to NavUtil or PageUtil and complete the handler.
 * setRightUrlButton and backToPage instead post work to the UI thread. That work sends actions by
 * resource id through the component manager to the navigator or webview component. The constructor
 * registers the component for host lifecycle events, whose callbacks here are empty.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.NavUtil;
import com.calverex.smart.jsbridge.jscomponent.util.PageUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * navigator
 *
 */
public class NavigatorJSComponent extends JSComponent implements LifecycleEventListener {

    public NavigatorJSComponent(HybridContext hybridContext) {
        super(hybridContext);
        // Registers this instance with the context so the four host lifecycle callbacks below are
        // delivered to it; each of them does nothing.
        hybridContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "nav";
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

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void title(Object args, CompletionHandler<String> completionHandler) {
        // args must be non-null JSON text; a missing "title" key is passed to NavUtil as null.
        JSONObject object = JSONObject.parseObject(args.toString());
        String title = object.getString("title");
        NavUtil.setTitle(mContext, title);
        completionHandler.complete();
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void cancelButtonTap(Object args, CompletionHandler<String> completionHandler) {
        PageUtil.finishActivity(mContext);
        completionHandler.complete();
    }

    /**
     * 隐藏导航栏
     *
     * @param args
     * @param completionHandler
     */
    @JavascriptInterface
    public void hideTopBar(Object args, CompletionHandler<String> completionHandler) {
        // Hiding and showing both go through PageUtil.setHidden; only the action id differs,
        // hide_toolbar here and show_toolbar in showTopBar.
        PageUtil.setHidden(mContext, R.id.navigator_hide_toolbar_action);
        completionHandler.complete();
    }

    /**
     * 显示导航栏
     *
     * @param args
     * @param completionHandler
     */
    @JavascriptInterface
    public void showTopBar(Object args, CompletionHandler<String> completionHandler) {
        PageUtil.setHidden(mContext, R.id.navigator_show_toolbar_action);
        completionHandler.complete();
    }

    /**
     * 修改导航栏颜色
     *
     * @param args
     * @param completionHandler
     */
    @JavascriptInterface
    public void topBarBgColor(Object args, CompletionHandler<String> completionHandler) {
        JSONObject object = JSONObject.parseObject(args.toString());
        // The color string is passed on unchanged, so its accepted format is whatever
        // NavUtil.setToolbarBgColor parses.
        String color = object.getString("color");
        NavUtil.setToolbarBgColor(mContext, color);
        completionHandler.complete();
    }

    /**
     * 导航栏文字 URL 跳转
     *
     * @param args
     */
    @JavascriptInterface
    public void setRightUrlButton(Object args) {
        // Expects {title, url}; both are captured as finals so the posted runnable and the click
        // listener can read them later. This call takes no completion handler and returns nothing
        // to the page.
        JSONObject jsonObject = JSONObject.parseObject(args.toString());
        final String titleParse = jsonObject.getString("title");
        final String urlParse = jsonObject.getString("url");

        final HybridContext context = mContext;
        if(null != context){
            // Posted to the UI thread because the action installs a View.OnClickListener on the
            // navigator.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The navigator action receives one Object[] holding the title first and the
                    // click listener second.
                    context.getComponentManager().doAction(
                            R.id.navigator_component,
                            R.id.navigator_set_righturl_clickurl_action,
                            new Object[]{
                                    titleParse,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each tap asks the webview component to load the url
                                            // captured when the button was set.
                                            context.getComponentManager().doAction(
                                                    R.id.webview_component,
                                                    R.id.webview_load_url_action,
                                                    urlParse
                                            );
                                        }
                                    }
                            }

                    );
                }
            });

        }
    }

    @JavascriptInterface
    public void gotoRouter(Object args, CompletionHandler<String> completionHandler) {
        // With null args the method returns before completing the handler, so the page's callback
        // never fires.
        if (args == null) {
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(args.toString());
        String router = jsonObject.getString("router");

        // A missing "router" key is passed to PageUtil.openRouter as null.
        PageUtil.openRouter(mContext, router);

        completionHandler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object args, CompletionHandler<String> completionHandler) {
        if (args == null) {
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(args.toString());
        // getIntValue yields 0 when "page" is absent, so such a call sends 0 to the webview
        // go-page action.
        final int page = jsonObject.getIntValue("page");
        if (null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.webview_component,
                            R.id.webview_go_page_action, page);
                }
            });
        }
        // Completes right after posting, before the page action has run on the UI thread.
        completionHandler.complete();
    }

}
