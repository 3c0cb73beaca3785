/*
 * Serves the resources that a mini widget's WebView asks for. Requests whose URL contains
 * thing.miniapp.com are answered locally, and other requests are checked against the domain lists
 * (for http URLs) and then blocked, answered from an image cache, or left to the network.
 * getInterceptResponse is the entry point: it strips the query from the path, sends framework
 * scripts to getFrameworkJsResponse, the fixed /app/ scripts to getAppJsResponse and other paths
 * to getLocalOtherFileResponse, using the first host label as the app id. The generated scripts
 * read the deploys, view size and display mode of the GodzillaMiniWidget passed in, and the i18n
 * and constant scripts are cached in fields of this instance.
 */
package com.zenlanex.smart.gzlminiapp.widget.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.DomainCheckUtils;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppDownloader;
import com.zenlanex.smart.gzlminiapp.core.env.DeviceInfo;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.kit.GZLKitJSCache;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.cache.MiniWidgetJSCache;
import com.zenlanex.smart.gzlminiapp.widget.callback.IGodzillaMiniWidgetLifecycleCallback;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetStyle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序组件 WebViewClient 拦截器代理
 */
public class WebResourceDelegate {
    private final String TAG = WebResourceDelegate.class.getSimpleName();

    /**
     * Each of these /app/ paths is matched with endsWith in getInterceptResponse but with an exact
     * switch case in getAppJsResponse, so only a path equal to the constant produces generated
     * content.
     */
    public static final String APP_BASE_PAGE = "/app/BaseWidgetPage.html";
    private static final String APP_CONSTANT_JS = "/app/constant.js";
    private static final String APP_WIDGET_CONFIG_JS = "/app/widget-config.js";
    private static final String APP_WIDGET_RUNTIME_JS = "/app/widget-runtime.js";
    private static final String APP_I18N_JS = "/app/i18n.js";
    private static final String APP_KIT_JS = "/app/kits.js";
    private static final String APP_THEME_JS = "/app/theme.js";

    /**
     * A path containing this segment is cut so that it starts at the segment, and the segment is
     * then replaced by a single slash before the framework lookup.
     */
    private static final String FRAMEWORK_TAG = "/framework/";
    /**
     * 布局传递 pagePath
     */
    private static final String WIDGET_PATH_NAME = "widgetPath";

    private final GodzillaMiniWidget miniWidget;
    /**
     * Used only for the image cache directory in getNetworkResponse; the other methods take the
     * app id parsed from the request host as a parameter that shadows this field.
     */
    private String miniAppId;

    public WebResourceDelegate(GodzillaMiniWidget miniWidget, String miniAppId) {
        this.miniWidget = miniWidget;
        this.miniAppId = miniAppId;
    }

    /**
     * Returns true when the host of the navigation URL is classed as black by DomainCheckUtils.
     * The check passes a different type argument here than the resource check in
     * getInterceptResponse.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        // 域名黑白检查
        int domainType = DomainCheckUtils.checkDomainAndReport(null, null, uri.getHost(), 2);
        return DomainCheckUtils.isBlackType(domainType);
    }

    /**
     * A null result lets the caller fall back to its normal loading, and a non-null response
     * replaces the request. A null uri is logged and then returns null.
     */
    public WebResourceResponse getInterceptResponse(Uri uri) {
        GZLLog.i(TAG, "-----WebResourceResponse url: " + uri);
        if (uri == null) {
            return null;
        }
        // The test runs on the whole URL string, so the host, path or query can match. For a host
        // such as abc.thing.miniapp.com, the app id taken from the split below is abc.
        if (uri.toString().contains("thing.miniapp.com")) {
            String path = getRealPath(uri.getPath());
            if (path.contains(FRAMEWORK_TAG)) {
                // 框架中 on miniapp.com 的 js
                path = path.substring(path.indexOf(FRAMEWORK_TAG))
                        .replace(FRAMEWORK_TAG, "/");  // 在减去 /framework
                return getFrameworkJsResponse(path);
            }

            if (path.endsWith(APP_BASE_PAGE)
                    || path.endsWith(APP_WIDGET_CONFIG_JS)
                    || path.endsWith(APP_WIDGET_RUNTIME_JS)
                    || path.endsWith(APP_I18N_JS)
                    || path.endsWith(APP_KIT_JS)
                    || path.endsWith(APP_CONSTANT_JS)
                    || path.endsWith(APP_THEME_JS)) {
                // 拦截下组件所需 js

                String[] hostSplit = uri.getHost().split("\\.");
                if (hostSplit.length > 0) {
                    return getAppJsResponse(path, hostSplit[0], uri.getQueryParameter(WIDGET_PATH_NAME));
                }
            } else {
                // 拦截下其他 file
                String[] hostSplit = uri.getHost().split("\\.");
                if (hostSplit.length > 0) {
                    return getLocalOtherFileResponse(hostSplit[0], path);
                }
            }
        }

        // Only http and https requests are checked against the domain lists here. Other schemes go
        // straight to getNetworkResponse.
        if (uri.toString().startsWith("http")) {
            // 域名黑白检查
            int domainType = DomainCheckUtils.checkDomainAndReport(null, null, uri.getHost(), 1);
            boolean isBlack = DomainCheckUtils.isBlackType(domainType);
            // 拦截非法域名资源
            if (isBlack) {
                return getDefaultErrorResponse("The resource request domain is illegal: " + uri);
            }
        }

        // 返回 null 表示走原始联网请求
        return getNetworkResponse(uri);
    }


    /**
     * If the widget has no framework info yet, the newest one from GZLFrameworkManager is stored
     * on the widget, so later framework requests resolve against the same info.
     */
    private WebResourceResponse getFrameworkJsResponse(String path) {
        MiniAppFrameworkInfo frameworkInfo = miniWidget.getFrameworkInfo();
        if (frameworkInfo == null) {
            frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
            miniWidget.setFrameworkInfo(frameworkInfo);
        }
        String jsContent = GZLFrameworkManager.getWidgetFrameworkJs(frameworkInfo, path);
        String mimeType = GZLMiniAppUtil.getMimeType(path);

        return createResponseByMimeType(jsContent, mimeType);
    }


    /**
     * 加载组件框架需要的 JS
     *
     * @return
     */
    private WebResourceResponse getAppJsResponse(String path, String miniAppId, String widgetPath) {
        // The MIME type comes from the file extension of the path, so each generated script or
        // page is served with the type of its path. A missing widgetPath query parameter becomes
        // an empty string before it reaches the builders.
        String mimeType = GZLMiniAppUtil.getMimeType(path);
        if (widgetPath == null) {
            widgetPath = "";
        }
        switch (path) {
            case APP_BASE_PAGE:
                return getBasePageHtml(miniAppId, widgetPath, mimeType);

            case APP_WIDGET_CONFIG_JS:
                return getWidgetConfigJsResponse(mimeType);

            case APP_WIDGET_RUNTIME_JS:
                return getWidgetRuntimeJsResponse(miniAppId, widgetPath, mimeType);

            case APP_I18N_JS:
                return getI18nJs(miniAppId, mimeType);

            case APP_KIT_JS:
                return getKitJs(miniAppId, widgetPath, mimeType);

            case APP_CONSTANT_JS:
                return getConstantJs(mimeType);

            case APP_THEME_JS:
                return getThemeJs(miniAppId, mimeType);
        }

        // Reached when the path only ends with one of the constants without equalling it, for
        // example /foo/app/i18n.js.
        return null;
    }

    /**
     * Wraps the theme CSS string for the app in a call to addStyle, so the style is applied when
     * the script runs.
     */
    private WebResourceResponse getThemeJs(String miniAppId, String mimeType) {
        String theme = AppThemeUtil.getConfigCSSString(miniAppId);
        String js = String.format("addStyle('%s')", theme);
        return createResponseByMimeType(js, mimeType);
    }

    /**
     * 获取本地其他文件的相应
     *
     * @param localPath
     * @return
     */
    private WebResourceResponse getLocalOtherFileResponse(String miniAppId, String localPath) {
        // The traversal check runs before any prefix is stripped or any directory is joined, so a
        // rejected path never touches the file system and gets a plain-text error body.
        if (!GZLFileUtils.checkPathTravel(localPath)) {
            GZLLog.e(TAG, "-----The requested file path has traversal ----url: " + localPath);
            return getDefaultErrorResponse("File path is illegal! Traversal path is: " + localPath);
        }
        String dir = null;
        // Each sandbox prefix selects the app's user data, temp or cache directory and is removed
        // from the path. replaceAll treats the prefix as a regular expression, which here contains
        // no special characters.
        if (GZLFileUtils.isContainsFileFlag(localPath, "thingfile://")) {
            if (localPath.contains("thingfile://usr")) {
                dir = GZLSandboxMiniApp.getInstance().getUserDataPath(miniAppId);
                localPath = localPath.replaceAll("thingfile://usr", "");
            } else if (localPath.contains("thingfile://tmp")) {
                dir = GZLSandboxMiniApp.getInstance().getUserTempPath(miniAppId);
                localPath = localPath.replaceAll("thingfile://tmp", "");
            } else if (localPath.contains("thingfile://store")) {
                dir = GZLSandboxMiniApp.getInstance().getUserCachePath(miniAppId);
                localPath = localPath.replaceAll("thingfile://store", "");
            }
        }

        // With no sandbox prefix, the path is resolved against the widget resource directory of
        // the app. When the app info for that id is unknown, null is returned and the WebView
        // loads the URL itself.
        if (TextUtils.isEmpty(dir)) {
            // 本地资源
            MiniAppInfo miniAppInfo = miniWidget.getMiniAppInfo(miniAppId);
            if (miniAppInfo == null) {
                return null;
            }
            dir = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(miniAppInfo);
        }
        // Joins with exactly one separator. Example: dir /d with img/a.png or with /img/a.png both
        // give /d/img/a.png.
        String absPath = dir + (localPath.startsWith(File.separator) ? localPath : (File.separator + localPath));
        File file = new File(absPath);

        GZLLog.i(TAG, "-----WebResourceResponse absPath: " + absPath);
        if (file.exists()) {
            try {
                String mimeType = GZLMiniAppUtil.getMimeType(localPath);
                // The open stream is handed to the response, and the WebView reads the file from
                // it.
                InputStream inputStream = new FileInputStream(file);
                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        // A missing file gets an empty plain-text body in place of null, so the request is not
        // passed on to the network.
        return getDefaultErrorResponse("");
    }

    /**
     * 获取网络资源
     *
     * @param uri
     * @return
     */
    private WebResourceResponse getNetworkResponse(Uri uri) {
        if (uri != null) {
            try {
                String url = uri.toString();
                String mimeType = GZLMiniAppUtil.getMimeType(url);

                // Only URLs whose extension maps to an image type are handled here. Every other
                // type returns null and is fetched by the WebView.
                if (mimeType != null && mimeType.startsWith("image")) {
                    // 网络图片，走沙盒缓存逻辑
                    String dirPath = GZLSandboxMiniApp.getInstance().getCommonImageDir(miniAppId);
                    // The cache file name is the MD5 of the full URL, so each distinct URL,
                    // including its query, is cached separately under the app's common image
                    // directory.
                    String fileNme = EncryptUtil.toMd5(url);
                    File file = new File(dirPath, fileNme);
                    if (!file.exists()) {
                        // 文件不存在直接下载
                        String path = GZLMiniAppDownloader.download(url, dirPath.replace("//", "/"), fileNme);
                        if (!TextUtils.isEmpty(path)) {
                            file = new File(path);
                        }
                    }

                    InputStream inputStream = new FileInputStream(file);
                    WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                    Map<String, String> map;
                    // The header map may be null on a fresh response, so a new map is made before
                    // the type and the wildcard CORS header are added. The CORS header lets page
                    // scripts read the image across origins.
                    if (response.getResponseHeaders() == null) {
                        map = new HashMap<>();
                    } else {
                        map = response.getResponseHeaders();
                    }
                    map.put("Content-Type", mimeType);
                    map.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(map);
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 返回错误信息
     *
     * @return
     */
    private WebResourceResponse getDefaultErrorResponse(String errorMessage) {
        // The message is the whole text/plain body. An empty message gives an empty body.
        InputStream inputStream = new ByteArrayInputStream(errorMessage.getBytes(StandardCharsets.UTF_8));
        return new WebResourceResponse("text/plain", "UTF-8", inputStream);
    }

    /**
     * 获取非参数化路径
     *
     * @param path
     * @return
     */
    private String getRealPath(String path) {
        // Example: /app/i18n.js?x=1 becomes /app/i18n.js. A path without '?' is returned
        // unchanged.
        if (!TextUtils.isEmpty(path) && path.contains("?")) {
            return path.substring(0, path.indexOf("?"));
        }
        return path;
    }

    /**
     * Caches the i18n script per app id, filled on the first request that yields language data. A
     * missing result is not stored, so it is built again next time.
     */
    private Map<String, String> jsLanguageMap = new ConcurrentHashMap<>();
    /**
     * Holds one constant script for the whole delegate. It is built on the first request, so the
     * view size and display mode read then are the ones served from then on.
     */
    private String jsConstantCache = "";

    private WebResourceResponse getBasePageHtml(String miniAppId, String pagePath, String mimeType) {
        // The timestamp placeholder is replaced on every page load. If the asset cannot be read,
        // the null content fails inside createResponseByMimeType and the response is null.
        String jsContent = GZLFileUtils.readStringByAssetsln(miniWidget.getContext(), "mini_widget/BaseWidgetPage.html");
        if (jsContent != null) {
            jsContent = jsContent.replaceAll("MINI_WIDGET_TIMESTAMP", String.valueOf(System.currentTimeMillis()));
        }

        // The widget's onCreate callback fires while the base page is served, before its response
        // is returned, and again each time the page is requested.
        onRender(miniAppId, pagePath);
        return createResponseByMimeType(jsContent, mimeType);
    }

    /**
     * Looks up the deploy by app id and widget path. Nothing happens when there is no deploy or no
     * callback.
     */
    private void onRender(String miniAppId, String widgetPath) {
        GodzillaMiniWidgetDeploy widgetDeploy = miniWidget.getWidgetDeploy(miniAppId, widgetPath);
        if (widgetDeploy != null) {
            IGodzillaMiniWidgetLifecycleCallback lifecycleCallback = widgetDeploy.getLifecycleCallback();
            if (lifecycleCallback != null) {
                lifecycleCallback.onCreate();
            }
        }
    }

    private WebResourceResponse getWidgetRuntimeJsResponse(String miniAppId, String widgetPath, String mimeType) {
        StringBuilder stringBuilder = new StringBuilder();
        // The polyfill comes first so the bridge code runs after it, with a newline so the two
        // scripts stay separate statements.
        stringBuilder.append(GZLJSCache.getPolyfillMinJs()).append("\n");

        // 需要替换小程序 id 与组件路径，所以这里不缓存
        String jsWidgetBridge = MiniWidgetJSCache.getJsWidgetBridge(miniWidget.getContext());
        // Both values are escaped because they are written into a JavaScript string literal in the
        // bridge template.
        jsWidgetBridge = jsWidgetBridge.replace("${__MiniAppId__}", escapeJsString(miniAppId)).replace("${__MiniWidgetPath__}", escapeJsString(widgetPath));
        stringBuilder.append(jsWidgetBridge);
        return createResponseByMimeType(stringBuilder.toString(), mimeType);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '`' || c == '$'
                            || c == (char) 0x2028 || c == (char) 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    /**
     * Builds a script that sets window.widgetConfig to an array with one JSON object per non-null
     * deploy. Each entry ends with a comma and newline, which a JavaScript array literal accepts
     * after its last element.
     */
    private WebResourceResponse getWidgetConfigJsResponse(String mimeType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("window.widgetConfig = [");

        List<GodzillaMiniWidgetDeploy> listWidgetDeploy = miniWidget.getAllWidgetDeploys();
        for (GodzillaMiniWidgetDeploy deploy : listWidgetDeploy) {
            if (deploy == null) {
                continue;
            }
            JSONObject jsonWidgets = new JSONObject();
            jsonWidgets.put("appId", deploy.getMiniAppId());
            // The domain uses the same host pattern that getInterceptResponse recognises, so the
            // widget's own requests come back to this delegate.
            jsonWidgets.put("domain", String.format("https://%s.thing.miniapp.com", deploy.getMiniAppId()));

            String path = deploy.getRealPagePath();
            jsonWidgets.put("widget", path);

            try {
                // Only the parameter pairs are URL-encoded, not the path. Example: path
                // pages/index with the pair (k, "v w") gives ?widgetPath=pages/index&k=v+w. If
                // encoding throws, the entry is still added but has no query key.
                String query = "?widgetPath=" + path;
                List<Pair<String, String>> pageParamsList = deploy.getPageParamsPairs();
                if (pageParamsList != null && pageParamsList.size() > 0) {
                    StringBuilder paramsSB = new StringBuilder();
                    for (Pair<String, String> paramPair : pageParamsList) {
                        paramsSB.append("&").append(URLEncoder.encode(paramPair.first, "UTF-8")).append("=").append(URLEncoder.encode(paramPair.second, "UTF-8"));
                    }
                    query += paramsSB.toString();
                }

                jsonWidgets.put("query", query);
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject jsonConfig;
            if (deploy.getMiniWidgetConfig() == null) {
                jsonConfig = new JSONObject();
            } else {
                jsonConfig = deploy.getMiniWidgetConfig().getWidgetConfig(deploy.getRealPagePath());
            }

            GodzillaMiniWidgetStyle style = deploy.getRealStyle();

            Object styleSize;
            // A custom style sends its ratio as the size, and any other style sends its name.
            if (style.getName().equals("custom")) {
                styleSize = style.getRatio();
            } else {
                styleSize = style.getName();
            }

            // If either custom dimension is set, the config carries arraySize, the measured view
            // size converted from px to dp, and no size key. Otherwise it carries size from the
            // style.
            if (miniWidget.getCustomHeight() > 0 || miniWidget.getCustomWidth() > 0) {
                jsonConfig.put("arraySize", new int[]{DPUtils.px2dip(miniWidget.getContext(), miniWidget.getViewSize()[0]), DPUtils.px2dip(miniWidget.getContext(), miniWidget.getViewSize()[1])});
            } else {
                jsonConfig.put("size", styleSize);
            }

            // Layout type 1 adds horizontalScroll and 2 adds verticalScroll. Zero, negative or
            // other values add no widgetLayoutType key.
            if(miniWidget.getWidgetParentLayoutType() > 0){
                if(miniWidget.getWidgetParentLayoutType() == 1){
                    jsonWidgets.put("widgetLayoutType", "horizontalScroll");
                } else if(miniWidget.getWidgetParentLayoutType() == 2){
                    jsonWidgets.put("widgetLayoutType", "verticalScroll");
                }
            }

            GZLLog.i(TAG, "-----widgetStyle: " + styleSize);

            jsonWidgets.put("config", jsonConfig);
            // The state tells the page whether the deploy passed its check.
            jsonWidgets.put("state", deploy.isCheckOk() ? "success" : "fail");
            stringBuilder.append(jsonWidgets);
            stringBuilder.append(",\n");
        }
        stringBuilder.append("]\n");
        return createResponseByMimeType(stringBuilder.toString(), mimeType);
    }

    /**
     * Encodes the content as UTF-8 to match the declared charset. A null content throws inside the
     * try, and null is returned.
     */
    private WebResourceResponse createResponseByMimeType(String jsContent, String mimeType) {
        try {
            InputStream inputStream = new ByteArrayInputStream(jsContent.getBytes(StandardCharsets.UTF_8));
            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private WebResourceResponse getKitJs(String miniAppId, String widgetPath, String mimeType) {
        // Each step tolerates a missing widget, deploy or config, so the kit builder may get a
        // null dependency map.
        GodzillaMiniWidgetDeploy widgetDeploy = miniWidget != null ? miniWidget.getWidgetDeploy(miniAppId, widgetPath) : null;
        MiniWidgetConfig widgetConfig = widgetDeploy != null ? widgetDeploy.getMiniWidgetConfig() : null;

        Map<String, Object> mapKit = widgetConfig != null ? widgetConfig.getDependencies() : null;

        String kitJs = GZLKitJSCache.getKitJSs(mapKit);
        return createResponseByMimeType(kitJs, mimeType);
    }

    private WebResourceResponse getI18nJs(String miniAppId, String mimeType) {
        // The cached script is reused per app id. On a miss, the script is built from the
        // downloaded deploy's language data, and it is cached only when both langKey and
        // langContent are present.
        String jsLanguage = jsLanguageMap.get(miniAppId);
        if (TextUtils.isEmpty(jsLanguage)) {
            // 加载多语言代码
            GodzillaMiniWidgetDeploy widgetDeploy = miniWidget.getDownloadWidgetDeploy(miniAppId);
            JSONObject langData = widgetDeploy.getLangData();
            if (langData != null) {
                String langKey = langData.getString("langKey");
                JSONObject jsonLangContent = langData.getJSONObject("langContent");
                if (!TextUtils.isEmpty(langKey) && jsonLangContent != null) {

                    // The version is written into the language content object, so the page
                    // receives it in window.langContent.
                    jsonLangContent.put("version", langData.getString("version")); // 加上版本号
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: langKey en gives the line window.langKey = 'en'. The key goes
                    // between single quotes without escaping.
                    stringBuilder.append("window.langKey = ").append("'").append(langKey).append("'").append("\n");
                    stringBuilder.append("window.langContent = ").append(jsonLangContent.toJSONString()).append("\n");

                    jsLanguage = stringBuilder.toString();
                    jsLanguageMap.put(miniAppId, jsLanguage);
                }
            }
        }

        return createResponseByMimeType(jsLanguage, mimeType);
    }


    private WebResourceResponse getConstantJs(String mimeType) {
        if (TextUtils.isEmpty(jsConstantCache)) {
            Context context = miniWidget.getContext();
            // 预先获取全部的 info
            GZLConstantEnv.getInstance().initEnv(miniWidget.getContext());
            String jsConstant = GZLFileUtils.readStringByAssetsln(context, ASSETS_CONSTANT_JS);
            if (!TextUtils.isEmpty(jsConstant)) {
                int[] size = miniWidget.getViewSize();
                DeviceInfo deviceInfo;
                // Display mode 2 and mode 3 each use their own DeviceInfo constructor, and any
                // other mode uses the context-only one.
                switch (miniWidget.getWidgetDisplayMode()) {
                    case 2:
                        deviceInfo = new DeviceInfo(miniWidget.getContext(), true);
                        break;
                    case 3:
                        deviceInfo = new DeviceInfo(miniWidget.getContext(), false, true);
                        break;
                    default:
                        deviceInfo = new DeviceInfo(miniWidget.getContext());
                }

                // The view size is passed as width and height in the units that getViewSize
                // returns. The result is stored, so later requests skip this work even if the size
                // changes.
                jsConstantCache = GZLJSCache.replaceJsEnvInfo(jsConstant, deviceInfo, true, size[0], size[1], "");
            }
        }

        return createResponseByMimeType(jsConstantCache, mimeType);
    }


    static final String ASSETS_CONSTANT_JS = "mini_widget/gzlWidgetConstant.js";



}
