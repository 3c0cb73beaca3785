package com.calverex.stencil.component.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.utils.SmartLog;
import com.calverex.stencil.component.webview.thread.ThreadPool;
import com.calverex.stencil.component.webview.webview.ThingWebView;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 运行在webview与原生中间的"中介"角色。负责分析传过来的url数据，并分发到具体的插件对象上。
 */
public class JsBridge implements Handler.Callback {
    private static final String TAG = "JsBridge";

    public static final int CALL_EXECUTE = 0;
    public static final int CALL_METHOD = 1;
    public static final int NO_METHOD = 2;
    public static final int NO_PERMISSION = 3;
    public static final int CLOSED = 4;

    private static JsBridge mJsBridge;
    /**
     * Static, but only assigned by the private constructor, so startCall works only after
     * getInstance has run once.
     */
    private static Handler mHandler;
    /**
     * Group 1 is the object name, group 2 the token, group 3 the method name and group 5 the
     * optional query string; getRequest traces an example.
     */
    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    private boolean enabled = true;
    private boolean isInit = false;
    /**
     * Once set by skipPreprocess it stays set for the life of the singleton; no method here clears
     * it.
     */
    private boolean mSkipPreprocess;

    private JsBridge() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * 获取js桥单例对象
     *
     * @return the instance of jsbridge
     */
    public static synchronized JsBridge getInstance() {
        if (mJsBridge == null) {
            mJsBridge = new JsBridge();
        }
        return mJsBridge;
    }

    /**
     * 初始化jsbridge
     */
    public synchronized void init() {
        isInit = true;
    }

    /**
     * 跳过预处理器。
     */
    public void skipPreprocess() {
        mSkipPreprocess = true;
    }

    /**
     * 打开或关闭jsbridge功能，默认是开启的
     *
     * @param enabled true为可用，false为不可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 接受从webview传入的js命令。<br>
     * 解析请求后在线程池中继续处理，最终通过startCall派发到主线程执行。
     *
     * @param webview 请求的webview对象
     * @param url     请求的url地址，会在这里解析相关参数
     */
    public void callMethod(ThingWebView webview, String url) {
        if (SmartLog.getLogStatus()) {
            SmartLog.d(TAG, "callMethod: " + "url=" + url);
        }
        // Calls arriving before init, or after destroy, are dropped without any reply to the page.
        if (!isInit) {
            SmartLog.w(TAG, "jsbridge is not init.");
            return;
        }
        final CallMethodContext request = getRequest(url);
        // A URL that does not match the hybrid pattern is dropped with no reply to the page.
        if (request == null) {
            SmartLog.w(TAG, "url format error and call canceled. url=" + url);
            return;
        }
        request.webview = webview;
        // The page URL is read here, on the caller's thread, because WebView methods are expected
        // to run on the view's own thread; the worker thread only uses the copied string for the
        // permission checks.
        final String pageUrl = webview.getUrl();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callMethod(request, pageUrl);
            }
        });
    }

    private void callMethod(final CallMethodContext callmethod,  String pageUrl) {
        if (SmartLog.getLogStatus()) {
            String log = String.format("callMethod-obj:%s method:%s param:%s sid:%s", callmethod.objectName, callmethod.methodName, callmethod.params, callmethod.token);
            SmartLog.d(TAG, log);
        }
        // A disabled bridge, or a request without a webview, still answers the page with
        // THING_CLOSED rather than staying silent.
        if (!enabled || callmethod.webview == null) {
            SmartLog.w(TAG, "jsbridge is closed.");
            startCall(CLOSED, callmethod);
            return;
        }

        if (!mSkipPreprocess) {
            //同步预处理器
            if (JsbridgeService.getJSBridgePreprocessors() != null && !JsbridgeService.getJSBridgePreprocessors().isEmpty()) {
                // Every synchronous check must pass; the first that returns false stops the call
                // with NO_PERMISSION and later checks are not run.
                for (JSAPIAuthCheck bridgeCheckAccess : JsbridgeService.getJSBridgePreprocessors()) {
                    if (!bridgeCheckAccess.apiAuthCheck(pageUrl, callmethod.objectName, callmethod.methodName, callmethod.params)) {
                        SmartLog.w(TAG, "preprocessor call fail, callMethod cancel.");
                        startCall(NO_PERMISSION, callmethod);
                        return;
                    }
                }
            }
            //异步预处理器
            if (JsbridgeService.getJSBridgeayncPreprocessors() != null && !JsbridgeService.getJSBridgeayncPreprocessors().isEmpty()) {
                for (AsyncAuthCheck bridgeCheckAccess : JsbridgeService.getJSBridgeayncPreprocessors()) {
                    // A true return means this check has taken over the request, so nothing is
                    // dispatched here; aftercallMethod is public and static, so the request can be
                    // finished outside this method. A false return moves on to the next check.
                    if (bridgeCheckAccess.AsyncapiAuthCheck(pageUrl, callmethod, new AsyncAuthCheckCallBackforJsBridge())) {
                        SmartLog.w(TAG, "enter  AsyncAuthCheck preprocessor  ");
                        return;
                    }
                }
            }
        }

        // Reached when preprocessing is skipped, or no check refused the call and no async check
        // took it over.
        aftercallMethod(callmethod, pageUrl);
    }

    public static void aftercallMethod(final CallMethodContext callmethod,  String pageUrl) {
        // An alias registered with PluginManager is swapped for the real object and method names
        // before lookup, so the reply context built later carries the real names.
        Map<String, String> orig = PluginManager.getOriginalPlugin(callmethod.objectName, callmethod.methodName);
        if (orig != null) {
            if (SmartLog.getLogStatus()) {
                SmartLog.i(TAG, "call method through alias name. newObject: " + orig.get("name") + " newMethod: " + orig.get("method"));
            }
            callmethod.objectName = orig.get("name");
            callmethod.methodName = orig.get("method");
        }

        Object classinstance = ((ThingWebView) callmethod.webview).getJsObject(callmethod.objectName);
        if (classinstance != null) {
            // ApiPlugin objects receive the method name as a string through execute and are
            // dispatched as CALL_EXECUTE; this is the only path in this method that does not end
            // in NO_METHOD.
            if (classinstance instanceof ApiPlugin) {//以execute方式调用接口
                SmartLog.i(TAG, "call new method execute.");
                callmethod.classinstance = classinstance;
                startCall(CALL_EXECUTE, callmethod);
                return;
            } else {
                try {
                    //检查method是否存在并匹配
                    if (callmethod.methodName != null) {
                        classinstance.getClass().getMethod(callmethod.methodName, Object.class, String.class);
                    }
                } catch (NoSuchMethodException e) {
                    SmartLog.e(TAG, "callMethod: Method " + callmethod.methodName + " didn't found. It must has two parameter, Object.class and String.class" + ", obj=" + callmethod.objectName);
                }
            }

        } else {
            SmartLog.w(TAG, "callMethod: Plugin " + callmethod.objectName + " didn't found, you should call PluginManager.registerPlugin first.");
        }
        startCall(NO_METHOD, callmethod);
    }

    /**
     * 向主线程派发真正要执行的调用
     *
     * @param type       what
     * @param callmethod 封装当前调用的数据对象
     */
    public static void startCall(int type, CallMethodContext callmethod) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = callmethod;
        // The message is handled by handleMessage on the main looper, so plugin calls and replies
        // run on the main thread even when this is called from the thread pool.
        mHandler.sendMessage(msg);
    }

    /*
        * main thread
        * @see android.os.Handler.Callback#handleMessage(android.os.Message)
        */
    @Override
    public boolean handleMessage(Message msg) {
        final CallMethodContext callmethod = (CallMethodContext) msg.obj;
        if (callmethod == null) {
            SmartLog.e(TAG, "CallMethodContext is null, and do nothing.");
            return false;
        }

        // The reply context is built for every message type, so error replies reach the same token
        // a successful call would.
        final CallBackContext callback = new CallBackContext((ThingWebView) callmethod.webview, callmethod.token,
                callmethod.objectName, callmethod.methodName);
        switch (msg.what) {
            case CALL_EXECUTE:// new method
                final ApiPlugin apiPlugin = (ApiPlugin) callmethod.classinstance;
                boolean ret = apiPlugin.execute(callmethod.methodName,
                        !TextUtils.isEmpty(callmethod.params) ? callmethod.params : "{}", callback);
                if (!ret) {
                    if (SmartLog.getLogStatus()) {
                        SmartLog.w(TAG, "ApiPlugin execute failed. method: " + callmethod.methodName);
                    }
                    // A plugin that returns false is answered through a second message carrying
                    // NO_METHOD, handled after this one.
                    startCall(NO_METHOD, callmethod);
                }
                break;
            case CALL_METHOD:// old method
                Object classinstance = callmethod.classinstance;
                Method method = callmethod.method;
                try {
                    method.invoke(classinstance, callback, !TextUtils.isEmpty(callmethod.params) ? callmethod.params
                            : "{}");
                } catch (Exception e) {
                    SmartLog.e(TAG, "call method " + method + " exception. " + e.getMessage());
                }
                break;
            case NO_METHOD:
                Result result = new Result();
                result.setResult("THING_NO_HANDLER");
                callback.error(result);
                break;
            case NO_PERMISSION:
                Result result1 = new Result();
                result1.setResult("THING_NO_PERMISSION");
                callback.error(result1);
                break;
            case CLOSED:
                Result result2 = new Result();
                result2.setResult("THING_CLOSED");
                callback.error(result2);
                break;
            default:
                // Unknown codes return false without replying to the page.
                return false;
        }
        return true;
    }

    // hybrid://Device:uuid/sync_all_data?data=4
    private CallMethodContext getRequest(String url) {
        if (url == null) return null;
        Matcher m = pattern.matcher(url);
        if (m.matches()) {
            CallMethodContext ctx = new CallMethodContext();
            int count = m.groupCount();
            // This pattern always reports five groups, so both checks pass on any match; group 5
            // is null when the URL has no query.
            if (count >= 5)
                ctx.params = m.group(5);
            if (count >= 3) {
                ctx.objectName = m.group(1);
                ctx.token = m.group(2);
                ctx.methodName = m.group(3);
                return ctx;
            }
        }
        return null;
    }

    /**
     * 将JsBridge置为未初始化状态
     */
    public void destroy() {
        // Only the init flag is reset; the handler, enabled state and skip flag are kept, and
        // calls are refused until init runs again.
        isInit = false;
    }
}
