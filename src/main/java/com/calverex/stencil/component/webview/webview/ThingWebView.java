/*
 * Extends WebView with fixed client types, preset settings, a JavaScript bridge and message-driven
 * loading and error UI. Construction unwraps an IOriginContext, then init builds the main-looper
 * handler, both clients, settings, user agent, bridge objects and UIModel, and finally marks the
 * view alive; load, post and data calls are dropped while it is not alive, and destroy clears the
 * flag before tearing down. Off-main-thread callers reach the UI through onMessage, whose codes
 * handleMessage turns into UIModel calls on the main thread. script2NativeCallback and the
 * evaluateJavascript fallback return script results as console messages that
 * ThingWebChromeClient.onConsoleMessage decodes.
 */
package com.calverex.stencil.component.webview.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calverex.smart.api.context.IOriginContext;
import com.calverex.smart.base.R;
import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.component.webview.cache.CacheManager;
import com.calverex.stencil.component.webview.cache.MemoryCache;
import com.calverex.stencil.component.webview.config.GlobalConfig;
import com.calverex.stencil.component.webview.jsbridge.AppEvent;
import com.calverex.stencil.component.webview.jsbridge.CallBackContext;
import com.calverex.stencil.component.webview.jsbridge.JsBridge;
import com.calverex.stencil.component.webview.jsbridge.PluginEntryManager;
import com.calverex.stencil.component.webview.service.EventId;
import com.calverex.stencil.component.webview.service.EventService;
import com.calverex.stencil.component.webview.util.CommonUtils;
import com.calverex.stencil.component.webview.util.NativeCallbackUtil;

import java.util.Map;

/**
 * 自定义WebView 内核
 * 增加不带加载UI的的loadUrl等 {@link ThingWebView#superLoadUrl(String)}
 * 增加onMessage(消息回调) 目前控制加载UI
 *   */
@Deprecated
public class ThingWebView extends WebView implements Handler.Callback {
    private static final String TAG = "HybridWebView";

    //native回调，借助Console，传递参数给js，js调用
    private int mWvNativeCallbackId = 1000;

    /**
     * Bound to the main looper in init and returned by getHandler, so messages from onMessage and
     * calls posted by the JavaScript interface run on the main thread; destroy removes whatever is
     * still queued.
     */
    protected Handler mHandler = null;

    /**
     * Created in init; handleMessage relies on it being set when codes 400 to 403 arrive.
     */
    private UIModel mUIModel = null;

    //WebViewClient对象，对webview行为的定义
    protected ThingWebViewClient webViewClient;

    //ChromeClient对象，用于配合js进行界面展示
    protected ThingWebChromeClient webChromeClient;

    //是否支持下载，默认支持
    protected boolean supportDownload = true;


    //是否显示loading界面
    private boolean mIsShowLoading = true;

    //onError时的开始时间 用于优化重复onError
    private long onErrorTime = 0;

    /**
     * Holds the same unwrapped context the superclass received; it supplies the clients, the
     * database path, theme attributes, toasts and the download activity launch.
     */
    protected Context context;
    //WebView销毁后不能再调用loadUrl
    protected boolean isAlive;

    //与app交互API的入口管理
    protected PluginEntryManager entryManager;

    public ThingWebView(Context context) {
        // An IOriginContext is replaced by its origin context for both the superclass and the
        // field, so the two always match.
        super(context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context);
        this.context = context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context;
        init();
    }

    public ThingWebView(Context context, AttributeSet attrs) {
        super(context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context, attrs);
        this.context = context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context;
        init();
    }

    public ThingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context, attrs, defStyle);
        this.context = context instanceof IOriginContext ? ((IOriginContext) context).getOriginContext() : context;
        init();
    }

    /**
     * @param data     The data to load.
     * @param mimeType The MIME type of the data, e.g. 'text/html'.
     * @param encoding The encoding of the data
    */
    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // isAlive is false until init finishes and again after destroy, so loads in those windows
        // are silently ignored.
        if (!isAlive) {
            return;
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!isAlive) {
            return;
        }
        SmartLog.d(TAG, "loadDataWithBaseURL: baseUrl=" + baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /*
     * 此loadUrl会更新缓存规则 see {@link ThingWebView#superLoadUrl(String)}
    */
    @Override
    public void loadUrl(String url) {
        // A null URL is ignored as well; every accepted load is followed by a cache-rule update,
        // which superLoadUrl skips.
        if (!isAlive || url == null) {
            return;
        }

        SmartLog.d(TAG, "loadUrl: url=" + url);
        super.loadUrl(url);

        CacheManager.getInstance().updateCacheRule(false);
    }

    /*
     * 直接调用系统的loadUrl 不更新缓存规则
    */
    public void superLoadUrl(String url) {
        // Only the alive check applies here: there is no null check and no cache-rule update.
        if (!isAlive) {
            return;
        }
        super.loadUrl(url);
    }


    /**
     * Loads the given URL with the specified additional HTTP headers.
     *
     * @param url                   The URL of the resource to load.
     * @param additionalHttpHeaders The additional headers to be used in the HTTP request for this URL, specified as a map from name to value. Note that if this map contains any of the headers that are set by default by this WebView, such as those controlling caching, accept types or the User-Agent, their values may be overriden by this WebView's defaults.
    */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!isAlive || url == null) {
            return;
        }

        SmartLog.d(TAG, "loadUrl with headers: url=" + url);

        super.loadUrl(url, additionalHttpHeaders);

        CacheManager.getInstance().updateCacheRule(false);
    }

    /**
     * Posts a URL to the WebView.
     *
     * @param url       The URL to load.
     * @param postData  The data will be passed to "POST" request, which must be be
     *                  "application/x-www-form-urlencoded" encoded.
    */
    @Override
    public void postUrl(String url, byte[] postData) {
        // Unlike loadUrl, posting leaves the cache rule untouched.
        if (!isAlive || url == null) {
            return;
        }
        SmartLog.d(TAG, "postUrl: url=" + url);
        super.postUrl(url, postData);
    }

    private void init() {
        // Created first so the handler exists before any bridge object can post to it.
        this.mHandler = new Handler(Looper.getMainLooper(), this);

        //设置H5页面关键方法的触发类
        this.webViewClient = new ThingWebViewClient(this.context);
        // Set through the superclass setter, bypassing the type check in this class's override.
        super.setWebViewClient(this.webViewClient);
        //设置chrome client
        this.webChromeClient = new ThingWebChromeClient(this.context);
        super.setWebChromeClient(this.webChromeClient);
        this.setVerticalScrollBarEnabled(false);
        //设置Web视图
        requestFocus(); //获取用户焦点，才能进行相应的响应事件

        //设置cookie
        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings settings = this.getSettings();
        // File-scheme access is blocked, while JavaScript stays enabled for the bridge.
        settings.setAllowFileAccess(false);//禁止webview file scheme   ！！！root,/data/data
        settings.setJavaScriptEnabled(true);//可以使用js
        settings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        settings.setBuiltInZoomControls(true);

        /*
         * UA设置
         * user agent的格式是 应用名称/版本号 (平台相关软件组件名称/版本号)
         * Android平台相关组件名称可以写Android，版本号可以写Android的系统版本，如Android/4.4
         * 建议拼接一个UA ThingApp(%s/%s)，标识是通用的模块，%s第1个位置是应用名字，%s第2个位置是应用版本号
         */
        String apptag = GlobalConfig.getInstance().getAppTag();
        String appversion = GlobalConfig.getInstance().getAppVersion();
        // The ThingApp tag needs both values; e.g. tag "demo" and version "1.2" give base + "
        // ThingApp(demo/1.2)", and the default suffix below is then appended after it in every
        // case.
        if (!TextUtils.isEmpty(apptag) && !TextUtils.isEmpty(appversion)) {
            String baseUA = settings.getUserAgentString();
            // 添加ThingApp标识
            settings.setUserAgentString(baseUA + " ThingApp(" + apptag + "/" + appversion + ")");
        }
        String baseUA = settings.getUserAgentString();
        // 添加Android标识
        settings.setUserAgentString(baseUA + " " + GlobalConfig.DEFAULT_UA);

        // 开启缓存支持。
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        // One directory under the app's package, "/data/data/<package>/databases", serves both the
        // web databases and the geolocation database.
        String dbPath = "/data/data/" + this.context.getPackageName() + "/databases";
        settings.setDatabasePath(dbPath);
        // 设置定位的数据库路径
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dbPath);
        // 设置可以使用localStorage
        settings.setDomStorageEnabled(true);
        // 应用可以有缓存
        settings.setAppCacheEnabled(true);
        // The app cache path is set only when a cache directory is available.
        if (this.context != null && this.context.getCacheDir() != null) {
            String cacheDirPath = this.context.getCacheDir().getAbsolutePath();
            settings.setAppCachePath(cacheDirPath);
        }

        //默认字号
        settings.setTextZoom(100);

        Wgine.getEnv();
        // This switch is static, so it governs remote debugging for every WebView in the process,
        // not just this one.
        WebView.setWebContentsDebuggingEnabled(com.calverex.stencil.app.GlobalConfig.DEBUG);

        //增加ThingWebView作为H5与Native交互的一个通道
        if (CommonUtils.isSupportNativeJs()) {
            // Registered as "ThingWebView_Native" only when native JavaScript is supported; the
            // addJavascriptInterface override repeats that check.
            addJavascriptInterface(new ThingWebViewNative(), "ThingWebView_Native");
        }

        JsBridge.getInstance().init();
        //Hybrid的系统级处理接口
        entryManager = new PluginEntryManager(this.context, this);
        // Must come after entryManager is created, since addJsObject does nothing while it is
        // null.
        AppEvent appEvent = new AppEvent();
        appEvent.initialize(this.context, this);
        addJsObject("AppEvent", appEvent);

        //ui显示model处理，提供方法，用于在JSBridge中处理
        mUIModel = new UIModel(this.context, this);

        //下载控件
        setDownloadListener(new WVDownLoadListener());

        TweakWebCoreHandler.tryTweakWebCoreHandler();

        // Set only after every setup step, so no load runs on a half-configured view.
        isAlive = true;

        //判断是否显示加载动画
        TypedArray typedArray = this.context.obtainStyledAttributes(new int[]{R.attr.is_webview_need_loading_ui});
        // Reads is_webview_need_loading_ui from the theme, defaulting to true when unset; the
        // array is recycled right after.
        mIsShowLoading = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    /**
     * 设置Hybrid的WebViewClient
    */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // Rejecting other types keeps webViewClient a ThingWebViewClient until destroy nulls it;
        // null is rejected too, which is why destroy goes through the superclass setter.
        if (!(client instanceof ThingWebViewClient)) {
            throw new WebViewError("Your WebViewClient must be extended from ThingWebViewClient");
        }
        this.webViewClient = (ThingWebViewClient) client;
        super.setWebViewClient(client);
    }

    /**
     * 设置Hybrid的WebChromeClient
    */
    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
        // Same rule for the chrome client, which decodes the console callbacks and bridge prompts
        // this view relies on.
        if (!(chromeClient instanceof ThingWebChromeClient)) {
            throw new WebViewError("Your WebChromeClient must be extended from ThingWebChromeClient");
        }
        this.webChromeClient = (ThingWebChromeClient) chromeClient;
        super.setWebChromeClient(chromeClient);
    }

    /**
     * 释放资源，销毁WebView
    */
    @Override
    public void destroy() {
        // Repeat calls return here, so teardown runs once.
        if (!isAlive) {
            return;
        }
        // Cleared first so any load attempted during teardown is ignored.
        isAlive = false;

        super.setWebViewClient(null);
        super.setWebChromeClient(null);

        this.webViewClient = null;
        this.webChromeClient = null;

        entryManager.onDestroy();

        // MemoryCache is obtained as a shared instance, so this evicts all its entries, not only
        // this view's.
        MemoryCache.getInstance().evictAll();
        // Drops queued messages and any bridge calls posted by ThingWebViewNative that have not
        // run yet.
        mHandler.removeCallbacksAndMessages(null);

        //彻底清除页面
        removeAllViews();

        try {
            super.destroy();
        } catch (Exception e) {
        }
    }

    public boolean isAlive() {
        return isAlive;
    }

    public UIModel getUIModel() {
        return mUIModel;
    }

    /**
     * 发送消息
     * @param what 
     * @param obj 
    */
    public void onMessage(int what, Object obj) {
        // Can be called off the main thread: the message is queued to the main-looper handler and
        // handled there by handleMessage.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 消息处理
     * @param msg 
    */
    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 400 shows loading (if enabled) and switches the navigation bar; 401 hides loading
        // and resets it; 402 shows the error page and records the time; 403 only hides loading;
        // 404 and 405 show save toasts; any other code returns false as unhandled.
        boolean retValue = true;
        switch (msg.what) {
            case 400:
                if (mIsShowLoading) {
                    mUIModel.showLoadingView(context.getString(R.string.thing_loading));
                }
                mUIModel.switchNaviBar(1);
                break;
            case 401:
                mUIModel.hideLoadingView();
                mUIModel.resetNaviBar();
                // Example: an error at 10,000 ms followed by 401 at 12,000 ms leaves the error
                // page up (2,000 is not above 3,000), while 401 at 14,000 ms hides it; onErrorTime
                // is never reset, so later 401s keep comparing against the last error.
                if (onErrorTime != 0 && (System.currentTimeMillis() - onErrorTime > 3000)) {
                    //证明出现过Error消息，并且3s内无重复错误 需要隐藏error
                    mUIModel.hideErrorPage();
                }
                break;
            case 402:
                mUIModel.loadErrorPage();
                onErrorTime = System.currentTimeMillis();
                break;
            case 403:
                mUIModel.hideLoadingView();
                break;
            //保存成功，存储图片成功后的事件
            case 404:
                Toast.makeText(context, R.string.save_success, Toast.LENGTH_LONG).show();
                break;
            case 405:
                Toast.makeText(context, "Save Failed", Toast.LENGTH_LONG).show();
                break;
            default:
                retValue = false;
                break;

        }
        return retValue;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // entryManager is checked because it is assigned only partway through init.
        if (entryManager != null) {
            entryManager.onScrollChanged(l, t, oldl, oldt);
        }
        // A NullPointerException from the platform scroll handling is caught and printed rather
        // than propagated.
        try {
            super.onScrollChanged(l, t, oldl, oldt);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The shared memory cache is emptied on each pause, before plugins are paused; the
        // PAGE_onPause event fires only after the platform pause.
        MemoryCache.getInstance().evictAll();
        if (entryManager != null) {
            entryManager.onPause();
        }
        super.onPause();
        EventService.getInstance().onEvent(EventId.PAGE_onPause);
    }

    /**
     * 不调用{@link android.webkit.WebView#pauseTimers()}，因其作用于全局，仅输出提示
     */
    @Override
    public void pauseTimers() {
        if(SmartLog.getLogStatus()) {
            SmartLog.e(TAG, "You  must be careful  to Call pauseTimers ,It's Global");
        }
    }

    /**
     * 调用{@link android.webkit.WebView#resumeTimers()}，并提示其作用于全局
     */
    @Override
    public void resumeTimers() {
        super.resumeTimers();
        if(SmartLog.getLogStatus()) {
            SmartLog.e(TAG, "You  must be careful  to Call resumeTimers ,It's Global");
        }
    }

    @Override
    public void onResume() {
        // Follows the onPause order without any cache eviction: plugins first, then the platform,
        // then the PAGE_onResume event.
        if (entryManager != null) {
            entryManager.onResume();
        }
        super.onResume();
        EventService.getInstance().onEvent(EventId.PAGE_onResume);
    }

    @Override
    public Handler getHandler() {
        // Returns the main-looper handler from init, so work posted through getHandler shares the
        // queue that destroy clears.
        return mHandler;
    }


    public void setSupportDownload(boolean supportDownload) {
        // Read by WVDownLoadListener at each download start, so a change applies to the next
        // download.
        this.supportDownload = supportDownload;
    }

    /**
     * 添加js页面调用的javascript object
    */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // When unsupported, the object is not registered at all and only an error is logged.
        if (!CommonUtils.isSupportNativeJs()) {
            SmartLog.e(TAG, "addJavascriptInterface is disabled before API level 17 for security reason.");
        } else {
            super.addJavascriptInterface(object, name);
        }
    }
    public void addJsObject(String jsEntryName, Object jsEntry) {
        // Before entryManager exists the entry is dropped without notice.
        if (this.entryManager == null) {
            return;
        }
        this.entryManager.addEntry(jsEntryName, jsEntry);
    }

    public Object getJsObject(String jsEntryName) {
       if (this.entryManager == null) {
           return null;
       }
       return this.entryManager.getEntry(jsEntryName);
    }

    /**
     * WebView侧界的生命周期监听，由于ActivityResult传递给WebView,需要自己在Activity侧
     * 使用onActivityResult 传递给Webview实现。
    */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must forward its activity results here; nothing in this class receives them
        // otherwise.
        if (entryManager != null) {
            entryManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public CallBackContext getCallBackContext() {
        // A new CallBackContext bound to this view is made on each call.
        return new CallBackContext(this);
    }

    /**
     * native 向 h5发消息 类似JsBridge.callMethod(MethodCall)
     * @param scriptStr
     * @param callback
     * 大部分方法直接loadUrl调用 效果一样 <p>
     * 针对某些需要返回参数的情况，支持console.log式 取代JsPromp
    */
    public void script2NativeCallback(String scriptStr, final ValueCallback<String> callback) {
        String wvJsCallback = "thingNativeCallback";
        //注册回调函数
        String callbackId = String.valueOf(mWvNativeCallbackId + 1);
        // Ids count up from the initial 1000, so the first call registers "1001" and the next
        // "1002".
        mWvNativeCallbackId = mWvNativeCallbackId + 1;
        NativeCallbackUtil.putNativeCallbak(callbackId, callback);
        //构造回调语句
        String jsCallback = "javascript:console.log('" + wvJsCallback+"/" +callbackId +"/'+"+"function()" +
                "{var s = " + scriptStr + "; return (typeof s === 'object' ? JSON.stringify(s) : typeof s === 'string' ? '\"' + s + '\"' : s);}())";
        // Example: script "1+1" logs "thingNativeCallback/1001/2", which
        // ThingWebChromeClient.onConsoleMessage splits to hand "2" to the callback; objects arrive
        // JSON-stringified, strings wrapped in double quotes, other values as JavaScript converts
        // them. The load goes through this class's loadUrl, so it is dropped once the view is not
        // alive.
        loadUrl(jsCallback);
    }

    /**
     * 功能同{@link WebView#evaluateJavascript(String, ValueCallback)}
     * 区别是可以在API Level19以下也可以使用
    */
    public void evaluateJavascript(String script) {
        // With a null callback, the fallback path runs the script through plain loadUrl instead of
        // the console round trip.
        evaluateJavascript(script, null);
    }

    /**
     * Static, so once any instance hits NoSuchMethodError or IllegalStateException, every instance
     * in the process uses the fallback from then on.
     */
    private static boolean evaluateJavascriptSupported = true;

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        //可能包含前缀"javascript:",剔除
        if (script.toLowerCase().startsWith("javascript:")) {
            // The prefix check ignores case, so "JavaScript:f()" becomes "f()".
            script = script.substring("javascript:".length());
        }

        if (evaluateJavascriptSupported) {
            try {
                super.evaluateJavascript(script, resultCallback);
            } catch (NoSuchMethodError | IllegalStateException e) {
                // With the flag cleared, the recursive call takes the fallback branch, so it
                // recurses only once.
                evaluateJavascriptSupported = false;
                evaluateJavascript(script, resultCallback);
            }
        } else {//不支持evaluateJavascript的移动端，走此兼容分支
            if (resultCallback == null) {
                // The prefix is put back because loadUrl needs a javascript: URL to run the
                // script.
                loadUrl("javascript:" + script);
            } else {
                script2NativeCallback(script, resultCallback);
            }
        }
    }

    /**
     * WebView对原生环境暴露的API。只能供javascript使用。
    */
    private class ThingWebViewNative {
         /**
          * @param object 调用者对象
          * @param method 调用方法
          * @param param  调用参数 json串
         */
        @JavascriptInterface
        public boolean callMethod(String object, String method, String param, String openInfo) {

            //主动调度到WebView的主线程执行JSBridge调用
            final String finalObj = object;
            final String finalParam = param;
            final String finalMethod = method;
            final String finalSid = openInfo;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    JsBridge.getInstance().callMethod(ThingWebView.this, "hybrid://" + finalObj + ":" + finalSid + "/" + finalMethod + "?" + finalParam);
                }
            });

            // True is returned as soon as the call is queued, before it runs, so it says nothing
            // about the call's outcome.
            return true;
        }
    }

    /**
     * Instead of downloading inside the WebView, hands the URL to whatever activity views it, such
     * as a browser.
     */
    class WVDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if(SmartLog.getLogStatus()) {
                SmartLog.d(TAG, "Download start, url: " + url + " contentDisposition: " + contentDisposition
                        + " mimetype: " + mimetype + " contentLength: " + contentLength);
            }
            // When downloads are switched off, the request is logged and dropped.
            if(!supportDownload) {
                SmartLog.w(TAG,"DownloadListener is not support for webview.");
                return;
            }
            //跳转系统浏览器进行下载
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the activity start from a context that need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "对不起，您的设备找不到相应的程序", Toast.LENGTH_LONG).show();
                SmartLog.e(TAG, "DownloadListener not found activity to open this url.");
            }

        }

    }
}
