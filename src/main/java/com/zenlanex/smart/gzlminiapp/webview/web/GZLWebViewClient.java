/*
 * Serves a mini-app page's resources from local sources instead of letting the WebView fetch them,
 * and applies domain checks to navigation and network loads. Requests enter through
 * shouldInterceptRequest and reach getResponse. It sends the theme script to the platform config
 * service, custom local schemes to getLocalFileResponse (sandbox folders, main or sub-package
 * folder, framework files, drawables) and http(s) images to an on-disk cache that downloads on
 * demand. setMiniApp must run before setLoadPath and before loading, because most paths fall back
 * to null (default WebView loading) without a mini-app. The first view.js request prepends the
 * bridge, constants, polyfill, theme and language scripts, guarded by hasLoadBaseJs. Load errors
 * are tracked, and error -10 on a webviewId page hides the view, posts an event and deletes the
 * stored package.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.DomainCheckUtils;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppDownloader;
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorEvent;
import com.zenlanex.smart.gzlminiapp.core.event.PageLoadErrorModel;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.DrawableUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.EncryptUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtilsKt;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;
import com.calverex.android.eventbus.ThingLiveBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GZLWebViewClient extends WebViewClient {
    private final String TAG = GZLWebViewClient.class.getSimpleName()+"XiaoQi";

    /**
     * 当前是否已经加载JS对齐JsBridgeSdk
     */
    private AtomicBoolean hasLoadBaseJs = new AtomicBoolean(false);
    /**
     * 设备还是全屏加载
     */
    private boolean isFullScreen;

    /**
     * Page identifier carried in the PageLoadErrorEvent that sendErrorEvent posts.
     */
    private String pageId;
    /**
     * When true, or when no mini-app is set, getFrameworkJsResponse builds the reduced prelude
     * from the newest framework info instead of the mini-app's own framework and settings.
     */
    private boolean isNeedPreLoad;
    /**
     * Supplies the dynamic theme script and the merged theme config map used for the framework
     * prelude.
     */
    private final AbsPlatformConfigService mAbsPlatformConfigService = new PlatformConfigServiceImpl();
    private MiniApp miniApp;
    /**
     * Set by setLoadPath; when true, package-relative files are resolved under functionDir instead
     * of the main package folder.
     */
    private boolean isFunctionApp;
    private String functionDir;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void isNeedPreLoad(boolean isNeedPreLoad) {
        this.isNeedPreLoad = isNeedPreLoad;
    }

    public void isFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setMiniApp(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    /**
     * Must be called after setMiniApp, because the sub-package lookup dereferences miniApp without
     * a null check. An empty path leaves isFunctionApp and functionDir as they were.
     */
    public void setLoadPath(String loadUrlPath) {
        if (TextUtils.isEmpty(loadUrlPath)) {
            return;
        }
        // isFunctionApp is assigned before the lookup. If the sub-package or its info is missing,
        // it stays true with functionDir unchanged, and getLocalFileResponse then logs and returns
        // null when functionDir is empty.
        isFunctionApp = GZLFunctionalUtils.INSTANCE.isFunctionPageRoute(loadUrlPath);
        if (isFunctionApp) { //如果是分包，则获取该分包下的目录
            String funPagePath = GZLFunctionalUtils.INSTANCE.getFunctionalKeyByPath(loadUrlPath);
            MiniFunctionApp miniFunctionApp = miniApp.getMiniFunctionAppMap().get(funPagePath);
            if (null == miniFunctionApp || null == miniFunctionApp.getMiniFunctionInfo()) {
                return;
            }
            functionDir = GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(ResourceDownloadType.FUNCTIONAL,
                    miniFunctionApp.getMiniFunctionInfo(), miniFunctionApp.getMiniFunctionInfo().getFunctionalInfoVO().getRandomNumber());
        }

    }

    /**
     * Returning true tells the WebView not to load the url itself. This happens whenever toOpenH5
     * either opened the url elsewhere or blocked it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!toOpenH5(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }

    /**
     * The request overload delegates to the string overload so both platform entry points share
     * the same routing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webResourceRequest.getUrl() != null) {
            return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    /**
     * Returns true when the navigation is consumed. A blocked domain (access type 2, without the
     * static resource whitelist) is swallowed silently, and any other non-empty url is opened
     * through goToH5 from the current activity. It returns false only without a mini-app or for an
     * empty url.
     */
    private boolean toOpenH5(String url) {
        if (miniApp == null) {
            return false;
        }
        if (!TextUtils.isEmpty(url)) {
            if (isLegalNetworkDomain(false, Uri.parse(url), 2)) {
                //域名被禁止，拦截跳转
                return true;
            }
            GZLMiniAppUtil.goToH5(miniApp.getCurrentActivity(), url);
            return true;
        }
        return false;
    }

    /**
     * A null result from getResponse means the WebView loads the url normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = getResponse(Uri.parse(url), null);
        if (response == null) {
            return super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    /**
     * Same routing as the string overload, but passes the request along so the network path has it
     * too.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse response = null;
        if (webResourceRequest.getUrl() != null) {
            response = getResponse(webResourceRequest.getUrl(), webResourceRequest);
        }
        if (response == null) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        return response;
    }

    /**
     * 获取资源请求的返回值
     */
    private WebResourceResponse getResponse(Uri uri, WebResourceRequest request) {
        // The order of checks matters. The theme script is matched by suffix before any scheme
        // test, so it is served from config under any scheme or host.
        if (uri == null) {
            return null;
        }
        if (uri.toString().endsWith("dynamic-theme-inject.js")) { //动态设置js
            return getDynamicThemeInjectJsResponse("dynamic-theme-inject.js");
        }

        String type = uri.getScheme() + "://";
        boolean isTYFile = false;
        // Because of short-circuit evaluation, isTYFile is only assigned when the first two tests
        // fail. A thingfile url that also contains the scheme host or the other-file scheme is
        // therefore handled with isTYFile false.
        if (uri.toString().contains(FileConstants.MINI_APP_SCHEME_HOST)
                || uri.toString().contains("thingotherfile://")
                || (isTYFile = TextUtils.equals("thingfile://", type))) {
            return getLocalFileResponse(uri, isTYFile);
        } else if (type.startsWith("http")) {
            return getNetworkResponse(uri, request);
        }
        return null;
    }

    /**
     * Drops the query part, for example "pages/a.js?v=2" becomes "pages/a.js". Null becomes "".
     */
    private String getRealPath(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        return path == null ? "" : path;
    }

    private WebResourceResponse getDynamicThemeInjectJsResponse(String jsName) {
        if (miniApp == null) {
            GZLLog.e(TAG, "getDynamicThemeInjectJsResponse,miniApp is null... ");
            return null;
        }
        String js;
        try {
            // A failure here, including a null script making getBytes throw, is caught, and null
            // lets the WebView try the url itself.
            js = mAbsPlatformConfigService.getAppThemeJs(jsName, miniApp.getMiniAppId(), miniApp.getChannelId());
            InputStream localCodeByte = new ByteArrayInputStream(js.getBytes(StandardCharsets.UTF_8));
            return new WebResourceResponse("application/javascript", "UTF-8", localCodeByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The page receives this message as the resource body in place of the requested content.
     */
    private WebResourceResponse getDefaultErrorResponse(String errorMsg) {
        InputStream localCodeByte = new ByteArrayInputStream(errorMsg.getBytes(StandardCharsets.UTF_8));
        return new WebResourceResponse("text/plain", "UTF-8", localCodeByte);
    }

    /**
     * 获取本地文件的返回结果
     */
    private WebResourceResponse getLocalFileResponse(Uri uri, boolean isThingFile) {
        // Tab-bar images are served from app resources before any other local-file rule.
        if (uri.toString().startsWith("thingfile://res/drawable/")) {
            return getDrawableResponse(uri);
        } else if (uri.toString().contains("thingotherfile://")) {
            String decodePath = null;
            try {
                decodePath = URLDecoder.decode(uri.toString().replace("thingotherfile://", ""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            // The traversal check runs on the decoded path, so percent-encoded segments are caught
            // too. A false result gets the plain-text error instead of the file.
            if (!GZLFileUtils.checkPathTravel(decodePath)) {
                GZLLog.e(TAG, "-----The requested file path has traversal ----path: " + decodePath);
                return getDefaultErrorResponse("File path illegal! Path is: " + decodePath);
            }
            File file = new File(decodePath);
            return getSupportCrossDomainResourceResponse(decodePath, file);
        }
        String path = isThingFile ? uri.toString() : uri.getPath();
        int position = 0;
        String type;
        path = getRealPath(path);
        // 解析path 解析，  替换%编码格式
        try {
            // Decoded so that "%20" and similar map to real file names. If decoding fails, the raw
            // path is used.
            type = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            type = path;
        }
        if (!GZLFileUtils.checkPathTravel(type)) {
            GZLLog.e(TAG, "-----The requested file path has traversal ----path: " + type);
            return getDefaultErrorResponse("File path illegal! Path is: " + type);
        }

        // Any path containing "framework/" is served from the framework manager and takes the text
        // after the first match, for example "/x/framework/view.js" gives "view.js". This branch
        // runs before the mini-app null check, so framework files resolve even without a mini-app.
        if ((position = type.indexOf("framework/")) != -1) {
            String prefixStr = type.substring(position + "framework/".length());
            //找到文件名称为
            if (TextUtils.equals(prefixStr, "page-frame.html")) {
                return getPageFrameHTMLResponse();
            } else if (TextUtils.equals(prefixStr, "view.js")) {
                return getFrameworkJsResponse("view.js");
            }
            // Framework files other than the page frame and view.js are returned as plain
            // JavaScript from the newest framework info. A missing name gives null.
            String jsStr = GZLFrameworkManager.getJsByName(GZLFrameworkManager.getNewFrameworkInfo(), prefixStr);
            if (jsStr == null) {
                return null;
            }
            InputStream localCodeByte = new ByteArrayInputStream(jsStr.getBytes(StandardCharsets.UTF_8));
            return new WebResourceResponse("application/javascript", "UTF-8", localCodeByte);
        }

        File file;
        if (miniApp == null) {
            return null;
        }
        String rootFilePath;
        if (type.startsWith("thingfile://")) {
            if (type.startsWith("thingfile://usr")) {
                rootFilePath = GZLSandboxMiniApp.getInstance().getUserDataPath(miniApp.getMiniAppId());
                type = type.replaceAll("thingfile://usr", "");
            } else if (type.startsWith("thingfile://tmp")) {
                rootFilePath = GZLSandboxMiniApp.getInstance().getUserTempPath(miniApp.getMiniAppId());
                type = type.replaceAll("thingfile://tmp", "");
            } else if (type.startsWith("thingfile://store")) {
                rootFilePath = GZLSandboxMiniApp.getInstance().getUserCachePath(miniApp.getMiniAppId());
                type = type.replaceAll("thingfile://store", "");
            } else {
                GZLLog.e(TAG, "-----WebResourceResponse error thingfile path: " + type);
                return null;
            }
        } else {
            // Package-relative paths resolve under the sub-package folder for function pages, or
            // the main package folder otherwise.
            if (isFunctionApp) {
                rootFilePath = this.functionDir;
                if (TextUtils.isEmpty(rootFilePath)) {
                    GZLLog.e(TAG, "can not found function Info for: " + type);
                    return null;
                }
            } else {
                rootFilePath = GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo());
            }
        }

        // Ensures the root and the relative path join with exactly one separator on the relative
        // side.
        if (!type.startsWith(File.separator)) {
            type = File.separator + type;
        }
        file = new File(rootFilePath + type);
        // The fallback only runs when the first candidate is missing. A path containing "/assets/"
        // is retried from its first "/assets/", for example "/pages/home/assets/a.png" becomes
        // "/assets/a.png".
        if (!file.exists()) { //补一个容错机制，防止路径错误
            if (type.contains("/assets/")) {
                type = type.substring(type.indexOf("/assets/"));
                file = new File(rootFilePath + type);
            } else {
                if (!TextUtils.isEmpty(type)) {
                    // Strips one leading segment per pass until a file exists. For example,
                    // "/a/b/c.js" tries "/b/c.js", then "/c.js", then stops because "c.js" has no
                    // slash. The last candidate tried is kept, so a miss still ends in null below.
                    do {
                        type = type.substring(1);
                        if (type.contains("/")) {
                            type = type.substring(type.indexOf("/"));
                            file = new File(rootFilePath + type);
                        } else {
                            break;
                        }
                    } while (!file.exists() && type.startsWith("/"));
                }
            }
        }

        // The type string, possibly shortened by the loop, is used only for the MIME lookup by
        // name.
        return getSupportCrossDomainResourceResponse(type, file);
    }

    /**
     * 支持跨域资源的请求响应
     */
    private static WebResourceResponse getSupportCrossDomainResourceResponse(String type, File file) {
        if (file.exists()) {
            try {
                String mimeType = GZLMiniAppUtil.getMimeType(type);
                InputStream inputStream = new FileInputStream(file);
                WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                Map<String, String> headers = null;
                if (webResourceResponse.getResponseHeaders() == null) {
                    headers = new HashMap<>();
                } else {
                    headers = webResourceResponse.getResponseHeaders();
                }
                headers.put("Content-Type", mimeType);
                headers.put("Access-Control-Allow-Origin", "*");
                webResourceResponse.setResponseHeaders(headers);
                return webResourceResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取HTML相关的返回结果
     */
    private WebResourceResponse getPageFrameHTMLResponse() {
        // Always uses the newest framework info, unlike view.js, which uses the mini-app's own
        // framework when one is set and preload is off.
        String jsStr = GZLFrameworkManager.getJsByName(GZLFrameworkManager.getNewFrameworkInfo(), "page-frame.html");
        if (jsStr == null) {
            return null;
        }
        InputStream localCodeByte = new ByteArrayInputStream(jsStr.getBytes(StandardCharsets.UTF_8));
        return new WebResourceResponse("text/html", "UTF-8", localCodeByte);
    }

    /**
     * 获取图片
     */
    private WebResourceResponse getDrawableResponse(Uri uri) {
        try {
            // The file name after the drawable prefix is looked up as a custom tab icon first. An
            // id of 0 means not found, so the normal tab icon is tried next.
            String pic = uri.toString().replace("thingfile://res/drawable/", "");
            Activity activity = miniApp.getCurrentActivity();
            int id = DrawableUtil.getTabCustomDrawableId(activity, pic);
            if (id == 0) {
                id = DrawableUtil.getTabNormalDrawableId(activity, pic);
            }
            // Any failure is caught and yields null: no mini-app, an id still 0, or a drawable
            // that is not a BitmapDrawable failing the cast.
            Drawable drawable = activity.getResources().getDrawable(id);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the bitmap as PNG so the response body matches the declared image/png
            // type.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageByte = baos.toByteArray();
            InputStream localCodeByte = new ByteArrayInputStream(imageByte);
            WebResourceResponse response = new WebResourceResponse("image/png", "UTF-8", localCodeByte);
            Map<String, String> headers = null;
            if (response.getResponseHeaders() == null) {
                headers = new HashMap<>();
            } else {
                headers = response.getResponseHeaders();
            }
            headers.put("Content-Type", "image/png");
            headers.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(headers);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取JS框架的返回结果
     */
    private WebResourceResponse getFrameworkJsResponse(String jsStr) {
        try {
            StringBuilder allFrameworkCodeBuilder = new StringBuilder();
            MiniAppFrameworkInfo miniAppFrameworkInfo = null;
            // Only the first successful call builds the prelude. The flag is set after the script
            // is assembled, so an exception before that leaves it false and the next view.js
            // request rebuilds the prelude. Later calls return the view.js code alone.
            if (!hasLoadBaseJs.get()) {
                // The theme map is fetched with null ids when there is no mini-app.
                Map<String, Object> resultMap = mAbsPlatformConfigService.getMergeConfigAppThemeMap(null == miniApp ? null : miniApp.getMiniAppId(), null == miniApp ? null : miniApp.getChannelId());
                // Full prelude, in order: the debug console script if non-empty, the bridge,
                // constants, polyfill, the theme script built from the config CSS, and the
                // language script.
                if (miniApp != null && !isNeedPreLoad) {
                    miniAppFrameworkInfo = miniApp.getFrameworkInfo();
                    //JsBridge
                    String vConsoleCode = GZLMiniAppUtil.getVConsoleDebugOnJS(miniApp);
                    if (!TextUtils.isEmpty(vConsoleCode)) {
                        allFrameworkCodeBuilder.append(vConsoleCode).append("\n");
                    }
                    allFrameworkCodeBuilder.append(GZLJSCache.getJsBridgeWebView()).append("\n");
                    // ${referrer} becomes the previous page in this app's page stack, and ${onIde}
                    // becomes "true" only when the version type equals 100.
                    String constantJs = GZLJSCache.getGZLConstantWebView(isFullScreen, resultMap,miniApp.getMiniAppId())
                            .replace("${referrer}", MiniAppStackUtil.instance(miniApp.getMiniAppId(), miniApp.getExtraId()).getPreviousPage())
                            .replace("${onIde}", String.valueOf(100 == miniApp.getMiniAppInfo().getVersionType()));
                    GZLLog.i("LOAD=IDE", "GZLWebViewClient - getFrameworkJsResponse");
                    allFrameworkCodeBuilder.append(constantJs).append("\n");
                    allFrameworkCodeBuilder.append(GZLJSCache.getPolyfillMinJs()).append(";\n");
                    String replace = AppThemeUtil.getConfigCSSString(resultMap);
                    allFrameworkCodeBuilder.append(GZLJSCache.getThemeJsReplaceByConfig(replace)).append("\n");
                    allFrameworkCodeBuilder.append(getLanguageJs()).append("\n");
                } else {
                    // Reduced prelude for preloading or a missing mini-app: newest framework, the
                    // bridge, constants with full screen off and an empty app id, and the
                    // polyfill, without theme or language scripts.
                    miniAppFrameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
                    allFrameworkCodeBuilder.append(GZLJSCache.getJsBridgeWebView()).append("\n");
                    String constantJs = GZLJSCache.getGZLConstantWebView(false, resultMap,"");
                    allFrameworkCodeBuilder.append(constantJs).append("\n");
                    allFrameworkCodeBuilder.append(GZLJSCache.getPolyfillMinJs()).append(";\n");
                }
            }
            // Removes every CR, LF and tab in the prelude, including the separators appended
            // above, so the pieces are joined on one line. Only the semicolon after the polyfill
            // survives as a statement separator.
            String allFrameworkCode = allFrameworkCodeBuilder.toString()
                    .replaceAll("[\\r\\n\\t]+", "");
            String jsCode = GZLFrameworkManager.getJsByName(miniAppFrameworkInfo, jsStr);
            hasLoadBaseJs.set(true);
            // The prelude runs before the view.js code in the same response.
            InputStream localCodeByte = new ByteArrayInputStream((allFrameworkCode + "\n" + jsCode + "\n").getBytes(StandardCharsets.UTF_8));
            return new WebResourceResponse("application/javascript", "UTF-8", localCodeByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查一下是否是合法的网络请求
     * @param uri 请求的url
     * @param accessType 访问的类型
     * @return 域名被禁止时返回true
     */
    private boolean isLegalNetworkDomain(boolean verifyStaticResource, Uri uri, int accessType) {
        // Returns true when the request must be blocked, despite the name. It dereferences miniApp
        // before the later null test, so callers must check miniApp first, as toOpenH5 and
        // getNetworkResponse do. IDE debug sessions and apps flagged to skip the safety check are
        // always allowed.
        if (!GZLDebugUtil.INSTANCE.isIDEDebug(miniApp.getMiniAppId()) && !miniApp.getMiniAppInfo().isSkipNetworkSafeCheck()) { //正式环境，如果配置了需要做安全检查
            String domain = uri.getHost();
            MiniAppInfo miniAppInfo = miniApp != null ? miniApp.getMiniAppInfo() : null;
            // A url without a host (empty or null) is allowed.
            if (!TextUtils.isEmpty(domain)) {
                //先校验一下是否是静态资源的白名单列表
                if (verifyStaticResource) {
                    // With static resource verification on, a host outside the static resource
                    // whitelist is tracked and blocked before the general domain check runs.
                    List<String> staticResList = GZLFunctionalUtilsKt.getStaticResourceNameList(miniApp);
                    boolean matchStaticRes = DomainCheckUtils.isWhiteListMatched(staticResList,domain);
                    if (!matchStaticRes) {
                        TrackUtil.eventNetworkApiPathIllegal(miniAppInfo, domain);
                        return true;
                    }
                }
                // The access type is 1 for resource loads and 2 for navigation in this class. The
                // check result is then mapped to a block decision by isBlackType.
                int checkType = DomainCheckUtils.checkDomainAndReport(miniAppInfo.getMiniProgramId(), miniAppInfo.getVersionCode(), domain, accessType);
                //如果是禁止的类型则返回true
                return DomainCheckUtils.isBlackType(checkType);
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 获取网络图片的返回结果
     */
    private WebResourceResponse getNetworkResponse(Uri uri, WebResourceRequest webResourceRequest) {
        if (uri != null && miniApp != null) {
            // The domain check runs for every http(s) resource, but only images are served from
            // here. A blocked url gets the plain-text error, and other allowed types return null
            // and load normally.
            boolean verifyStaticResource = miniApp.getConfig().isEnableVerifyStaticResource();
            //检查一下当前域名是否安全
            if (isLegalNetworkDomain(verifyStaticResource,uri, 1)) {
                //请求URI访问校验不通过
                return getDefaultErrorResponse("The resource request domain is illegal: "+uri);
            }
            try {
                String resUrl = uri.toString();
                String mimeType = GZLMiniAppUtil.getMimeType(resUrl);
                // The referer mimics the app's own page frame url under the mini-app scheme host,
                // using the app id and version, and is passed to the downloader.
                String referer = String.format("%s/%s/%s/page-frame.html", FileConstants.MINI_APP_SCHEME_HOST, miniApp.getMiniAppId(), miniApp.getMiniAppVersion());
                if (mimeType != null && (mimeType.startsWith("image"))) {
                    //先做一下本地缓存
                    String imgLocalPath = GZLSandboxMiniApp.getInstance().getCommonImageDir(miniApp.getMiniAppId());
                    // The cache file is named by the MD5 of the full url, query included. Urls
                    // differing only in query are cached separately, and an existing file is
                    // served without re-downloading.
                    String posterFileName = EncryptUtil.toMd5(resUrl);
                    File file = new File(imgLocalPath, posterFileName);
                    if (!file.exists()) {
                        String filePath = GZLMiniAppDownloader.download(resUrl, imgLocalPath.replace("//", "/"), posterFileName, referer);
                        // If the download yields no path, the file stays at the missing cache
                        // path, the stream open below throws, and the catch returns null so the
                        // WebView fetches the image itself.
                        if (!TextUtils.isEmpty(filePath)) {
                            file = new File(filePath);
                        }
                    }
                    InputStream inputStream = new FileInputStream(file);
                    WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                    Map<String, String> headers = null;
                    if (webResourceResponse.getResponseHeaders() == null) {
                        headers = new HashMap<>();
                    } else {
                        headers = webResourceResponse.getResponseHeaders();
                    }
                    headers.put("Content-Type", mimeType);
                    headers.put("Access-Control-Allow-Origin", "*");
                    webResourceResponse.setResponseHeaders(headers);
                    return webResourceResponse;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Wraps the app's language data under TUNILocalizationManager for the UI language script, then
     * adds each sub-package's strings. Each sub-package app id is used as a dotted JavaScript
     * property name.
     */
    private String getLanguageJs() {

        if (miniApp == null) {
            return "";
        }
        JSONObject langData = miniApp.getLangData();
        JSONObject initLang = new JSONObject();
        initLang.put("TUNILocalizationManager", langData);
        String initLangStr = GZLJSCache.getUILanguageJs(initLang.toJSONString());
        StringBuilder stringBuffer = new StringBuilder(initLangStr);
        Map<String, MiniFunctionApp> funMap = miniApp.getMiniFunctionAppMap();
        // For app id "abc" this appends "window.gzlConstant.initialProperties.abc =
        // {};window.gzlConstant.initialProperties.abc.i18n = ", then its language data and a
        // closing ";". The newlines are removed later in getFrameworkJsResponse.
        for (Map.Entry<String, MiniFunctionApp> newApp : funMap.entrySet()) {
            stringBuffer.append(String.format("window.gzlConstant.initialProperties.%s = {};", newApp.getValue().getAppId())).append
                    (String.format("window.gzlConstant.initialProperties.%s.i18n = ", newApp.getValue().getAppId())).append("\n").append
                    (newApp.getValue().getLangData()).append("\n").append(";").append("\n");

        }
        return stringBuffer.toString();

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Makes the view visible again, undoing the INVISIBLE that sendErrorEvent sets on error
        // -10.
        webView.setVisibility(View.VISIBLE);


    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        GZLLog.i("GZL_PRELOAD_TIME", "onPageFinished time " + System.currentTimeMillis());
    }

    /**
     * Only this request-based overload reports errors. The legacy overload below just calls super,
     * so errors delivered through it are not tracked.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        sendErrorEvent(error.getErrorCode(), error.getDescription() + "", request.getUrl().toString(), webView);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Every error is tracked, with the Chrome version parsed from the user agent when settings are
     * available.
     */
    private void sendErrorEvent(int errorCode, String msg, String url, WebView webView) {
        GZLLog.e(TAG, "onReceivedError,errorCode=" + errorCode + ",msg=" + msg + ",url=" + url);
        String webviewVersion = null;
        if (webView != null && null != webView.getSettings()) {
            webviewVersion = GZLMiniAppUtil.getChromeVersion(webView.getSettings().getUserAgentString());
        }
        TrackUtil.eventLoadUrlError(miniApp, webviewVersion, errorCode + "", msg, url);
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME. It is acted on only for urls carrying a
        // webviewId parameter.
        if (errorCode == -10) {
            if (url.contains("webviewId=")) {
                if (webView != null) {
                    webView.setVisibility(View.INVISIBLE);
                }
                GZLCheckResult<Object> checkResult = new GZLCheckResult<>(false, errorCode + "", msg);
                // Listeners receive the app id, extra id, this pageId and a failed check result
                // holding the error code and message.
                ThingLiveBus.of(PageLoadErrorEvent.class).onEvent().send(new PageLoadErrorModel(miniApp.getMiniAppId(), miniApp.getExtraId(), pageId, checkResult));
                //本地可能已经下载的小程序被删除重新下载
                GZLMiniAppUtil.deleteMiniAppPackageById(miniApp.getMiniAppId(), GZLMiniAppUtil.getMiniAppVersionType(miniApp.getMiniAppInfo()));
            }
        }
    }

    public MiniApp getMiniApp() {
        return miniApp;
    }



}
