/*
 * Serves web page templates from a locally unpacked package into two pooled TMS web views and
 * relays data between the native side and the templates' JavaScript. init and reloadConfigFile
 * parse webtemplate/nativewebconfig.xml on a background task, then rebuild and preload the web
 * views on the main thread. isCanOpenByWebTemplate stores a JSON payload, checks the _tid of its
 * url against the parsed template ids, picks a web view by that id and either pushes the data or
 * loads the url, whose requests handleInterceptRequest answers from files under the package
 * folder. Media, TTS and recognition statuses are pushed to currentWebView while an activity is
 * registered; otherwise they are kept in pending fields that setWebActivity or a page request
 * replays. A main-looper handler repeats the package update request every 12 hours.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.ai.tvs.web.tms.ITMSWebViewListener;
import com.tencent.ai.tvs.web.tms.TMSWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements Handler.Callback so that the main-looper handler below delivers the update-timer
 * message 10001 to handleMessage.
 */
public class OfflineWebManager implements Handler.Callback
{
    public static final String TAG               = "OfflineWebManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OfflineWebManager instance            = null;


    /**
     * Written by the background parse and read in onPostExecute and at the end of init.
     */
    private boolean             localPkgReady           = false;
    /**
     * Volatile and swapped as a whole list at the end of parseConfigFile, so readers see either
     * the old list or the new one, never one half filled.
     */
    private volatile List<String> nativeTemplateIds;
    /**
     * Unlike nativeTemplateIds, this list is created when its list tag is met and filled in place
     * while parsing goes on.
     */
    private List<String>        innerTemplateIds;
    /**
     * One folder under webtemplate that serves the files of every inner template id.
     */
    private String              innerTemplatePath;
    private OfflineWebCallback  callback                = null;
    private String              localPkgPath;
    private Context             context;
    /**
     * Used for every template id that is not in singleTaskIds.
     */
    private TMSWebView nativeWebView;       // Native WebView
    private TMSWebView singleTaskWebView;   // Single Task WebView
    /**
     * Target of every evaluateJavascript call; set by getLoadWebView, openWebUrl and
     * handleJsCallNative.
     */
    private TMSWebView currentWebView;
    /**
     * The pending fields hold the latest status while no activity is registered; media and TTS
     * values are replayed by setWebActivity, recognition values only when the page asks through
     * tmpl_recognizestatus.
     */
    private String              pendingMediaId          = "";
    private String              pendingParentId         = "";
    private String              pendingPlayStatus       = "";
    private String              pendingTtsStatus        = "";
    private String              pendingTtsDialogId      = "";
    private String              pendingRecognizeStatus  = "";
    private String              pendingRecognizeDialogId= "";
    private String              pendingRecognizeMsg     = "";
    /**
     * Starts empty and is replaced by a new list at each singletasklist tag.
     */
    private List<String>        singleTaskIds;
    /**
     * Stays "1" until a version tag is parsed; it is sent with every package download request.
     */
    private String              nativeWebVersion        = "1";

    /**
     * Non-null means statuses are pushed at once on this activity's UI thread; null means they are
     * buffered.
     */
    private Activity            webActivity             = null;
    /**
     * Dialog id of the last template accepted by isCanOpenByWebTemplate; sent back with its
     * payload.
     */
    public String              mDialogRequestId        = "";

    public static enum          TTSStatus_Type{TYPE_STARTPLAY, TYPE_FNISHPLAY, TYPE_INTERRUPTPLAY};

    /**
     * URLs already served from the package; synchronized because request interception and
     * reloadConfigFile can touch it from different threads.
     */
    private List<String>       interceptedUrls         = null;
    /**
     * Prefix joined with the first id of a list to build the preload url, e.g. prefix "P" and id
     * "7" give "P7".
     */
    private String              preloadUrl              = null;
    /**
     * Compared with a web view's current url in openWebUrl to choose between pushing data and
     * reloading.
     */
    private String              templateUrl             = null;
    private String              loadJsonData, jsonSemantic;
    private boolean             reportEnd;
    /**
     * Selects which pooled web view getLoadWebView returns.
     */
    private String              currentTid              = null;


    /**
     * Runs on the main looper with this object as callback; holds the single 12-hour update timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * singleTaskIds starts empty, so isSingleTaskShowID stays false until a config with
     * singletaskid entries is parsed.
     */
    public OfflineWebManager(){
        interceptedUrls = Collections.synchronizedList(new ArrayList<String>());
        singleTaskIds   = new ArrayList<>();
    }

    /**
     * Double-checked locking: the unsynchronized first test avoids a lock once the instance
     * exists, and the second test inside the lock stops two threads from both creating one.
     */
    public static OfflineWebManager getInstance() {

        if (instance == null) {
            synchronized (OfflineWebManager.class) {
                if (instance == null) {
                    instance = new OfflineWebManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without starting anything when the context is null or the path empty;
     * otherwise the config is read from sLocalPkgPath + "/webtemplate/nativewebconfig.xml", e.g.
     * "/p" gives "/p/webtemplate/nativewebconfig.xml".
     */
    public boolean init(final Context inContext, final String sLocalPkgPath, OfflineWebCallback inCallback){
        if( inContext == null || TextUtils.isEmpty(sLocalPkgPath))
            return false;

        localPkgPath        = sLocalPkgPath;
        callback            = inCallback;
        context             = inContext;

        new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params)
            {
                localPkgReady = parseConfigFile(localPkgPath + "/webtemplate");
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // Web views are built only when a callback was given; without one getLoadWebView
                // returns null and openWebUrl returns at once.
                if( callback != null ){
                    preloadWebViews();
                    callback.initStatusCallback(localPkgReady);
                }

                // A missing or unreadable config starts a package download request and arms the
                // 12-hour retry timer.
                if( !localPkgReady ){
                    checkNativeWebPkgUpdate();
                }
            }
        }.execute();

        // Read right after the task is started, before the background parse has necessarily run,
        // so this may not reflect the parse; its result reaches the caller through
        // initStatusCallback.
        return localPkgReady;
    }

    /**
     * Old views are destroyed unless one is currentWebView, so a view on screen survives a reload
     * while the pool gets fresh views with transparent backgrounds and the shared listener.
     */
    private void preloadWebViews(){
        // create native webview and load corresponding tid
        if (nativeWebView != null && nativeWebView != currentWebView){
            nativeWebView.destroy();
        }
        if (singleTaskWebView != null && singleTaskWebView != currentWebView){
            singleTaskWebView.destroy();
        }
        nativeWebView = new TMSWebView(context);
        nativeWebView.setListener(webViewListener);
        nativeWebView.setBackgroundColor(Color.parseColor("#00000000"));
        if (null != nativeTemplateIds && nativeTemplateIds.size() > 0){
            // Preloads only the first native template id, so the first open of that template can
            // reuse the loaded page.
            String url = preloadUrl + nativeTemplateIds.get(0);
            if (!TextUtils.isEmpty(url)){
                nativeWebView.openUrlPriorCache(url);
            }
        }

        // create single task webview and load corresponding tid
        singleTaskWebView = new TMSWebView(context);
        singleTaskWebView.setListener(webViewListener);
        singleTaskWebView.setBackgroundColor(Color.parseColor("#00000000"));
        if (null != singleTaskIds && singleTaskIds.size() > 0){
            String url = preloadUrl + singleTaskIds.get(0);
            if (!TextUtils.isEmpty(url)){
                singleTaskWebView.openUrlPriorCache(url);
            }
        }
    }

    /**
     * The choice is also stored in currentWebView, so later JavaScript calls go to the view just
     * handed out.
     */
    public TMSWebView getLoadWebView(){
        if (isSingleTaskShowID()){
            currentWebView = singleTaskWebView;
        } else {
            currentWebView = nativeWebView;
        }
        return currentWebView;
    }

    /**
     * The two pooled views are kept for reuse; only views created elsewhere are destroyed here.
     */
    public void destroyWebView(TMSWebView inWebView){
        if (null != inWebView && inWebView != nativeWebView && inWebView != singleTaskWebView){
            inWebView.destroy();
        }
    }

    /**
     * 请求web页面模板展现UI
     */
    public boolean isCanOpenByWebTemplate(String sJsonData, String sJsonSemantic, boolean bReportEnd, String inDialogId){
        // Returns true only when the payload has templateInfo and uriInfo objects and
        // uriInfo.ui.url carries a _tid found in nativeTemplateIds; a missing ui object leaves
        // uiObj null, and that exception, like malformed JSON, is caught and gives false.
        boolean bReqClassOpen = false;
        try {
            if (TextUtils.isEmpty(sJsonData)) {
                return false;
            }
            // Stored before any check, so even a rejected payload replaces the one that
            // sendReceivingDataCallback returns.
            loadJsonData = sJsonData;
            jsonSemantic = sJsonSemantic;
            reportEnd    = bReportEnd;

            JSONObject jsonObj = new JSONObject(sJsonData);
            JSONObject templateInfoObj = jsonObj.optJSONObject("templateInfo");
            JSONObject uriInfoObj = jsonObj.optJSONObject("uriInfo");
            if( templateInfoObj == null || uriInfoObj == null){
                return false;
            }
            JSONObject uiObj = uriInfoObj.optJSONObject("ui");
            String sUrl = uiObj.optString("url");
            Uri curUri = null;
            if( !TextUtils.isEmpty(sUrl)){
                curUri = Uri.parse(sUrl);
            }

            if (curUri != null){
                // E.g. url "x?_tid=t1" gives "t1"; no _tid gives null, which isCanOpenTemplateID
                // rejects.
                String sTemplateId = curUri.getQueryParameter("_tid");
                if( !isCanOpenTemplateID(sTemplateId) ){
                    //网页无此Id的模板，请求后台下载补充
                    checkNativeWebPkgUpdate();
                    bReqClassOpen = false;
                }
                else{
                    // currentTid must be set before getLoadWebView, which picks the view by it;
                    // templateUrl and the dialog id must be set before openWebUrl reads them.
                    currentTid = sTemplateId;
                    templateUrl = sUrl;
                    mDialogRequestId = inDialogId;
                    openWebUrl(getLoadWebView());
                    bReqClassOpen = true;
                }
            }
        }catch (Exception e){
            Log.d(TAG, "openWebTemplateUI exception=" + e.getMessage());
            e.printStackTrace();
        }

        return bReqClassOpen;
    }

    /**
     * Sends the download request, then rearms the timer: removeMessages keeps only one pending
     * message, and 1000*60*60*12 = 43,200,000 ms is 12 hours.
     */
    public void checkNativeWebPkgUpdate(){
        OfflineWebPkgUpdate.getInstance().reqNativeWebDownloadPkg(getNativeWebVersion());
        if( handler != null ){
            handler.removeMessages(10001);
            handler.sendEmptyMessageDelayed(10001, 1000*60*60*12);
        }
    }

    private void clearInterceptedUrls(){
        if( interceptedUrls != null ){
            interceptedUrls.clear();
        }
    }

    /**
     * Unlike init, success clears interceptedUrls so new package files are served again, and
     * failure neither rebuilds the views nor requests a download.
     */
    public void reloadConfigFile(){
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params) {
                localPkgReady = parseConfigFile(localPkgPath+"/webtemplate");
                return null;
            }

            @Override
            protected void onPostExecute(Void result){
                if( localPkgReady ){
                    clearInterceptedUrls();
                    preloadWebViews();
                }
            }
        }.execute();
    }

    public String getNativeWebVersion(){
        return nativeWebVersion;
    }

    public String getLocalPkgPath(){
        return localPkgPath;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Linear exact match; a null or empty id, or no parsed list, gives false.
     */
    public boolean isCanOpenTemplateID(String inTemplateId){

        boolean bRet = false;

        Log.i(TAG, "isCanOpenTemplateID inTemplateId=" + inTemplateId);

        if( TextUtils.isEmpty(inTemplateId) || nativeTemplateIds == null || nativeTemplateIds.size()<=0 ){
            return bRet;
        }

        for( String sNativeId : nativeTemplateIds){
            if( TextUtils.equals(sNativeId,inTemplateId) ){
                Log.i(TAG, "isCanOpenTemplateID sNativeId == inTemplateId");
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Same exact match over the inner ids; a true result sends handleInterceptRequest to
     * innerTemplatePath.
     */
    public boolean isInnerTemplateID(String inTemplateId){

        boolean bRet = false;

        Log.i(TAG, "isInnerTemplateID inTemplateId=" + inTemplateId);

        if( TextUtils.isEmpty(inTemplateId) || innerTemplateIds == null || innerTemplateIds.size()<=0 ){
            return bRet;
        }

        for( String sNativeId : innerTemplateIds){
            if( TextUtils.equals(sNativeId,inTemplateId) ){
                Log.i(TAG, "isInnerTemplateID sNativeId == inTemplateId");
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Tests currentTid, set by the last accepted template, against singleTaskIds; no argument is
     * taken.
     */
    public boolean isSingleTaskShowID(){

        boolean bRet = false;

        Log.i(TAG, "isSingleTaskShowID mCurTid=" + currentTid);

        if( TextUtils.isEmpty(currentTid) || singleTaskIds == null || singleTaskIds.size()<=0 ){
            return bRet;
        }

        for( String sNativeId : singleTaskIds){
            if( TextUtils.equals(sNativeId,currentTid) ){
                Log.i(TAG, "isSingleTaskShowID sNativeId == inTemplateId");
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Pull-parses strPath/nativewebconfig.xml and returns true only once END_DOCUMENT is reached;
     * every field except nativeTemplateIds is assigned as its tag is met, so a failure mid-file
     * can leave some of them updated while the native id list stays unchanged.
     */
    private boolean parseConfigFile(String strPath){
        boolean bRet = false;
        FileInputStream fis = null;
        List<String> parsedTemplateIds = null;

        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPulParser = factory.newPullParser();
            fis = new FileInputStream(strPath+"/nativewebconfig.xml");
            xmlPulParser.setInput(fis, "UTF-8");
            int event = xmlPulParser.getEventType();
            while (event!=XmlPullParser.END_DOCUMENT){
                switch(event){
                    case XmlPullParser.START_TAG:
                        if( "version".equals( xmlPulParser.getName()) ){
                            // nextText returns the element's text and moves the parser to its end
                            // tag.
                            String sVer = xmlPulParser.nextText();
                            Log.i(TAG, "parseConfigFile sVer="+sVer);
                            nativeWebVersion = sVer;
                        }
                        if( "templateidlist".equals( xmlPulParser.getName())){
                            // Kept local until the end, so a failed parse never publishes a
                            // half-filled native id list.
                            parsedTemplateIds = new ArrayList<String>();
                        }

                        if( "templateid".equals( xmlPulParser.getName())){
                            String sId = xmlPulParser.nextText();
                            // A templateid met before any templateidlist tag finds the local list
                            // null and is dropped.
                            if( !TextUtils.isEmpty(sId) && parsedTemplateIds != null ){
                                Log.i(TAG, "parseConfigFile sId="+sId);
                                parsedTemplateIds.add(sId);
                            }
                        }
                        if( "innertemplatepath".equals( xmlPulParser.getName())){
                            String sInnerRootPath = xmlPulParser.nextText();
                            Log.i(TAG, "parseConfigFile innertemplatepath="+sInnerRootPath);
                            innerTemplatePath = sInnerRootPath;
                        }
                        if( "innertemplateidlist".equals( xmlPulParser.getName())){
                            innerTemplateIds = new ArrayList<String>();
                        }
                        if( "innertemplateid".equals( xmlPulParser.getName())){
                            String sInnerId = xmlPulParser.nextText();
                            // Inner ids are appended to whatever list the field holds, which is
                            // the previous parse's list if no innertemplateidlist tag came first.
                            if( !TextUtils.isEmpty(sInnerId) && innerTemplateIds != null ){
                                Log.i(TAG, "parseConfigFile sInnerId="+sInnerId);
                                innerTemplateIds.add(sInnerId);
                            }
                        }
                        if ("preloadurl".equals(xmlPulParser.getName())){
                            String sPreUrl = xmlPulParser.nextText();
                            Log.i(TAG, "parseConfigFile sPreUrl=" + sPreUrl);
                            preloadUrl = sPreUrl;
                        }

                        if ("singletasklist".equals(xmlPulParser.getName())){
                            singleTaskIds = new ArrayList<>();
                        }

                        if ("singletaskid".equals(xmlPulParser.getName())){
                            String sSingleTaskId = xmlPulParser.nextText();
                            // singleTaskIds is never null, so ids without a preceding
                            // singletasklist tag extend the existing list.
                            if (!TextUtils.isEmpty(sSingleTaskId) && singleTaskIds != null){
                                Log.i(TAG, "parseConfigFile sSingleTaskId=" + sSingleTaskId);
                                singleTaskIds.add(sSingleTaskId);
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPulParser.next();
            }
            // A config with no templateidlist tag keeps the previously parsed native ids.
            if( parsedTemplateIds != null ){
                nativeTemplateIds = parsedTemplateIds;
            }
            bRet = true;
        }catch(FileNotFoundException e){
            Log.d(TAG,"file not found exception!");
            e.printStackTrace();
        }catch (XmlPullParserException e){
            Log.d(TAG,"XmlPullParserException!");
            e.printStackTrace();
        }
        catch (IOException e){
            Log.d(TAG,"IOException!");
            e.printStackTrace();
        }
        finally {
            // The stream is closed on success and on each caught failure.
            if( fis != null ){
                try{
                    fis.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bRet;
    }

    public OfflineWebCallback getNativeWebCallback(){
        return callback;
    }

    /**
     * Only message 10001 does work; since checkNativeWebPkgUpdate rearms it, the request repeats
     * every 12 hours. Every message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        int what = msg.what;
        if( what == 10001 ){
            checkNativeWebPkgUpdate();
        }
        return true;
    }

    /**
     * Passing null after a real activity first tells the page its window is gone, posted through
     * the old activity because webActivity is replaced only afterwards; then buffered media and
     * TTS statuses are replayed when both of their parts are set.
     */
    public void setWebActivity(String inDialogId,Activity inActivity){
        if( inActivity == null && webActivity != null ){
            //webActivity is destroy,notify webTemplate
            jsSendWindowDestroy(inDialogId);
        }
        webActivity = inActivity;
        if( !TextUtils.isEmpty(pendingMediaId) && !TextUtils.isEmpty(pendingPlayStatus) ){
            notifyMediaIdAndPlayStatus(pendingMediaId, pendingParentId, pendingPlayStatus);
        }
        if(!TextUtils.isEmpty(pendingTtsDialogId) && !TextUtils.isEmpty(pendingTtsStatus)){
            notifyTTSPlayStatus(pendingTtsDialogId, pendingTtsStatus);
        }
    }

    /**
     * Sends at once while an activity is registered, otherwise keeps the values for setWebActivity
     * to replay.
     */
    public void notifyMediaIdAndPlayStatus(String sMediaID, String sParentId, String sStatus){
        Log.i(TAG,"nofityMediaIdAndPlayStatus sMediaID="+sMediaID+" sParentId="+sParentId+" sStatus="+sStatus);
        if( webActivity != null ){
            jsSendMediaIdAndPlayStatus(sMediaID, sParentId, sStatus);
        }
        else{
            pendingMediaId = sMediaID;
            pendingPlayStatus = sStatus;
            pendingParentId = sParentId;
        }
    }

    public void notifyTTSPlayStatus(String inDialogId,String sStatus){
        Log.i(TAG,"notifyTTSPlayStatus dialogRequestId="+inDialogId+" sStatus="+sStatus);
        if( webActivity != null ){
            jsSendTTSPlayStatus(inDialogId,sStatus);
        }
        else{
            pendingTtsDialogId = inDialogId;
            pendingTtsStatus = sStatus;
        }
    }

    /**
     * Recognition values buffered here are not replayed by setWebActivity; the page collects them
     * through tmpl_recognizestatus.
     */
    public void notifyRecognizeStatus(String inDialogId,String sStatus,String sMsg){
        Log.i(TAG,"notifyRecognizeStatus dialogRequestId="+inDialogId+" sStatus="+sStatus+" sMsg="+sMsg);
        if( webActivity != null ){
            jsSendRecogizeStatus(inDialogId,sStatus,sMsg);
        }
        else{
            pendingRecognizeDialogId = inDialogId;
            pendingRecognizeStatus = sStatus;
            pendingRecognizeMsg = sMsg;
        }
    }

    /**
     * Maps a request with a _tid to the file <localPkgPath>/webtemplate/<tid or
     * innerTemplatePath>/<host><path>, e.g. host h, path /a/index.html, tid t1 give
     * .../webtemplate/t1/h/a/index.html; returning null lets the WebView load the url itself.
     */
    public WebResourceResponse handleInterceptRequest(WebView view, WebResourceRequest request){
        String url = request.getUrl().toString();
        Log.i(TAG, "shouldInterceptRequest url="+url);
        WebResourceResponse webRet = null;
        Uri curUri   = request.getUrl();
        String sHost = curUri.getHost();
        String sPath = curUri.getPath();
        String sTemplateId = curUri.getQueryParameter("_tid");

        Log.i(TAG, "shouldInterceptRequest sHost="+sHost);
        Log.i(TAG, "shouldInterceptRequest sPath="+sPath);
        Log.i(TAG, "shouldInterceptRequest sTemplateId="+sTemplateId);

        // non-html resources already served from the local package are not intercepted again
        String postfix = MimeTypeMap.getFileExtensionFromUrl(url);
        // getFileExtensionFromUrl yields "" for a url with no extension, so such a url counts as
        // non-html.
        boolean bLoadHtmlFile = postfix.contains("html");
        // Non-html urls already served once are left to the WebView; html pages are always read
        // from the package again.
        if (!bLoadHtmlFile && null != interceptedUrls &&  interceptedUrls.contains(url)){
            return webRet;
        }
        if( !TextUtils.isEmpty(sTemplateId) ){
            try{

                String sFilePath = "";
                // Inner template ids share one folder, used only when innertemplatepath was
                // configured.
                if( OfflineWebManager.getInstance().isInnerTemplateID(sTemplateId) && !TextUtils.isEmpty(innerTemplatePath) ){
                    sFilePath = localPkgPath+"/webtemplate/"+innerTemplatePath+"/"+sHost+sPath;
                }
                else{
                    sFilePath = localPkgPath+"/webtemplate/"+sTemplateId+"/"+sHost+sPath;
                }

                Log.i(TAG,"shouldInterceptRequest sInputFile="+sFilePath);
                // Canonical paths resolve segments such as ".." in host or path, so a request
                // whose file lands outside webtemplate is not served.
                if( !isInsideFolder(new File(localPkgPath+"/webtemplate"), new File(sFilePath)) ){
                    Log.i(TAG,"shouldInterceptRequest path outside webtemplate folder");
                    return webRet;
                }
                // A missing file throws here; the catch below turns it into a null response.
                FileInputStream fis = new FileInputStream(sFilePath);
                // The mime type comes from the url's extension and may be null for an extension
                // the map does not know.
                webRet = new WebResourceResponse(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix),
                        "utf-8",
                        fis
                );
                // Recorded only after the file opened, so failed urls are tried again next time.
                interceptedUrls.add(url);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return webRet;
    }

    /**
     * The trailing separator stops a sibling such as "/p/webtemplate2/x" from matching base
     * "/p/webtemplate".
     */
    private static boolean isInsideFolder(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * If the view already shows templateUrl, only the new payload is pushed; otherwise the url is
     * loaded and the page can fetch the payload through tmpl_receivingData, which
     * handleJsCallNative answers.
     */
    public void openWebUrl(TMSWebView inWebView) {
        if (inWebView == null) {
            return;
        }

        currentWebView = inWebView;
        if (TextUtils.equals(inWebView.getUrl(), templateUrl)) {
            sendReceivingData(loadJsonData, jsonSemantic, mDialogRequestId);
        } else {
            // Blanking the view and then clearing history keeps the previous template from staying
            // visible or reachable while the new url loads.
            inWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            inWebView.clearHistory();
            inWebView.openUrlPriorCache(templateUrl);
        }
    }

    /**
     * Replies with the callback name and id the page sent, so the page can match the reply to its
     * request.
     */
    private void sendReceivingDataCallback(JSONObject schemeInfo){
        try{
            String sFunction = schemeInfo.optString("callback");
            String sId = schemeInfo.optString("id");
            JSONObject resultObj = new JSONObject();
            resultObj.put("jsonData", loadJsonData);
            resultObj.put("semantic", jsonSemantic);
            resultObj.put("dialogrequestid",mDialogRequestId);
            execCallbackFunction(sFunction,0,resultObj.toString(),sId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty callback id makes execCallbackFunction build the two-argument call
     * tmpl_receivingData(0, {...}).
     */
    private void sendReceivingData(String inData, String inSemantic, String inDialogId){
        try{
            JSONObject resultObj = new JSONObject();
            resultObj.put("jsonData", inData);
            resultObj.put("semantic", inSemantic);
            resultObj.put("dialogrequestid",inDialogId);
            execCallbackFunction("tmpl_receivingData",0,resultObj.toString(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers with the last media status; the pending media fields are updated after every push,
     * so they hold the latest value.
     */
    private void sendPlayingMediaStatus(JSONObject schemeInfo){
        try{
            String sFunction = schemeInfo.optString("callback");
            String sId = schemeInfo.optString("id");
            JSONObject resultObj = new JSONObject();
            resultObj.put("mediaid", pendingMediaId);
            resultObj.put("playstatus", pendingPlayStatus);
            resultObj.put("parentid",pendingParentId);
            execCallbackFunction(sFunction,0,resultObj.toString(),sId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data field is itself a JSON string whose text field is handed to requestTTS.
     */
    private void handleTtsPlay(JSONObject schemeInfo){
        try{
            String sData = schemeInfo.optString("data");
            if( !TextUtils.isEmpty(sData) ){
                JSONObject dataInfo = new JSONObject(sData);
                String sTtsText = dataInfo.optString("text");
                OfflineWebCallback webCallback = getNativeWebCallback();
                if( webCallback != null ){
                    webCallback.requestTTS(sTtsText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleOpenMediaUi(){
        try{
            // A null callback throws here and is caught, so the request is ignored.
            getInstance().getNativeWebCallback().onOpenMediaUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsSendMediaIdAndPlayStatus(final String inMediaId, final String sParentId, final String playStatus){
        // JavaScript is evaluated on the activity's UI thread, as WebView calls require; callers
        // must ensure webActivity is set.
        webActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("mediaid", inMediaId);
                    resultObj.put("playstatus", playStatus);
                    resultObj.put("parentid",sParentId);
                    execCallbackFunction("tmpl_getPlayingMediaStatus",0,resultObj.toString(),"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stored after posting so a later tmpl_getPlayingMediaStatus request returns this status.
        pendingMediaId = inMediaId;
        pendingPlayStatus = playStatus;
        pendingParentId = sParentId;
    }

    public void jsSendTTSPlayStatus(final String inDialogId, final String sStatus){
        webActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("ttsstatus",sStatus);
                    resultObj.put("dialogrequestid",inDialogId);
                    execCallbackFunction("tmpl_ttsstatus",0,resultObj.toString(),"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void jsSendRecogizeStatus(final String inDialogId, final String sStatus,final String sMsg){
        webActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("recogizestatus",sStatus);
                    resultObj.put("dialogrequestid",inDialogId);
                    resultObj.put("errormsg",sMsg);
                    execCallbackFunction("tmpl_recognizestatus",0,resultObj.toString(),"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tells the page its window closed; setWebActivity calls it before dropping the activity.
     */
    public void jsSendWindowDestroy(final String inDialogId){
        webActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("dialogrequestid",inDialogId);
                    execCallbackFunction("tmpl_windowdestroy",0,resultObj.toString(),"");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The data field is a JSON string whose domain, type and param are passed to reportAction.
     */
    public void handleSendReportAction(JSONObject schemeInfo){
        try{
            String sData = schemeInfo.optString("data");
            if( !TextUtils.isEmpty(sData) ){
                JSONObject dataInfo = new JSONObject(sData);
                String sDomain = dataInfo.optString("domain");
                String sAction = dataInfo.optString("type");
                String sParam  = dataInfo.optString("param");
                OfflineWebCallback webCallback = getNativeWebCallback();
                if( webCallback != null ){
                    webCallback.reportAction(sDomain,sAction,sParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "javascript:fn(code, json)" or, with an id, "javascript:fn(code, json, 'id')"; e.g.
     * tmpl_ttsstatus, 0 and {"a":1} give javascript:tmpl_ttsstatus(0, {"a":1}). The JSON text is
     * inserted as an object literal, the result is ignored and nothing runs when currentWebView is
     * null.
     */
    private void execCallbackFunction(String funcName, int retCode, String funcParam, String callbackId) {
        Log.v(TAG, "execCallbackFunctionV2 funcName = " + funcName + ", retCode = " + retCode + ", funcParam = " + funcParam);
        String sFunction = "";
        if("".equals(callbackId)){
            sFunction = "javascript:" + funcName + "(" + retCode + ", " + funcParam + ")";
        }
        else{
            sFunction = "javascript:" + funcName + "(" + retCode + ", " + funcParam + ", '"+callbackId+"')";
        }
        if (currentWebView != null) {
            currentWebView.evaluateJavascript(sFunction, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    public boolean handleJsCallNative(TMSWebView webView,String sDomain, JSONObject schemeInfo){
        // Replies must reach the calling page, so the caller becomes currentWebView before any
        // dispatch.
        currentWebView = webView;
        if( "tmpl_receivingData".equals(sDomain) ){
            sendReceivingDataCallback(schemeInfo);
        }
        else if( "tmpl_getPlayingMediaStatus".equals(sDomain) ){
            sendPlayingMediaStatus(schemeInfo);
        }
        else if( "tmpl_openMediaUi".equals(sDomain) ){
            handleOpenMediaUi();
        }
        else if( "tmpl_ttsplay".equals(sDomain)){
            handleTtsPlay(schemeInfo);
        }
        else if( "tmpl_ttsstatus".equals(sDomain) ){
            // Status requests are answered from the pending fields, posted through webActivity's
            // UI thread.
            jsSendTTSPlayStatus(pendingTtsDialogId,pendingTtsStatus);
        }
        else if( "tmpl_reportaction".equals(sDomain)){
            handleSendReportAction(schemeInfo);
        }
        else if( "tmpl_startrecognize".equals(sDomain) ){
            handleStartRecognize(schemeInfo);
        }
        else if( "tmpl_stoprecognize".equals(sDomain)){
            handleStopRecognize(schemeInfo);
        }
        else if( "tmpl_recognizestatus".equals(sDomain)){
            jsSendRecogizeStatus(pendingRecognizeDialogId,pendingRecognizeStatus,pendingRecognizeMsg);
        }
        else{
            Log.i(TAG,"handleJsCallNative in else");
            // Unknown domains return false so the caller can handle them itself.
            return false;
        }

        return true;
    }

    public String getCurTid(){
        return currentTid;
    }

    public String getLoadJasonData(){
        return loadJsonData;
    }


    /**
     * Start Recognize Dialog
     */
    private void handleStartRecognize(JSONObject schemeInfo){
        try{
            OfflineWebCallback webCallback = getNativeWebCallback();
            // The callback is null until init supplies one, in which case the request is ignored.
            if( webCallback != null ){
                webCallback.startRecognize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop Recognize Dialog
     */
    private void handleStopRecognize(JSONObject schemeInfo){
        try{
            OfflineWebCallback webCallback = getNativeWebCallback();
            if( webCallback != null ){
                webCallback.stopRecognize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both pooled views; only the WebResourceRequest overload of shouldInterceptRequest
     * does work, and the other methods keep the WebView's default handling.
     */
    private ITMSWebViewListener webViewListener = new ITMSWebViewListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onProgressChanged(WebView view, int progress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {

        }

        @Override
        public void onReceivedError(WebView webView, int error, String errorDes, String url) {

        }

        @Override
        public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String fileName) {
            return false;
        }

        @Override
        public boolean onJsCallNativeFunc(String scene, JSONObject schemeInfo) {
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The string overload never intercepts, so package files are served only through the
            // request overload below.
            return null;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return handleInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;

        }

        @Override
        public void onScrollToBottom() {

        }
    };
}
