/*
 * Turns a WebView into a self-configuring page host that loads URLs, picks a cache mode from a
 * network probe, and links page script to native code in both directions. Page script reaches
 * native code through prompt default values, console messages or navigated URLs. Each of these is
 * parsed by dispatchJsBridgeCall, checked against the whitelist and routed either to a service
 * registered in jsListeners or to the single ITMSWebViewListener. Native code calls back into the
 * page by posting javascript: URLs to the main thread. All of this shares currentUrl, the
 * self-reference webView set during init, and the listener, which must be set before prompt and
 * console bridging does anything.
 */
package com.tencent.ai.tvs.web.tms;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ai.tvs.web.TVSWeb;
import com.tencent.ai.tvs.web.dmsdk.DmSdkProvider;
import com.tencent.ai.tvs.web.dmsdk.ICore;
import com.tencent.yunxiaowei.webviewsdk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most WebView events are forwarded to the one listener set through setListener; a null listener
 * makes each forwarding step a no-op.
 */
public class TMSWebView extends WebView {

    /**
     * Points at this same instance once initWebView has run; it stays null if init threw earlier,
     * which turns the null-guarded methods into no-ops.
     */
    private TMSWebView webView = null;
    private Context context = null;
    /**
     * Last URL handed to an open method; the cache runnables read it later on the main thread, so
     * the value at run time is what gets loaded.
     */
    private String currentUrl = null;
    private ITMSWebViewListener listener = null;
    /**
     * Service name to native handler, filled by registerService; "invokeWebjs" is put here during
     * init.
     */
    private Map<String, ITMSWebViewJsListener> jsListeners = null;
    /**
     * Looked up by callback id when a page sends an invokeWebjs.callback message.
     */
    private Map<Long, IJsCallBackListener> callBackListeners = null;
    /**
     * Each entry is tested both as a host domain and as an exact service name.
     */
    private ArrayList<String> whiteList = null;
    private ShowDialogListener dialogListener = null;
    /**
     * Read by webviewOnResume to decide whether to clear the cache before stepping back.
     */
    private boolean autoClearCache = false;
    /**
     * When true, onPageFinished injects the image click script into every finished page.
     */
    private boolean addImageScript = false;

    /**
     * Static, so all instances share one handler bound to the main looper; background callbacks
     * use it to touch the view.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * May be null, so the payment-URL checks guard every use.
     */
    private final ICore core = DmSdkProvider.getCore();

    /**
     * The boolean returned becomes onJsAlert's result, so true must mean the dialog was shown and
     * will confirm the JsResult.
     */
    public interface ShowDialogListener{
        public boolean showDialog(String title, String message, DialogInterface.OnClickListener listener);
    }

    /**
     * Posted by openUrl and by a probe that got status 200: normal cache rules, then reload
     * currentUrl.
     */
    Runnable defaultCacheRunnable = new Runnable() {
        @Override
        public void run() {
            if(webView != null){
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                loadCurrentUrl();
            }
        }
    };

    /**
     * Posted when the probe fails, returns any status other than 200, or throws: serve cached
     * copies first, fetch only what is missing.
     */
    Runnable offlineCacheRunnable = new Runnable() {
        @Override
        public void run() {
            if(webView != null){
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                loadCurrentUrl();
            }
        }
    };

    public TMSWebView(Context context) {
        super(context);
        // Stored before init because initWebView builds the cache path from context.getCacheDir().
        this.context = context;
        this.init();
    }

    public TMSWebView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Same ordering need as the one-argument constructor: context must be set before init
        // runs.
        this.context = context;
        this.init();
    }
    /**
     * The maps must exist before registerDefaultServices writes into jsListeners; any exception
     * stops the remaining steps and is only printed.
     */
    private void init(){
        try {
            jsListeners = new HashMap<String, ITMSWebViewJsListener>();
            callBackListeners = new HashMap<Long, IJsCallBackListener>();

            initWhiteList();
            registerDefaultServices();

            System.nanoTime();
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowDialogListener(ShowDialogListener listener){
        this.dialogListener = listener;
    }

    /**
     * Returns this view itself after a successful init, or null if initWebView never ran.
     */
    public TMSWebView getWebViewObj(){
        return webView;
    }

    /**
     * The load happens later: probeNetwork picks the cache mode on a background call and posts the
     * matching runnable.
     */
    public void openUrlByCacheMode(final String in_url) {
        this.currentUrl = in_url;
        openWithNetworkCheck();
    }
    /**
     * Skips the probe and always loads with LOAD_DEFAULT; even on the main thread the load waits
     * for the next looper turn.
     */
    public void openUrl(final String url) {
        this.currentUrl = url;
        postToMainThread(defaultCacheRunnable);
    }

	public void setAutoClearCache(boolean in_bool){
		this.autoClearCache = in_bool;
	}

    public void setAddImgScript(boolean in_bool){
        this.addImageScript = in_bool;
    }
    
    /**
     * Five fixed entries; the first two look like domains and the rest like service names, but
     * isWhiteListed tests every entry both ways.
     */
    private void initWhiteList(){
    	whiteList = new ArrayList<String>();
    	whiteList.add("qq.com");
        whiteList.add("tos.cn");
    	whiteList.add("commonShowimg");
		whiteList.add("commonDownload");
		whiteList.add("commonShare");    	
    }
    
    /**
     * True when the current page's host matches any entry as a domain, or the name equals any
     * entry; false whenever the page URL or the name is empty.
     */
    private boolean isWhiteListed(String name){

        boolean ret = false;
        String url = null;

        // The host comes from the page actually shown, not from currentUrl.
        if(webView != null){
            url = webView.getUrl();
        }

        String host = null;
        if(!TextUtils.isEmpty(url)){
            host = Uri.parse(url).getHost();
        }
        
    	if(whiteList != null && whiteList.size() > 0){
    		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)){
		    	for(int i=0; i<whiteList.size(); i++){
		    		String tmp_str = whiteList.get(i);
		    		// Either test is enough, so a name such as "commonShare" passes on any host,
		    		// and any name passes on a matching host.
		    		if(hostMatches(host, tmp_str) || tmp_str.equals(name)){
		    			ret = true;
		    			break;
		    		}
		    	}
	    	}
    	}
    	    	
		return ret;
    }

    /**
     * Case-insensitive match that requires a dot boundary: for domain "d.cn", hosts "d.cn" and
     * "api.d.cn" match but "xd.cn" does not, since "." + d must be a suffix.
     */
    private static boolean hostMatches(String host, String domain){
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)){
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }
    
    
    /**
     * Initialize the webView with default settings.
     */
    private void initWebView() {

        // obtain a reference to self
        webView = TMSWebView.this;

        // request focus on this widget
        webView.requestFocus();
        
        // ini settings of the webView
        webView.getSettings().setJavaScriptEnabled(true);
        // Settings applied here last for this view's lifetime unless a load method later changes
        // the cache mode.
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the view load file URLs.
        webView.getSettings().setAllowFileAccess(true);
        // Disk app cache lives under cacheDir/webviewCache, capped at 1024*1024*8 = 8,388,608
        // bytes; clearAppCache deletes that same directory.
        webView.getSettings().setAppCacheEnabled(true);
        //配置缓存
        webView.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath()+"/webviewCache");
        //设置缓存大小
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        // Replaces the whole default user agent, so pages see only this string.
        webView.getSettings().setUserAgentString("TVSAccountSDK-android");
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // while blocking others.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Drops objects that some older Android versions inject under these names, so page script
        // cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        
        // bind the WebViewClient to this custom webview
        TmsWebViewClient webClient = new TMSWebView.TmsWebViewClient();
        // The client handles URL overrides, request interception and the page start and finish
        // hooks.
        webView.setWebViewClient(webClient);
        
        // create the chrome client
        TmsChromeClient chromeClient = new TMSWebView.TmsChromeClient();
        // The chrome client is where prompt and console messages enter the JS bridge.
        webView.setWebChromeClient(chromeClient);

        // add download handler for download file
        webView.setDownloadListener(new DownloadHandler());
    }
    /**
     * Clear the WebView's cache.
     */
    public void clearAppCache() {
        // Runs on a new thread and returns at once; deletion may still be in progress when the
        // caller continues, and only files on disk are removed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = context.getCacheDir().getAbsolutePath()+"/webviewCache";
                File file = new File(path);
                if (file.exists()) {
                    deleteRecursive(file);
                }
            }
        }).start();

    }

    /**
     * Depth first, so each directory is emptied before its own delete; listFiles returns null for
     * plain files, and failed deletes are ignored.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
    /**
     * Navigate to the specified URL.
     *
     * @param  sUrl The URL to load.
     */
    public void openUrlByWebView(String sUrl){
        // currentUrl is overwritten even when the URL is empty and nothing loads.
        this.currentUrl = sUrl;

        // check if the main url is null
        if(this.currentUrl == null || this.currentUrl.isEmpty() || webView == null){
            // Shown for a null or empty URL or a missing view instead of loading.
            Toast.makeText(context, "url is null", Toast.LENGTH_SHORT).show();
        }
        else{
            // load the url in the webView
            this.loadUrlInView(webView, this.currentUrl);
        }

    }
	
	/**
	 * Sets cache-first mode synchronously and loads straight away without probing; the mode stays
	 * in force for later loads until something resets it.
	 */
	public void openUrlPriorCache(final String sUrl){
		if(webView != null){
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		
		openUrlByWebView(sUrl);
	}

    /**
     * Will navigate to the URL which is contained in the webView
     *
     * @param  view A non-null WebView instance.
     * @param  url A non-null URl.
     */
    private void loadUrlInView(WebView view, String url){
        // Plain loadUrl; callers must pass a non-null view and URL.
        view.loadUrl(url);
    }

    /**
     * Will pause the audio, js etc.
     */
    public void webviewOnPause(){
        // Pauses the view, stops loading and swaps in an empty HTML page; webviewOnResume steps
        // back through history when it can.
        webView.onPause();
        webView.stopLoading();
        webView.loadData("", "text/html", null);
    }

    /**
     * Will continue from the previous actions.
     */
    public void webviewOnResume(){
        // Whenever history has a previous entry, optionally clears the cache (true includes disk
        // files) and then goes back one step.
        webView.onResume();
        
        if (webView.WebViewcanGoBack()) {
        	if(autoClearCache){
        		webView.clearCache(true);
        	}
            webView.WebviewgoBack();
        }

    }

    public void setListener(ITMSWebViewListener inListener){
        listener = inListener;
    }
    /**
     * Obtain if the WebView can go back
     *
     * @return  boolean.
     */
    public boolean WebViewcanGoBack() {
        // Reports false when the view is missing, so callers need no null check.
        return (webView != null) ? webView.canGoBack() : false;
    }

    /**
     * Will go back.
     */
    public void WebviewgoBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * This define the service which will be registered in the webView + string.
     *
     * @param serviceName - the name of the service.
     * @param callbackObj - a callbackObj instance.
     */
    public void registerService(String serviceName, ITMSWebViewJsListener callbackObj){

        // Empty names and null handlers are ignored silently; reusing a name replaces the earlier
        // handler, including the default "invokeWebjs".
        if(jsListeners != null){

            // if the serviceName is not empty
            if(!TextUtils.isEmpty(serviceName)){
                if (callbackObj != null){
                    jsListeners.put(serviceName, callbackObj);
                }
            }
        }
    }

    /**
     * This is used as a JSBridge
     *
     * @param url - the name of the callback the message came from.
     * @param message - js code which will be processed.
     */
    private boolean dispatchJsBridgeCall(String url, String message){
        boolean ret = false;

        try{
            String serviceName = "";
            String methodName = "";
            JSONObject jsonObj = null;

            // check if both are non-empty
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(message)){


                // check if the current message is from the jsBridge
                // if keys of whiteServices not contain serviceName, the method is not invoked.
                if(message.startsWith("tmsjsbridge://")){
                    // Expected form: the prefix followed by a JSON array whose first element is
                    // "service.method" and whose second is a params object, as the injected image
                    // script produces.
                    message = message.replaceFirst("tmsjsbridge://","");
                    JSONArray jsonArray = new JSONArray(message);

                    String service = jsonArray.getString(0);//"commonShowimg.openWebViewImage"

                    // Only the first two dot-separated parts count: "a.b.c" gives service "a" and
                    // method "b"; a name without a dot is rejected.
                    String[] names = service.split("\\.");
                    if(names.length < 2){
                        return ret;
                    }

                    serviceName = names[0];  //"commonShowimg"
                    methodName = names[1];  //"openWebViewImage"

                    // A missing or non-object second element throws JSONException, which the catch
                    // below turns into false.
                    jsonObj = jsonArray.getJSONObject(1);

                    // check if in whiteList
                    if(!isWhiteListed(serviceName)){
                        return ret;
                    }

                    // check if the serviceName has been registered before
                    if(jsListeners != null){
                        ITMSWebViewJsListener whiteService = jsListeners.get(serviceName);
                        if(whiteService != null){
                            // call the js interface with onJsCallNativeFunc
                            ret = whiteService.onJsCallNativeFunc(methodName, jsonObj);
                        }
                    }
                }
                else if(message.startsWith("jsbridge://")){
                    message = message.replaceFirst("jsbridge://","");

                    JSONArray jsonArray = new JSONArray(message);
                    serviceName = jsonArray.getString(0);
                    jsonObj = jsonArray.getJSONObject(1);

                    if(listener != null && isWhiteListed(serviceName))
                    {
                        ret = listener.onJsCallNativeFunc(serviceName, jsonObj);
                    }
                }
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //默认加载更多的缓冲空间为10像素
        if (this.getContentHeight()*this.getScale() - (this.getHeight() + this.getScrollY()) < 10) {
            if(listener != null){
                listener.onScrollToBottom();
            }
        }
    }

    /**
     * Injects a script that makes the page's images open through the commonShowimg bridge.
     */
    private void injectImageScript() {

        // Collects every img whose src is non-empty and not the filtered blank image, and that has
        // no "A" ancestor. Each src is appended to myurl behind "tms_#". A click prompts with a
        // tmsjsbridge URL as the default value, which onJsPrompt reads. myurl is read at click
        // time, so with images p1 and p2, clicking p2 sends arg "tms_#p1tms_#p2tms_&p2".
        final String js = "javascript:(function()" +
                "{" +
                "var myurl='';" +
                "var flag=\"0\";" +
                "var a=" + "\"A\"" + ";" +
                "var imgUrl='';" +
                "var filterUrl="+"\"http://mat1.gtimg.com/www/mobi/image/blank.png\""+";" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgUrl=objs[i].src;" +
                "flag=\"0\";" +
                "if(imgUrl!=null&&imgUrl!=''&&imgUrl!=filterUrl){" +
                "for (var j=0,n=objs[i]; n=n.parentNode; j++){" +
                "if(n==objs[i]){" +
                "break;" +
                "}" +
                "if(n.nodeName==a){flag=\"1\";break;}" +
                "if(n==document.documentElement){break;}" +
                "}" +
                "if(flag==\"0\"){" +
                "myurl = myurl+'tms_#'+objs[i].src;" +
                "      objs[i].onclick=function()" +
                "      {  " +
                "var opt = { arg : myurl+'tms_&'+this.src};" +
                " var url = 'tmsjsbridge://[commonShowimg.openWebViewImage,' + JSON.stringify(opt) + ']'; " +
                "prompt('my function',url);" +
                "     }" +
                "  }" +
                "}" +
                "}" +
                "})()";
        // Runs as a javascript: URL through openUrlByWebView, which also stores the script as
        // currentUrl.
        webView.openUrlByWebView(js);
    }

    private void openWithNetworkCheck() {
        probeNetwork();
    }

    /**
     * Reached only from the two cache runnables, so it runs on the main thread; an empty
     * currentUrl loads nothing.
     */
    private void loadCurrentUrl() {
        if(!TextUtils.isEmpty(currentUrl)){
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * OkHttp's enqueue already runs the request asynchronously and calls back on its own thread,
     * so every outcome is posted to the main thread. Only status 200 counts as online; a failure,
     * any other status or an exception falls back to cache-first.
     */
    private void probeNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpClient mNetWorkCient = new OkHttpClient();
                Request request = new Request.Builder().get().url(TVSWeb.getConfiguration().getNetworkProbeUrl()).build();
                mNetWorkCient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postToMainThread(offlineCacheRunnable);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.code() == 200) {
                                postToMainThread(defaultCacheRunnable);
                            } else {
                                postToMainThread(offlineCacheRunnable);
                            }
                        } catch (Exception e) {
                            postToMainThread(offlineCacheRunnable);
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the response on every branch, including
                            // the exception path.
                            response.close();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posting even from the main thread defers the work until the current message finishes.
     */
    private void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Empty scripts are ignored, and webView is checked again when the runnable actually runs.
     */
    private void postScript(final String script) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(webView != null && !TextUtils.isEmpty(script)) {
                    webView.loadUrl(script);
                }
            }
        });
    }
    
    private void registerDefaultServices(){
        // Lets a page report JS callback completions via tmsjsbridge messages named
        // "invokeWebjs.callback".
        registerService("invokeWebjs", new CallbackJsListener());
    }
    
    /**
     * Handles only "callback". For example ["invokeWebjs.callback",{"callbackId":7,"iCode":0}]
     * passes 0 to the listener stored under 7. It returns true once both fields parse, even if no
     * listener has that id; a missing field throws and yields false.
     */
    private class CallbackJsListener implements ITMSWebViewJsListener{

		@Override
		public boolean onJsCallNativeFunc(String funcname, JSONObject params) {
			boolean ret = false;

			if(!TextUtils.isEmpty(funcname) && params != null){
				
				if(funcname.equals("callback")){

                    try {
                        long callbackId = params.getLong("callbackId");
                        int iCode = params.getInt("iCode");
                        ret = true;

                        if(callBackListeners != null && callBackListeners.size() > 0) {
                            IJsCallBackListener callback = callBackListeners.get(callbackId);
                            if (callback != null) {
                                callback.onJsCallBack(iCode);
                            }
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
				}
			}
			
    	    return ret;
		}
    	
    }
    
    public void invokeWebJs(Activity in_act, String funcname, JSONObject param){
        if(webView != null){
            // funcname is inserted as raw script, so a string event name needs its own quotes:
            // "'ready'" with {"a":1} gives javascript:tmsFireEvent('ready',{"a":1}); a null param
            // becomes the text null.
            String funcStr = "javascript:tmsFireEvent(" + funcname + ",";
            postScript(funcStr + param + ")");
        }
    }
    
    public void jsCallNativeCallBack(Activity in_act, String callBackId, int inCode, String params){
        // Routes the result to the page function tmsCallback.
        jsCallNativeCallBack(in_act, "tmsCallback", callBackId, inCode, params);
    }
    
    public void jsProgressCallBack(Activity in_act, String callBackId, int inCode, String params){
        // Same as jsCallNativeCallBack, but targets tmsProgressCallback for progress updates.
        jsCallNativeCallBack(in_act, "tmsProgressCallback", callBackId, inCode, params);
    }

    public void jsCallNativeCallBack(Activity in_act, String funcname, String callBackId, int inCode, String params){
        if(webView != null){
            // callBackId and params are spliced in verbatim: id "12", code 0 and params
            // {"ok":true} give javascript:tmsCallback(12, 0,{"ok":true}).
            String funcStr = funcname + "(" + callBackId + ", " + inCode + ",";
            postScript("javascript:" + funcStr + params + ")");
        }
    }

    /**
     * This define a Chrome client which forwards events to the listener.
     *
     */
    private class TmsChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            
            // Forwards every progress value, 0 to 100, unchanged.
            if(listener != null){
            	listener.onProgressChanged(view, newProgress);
            }
            
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {


            boolean ret = false;

            if(listener != null){
            	// The bridge payload travels in defaultValue, the second prompt argument, not in
            	// message; without a listener even jsListeners services are not reached from
            	// prompts.
            	ret = dispatchJsBridgeCall("prompt", defaultValue);
            }


            if (ret) {
                // Confirming a handled prompt closes it without showing a dialog; unhandled
                // prompts fall through to the default behaviour.
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // The dialog's click handler confirms the alert; without a dialogListener, returning
            // false leaves the alert to WebView's default handling.
            if(dialogListener != null){
                String title = getResources().getString(R.string.tvs_customdialog_title);
                return dialogListener.showDialog(title, message, (dialog, which) -> result.confirm());
            }

            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Empty titles are not forwarded.
            if(!TextUtils.isEmpty(title) && listener != null){
                listener.onReceivedTitle(view, title);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {

            FrameLayout frameLayout = new FrameLayout(context);
            // An empty full-size frame at x and y of -1 serves as the video loading placeholder.
            frameLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, -1, -1));
            return frameLayout;
        }
        
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            boolean ret = false;
            String str = consoleMessage.message();
            
            if(listener != null){
            	// Page script can also reach the bridge with console.log of a bridge string; a
            	// handled message returns true and skips the default console handling.
            	ret = dispatchJsBridgeCall("console", str);
            }
            
            if (ret) {
                return true;
            }
            return super.onConsoleMessage(consoleMessage);
        }


		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            boolean ret = false;

            if(listener != null){
                String acceptType = "";
                // Only the first accept type is passed on, or an empty string when none is given.
                if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0){
                    acceptType = fileChooserParams.getAcceptTypes()[0];
                }

                ret = listener.onShowFileChooser(filePathCallback, acceptType);
            }

            // True means the listener now owns filePathCallback and must complete it.
            if(ret){
                return true;
            }

			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
    }

    /**
     * This define a webViewClient which forwards events to the listener.
     *
     */
    private class TmsWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {    
        	WebResourceResponse ret = null;
        	
        	// A listener response wins; null falls back to normal network loading.
        	if(listener != null){
        		ret = listener.shouldInterceptRequest(view, url);
        	}
        	
        	if(ret != null){
        		return ret;
        	}
        	        	        	
            return super.shouldInterceptRequest(view, url);
        }
        
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        	WebResourceResponse ret = null;

    	    // Same precedence as the URL-only overload, for the request-based callback.
    	    if(listener != null){
        		ret = listener.shouldInterceptRequest(view, request);
        	}

        	if(ret != null){
        		return ret;
        	}

        	return super.shouldInterceptRequest(view, request);
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // This payment scheme is handed to an external app instead of the page. If core
            // reports the app missing or its API unsupported, a toast appears and the view steps
            // back; with a null core the intent is started without checks.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (core!=null && !core.isWXAppInstalled()) {
                    Toast.makeText(context, context.getApplicationContext().getString(R.string.tvs_wx_error0), Toast.LENGTH_SHORT).show();
                    goBack();
                    return true;
                }

                if (core!=null && !core.isWXAppSupportAPI()) {
                    Toast.makeText(context, context.getApplicationContext().getString(R.string.tvs_wx_error1), Toast.LENGTH_SHORT).show();
                    goBack();
                    return true;
                }

                context.startActivity(intent);

                return true;
            }

            boolean ret = false;
            boolean bridgeRet = false;

            // Both are called, listener first, even if the listener already returned true; either
            // true stops the WebView from loading the URL.
            if(listener != null){
                ret = listener.shouldOverrideUrlLoading(view, url);
                bridgeRet = dispatchJsBridgeCall("overrideurl", url);
            }

            
            if (ret || bridgeRet) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if(listener != null){
                // Forwarded after the default handling, using the legacy error signature.
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {        	
        	super.onReceivedSslError(view, handler, error);

            if(listener != null){
                // The default handling runs first, then the listener is told.
                listener.onReceivedSslError(view, handler, error);
            }
        }


        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Always resends the form data without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images stay blocked while loading, and onPageFinished lifts the block, so
            // text renders before images are fetched.
            webView.getSettings().setBlockNetworkImage(true);
            
            if(listener != null){
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifting the block here lets the images held back since onPageStarted load now.
            webView.getSettings().setBlockNetworkImage(false);
            
            if(listener != null){
                listener.onPageFinished(view, url);
            }
            
            // add js code injection for image.
            if(addImageScript){
                // Runs after the listener so each finished page gets its image click handlers.
                injectImageScript();
            }

        }
    }


    /**
     * Passes the download URL to whatever app handles ACTION_VIEW; user agent, disposition, MIME
     * type and length are ignored.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure to start the activity, such as no matching app, shows a toast
                // instead of crashing.
                Toast.makeText(context, "无法找到相应的APP", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
