/*
 * Web view client for a diff-layer web view. It reports load failures and render-process loss to
 * the view, hands non-web URL schemes to other apps, and serves some requests from local storage.
 * Every error callback goes through sendError with both the current page URL and the failing URL.
 * Requests pass through interceptRequest: a path after the webview marker is read from the assets
 * directory, the theme script comes from the platform config service, and flag or mini-app host
 * URLs are mapped onto the user, temp or cache directory. Anything not matched falls back to the
 * base client.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zenlanex.smart.gzlminiapp.core.api.utils.DomainCheckUtils;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.jsbridge.utils.BaseWebViewClient;
import com.calverex.smart.plugin.tunidlwebviewmanager.R;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DFWebViewClient extends BaseWebViewClient {

    /**
     * Prefix for local file URLs. The three derived prefixes choose the user data, temp or cache
     * directory in getLocalFileResponse.
     */
    public static final String GZL_FILE_FLAG = "thingfile://";
    public static final String GZL_FILE_FLAG_USER = GZL_FILE_FLAG + "usr";
    public static final String GZL_FILE_FLAG_TEMP = GZL_FILE_FLAG + "tmp";
    public static final String GZL_FILE_FLAG_CACHE = GZL_FILE_FLAG + "store";
    public static final String TAG = "DFWebViewClient XiaoQi";
    private final DiffLayerWebView diffLayerWebView;

    /**
     * Looked up once, when the client is built, and used only to fetch the theme injection script.
     */
    private AbsPlatformConfigService mAbsPlatformConfigService = (AbsPlatformConfigService) MicroContext.findServiceByInterface(AbsPlatformConfigService.class.getName());
    /**
     * Cleared at every page start and set by each error callback, so it reflects only the current
     * load.
     */
    private boolean isLoadError = false;

    /**
     * Becomes true after the first successful theme script fetch. From then on, requests for the
     * script get an empty body.
     */
    private AtomicBoolean hasLoadIFrameJs = new AtomicBoolean(false);

    public DFWebViewClient(DiffLayerWebView diffLayerWebView) {
        this.diffLayerWebView = diffLayerWebView;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        GZLLog.d(TAG, "-----onPageStarted: " + url);
        isLoadError = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GZLLog.d(TAG, "-----onPageFinished: " + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isLoadError = true;
            // The description text holds both the error code and the description, and the code on
            // its own is passed as errCode.
            sendError(view, request.getUrl().toString(), "errorCode: "+ error.getErrorCode() + ", detail: " + error.getDescription(), String.valueOf(error.getErrorCode()));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        isLoadError = true;
        // For SSL errors, errCode is the SslError primary error constant.
        sendError(view, error.getUrl(), "ssl error, url is: " + error.getUrl(), String.valueOf(error.getPrimaryError()));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        isLoadError = true;
        sendError(view, failingUrl, "errorCode: "+ errorCode + ", detail: " + description, String.valueOf(errorCode));
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        isLoadError = true;
        // HTTP errors use the response status as errCode; for example, a 404 response gives "404".
        sendError(view, request.getUrl().toString(), "on received http error." , String.valueOf(errorResponse.getStatusCode()));
    }

    private void sendError(WebView webView, String src, String errMsg, String errCode) {
            // The first argument is the page currently loaded in the view, which can differ from
            // src when a sub-resource fails. A null view gives an empty string.
            diffLayerWebView.sendError(webView != null ? webView.getUrl() : "", src, errMsg, errCode);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Map<String, Object> params = new HashMap<>();
        // detail.didCrash exists only from API 26. On older devices the event is sent with an
        // empty map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.put("didCrash", detail.didCrash());
        }
        diffLayerWebView.sendEvent("renderProcessGone", params);
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri mUri = Uri.parse(url);
        // Blocked hosts and intent, android-app or other non-web schemes are handled in
        // isOtherScheme, and returning true stops the load.
        if (isOtherScheme(mUri)) return true;
        String scheme = Uri.parse(url).getScheme();
        if (!TextUtils.isEmpty(scheme)
                && !scheme.equals("thingSmart")
                && !scheme.equals(getAppScheme())
                && !scheme.equals("about")
                && !scheme.equals("file")) {
            Map<String, String> params = new HashMap<>(8);
            params.put("url", url);
            diffLayerWebView.sendEvent("onChange", params);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Unlike the string overload, this overload sends no onChange event.
        if (isOtherScheme(request.getUrl())) return true;
        return super.shouldOverrideUrlLoading(view, request);
    }

    /*
     *处理 intent:// 和 android-app:// 开头的请求
     */
    private boolean isOtherScheme(Uri mUri) {
        if (mUri != null) {
            // The host is checked through DomainCheckUtils, and a black type result blocks the
            // load whatever the scheme.
            int type = DomainCheckUtils.checkDomainAndReport(null, null, mUri.getHost(), 2);
            if (DomainCheckUtils.isBlackType(type)) {
                return true;
            }
            if (mUri.toString().startsWith("intent://")) {
                try {
                    // BROWSABLE is added and the component and selector are cleared, so only
                    // activities that accept browsable intents can receive this intent. If parsing
                    // or starting fails, the URI falls through to the generic scheme check below.
                    Intent intent = Intent.parseUri(mUri.toString(), Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mUri.toString().startsWith("android-app://")) {
                try {
                    // Same handling for android-app URIs, parsed with the android-app scheme flag.
                    Intent intent = Intent.parseUri(mUri.toString(), Intent.URI_ANDROID_APP_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An intent or android-app URI whose start failed above lands here and is retried as a
            // plain VIEW intent by startOtherScheme.
            String scheme = mUri.getScheme();
            //除了http、https、"thingSmart"、App scheme、about 和 file，其他scheme都调起其他app
            if (!TextUtils.isEmpty(scheme)
                    && !scheme.equals("http")
                    && !scheme.equals("https")
                    && !scheme.equals("thingSmart")
                    && !scheme.equals(getAppScheme())
                    && !scheme.equals("about")
                    && !scheme.equals("file")) {
                startOtherScheme(mUri);
                return true;
            }
        }
        // A null URI, or a scheme on the allowed list (including an empty one), returns false, and
        // the WebView then loads it normally.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The base client handles the request whenever no local response applies.
        WebResourceResponse webResourceResponse = interceptRequest(url);
        return webResourceResponse == null ? super.shouldInterceptRequest(view, url) : webResourceResponse;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse = interceptRequest(request.getUrl().toString());
        return webResourceResponse == null ? super.shouldInterceptRequest(view, request) : webResourceResponse;
    }

    private WebResourceResponse interceptRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        TUNIContext tuniContext = diffLayerWebView == null ?null:diffLayerWebView.getThingUniContext();
        if(null ==  tuniContext) return null;
        // Whatever follows this marker, with the query removed, is resolved under the assets dir.
        // For example, .../__webview__/a/b.html?x=1 maps to assetsDir/a/b.html.
        String tag = "__webview__";
        if(url.contains(tag)){
            // A child of "" yields the assets dir itself, which serves as the base for the
            // containment check.
            File assetsDir = new File(tuniContext.getExtraEnv().getAssetsDir(), "");
            File file = new File(tuniContext.getExtraEnv().getAssetsDir(),getRealPath(url.substring(url.indexOf(tag)+tag.length())));
            // Canonical paths resolve ".." segments and symlinks, so a file that ends up outside
            // the assets dir is refused with null.
            if(!isInsideDir(assetsDir, file)){
                GZLLog.e(TAG, "-----The requested file is outside the assets dir ----url: " + url);
                return null;
            }
            // If the file is missing, the request goes on to the checks below.
            if(file.exists()){
                try {
                    InputStream inputStream = new FileInputStream(file);
                    // Files served from the assets dir are always labelled text/html, whatever
                    // their extension.
                    return new WebResourceResponse("text/html", "UTF-8", inputStream);
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // The match is by suffix only, so any URL ending in this name receives the theme script
        // response.
        if (url.endsWith("dynamic-theme-inject.js")) {
            return getDynamicThemeInjectJsResponse("dynamic-theme-inject.js",tuniContext.getAppId(), tuniContext.getExtraEnv().getChannelId());
        }
        // Mini-app host URLs also go to getLocalFileResponse, but only flag URLs get a directory
        // prefix there.
        if (url.contains("thing.miniapp.com") || url.contains(GZL_FILE_FLAG)) {
            return getLocalFileResponse(Uri.parse(url));
        }
        return null;
    }

    /**
     * 获取真实的 请求路径 -?参数没有的情况直接返回
     * @param path 请求路径
     * @return String
     */
    private String getRealPath(String path){
        // The path is cut at the first '?', so "a/b.js?v=2" becomes "a/b.js". A null path becomes
        // an empty string.
        if(!TextUtils.isEmpty(path)&&path.contains("?")){
            path = path.substring(0,path.indexOf("?"));
        }
        return path ==null ?"":path;
    }

    /**
     * 检测有没有路径穿越攻击
     * @param realPath 真实路径
     * @return true--没有
     */
    private boolean checkPathTravel(String realPath){
        // Returns true only for a non-empty path that contains neither ".." nor any of the listed
        // escaped dot forms.
        return !TextUtils.isEmpty(realPath) && !realPath.contains("..") && !realPath.contains(".\\.") && !realPath.contains("\\.\\.") && !realPath.contains(".\".\"") ;
    }

    /**
     * 判断文件是否位于指定目录之内
     * @param dir 目录
     * @param file 文件
     * @return true--位于目录内
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as /data/assets2 from matching the base
            // /data/assets.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // A path whose canonical form cannot be computed counts as outside the directory.
            return false;
        }
    }

    /**
     * 获取默认错误页面
     * @return WebResourceResponse
     */
    private WebResourceResponse getDefaultErrorResponse(String errorMsg){
        // The message itself becomes the plain-text body of the response.
        InputStream inputStream = new ByteArrayInputStream(errorMsg.getBytes(StandardCharsets.UTF_8));
        return new WebResourceResponse("text/plain", "UTF-8", inputStream);
    }

    /**
     * 获取请求文件返回的 mimeType
     * @param path 服务器请求路径
     * @return String
     */
    private String getMimeType(String path){
        // The extension is taken from the URL, a file name is built from it, and the type is
        // guessed from that name. Nothing guessed, such as an unknown extension, gives text/plain.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
        String fileName = URLUtil.guessFileName(path, null, fileExtension);
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        if (TextUtils.isEmpty(mimeType)) mimeType = "text/plain";
        return mimeType;
    }

    private WebResourceResponse getLocalFileResponse(Uri uri) {
        TUNIContext tuniContext = diffLayerWebView == null ?null:diffLayerWebView.getThingUniContext();
        if(null ==  tuniContext) return null;
        // For flag URLs the whole URL is kept as the path, so the prefix is still there for the
        // directory match below. Other URLs use only their path part.
        boolean isGZLFile = uri.toString().startsWith(GZL_FILE_FLAG);
        String path = getRealPath(isGZLFile ? uri.toString() : uri.getPath());
        //判断是否有路径穿越攻击 - eg.../../
        if(!checkPathTravel(path)){
            GZLLog.e(TAG, "-----The requested file path has traversal ----path: " + path);
            return getDefaultErrorResponse("File path illegal! Path is: " + path);
        }
        String prefixUri = null;
        if (path.startsWith(GZL_FILE_FLAG)) {
            //处理相关协议拼接
            if (path.startsWith(GZL_FILE_FLAG_USER)) {
                prefixUri = tuniContext.getExtraEnv().getUserDataDir();
                // Every occurrence of the prefix is removed. For example, GZL_FILE_FLAG_USER
                // followed by /a/b.png becomes /a/b.png under the user data dir.
                path = path.replaceAll(GZL_FILE_FLAG_USER, "");
            }else if(path.startsWith(GZL_FILE_FLAG_TEMP)) {
                prefixUri = tuniContext.getExtraEnv().getTempDir();
                path = path.replaceAll(GZL_FILE_FLAG_TEMP, "");
            }else  if(path.startsWith(GZL_FILE_FLAG_CACHE)){
                prefixUri = tuniContext.getExtraEnv().getCacheDir();
                path = path.replaceAll(GZL_FILE_FLAG_CACHE, "");
            }else {
                // A flag URL whose next segment is none of usr, tmp or store yields null.
                GZLLog.e(TAG, "-----WebResourceResponse error thingfile path: " + path);
                return null;
            }
        }
        // Paths without the flag never set a prefix, so mini-app host URLs that pass the path
        // check end here with null.
        if (prefixUri == null) return null;
        // This ensures a separator between directory and path. For example, GZL_FILE_FLAG_TEMP
        // followed by x.png becomes /x.png.
        if(!path.startsWith(File.separator)) path = File.separator.concat(path);
        File file = new File(prefixUri + path);
        if(!file.exists()){
            //资源地址包含其他路径时，截取 /assets/ 之后的部分
            if(path.contains("/assets/")){
                // A path such as /pkg/assets/img.png is retried once as /assets/img.png.
                path = path.substring(path.indexOf("/assets/"));
                file = new File(prefixUri + path);
            }else if(!TextUtils.isEmpty(path)){
                //逐级去掉开头的目录，尝试去寻找文件
                do{
                    // Each pass drops the leading segment, so /a/b/c.png is tried as /b/c.png and
                    // then /c.png. The loop stops once a file exists or no '/' is left.
                    path = path.substring(1);
                    if(!path.contains("/")){
                        break;
                    }
                    path = path.substring(path.indexOf("/"));
                    file = new File(prefixUri + path);
                }while (!file.exists() && path.startsWith("/"));
            }
        }
        if(file.exists()) {
            try {
                // The MIME type is derived from the trimmed request path, and the encoding is
                // always declared as UTF-8.
                String mimeType = getMimeType(path);
                InputStream inputStream = new FileInputStream(file);
                return new WebResourceResponse(mimeType, "UTF-8", inputStream);
            }catch (Exception e){
                // A failure to open the file ends in null, and the base client then handles the
                // request.
                e.printStackTrace();
            }
        }
        return null;
    }

    private WebResourceResponse getDynamicThemeInjectJsResponse(String resourceName,String miniAppId, String channelId) {
        try {
            String js = "";
            // Only the first request fetches the script. Once a fetch has returned, the flag stays
            // set, and every later request gets an empty JavaScript body.
            if (!hasLoadIFrameJs.get()) {
                js = mAbsPlatformConfigService.getAppThemeJs(resourceName,miniAppId,channelId);
            }
            hasLoadIFrameJs.set(true);
            InputStream inputStream = new ByteArrayInputStream(js.getBytes(StandardCharsets.UTF_8));
            return new WebResourceResponse("application/javascript", "UTF-8", inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getAppScheme() {
        Context context = getContext();
        // Without a context the app scheme is empty, so a non-empty scheme never matches it in the
        // comparisons above.
        return context != null ? context.getString(R.string.app_scheme) : "";
    }

    private Context getContext(){
        TUNIContext tuniContext = diffLayerWebView.getThingUniContext() ;
        return tuniContext != null ? tuniContext.getContext() : null;
    }
    /**
     * 启动其他scheme
     */
    private void startOtherScheme(Uri mUri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", mUri);
            Context context = getContext();
            // NEW_TASK lets startActivity work from a non-Activity context. A null context or a
            // URI that no app handles ends in the catch and is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startOtherScheme error=" + e);
        }
    }

}
