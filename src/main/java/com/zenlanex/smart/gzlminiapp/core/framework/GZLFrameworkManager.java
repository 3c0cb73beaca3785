/*
 * Manages the JavaScript framework package that mini apps run on. It fetches the framework
 * description through a remote request, downloads the package into a per-version directory, and
 * serves its service, view, widget and other script files from in-memory caches keyed by the
 * package's random number. All state is static: the current framework info, a volatile download
 * step, the script caches and the pending result callbacks. downloadFramework queues a callback
 * and runs the offline flow on a worker thread, which either adopts a complete local package and
 * then checks for updates, or downloads at once. Results reach callbacks on the main thread.
 */
package com.zenlanex.smart.gzlminiapp.core.framework;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.booth.GZLBoothManager;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppDownloader;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：小程序基础库的管理类
 */

public class GZLFrameworkManager {

    private static final String TAG = GZLFrameworkManager.class.getSimpleName();

    /**
     * File names looked up inside each version directory. service.js and view.js must both exist
     * for isLocalFrameworkExist to pass, and page-frame.html is the one file getJsByName returns
     * without the error-reporting wrapper.
     */
    public static final String MINI_APP_FRAMEWORK_SERVICE_JS = "service.js";
    public static final String MINI_APP_FRAMEWORK_VIEW_JS = "view.js";
    public static final String MINI_APP_FRAMEWORK_VCONSOLE_JS = "vconsole.js";
    public static final String MINI_APP_FRAMEWORK_PAGE_FRAME_HTML = "page-frame.html";

    /**
     * 基础库版本 状态：
     * 预览：0，
     * 灰度：1，
     * 正式：3
     */
    public enum FrameworkVersionStatus {

        /**
         * 未知
         */
        UN_KNOW,

        /**
         * 预览
         */
        PREVIEW,

        /**
         * 灰度
         */
        GRAY,

        /**
         * 正式
         */
        PRODUCT
    }

    /**
     * Current framework info. setCurFrameworkInfo sets it after a local package is adopted or a
     * download succeeds, and clearFramework resets it to null. getNewFrameworkInfo,
     * getFrameworkVersion and the no-argument getLocalFrameworkDirPath read it.
     */
    private static MiniAppFrameworkInfo curFrameworkInfo = null;

    /**
     * 未下载
     */
    public static final int DOWNLOAD_NOT = 0;

    /**
     * 正在下载中
     */
    public static final int DOWNLOAD_ING = 1;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_SUCCESS = 2;

    /**
     * 下载失败
     */
    public static final int DOWNLOAD_ERROR = -1;

    /**
     * Holds one of the DOWNLOAD_* constants. It is volatile so that writes made on the worker
     * thread by the download flows are visible to getDownloadStatus callers on other threads.
     */
    private static volatile int iDownloadStep = DOWNLOAD_NOT;

    /**
     * Wrapped service.js text keyed by random number. getServiceJs clears it on every miss before
     * storing, so it holds at most one entry.
     */
    private static Map<String, String> mapJsServiceCache;

    /**
     * view.js text keyed by random number. Unlike the service cache, entries for older versions
     * stay until clearCacheJs runs.
     */
    private static Map<String, String> mapJsViewCache;

    /**
     * Widget file contents keyed by random number, "_" and the short path given to
     * getWidgetFrameworkJs.
     */
    private static Map<String, String> mapWidgetJsCache;

    /**
     * Files read by getJsByName, keyed by random number joined directly to the file name.
     * clearCacheJs does not clear this map, so its entries survive clearFramework.
     */
    private static Map<String, String> mapJsCacheByPath;

    /**
     * A single callback that the next callbackDownloadResult fires once and then drops.
     * setDownloadCallback replaces any earlier one without firing it.
     */
    private static IGZLResultCallback<GZLCheckResult> downloadCallback;
    /**
     * Each callback here is fired once, on the main thread, by the next callbackDownloadResult and
     * is removed as it is called.
     */
    private static List<IGZLResultCallback<GZLCheckResult>> downloadCallbackList = new ArrayList<>();

    public static int getDownloadStatus(){
        return iDownloadStep;
    }

    public static void setDownloadCallback(IGZLResultCallback<GZLCheckResult> callback){
        downloadCallback = callback;
    }

    /**
     * Duplicates are not filtered, so a callback added twice is called twice.
     */
    public static void addDownloadCallback(IGZLResultCallback<GZLCheckResult> callback){
        GZLLog.i("GZL_PRELOAD", "addDownloadCallback: " + callback);
        downloadCallbackList.add(callback);
    }

    public static IGZLResultCallback<GZLCheckResult> getDownloadCallback(){
        return downloadCallback;
    }

    /**
     * Builds the path of service.js in this info's version directory, or returns null for null
     * info. The file's existence is not checked.
     */
    public static String getServiceJsPath(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        String sb = getLocalFrameworkDirPath(frameworkInfo) +
                File.separator +
                MINI_APP_FRAMEWORK_SERVICE_JS;
        return sb;
    }

    /**
     * 根据小程序基础库版本号和名字 获取对应js脚本的本地路径
     */
    private static String getViewJsPath(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        String sb = getLocalFrameworkDirPath(frameworkInfo) +
                File.separator +
                MINI_APP_FRAMEWORK_VIEW_JS;
        return sb;
    }

    /**
     * Joins any file name to the version directory with a separator. getJsByName relies on this to
     * locate its file.
     */
    private static String getJSPathByName(MiniAppFrameworkInfo frameworkInfo, String name) {
        if (null == frameworkInfo) {
            return null;
        }
        String sb = getLocalFrameworkDirPath(frameworkInfo) +
                File.separator +
                name;
        return sb;
    }

    /**
     * Returns a file from the version directory, cached under the random number plus the name. For
     * example, random number "r1" and name "a.js" give the key "r1a.js". Returns null for null
     * info or a missing file. Every file other than page-frame.html is wrapped so that its runtime
     * errors are reported instead of thrown.
     */
    public static String getJsByName(MiniAppFrameworkInfo frameworkInfo, String name) {

        if(null == frameworkInfo) {
            return null;
        }

        if(null == mapJsCacheByPath) {
            mapJsCacheByPath = new HashMap<String,String>(4);
        }

        String strRandomNumber = frameworkInfo.getRandomNumber();
        String key = strRandomNumber + name;

        String strServiceJs = mapJsCacheByPath.get(key);
        // Empty cached text counts as a miss, so an empty file is read again on each call.
        if (TextUtils.isEmpty(strServiceJs)) {
            // 缓存的配置文件不存在，先读取本地
            String strJsPath = getJSPathByName(frameworkInfo, name);
            if (TextUtils.isEmpty(strJsPath)) {
                return null;
            }
            File fJs = new File(strJsPath);
            if (!fJs.exists()) {
                return null;
            }

            strServiceJs = GZLFileUtils.readFileToString(strJsPath);
            if(!TextUtils.equals(name, MINI_APP_FRAMEWORK_PAGE_FRAME_HTML)){
                // The wrapper catches any error the script throws, serializes the error's own
                // properties to JSON with two-space indentation, and passes the message and that
                // text to window.gzlJSBridge.reportError under the 'jssdk' tag, but only when the
                // bridge and its method exist.
                strServiceJs = "try {" + "\n" + strServiceJs + "\n" +
                        "}\n" +
                        "catch(err) {\n" +
                        "    const errString = JSON.stringify(err, Object.getOwnPropertyNames(err), 2);\n" +
                        "    if (window.gzlJSBridge && window.gzlJSBridge.reportError) {\n" +
                        "       window.gzlJSBridge.reportError('jssdk', err.message, errString);\n" +
                        "    }" +
                        "}";
            }
            mapJsCacheByPath.put(key, strServiceJs);
        }
        return mapJsCacheByPath.get(key);
    }

    private static String getVConsoleJSPath(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        String sb = getLocalFrameworkDirPath(frameworkInfo) +
                File.separator +
                MINI_APP_FRAMEWORK_VCONSOLE_JS;
        return sb;
    }

    /**
     * Returns the current framework info as last set by setCurFrameworkInfo or cleared by
     * clearFramework. It makes no request.
     */
    public static MiniAppFrameworkInfo getNewFrameworkInfo() {
        return curFrameworkInfo;
    }

    /**
     * Returns service.js wrapped in the same try/catch as getJsByName and cached by random number.
     * Because the cache is emptied on every miss, alternating between two versions rereads the
     * file each time. A read exception is printed and leaves the result null; null or empty text
     * is returned without being cached.
     */
    public static String getServiceJs(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        if (null == mapJsServiceCache) {
            mapJsServiceCache = new HashMap<String, String>(4);
        }
        String strRandomNumber = frameworkInfo.getRandomNumber();

        String strServiceJs = mapJsServiceCache.get(strRandomNumber);
        if (TextUtils.isEmpty(strServiceJs)) {
            // 版本变化了
            mapJsServiceCache.clear();

            // 缓存的配置文件不存在，先读取本地
            String strServiceJsPath = getServiceJsPath(frameworkInfo);
            if (TextUtils.isEmpty(strServiceJsPath)) {
                return null;
            }
            File fServiceJs = new File(strServiceJsPath);
            if (fServiceJs.exists()) {
                try {
                    strServiceJs = GZLFileUtils.readFileToString(strServiceJsPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(strServiceJs)) {

                strServiceJs = "try {" + "\n" + strServiceJs + "\n" +
                        "}\n" +
                        "catch(err) {\n" +
                        "    const errString = JSON.stringify(err, Object.getOwnPropertyNames(err), 2);\n" +
                        "    if (window.gzlJSBridge && window.gzlJSBridge.reportError) {\n" +
                        "       window.gzlJSBridge.reportError('jssdk', err.message, errString);\n" +
                        "    }" +
                        "}";
                mapJsServiceCache.put(strRandomNumber, strServiceJs);
            }
        }
        return strServiceJs;
    }

    /**
     * Returns view.js with no wrapper, unlike service.js. The text is cached by random number only
     * when it is non-empty. A missing file or a read exception gives null.
     */
    public static String getViewJs(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        if (null == mapJsViewCache) {
            mapJsViewCache = new HashMap<String, String>(4);
        }
        String strRandomNumber = frameworkInfo.getRandomNumber();

        String strViewJs = mapJsViewCache.get(strRandomNumber);
        if (TextUtils.isEmpty(strViewJs)) {

            // 缓存的配置文件不存在，先读取本地
            String strViewJsPath = getViewJsPath(frameworkInfo);
            File fViewJs = new File(strViewJsPath);
            if (fViewJs.exists()) {
                try {
                    strViewJs = GZLFileUtils.readFileToString(strViewJsPath);
                    if (!TextUtils.isEmpty(strViewJs)) {
                        mapJsViewCache.put(strRandomNumber, strViewJs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return strViewJs;
    }

    /**
     * vconsole.js is read from disk on every call, with no cache. The result is null when the file
     * is missing or the read throws.
     */
    public static String getVConsoleJS(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        String strVConsoleJs = null;

        // 读取本地文件
        String strVConsoleJsPath = getVConsoleJSPath(frameworkInfo);

        File fVConsoleJs = new File(strVConsoleJsPath);
        if (fVConsoleJs.exists()) {
            try {
                strVConsoleJs = GZLFileUtils.readFileToString(strVConsoleJsPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strVConsoleJs;
    }

    /**
     * Returns "" rather than null when frameworkInfo is null. The cache key uses this info's
     * random number, and the file is read under this info's own version directory. shortPath is
     * appended with no separator, so it must begin with one. Empty content is read again on every
     * call.
     */
    public static String getWidgetFrameworkJs(MiniAppFrameworkInfo frameworkInfo, String shortPath) {

        // todo 关于mapWidgetJsCache的上锁逻辑
        if(null == frameworkInfo) {
            return "";
        }

        if(mapWidgetJsCache == null) {
            mapWidgetJsCache = new HashMap<>();
        }

        String key = frameworkInfo.getRandomNumber() + "_" + shortPath;
        String content = mapWidgetJsCache.get(key);
        if(TextUtils.isEmpty(content)) {
            String path = getLocalFrameworkDirPath(frameworkInfo);
            // The read result is stored even when it is empty or null, but the emptiness check
            // above treats such entries as misses, so they are read again next time.
            content = GZLFileUtils.readFileToString(path + shortPath);
            mapWidgetJsCache.put(key, content);
        }

        return content;
    }

    /**
     * Empties the service, view and widget caches but leaves the getJsByName cache as it is.
     */
    public static void clearCacheJs() {

        if(null != mapJsServiceCache) {
            mapJsServiceCache.clear();
        }
        if(null != mapJsViewCache) {
            mapJsViewCache.clear();
        }
        if(null != mapWidgetJsCache) {
            mapWidgetJsCache.clear();
        }

    }

    /**
     * The directory name is the jssdk version, "_", then the random number; for example, version
     * "2.1.0" and random number "ab12" give "2.1.0_ab12". deleteOtherFramework compares child
     * names against this value. Null info gives "".
     */
    private static String getLocalFrameworkDirName(MiniAppFrameworkInfo frameworkInfo) {
        if (null != frameworkInfo) {
            return frameworkInfo.getJssdkVersion() +
                    "_" +
                    frameworkInfo.getRandomNumber();
        }
        return "";
    }

    /**
     * Resolves the version directory through the sandbox. Null info gives null, which
     * isLocalFrameworkExist and isLocalPageFrameExist treat as an absent package.
     */
    public static String getLocalFrameworkDirPath(MiniAppFrameworkInfo frameworkInfo) {
        if (null != frameworkInfo) {
            // 缓存一级目录
            return GZLSandboxMiniApp.getInstance().getFrameworkDirWithVersion(getLocalFrameworkDirName(frameworkInfo));
        }
        return null;
    }

    /**
     * Returns true only when both service.js and view.js exist. page-frame.html is checked
     * separately by isLocalPageFrameExist.
     */
    public static boolean isLocalFrameworkExist(MiniAppFrameworkInfo frameworkInfo) {
        boolean bExist = false;

        String strLocalFrameworkDirPath = getLocalFrameworkDirPath(frameworkInfo);
        if (!TextUtils.isEmpty(strLocalFrameworkDirPath)) {
            File fDir = new File(strLocalFrameworkDirPath);
            File fServiceJs = new File(fDir, MINI_APP_FRAMEWORK_SERVICE_JS);
            File fViewJs = new File(fDir, MINI_APP_FRAMEWORK_VIEW_JS);
            if (fServiceJs.exists() && fViewJs.exists()) {
                bExist = true;
            }
        }

        // 兜底：资源不全时重置基础库状态
        if (false == bExist) {
            // This reset runs for any incomplete or null info, even one that is not the current
            // info. It drops the current info, the download step and three script caches.
            clearFramework();
        }

        return bExist;
    }

    public static boolean isLocalPageFrameExist(MiniAppFrameworkInfo frameworkInfo) {
        boolean bExist = false;

        String strLocalFrameworkDirPath = getLocalFrameworkDirPath(frameworkInfo);
        if (!TextUtils.isEmpty(strLocalFrameworkDirPath)) {
            File fDir = new File(strLocalFrameworkDirPath);
            File fPageFrameHtml = new File(fDir, MINI_APP_FRAMEWORK_PAGE_FRAME_HTML);
            if (fPageFrameHtml.exists()) {
                bExist = true;
            }
        }
        return bExist;
    }

    public static String getPageFramePath(MiniAppFrameworkInfo frameworkInfo) {
        if (null == frameworkInfo) {
            return null;
        }
        String sb = getLocalFrameworkDirPath(frameworkInfo) +
                File.separator +
                MINI_APP_FRAMEWORK_PAGE_FRAME_HTML;
        return sb;
    }

    /**
     * Uses the current info and returns null through the null branch above when none is set.
     */
    public static String getLocalFrameworkDirPath() {
        return getLocalFrameworkDirPath(getNewFrameworkInfo());
    }

    /**
     * Sends a synchronous request for the framework info matching the container version and
     * records a count event for sourceType. A successful business response gives a result carrying
     * the returned info. A failed one gives a failed result with its error message and a failure
     * event. A null response or body gives a failed result with the text 10001.
     */
    private static GZLCheckResult<MiniAppFrameworkInfo> getFrameworkInfoByAtop(int sourceType){
        GZLAtopRequest gzlAtopRequest = new GZLAtopRequest();
        TrackUtil.eventJssdkAtopCount(sourceType);
        BusinessResultWrapper<MiniAppFrameworkInfo> response = gzlAtopRequest.requestMiniAppFrameworkInfoSync(GZLMiniAppVersion.getContainerVersion());
        if(response != null){
            BusinessResponseWrapper bizResponse = response.getBizResponse();
            if(bizResponse != null){
                if(bizResponse.isSuccess()){
                    return new GZLCheckResult<>(true, response.getBizResult());
                }else {
                    TrackUtil.eventJSSDKAtopFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    return new GZLCheckResult<>(false, null, bizResponse.getErrorMsg());
                }
            }
        }
        TrackUtil.eventJSSDKAtopFailed("", String.valueOf(10001));
        return new GZLCheckResult<>(false, String.valueOf(10001), null);
    }

    public static FrameworkVersionStatus getFrameworkVersionStatus(MiniAppFrameworkInfo frameworkInfo) {

        // Maps the numeric status: 0 becomes PREVIEW, 1 GRAY and 3 PRODUCT. Null info, 2 or any
        // other value give UN_KNOW.
        int i = frameworkInfo != null ? frameworkInfo.getVersionStatus() : -1;
        switch (i) {
            case 0: {
                return FrameworkVersionStatus.PREVIEW;
            }
            case 1: {
                return FrameworkVersionStatus.GRAY;
            }
            case 3: {
                return FrameworkVersionStatus.PRODUCT;
            }
            default: {
                return FrameworkVersionStatus.UN_KNOW;
            }
        }
    }

    /**
     * 离线下载小程序基础库
     *  1.本地包存在，直接使用本地包，并检查更新
     *  2.本地包不存在，立即下载
     */
    private static void downloadFrameworkOffline() {

        // Adopts the stored info only when both required scripts are on disk. Otherwise it
        // downloads at once, including the case where isLocalFrameworkExist has just reset state.
        MiniAppFrameworkInfo localFrameworkInfo = GZLStorageManager.getLocalFrameworkInfo();
        if(null != localFrameworkInfo) {
            boolean bExist = isLocalFrameworkExist(localFrameworkInfo);
            if (bExist) {
                // 线程不安全：覆盖js缓存时，版本信息可能是新的，js是旧的
                clearCacheJs();

                // 基础库本地包存在
                setCurFrameworkInfo(localFrameworkInfo);
                // Callbacks fire before the update check, so callers get success for the local
                // package even if a newer one is downloaded afterwards on this same worker thread.
                iDownloadStep = DOWNLOAD_SUCCESS;
                callbackDownloadResult(new GZLCheckResult(true));
                checkUpdateAndDownload(localFrameworkInfo, 0);
                return;
            }
        }

        downloadWhenNotExist();
    }

    // 线程不安全
    public static void setCurFrameworkInfo(MiniAppFrameworkInfo frameworkInfo){
        curFrameworkInfo = frameworkInfo;
        GZLBoothManager.putExpandRequestParams();
    }

    public static String getFrameworkVersion(){
        String frameworkVersion;

        // Falls back to the stored info when no current info is set, without adopting it. The
        // result is null when neither exists.
        MiniAppFrameworkInfo frameworkInfo = GZLFrameworkManager.curFrameworkInfo;
        if(null == frameworkInfo) {
            frameworkInfo = GZLStorageManager.getLocalFrameworkInfo();
            if(null != frameworkInfo) {
                frameworkVersion = frameworkInfo.getJssdkVersion();
            } else {
                frameworkVersion = null;
            }
        } else {
            frameworkVersion = frameworkInfo.getJssdkVersion();
        }

        return frameworkVersion;
    }

    /**
     * First deletes every other version directory, then asks the server for the latest info. A
     * request with no data returns after that deletion only. A different, non-empty random number
     * triggers a synchronous download that switches to the new version on success. Otherwise the
     * version status is synced into running mini apps, and into storage when it changed.
     */
    public static void checkUpdateAndDownload(MiniAppFrameworkInfo localFrameworkInfo, int sourceType) {

        if(null == localFrameworkInfo) {
            return;
        }

        // 删除旧的包
        deleteOtherFramework(localFrameworkInfo);

        GZLCheckResult<MiniAppFrameworkInfo> checkResult = GZLFrameworkManager.getFrameworkInfoByAtop(sourceType);
        MiniAppFrameworkInfo frameworkInfo = checkResult.data;
        if (null == frameworkInfo) {
            return;
        }
        String newRandomNumber = frameworkInfo.getRandomNumber();
        String oldRandomNumber = localFrameworkInfo.getRandomNumber();

        // For example, local "a1" with server "b2" downloads. Server "a1" or an empty value goes
        // to the status-sync branch instead.
        if (!TextUtils.isEmpty(newRandomNumber) && !TextUtils.equals(newRandomNumber, oldRandomNumber)) {

            // 如果新版本和当前生效的版本  不一致 则下载并切换
            download(frameworkInfo);

        } else {

            // 如果新版本和当前生效版本号  一致, 如果当前版本现在的灰度状态和最新的状态不一致则更新本地缓存
            // 只更新小程序内的
            updateFrameworkStatusInMiniApps(frameworkInfo);
            if (frameworkInfo.getVersionStatus() != localFrameworkInfo.getVersionStatus()) {
                GZLStorageManager.setLocalFrameworkInfo(frameworkInfo);
            }
        }
    }

    /**
     * Sets the status in place on each running mini app whose info has the same random number.
     * Apps on other versions are left alone.
     */
    private static void updateFrameworkStatusInMiniApps(MiniAppFrameworkInfo frameworkInfo){
        if(null == frameworkInfo) {
            return;
        }

        Map<String, MiniApp> mapApp = GZLMiniAppManager.getInstance().getAllMiniApp();

        if (null != mapApp) {

            Iterator<Map.Entry<String, MiniApp>> iterator = mapApp.entrySet().iterator();
            while (iterator.hasNext()) {
                MiniApp miniApp;
                Map.Entry<String, MiniApp> next = iterator.next();
                if(next != null){
                    miniApp = next.getValue();
                }else {
                    miniApp = null;
                }
                if (miniApp != null) {
                    MiniAppFrameworkInfo curFrameworkInfo = miniApp.getFrameworkInfo();
                    if (null != curFrameworkInfo &&
                            TextUtils.equals(curFrameworkInfo.getRandomNumber(), frameworkInfo.getRandomNumber())) {
                        if (curFrameworkInfo.getVersionStatus() != frameworkInfo.getVersionStatus()) {
                            curFrameworkInfo.setVersionStatus(frameworkInfo.getVersionStatus());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the stored info rather than the current info, with sourceType 1 for tracking. It does
     * nothing when no info is stored.
     */
    public static void checkUpdateAndDownload(){
        checkUpdateAndDownload(GZLStorageManager.getLocalFrameworkInfo(), 1);
    }

    /**
     * 下载基础库到对应目录
     *
     * @param miniAppFrameworkInfo 小程序基础库信息
     * @return 接口请求和基础库下载状态
     */
    public static int download(MiniAppFrameworkInfo miniAppFrameworkInfo) {

        // Hands the temp path and version directory to the downloader and returns its code.
        // 90909090 is the only code treated as success; it stores and adopts the info. An
        // exception leaves the code at 10001 and records its text. Any other outcome reports the
        // URL and message as a stop at the BASE_JS_LIB step. This method changes neither
        // iDownloadStep nor the callbacks; its callers handle both.
        TrackUtil.eventStartFrameworkDownloadTotal();

        String curFrameworkVersionPath = getLocalFrameworkDirPath(miniAppFrameworkInfo);
        String frameworkTempPath = GZLSandboxMiniApp.getInstance().getFrameworkTempPath();
        int errorCode = 10001;
        String errorMsg = "";
        try {
            errorCode = GZLMiniAppDownloader.downloadFramework(miniAppFrameworkInfo, frameworkTempPath, curFrameworkVersionPath);
        } catch (Exception e) {
            errorMsg = e.toString();
        }

        if (errorCode == 90909090) {

            GZLStorageManager.setLocalFrameworkInfo(miniAppFrameworkInfo);
            setCurFrameworkInfo(miniAppFrameworkInfo);
            TrackUtil.eventFrameworkDownload();
            TrackUtil.eventEndFrameworkDownloadTotal(miniAppFrameworkInfo.getJssdkVersion());

        } else {
            // 下载错误，上报中断步骤
            Map<String,String> exceptionMap = new HashMap<>();
            exceptionMap.put("url", miniAppFrameworkInfo.getJssdkUrl());
            exceptionMap.put("errorMsg", errorMsg);
            MiniAppLinkUtil.getInstance().stopOnStep(null, MiniAppLinkUtil.StopStep.BASE_JS_LIB, exceptionMap);
        }

        return errorCode;
    }

    /**
     * 下载缺失情况，立即下载
     *
     */
    public static void downloadWhenNotExist() {
        // Sets the step to in progress, requests the info, downloads it, and ends with a success
        // or error step. After a download, both the error code and the message hold the code's
        // decimal text, even on success. A failed request passes its own error fields instead. The
        // result then goes to every pending callback.
        iDownloadStep = DOWNLOAD_ING;

        boolean bSuccess = false;
        int iCode = -1;
        int sourceType = 0;
        String errorCode;
        String errorMessage;
        GZLCheckResult<MiniAppFrameworkInfo> checkResult = GZLFrameworkManager.getFrameworkInfoByAtop(sourceType);
        MiniAppFrameworkInfo frameworkInfo = checkResult.data;
        if (null != frameworkInfo) {
            iCode = GZLFrameworkManager.download(frameworkInfo);
            errorCode = String.valueOf(iCode);
            errorMessage = String.valueOf(iCode);
            if (iCode == 90909090) {
                bSuccess = true;
                iDownloadStep = DOWNLOAD_SUCCESS;
            } else {
                iDownloadStep = DOWNLOAD_ERROR;
            }

        } else {
            iDownloadStep = DOWNLOAD_ERROR;
            errorCode = checkResult.errorCode;
            errorMessage = checkResult.errorMessage;
            bSuccess = false;
        }

        GZLCheckResult callbackResult = new GZLCheckResult(bSuccess, errorCode, errorMessage);
        callbackDownloadResult(callbackResult);

    }

    /**
     * 下载缺失情况，立即下载
     *
     */
    public static int downloadWhenNotExist(MiniAppFrameworkInfo frameworkInfo) {
        // Same flow for an info the caller already has, with no request. The download code is also
        // returned.
        iDownloadStep = DOWNLOAD_ING;

        boolean bSuccess = false;
        int iCode = GZLFrameworkManager.download(frameworkInfo);
        String errorCode = String.valueOf(iCode);
        String errorMessage = String.valueOf(iCode);
        if (iCode == 90909090) {
            bSuccess = true;
            iDownloadStep = DOWNLOAD_SUCCESS;
        } else {
            iDownloadStep = DOWNLOAD_ERROR;
        }
        GZLCheckResult callbackResult = new GZLCheckResult(bSuccess, errorCode, errorMessage);
        callbackDownloadResult(callbackResult);
        return iCode;
    }

    /**
     * On the main thread, fires and clears the single callback, then fires and removes each listed
     * callback in order. If a listed callback throws, the exception is printed and the loop stops,
     * so that callback and any later ones stay queued for the next result.
     */
    private static void callbackDownloadResult(final GZLCheckResult checkResult) {
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(null != downloadCallback) {
                    downloadCallback.callback(checkResult);
                    downloadCallback = null;
                }
                try {
                    Iterator<IGZLResultCallback<GZLCheckResult>> it = downloadCallbackList.iterator();
                    while (it.hasNext()){
                        IGZLResultCallback<GZLCheckResult> callback = it.next();
                        callback.callback(checkResult);
                        it.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载预加载的小程序基础库
     */
    public static void downloadFramework(IGZLResultCallback<GZLCheckResult> resultCallback) {
        // The callback is queued before the worker starts, so it is fired by the next result
        // delivered, which may come from this run or from one already in progress. The worker
        // resets the step to DOWNLOAD_NOT before the offline flow sets it again.
        if(null != resultCallback) {
            downloadCallbackList.add(resultCallback);
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                iDownloadStep = DOWNLOAD_NOT;
                downloadFrameworkOffline();

            }
        });
    }


    /**
     * Deletes every entry in the framework root except the directory named for this info and a
     * directory named "Temp". A plain file with either name is still deleted, since only
     * directories are kept.
     */
    public static void deleteOtherFramework(MiniAppFrameworkInfo frameworkInfo) {
        if(null == frameworkInfo) {
            return;
        }
        String strMiniAppFrameworkRootDir = GZLSandboxMiniApp.getInstance().getMiniAppFrameworkRootDir();
        File fMiniAppFrameworkRootDir = new File(strMiniAppFrameworkRootDir);
        if (fMiniAppFrameworkRootDir.exists() && fMiniAppFrameworkRootDir.isDirectory()) {

            File[] childs = fMiniAppFrameworkRootDir.listFiles();
            if (null != childs && childs.length > 0) {
                for (File child : childs) {
                    String strName = child.getName();
                    if(child.isDirectory()
                            && (TextUtils.equals(strName, getLocalFrameworkDirName(frameworkInfo)) || TextUtils.equals(strName, "Temp"))) {
                        // 保留当前生效版本目录和临时目录
                        continue;
                    }
                    GZLFileUtils.deleteFile(child);
                }
            }
        }
    }

    /**
     * Resets the download step and the current info and empties the three caches cleared by
     * clearCacheJs. The getJsByName cache, files on disk and pending callbacks are left untouched.
     */
    public static void clearFramework() {
        iDownloadStep = DOWNLOAD_NOT;
        curFrameworkInfo = null;

        clearCacheJs();
    }

}
