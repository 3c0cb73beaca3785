package com.calverex.smart.jsbridge.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.jsbridge.utils.WebLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way JS bridge. Native objects are added under a namespace with
 * addJavascriptObject; the page calls them through the "_dsbridge" interface:
 * {@code _dsbridge.call("namespace.method", JSON.stringify({data: args, _dscbstub: "cb"}))}; a method
 * gets the data as org.json value (JSONObject, JSONArray, String, Number...).
 * A method with (Object) answers at once; one with (Object, CompletionHandler) answers later by
 * calling the page's function named in _dscbstub with {code, data, complete}. Only methods marked
 * {@link JavascriptInterface} are reachable. Each answer is a JSON string {code, data}; code -1
 * means no such method.
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> mJavaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callNative(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /** Runs a script in the page, ignoring its result. */
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Adds a native object whose {@link JavascriptInterface} methods the page may call under the
     * given namespace ("" for none). A later object under the same namespace replaces it.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            mJavaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        mJavaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    public boolean hasJavascriptObject(String namespace) {
        return mJavaScriptNamespaceInterfaces.containsKey(namespace == null ? "" : namespace);
    }

    /**
     * Pages of hosts in the cache host list (saved as "web_cache_list" at log-in) may use the
     * HTTP cache; others always load from the network.
     */
    public void cacheEnable(String url) {
        String cacheList = PreferencesUtil.getString("web_cache_list", "");
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        boolean cached = !TextUtils.isEmpty(host) && !TextUtils.isEmpty(cacheList) && listHasHost(cacheList, host);
        getSettings().setCacheMode(cached ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Runs one call from the page and returns the JSON answer.
     */
    public String callNative(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        ret.put("code", -1);
        String namespace = "";
        String name = methodName == null ? "" : methodName;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        Object target = mJavaScriptNamespaceInterfaces.get(namespace);
        if (target == null) {
            return ret.toJSONString();
        }
        Object arg = null;
        String callback = null;
        if (!TextUtils.isEmpty(argStr)) {
            try {
                org.json.JSONObject args = new org.json.JSONObject(argStr);
                arg = args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (Exception e) {
                return ret.toJSONString();
            }
        }
        Method method = findMethod(target.getClass(), name, true);
        boolean async = method != null;
        if (method == null) {
            method = findMethod(target.getClass(), name, false);
        }
        if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
            return ret.toJSONString();
        }
        try {
            method.setAccessible(true);
            if (async) {
                method.invoke(target, arg, new PageCompletionHandler(callback));
                ret.put("code", 0);
            } else {
                Object value = method.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", value);
            }
        } catch (Exception e) {
            WebLog.e("bridge call " + methodName + " failed: " + e.getCause());
            ret.put("code", -1);
        }
        return ret.toJSONString();
    }

    private static boolean listHasHost(String list, String host) {
        for (String item : list.split("[^A-Za-z0-9._-]+")) {
            if (item.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    private static Method findMethod(Class<?> clazz, String name, boolean async) {
        for (Method m : clazz.getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (async && types.length == 2 && types[1] == CompletionHandler.class) {
                return m;
            }
            if (!async && types.length == 1) {
                return m;
            }
        }
        return null;
    }

    private void answerPage(final String script) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class PageCompletionHandler implements CompletionHandler<Object> {
        private final String mCallback;

        PageCompletionHandler(String callback) {
            mCallback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (TextUtils.isEmpty(mCallback)) {
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            answer.put("data", value);
            answer.put("complete", complete);
            answerPage(String.format("try{%s(%s)}catch(e){}", mCallback, answer.toJSONString())
                    + (complete ? String.format(";try{delete window.%s}catch(e){}", mCallback) : ""));
        }
    }
}
