/*
 * Hosts a widget inside a WebView. Setup exposes a JS bridge as "widgetView", installs a client
 * that routes resource requests through the widget, and adds a forever-observer on the inner
 * render lifecycle bus whose deploy updates register event callbacks on that bridge. Native calls
 * such as sendToWebView, sendEventToWebView and permission or activity results pass straight to
 * the bridge. In IDE debug mode for the first deploy's app id, it also exposes a DOM-change bridge
 * and can inject a debug DOM script so code edits reach the page live. destroy must run to fire
 * each deploy's onDestroy and drop the forever-observer.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.env.DeviceInfo;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugDomChangeEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugNativeDomChangeEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugNativeDomChangeModel;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugSetPageEvent;
import com.zenlanex.smart.gzlminiapp.core.event.IDEDebugSetPageModel;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.zenlanex.smart.gzlminiapp.webview.web.GZLBaseWebView;
import com.zenlanex.smart.gzlminiapp.widget.api.IMiniWidgetJsBridge;
import com.zenlanex.smart.gzlminiapp.widget.api.IWidgetActivityEventLifeCycle;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;
import com.zenlanex.smart.gzlminiapp.widget.event.EventDefineOfGZLInnerLifeEvent;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.eventbus.ThingLiveBus;

import java.util.List;

public class MiniWidgetWebView extends GZLBaseWebView implements IMiniWidgetJsBridge, Observer<GodzillaMiniWidgetDeploy>, IWidgetActivityEventLifeCycle {
    /**
     * Bridge used both by page script (as "widgetView") and by native callers; it also receives
     * each deploy's event callback registration.
     */
    private MiniWidgetJsBridge widgetBridge;
    private GodzillaMiniWidget miniWidget;
    /**
     * Set only after the debug DOM script was evaluated without throwing; preloadDOMJS returns
     * early once it is true.
     */
    private boolean isLoadedDomJS = false;

    /**
     * Position of the last ACTION_DOWN; each move is measured against it.
     */
    private float startX;
    private float startY;
    private float diffX;
    private float diffY;

    public MiniWidgetWebView(Context context, GodzillaMiniWidget godzillaMiniWidget) {
        super(context);
        init(godzillaMiniWidget);
    }

    public MiniWidgetWebView(Context context, AttributeSet attrs, GodzillaMiniWidget godzillaMiniWidget) {
        super(context, attrs);
        init(godzillaMiniWidget);
    }

    /**
     * The app id comes from the first deploy only and stays empty when there are none; it selects
     * debug mode here and is handed to the client for resource routing.
     */
    private void init(GodzillaMiniWidget miniWidget) {
        this.miniWidget = miniWidget;
        String miniAppId = "";
        if (ListUtils.isNotEmpty(miniWidget.getAllWidgetDeploys())) {
            miniAppId = miniWidget.getAllWidgetDeploys().get(0).getMiniAppId();
        }
        widgetBridge = new MiniWidgetJsBridge(miniWidget, this);
        // addJavascriptInterface objects become visible to the page only from its next load, so
        // the bridge is added during construction, before any content is loaded.
        addJavascriptInterface(widgetBridge, "widgetView");
        setWebViewClient(new MiniWidgetWebViewClient(miniWidget, miniAppId));
        registerEventCallback();

        if (GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            final DomChangeObject jsWebBridge = new DomChangeObject();
            addJavascriptInterface(jsWebBridge, "nativeJSBridge");
            // 监听小程序js代码更改事件，实现实时更新界面机制。
            if (getContext() instanceof LifecycleOwner) {
                // Observed against the host Context's lifecycle, so this only happens when that
                // Context is a LifecycleOwner; each IDE DOM change's content is forwarded into the
                // page.
                ThingLiveBus.of(IDEDebugDomChangeEvent.class).onEvent().observe(((LifecycleOwner) getContext()), modelIDEDebugDomChangeModel -> {
                    jsWebBridge.onIDEDomChange(modelIDEDebugDomChangeModel.getContent());
                });
            }
            setWebChromeClient(new MiniWidgetChromeClient());
        }

        // If any deploy asks to intercept touch, the flag is set for the whole view; null entries
        // are skipped and the scan stops at the first match.
        List<GodzillaMiniWidgetDeploy> widgetDeploys = miniWidget.getAllWidgetDeploys();
        if (widgetDeploys != null && widgetDeploys.size() > 0) {
            for (GodzillaMiniWidgetDeploy deploy : widgetDeploys) {
                if (deploy != null && deploy.isInterceptTouch()) {
                    isInterceptTouch = true;
                    break;
                }
            }
        }
    }

    /**
     * Does nothing outside IDE debug mode or once the script has run. Otherwise it waits 500 ms on
     * the main thread, injects the bundled miniapp_ide_dom.js, and then sends a set-page event on
     * the bus.
     */
    public void preloadDOMJS() {
        String miniAppId = "";
        if (ListUtils.isNotEmpty(miniWidget.getAllWidgetDeploys())) {
            miniAppId = miniWidget.getAllWidgetDeploys().get(0).getMiniAppId();
        }
        if (!GZLDebugUtil.INSTANCE.isIDEDebug(miniAppId)) {
            return;
        }
        if (isLoadedDomJS) {
            return;
        }
        ThreadPoolManager.runOnMainThreadDelayed(() -> {
            String jsContent = GZLFileUtils.readStringByAssetsln(GZLMiniAppUtil.getApplication(), "miniapp_ide_dom.js");
            try {
                evaluateJavascript(jsContent, null);
                ThingLiveBus.of(IDEDebugSetPageEvent.class).onEvent().send(new IDEDebugSetPageModel());
                isLoadedDomJS = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
    }

    /**
     * Rebuilds the widget constants script with fresh device info and evaluates it in the page.
     * sizeArr must hold at least two entries, and its first two are passed as the size values. A
     * missing or empty asset leaves the page unchanged.
     */
    public void reloadConstant(int[] sizeArr) {
        Context context = miniWidget.getContext();
        GZLConstantEnv.getInstance().initEnv(context);
        String jsConstant = GZLFileUtils.readStringByAssetsln(context, "mini_widget/gzlWidgetConstant.js");
        if (!TextUtils.isEmpty(jsConstant)) {
            DeviceInfo deviceInfo;
            int widgetDisplayMode = miniWidget.getWidgetDisplayMode();
            // Display modes 2 and 3 each build DeviceInfo with different flags, and any other mode
            // uses the plain constructor; for example, mode 3 gives DeviceInfo(context, false,
            // true).
            switch (widgetDisplayMode) {
                case 2:
                    deviceInfo = new DeviceInfo(miniWidget.getContext(), true);
                    break;
                case 3:
                    deviceInfo = new DeviceInfo(miniWidget.getContext(), false, true);
                    break;
                default:
                    deviceInfo = new DeviceInfo(miniWidget.getContext());
                    break;
            }
            String jsCache = GZLJSCache.replaceJsEnvInfo(jsConstant, deviceInfo, true,
                    sizeArr[0], sizeArr[1], "");
            evaluateJavascript(jsCache, null);
        }
    }

    private void registerEventCallback() {
        // observeForever has no lifecycle owner, so this view stays registered until destroy
        // removes it.
        ThingLiveBus.of(EventDefineOfGZLInnerLifeEvent.class).render().observeForever(this);
    }

    /**
     * 直接调用JS内部函数的方式
     *
     * @param name   名称
     * @param type   类型
     * @param params 其他参数
     */
    @Override
    public void sendToWebView(String name, String type, JSONObject params) {
        widgetBridge.sendToWebView(name, type, params);
    }

    /**
     * 事件分发，由小组件框架对任务队列进行调度
     *
     * @param appId     小程序id
     * @param pagePath  页面路径
     * @param eventName 事件名
     * @param args      参数
     * @param taskId    任务id
     */
    @Override
    public void sendEventToWebView(String appId, String pagePath, String eventName, String args, String taskId) {
        widgetBridge.sendEventToWebView(appId, pagePath, eventName, args, taskId);
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onChanged(GodzillaMiniWidgetDeploy godzillaMiniWidgetDeploy) {
        // Each deploy published on the render bus has its widget event callbacks registered on the
        // bridge, with the bridge itself passed as the receiver.
        widgetBridge.registerAllWidgetEventCallback(godzillaMiniWidgetDeploy, widgetBridge);
    }

    @Override
    public void destroy() {
        // After the WebView is torn down, every listed deploy gets onDestroy on its lifecycle
        // callback and has its event callbacks unregistered; the forever-observer is removed last.
        super.destroy();
        List<GodzillaMiniWidgetDeploy> deployList = miniWidget.getAllWidgetDeploys();
        for (GodzillaMiniWidgetDeploy deploy : deployList) {
            if (deploy != null) {
                IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = deploy.getLifecycleCallback();
                if (lifecycleCallback != null) {
                    lifecycleCallback.onDestroy();
                }
            }
            widgetBridge.unregisterAllWidgetEventCallback(deploy);
        }
        ThingLiveBus.of(EventDefineOfGZLInnerLifeEvent.class).render().removeObserver(this);
    }

    /**
     * 小组件系统异步请求权限回调，需要在Activity的onRequestPermissionsResult方法中调用此方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Activity results can arrive while the bridge is absent, and such calls are ignored.
        if (widgetBridge == null) {
            return;
        }
        widgetBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在Activity的onActivityResult方法中调用此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (widgetBridge == null) {
            return;
        }
        widgetBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a press at (100, 100) followed by a move to (130, 110) gives diffX 30 and diffY
        // 10, so the move counts as horizontal. The parent is then blocked from intercepting only
        // when isInterceptTouch is true. When diffX is less than or equal to diffY, the parent may
        // always intercept.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下时记录坐标
            startX = event.getX();
            startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //滑动时记录x,y坐标的差值，判断是否是左右滑动
            diffX = Math.abs(event.getX() - startX);
            diffY = Math.abs(event.getY() - startY);
            if (diffX > diffY) {
                //左右滑动时，部署要求拦截触摸（isInterceptTouch）时不允许父类拦截，否则由父类拦截
                requestDisallowInterceptTouchEvent(isInterceptTouch);
            } else {
                //其他状况通知父类拦截
                requestDisallowInterceptTouchEvent(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //抬起时允许父类拦截
            requestDisallowInterceptTouchEvent(false);
        }
        // The gesture check only changes whether the parent may intercept; the WebView still
        // handles every event itself.
        return super.onTouchEvent(event);
    }

    /**
     * Debug-only bridge exposed to page script as "nativeJSBridge"; it carries DOM changes in both
     * directions between the page and the IDE event bus.
     */
    public class DomChangeObject {
        @JavascriptInterface
        public void onNativeDomChange(String content) {
            GZLLog.i("DomChangeObject", "onNativeDomChange");
            ThingLiveBus.of(IDEDebugNativeDomChangeEvent.class).onEvent().send(new IDEDebugNativeDomChangeModel(content));
        }

        public void onIDEDomChange(String content) {
            GZLLog.i("DomChangeObject", "onIDEDomChange");
            final StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:onIDEDomChange");
            stringBuffer.append("(");
            stringBuffer.append(content);
            stringBuffer.append(");");
            // evaluateJavascript must be called on the UI thread, so the evaluation is posted to
            // the main thread.
            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        evaluateJavascript(stringBuffer.toString(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
