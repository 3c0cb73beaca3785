/*
 * Prepares and runs mini-app and widget packages: it decides whether a usable local package
 * exists, fetches package metadata from the server, downloads and records packages, loads the kit
 * and app-service scripts into a mini app, and prunes stale resource directories. The status
 * checks return 0, 1 or 2, and a result of 2 also attaches the stored info to the caller's object
 * and, when no version was requested, starts a background update check. Downloads first obtain a
 * MiniAppInfo, either from a preview argument or from requestMiniAppInfo, then call
 * downloadMiniApp or downloadMiniWidget, which count only the status 90909090 as success and then
 * persist the info. runMiniApp loads kit.js and, only after it succeeds, the scripts listed in
 * app-service.json, and results reach callers through callbackOnMainThread. Background work is
 * handed to ThreadPoolManager, so the asynchronous download and update methods return before their
 * work finishes.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLServiceConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetDelegate;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.core.db.GZLStorageManager;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppDownloader;
import com.zenlanex.smart.gzlminiapp.core.event.EventDefineOfGZLMiniAppLaunchStepEvent;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n;
import com.zenlanex.smart.gzlminiapp.core.kit.GZLKitJSCache;
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPreviewUtil;
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResultWrapper;
import com.calverex.android.eventbus.ThingLiveBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 包
 */
public class GZLMiniAppPackage {

    /**
     * File name, relative to a package directory, of the JSON that lists the scripts to run and
     * carries the miniPack version; read by getMiniPackVersion and executeAppServiceJs.
     */
    public static final String JSON_APP_SERVICE = "app-service.json";

    /**
     * Threshold version for compareMiniPackVersion, in the three-part dotted form its regex
     * accepts; it is public and not final, so other code can change it at runtime.
     */
    public static String SUPPORT_PRELOAD_VERSION = "2.0.0";
    /**
     * Server error code that makes requestMiniAppInfo flag the stored local record as removed,
     * after which the status checks report 0 for it.
     */
    private final String MINIPROGRAM_VERSION_NOT_SUPPORT = "MINIPROGRAM_VERSION_NOT_SUPPORT";
    //加载app-service时排除的框架脚本
    private final String EXCLUDE_FRAMEWORK_VIEW="framework/service.js";

    /**
     * True when no target version is given (null or empty) or the local version equals it exactly;
     * e.g. local "1.2.0" with dest "" gives true, with dest "1.3.0" gives false.
     */
    public boolean isSameLocalAndDest(String localVer, String destVer) {
        return TextUtils.isEmpty(destVer) || TextUtils.equals(localVer, destVer);
    }

    /**
     * Returns 0 when no usable local package exists, 1 when the stored package's version differs
     * from the requested one, and 2 when the stored info and its config are both present; only the
     * 2 path changes miniApp and may start a background update check.
     */
    public int getLocalMiniAppStatus(MiniApp miniApp, String specificMiniAppVersion) {
        if (miniApp == null) {
            // The argument is always null here, since this branch runs only when miniApp is null.
            TrackUtil.eventRunMiniAppByMiniAppISNull(miniApp);
            return 0;
        }
        String miniAppId = miniApp.getMiniAppId();
        /**
         * 首先判断指定渠道的包是否已下载
         */
        MiniAppInfo miniAppInfo = GZLStorageManager.getLocalMiniAppInfo(miniAppId, miniApp.getChannelId());
        // A record flagged removed by requestMiniAppInfo counts the same as a missing one.
        if (miniAppInfo == null || miniAppInfo.isRemoved()) {
            return 0;
        } else {
            /**
             * 判断本地包和指定的包是否相同
             */
            if (!isSameLocalAndDest(miniAppInfo.getVersionCode(), specificMiniAppVersion)) {
                // The version mismatch is checked before config presence, so a package of another
                // version returns 1 even when its files are complete.
                return 1;
            }

            // Stored info alone is not enough; without the config the result is 0 and the package
            // is treated as absent.
            if (GZLMiniAppConfigManager.isExistConfig(miniAppInfo)) {
                miniApp.setMiniAppInfo(miniAppInfo);
                // Marks the launch as served from cache; downloadMiniAppPackage sets this back to
                // false after a fresh download.
                miniApp.setStartedByCache(true);
                TrackUtil.eventAssetsLoaded(miniApp);
                //检查云端版本
                if (TextUtils.isEmpty(specificMiniAppVersion)) {
                    // Only an unpinned launch checks for updates, so a pinned version is never
                    // replaced by the newest; the check runs in the background and 2 is returned
                    // at once.
                    checkUpdateMiniApp(miniApp, miniAppInfo);
                }
                return 2;
            } else {
                return 0;
            }
        }
    }


    /**
     * Asynchronous form: all work runs on a pool thread and one GZLCheckResult is delivered on the
     * main thread. A failed metadata request is passed through unchanged; otherwise success means
     * the download status was 90909090 and errorCode holds that status as text.
     */
    public void downloadMiniAppPackage(final MiniApp miniApp,
                                       MiniAppInfo previewMiniAppInfo,
                                       String specificMiniAppVersion,
                                       boolean isDeletePac,
                                       final IGZLResultCallback<GZLCheckResult> callback) {
        // A null miniApp returns without invoking the callback, unlike the synchronous overload,
        // which returns a failed result.
        if (miniApp == null) {
            TrackUtil.eventRunMiniAppByMiniAppISNull(null);
            return;
        }

        ThreadPoolManager.execute(() -> {

            // Stays 10004 when no info is available and no download is attempted, so the result is
            // then a failure with code "10004".
            int iDownloadStatus = 10004;
            GZLCheckResult callbackResult = null;
            MiniAppInfo miniAppInfo = null;

            // A preview info skips the server request; stored preview files of the same program
            // and version type are cleared first so the download starts from an empty state.
            if (previewMiniAppInfo != null) {
                miniAppInfo = previewMiniAppInfo;
                int type = GZLMiniAppUtil.getMiniAppVersionType(previewMiniAppInfo);
                MiniAppPreviewUtil.INSTANCE.cleanPreviewMiniAppByInfo(miniAppInfo.getMiniProgramId(), type);
            } else {
                TrackUtil.eventInfoAtopCount(miniApp);

                // The framework's JS SDK version is sent with the request; it is empty when no
                // framework info is known.
                String jsSdkVersion = getJsSdkVersion(miniApp);
                GZLCheckResult<MiniAppInfo> miniAppInfoResp = requestMiniAppInfo(miniApp.getMiniAppInfo(),
                        miniApp.getMiniAppId(), miniApp.getChannelId(), jsSdkVersion, specificMiniAppVersion);
                miniAppInfo = miniAppInfoResp.data;

                // A failed request becomes the final result and takes precedence over any download
                // status computed below.
                if (!miniAppInfoResp.isSuccess) {
                    callbackResult = miniAppInfoResp;
                } else if (isDeletePac) {
                    // With isDeletePac, existing local files for this app and version type are
                    // deleted only after the metadata request succeeds, so a failed request leaves
                    // the old package in place.
                    GZLMiniAppUtil.deleteMiniAppPackageById(miniApp.getMiniAppId(), GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo));
                }
            }

            if (miniAppInfo != null) {
                GZLLog.i("launch step", "----request miniAppInfo OK----");
                // nextEffect is false, so a successful download also records the assets-loaded
                // event for this launch.
                iDownloadStatus = downloadMiniApp(miniApp, miniAppInfo, false);
                GZLLog.i("launch step", "----download app package: " + iDownloadStatus);
                //90909090: 下载成功
                if (iDownloadStatus == 90909090) {
                    // Only a successful download attaches the new info to miniApp; on failure
                    // miniApp keeps its previous info.
                    miniApp.setStartedByCache(false);
                    miniApp.setMiniAppInfo(miniAppInfo);
                }

            } else {
                GZLLog.i("launch step", "----request miniAppInfo fail----");
                //request miniAppInfo fail
                String errorCode = "-1";
                String errorMsg = "mini app info fail";
                // Error details come from the failed response when there is one; a successful
                // response with no info falls back to "-1" and "mini app info fail".
                if (callbackResult != null) {
                    errorCode = callbackResult.errorCode;
                    errorMsg = callbackResult.errorMessage;
                }
                TrackUtil.eventMiniAppInfoFailBeforeDownloadPackage(miniApp, errorCode, errorMsg);
            }

            GZLCheckResult result = null;
            if (callbackResult != null) {
                result = callbackResult;
            } else {
                // Example: status 90909090 gives success with errorCode "90909090"; status 10004
                // gives failure with errorCode "10004".
                result = new GZLCheckResult(iDownloadStatus == 90909090, String.valueOf(iDownloadStatus), null);
            }
            callbackOnMainThread(callback, result);


        });


    }

    /**
     * Blocking form of the method above, run on the calling thread; unlike the asynchronous form,
     * its result also carries the MiniAppInfo that was used.
     */
    public GZLCheckResult<MiniAppInfo> downloadMiniAppPackage(final MiniApp miniApp,
                                       MiniAppInfo previewMiniAppInfo,
                                       String specificMiniAppVersion,
                                       boolean isDeletePac) {
        if (miniApp == null) {
            TrackUtil.eventRunMiniAppByMiniAppISNull(null);
            // A null miniApp yields a plain failed result instead of no answer.
            return  new GZLCheckResult<>(false);
        }

        int iDownloadStatus = 10004;
        GZLCheckResult callbackResult = null;
        MiniAppInfo miniAppInfo = null;

        if (previewMiniAppInfo != null) {
            miniAppInfo = previewMiniAppInfo;
            int type = GZLMiniAppUtil.getMiniAppVersionType(previewMiniAppInfo);
            MiniAppPreviewUtil.INSTANCE.cleanPreviewMiniAppByInfo(miniAppInfo.getMiniProgramId(), type);
        } else {
            TrackUtil.eventInfoAtopCount(miniApp);

            String jsSdkVersion = getJsSdkVersion(miniApp);
            GZLCheckResult<MiniAppInfo> miniAppInfoResp = requestMiniAppInfo(miniApp.getMiniAppInfo(),
                    miniApp.getMiniAppId(), miniApp.getChannelId(), jsSdkVersion, specificMiniAppVersion);
            miniAppInfo = miniAppInfoResp.data;

            if (!miniAppInfoResp.isSuccess) {
                callbackResult = miniAppInfoResp;
            } else if (isDeletePac) {
                GZLMiniAppUtil.deleteMiniAppPackageById(miniApp.getMiniAppId(), GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo));
            }
        }

        if (miniAppInfo != null) {
            GZLLog.i("MiniAppCheck", "----request miniAppInfo OK----");
            iDownloadStatus = downloadMiniApp(miniApp, miniAppInfo, false);
            GZLLog.i("MiniAppCheck", "----download app package: " + iDownloadStatus);
            if (iDownloadStatus == 90909090) {
                miniApp.setStartedByCache(false);
                miniApp.setMiniAppInfo(miniAppInfo);
            }

        } else {
            GZLLog.i("MiniAppCheck", "----request miniAppInfo fail----");
            //request miniAppInfo fail
            String errorCode = "-1";
            String errorMsg = "mini app info fail";
            if (callbackResult != null) {
                errorCode = callbackResult.errorCode;
                errorMsg = callbackResult.errorMessage;
            }
            TrackUtil.eventMiniAppInfoFailBeforeDownloadPackage(miniApp, errorCode, errorMsg);
        }

        if (callbackResult != null) {
            return callbackResult;
        } else {
           // The info is included even when the download failed, so callers can read it whatever
           // the status.
           return   new GZLCheckResult<>(iDownloadStatus == 90909090,
                    String.valueOf(iDownloadStatus), null, miniAppInfo);
        }
    }

    /**
     * Posts the result to the main thread; a null callback is skipped, so callers with no interest
     * in the result can pass null.
     */
    private void callbackOnMainThread(final IGZLResultCallback<GZLCheckResult> callback,
                                      final GZLCheckResult result) {
        if (callback == null) {
            return;
        }

        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }

    /**
     * get mini app package directory name
     *
     * @param miniAppInfo mini app info
     * @return directory name
     */
    private static String getMiniAppPackageDirName(MiniAppInfo miniAppInfo) {
        // Null info maps to an empty name, which matches no directory entry during pruning.
        if (miniAppInfo == null) {
            return "";
        }

        return GZLSandboxMiniApp.getMiniAppPackageDirName(miniAppInfo);
    }

    /**
     * 获取小程序资源的目录路径
     *
     * @param miniAppInfo 小程序信息
     * @return 小程序目录路径
     */
    public static String getMiniAppPackageDirPath(MiniAppInfo miniAppInfo) {
        // Null info gives null; otherwise the sandbox path is built from the program id, the
        // version type and the package directory name.
        String miniAppPath = null;
        if (miniAppInfo != null) {
            int type = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
            String miniAppDirName = getMiniAppPackageDirName(miniAppInfo);
            miniAppPath = GZLSandboxMiniApp.getInstance().getResourceVersionDir(miniAppInfo.getMiniProgramId()
                    , type, miniAppDirName);
        }
        return miniAppPath;
    }


    /**
     * @return app-service.json文件中的miniPack字段对应的值
     */
    public static String getMiniPackVersion(MiniAppInfo miniAppInfo) {
        // The package directory plus a separator is the base for locating app-service.json.
        String pPath = getMiniAppPackageDirPath(miniAppInfo) + File.separator;
        String jsonFile = pPath + JSON_APP_SERVICE;
        String content = GZLFileUtils.readFileToString(jsonFile);
        // When parsing yields null, null is returned, which compareMiniPackVersion treats as no
        // preload support.
        GZLServiceConfig serviceConfig = JSON.parseObject(content, GZLServiceConfig.class);
        return serviceConfig != null ? serviceConfig.getMiniPack() : null;
    }

    /**
     * 存在miniPack字段，且大于等于指定版本的miniProgram支持预加载
     */
    public static boolean compareMiniPackVersion(MiniAppInfo miniAppInfo, String targetVersion) {
        // Any exception, including an unreadable file or a null targetVersion reaching matches,
        // makes the result false.
        try {
            if(miniAppInfo!=null) {
                // Version type 100 never supports preload, whatever its miniPack value.
                if(miniAppInfo.getVersionType()==100){
                    return false;
                }
            }
            String miniPackVersion = getMiniPackVersion(miniAppInfo);
            if (miniPackVersion == null) {
                //不存在miniPack字段，不支持预加载
                return false;
            }
            // Only the part before the first hyphen is compared; e.g. "2.1.0-beta" becomes
            // "2.1.0".
            String[] versionSplits = miniPackVersion.split("-");
            String currentMiniPackVersion = versionSplits[0];
            // Both versions must have exactly three dotted numeric parts; anything else, such as
            // "2.1", returns false instead of being compared.
            String regex = "^(0|[1-99]\\d*)\\.(0|[1-99]\\d*)\\.(0|[1-99]\\d*)$";
            //版本格式错误，不检查
            if (!currentMiniPackVersion.matches(regex) || !targetVersion.matches(regex)) {
                return false;
            }
            // Preload is supported when compareVersion reports the miniPack version at least equal
            // to the target.
            return GZLMiniAppUtil.compareVersion(currentMiniPackVersion, targetVersion) >= 0;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Overload for downloads that are not LAN downloads.
     */
    public int downloadMiniApp(MiniApp miniApp, MiniAppInfo miniAppInfo, boolean nextEffect) {
        return downloadMiniApp(miniApp, miniAppInfo, nextEffect, false);
    }

    /**
     * Runs the download synchronously and returns its status, 90909090 meaning success; any
     * exception becomes 10004, with its text kept for the failure report. On success the info is
     * saved by version type; on failure language data is removed and the stop step is reported
     * with the download URL.
     */
    public int downloadMiniApp(MiniApp miniApp, MiniAppInfo miniAppInfo, boolean nextEffect, boolean isLan) {
        int iDownloadStatus = 10004;

        TrackUtil.eventStartMiniAppDownload();

        String msg = "";
        try {
            iDownloadStatus = GZLMiniAppDownloader.downloadMiniAppPackage(miniApp, miniAppInfo, isLan);
        } catch (Exception e) {
            iDownloadStatus = 10004;
            msg = e.toString();
        }

        if (iDownloadStatus == 90909090) {

            TrackUtil.eventDownloadCount(miniApp);

            int type = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
            // Pre-downloads and type 0 go to the main store, even when a pre-download has a
            // preview type; types 1 and 2 otherwise go to the preview store, and any other type is
            // not saved.
            if(miniApp.isPreDownload() || type==0) {
                GZLStorageManager.saveMiniAppInfo(miniAppInfo);
            }else if(type == 1 || type == 2){
                MiniAppPreviewUtil.INSTANCE.saveMiniAppInfo(miniAppInfo);
            }

            // Background update downloads pass nextEffect true and therefore do not record assets
            // loaded for the running launch.
            if (!nextEffect) {

                TrackUtil.eventAssetsLoaded(miniApp);

            }
        } else {
            if(miniAppInfo!=null) {
                // After a failed download, language data for this program and channel is removed
                // for the app's current language.
                GZLMiniAppI18n.INSTANCE.deleteOldLang(miniAppInfo.getMiniProgramId(), miniAppInfo.getChannelId(), GZLWrapper.INSTANCE.getLang(GZLMiniAppUtil.getAppContext()));
            }

            Map<String,String> params = new HashMap<>();
            if (miniAppInfo!= null) {
                // 记录小程序的下载链接
                params.put("url", miniAppInfo.getCodeDownloadUrl());
            }
            // errorMsg is empty unless the downloader threw, so a plain non-success status reports
            // an empty message.
            params.put("errorMsg", msg);
            MiniAppLinkUtil.getInstance().stopOnStep(miniApp, MiniAppLinkUtil.StopStep.MINIAPP_PACKAGE, params);
        }

        // The end event is recorded for both outcomes.
        TrackUtil.eventEndMiniAppDownload(miniApp);

        return iDownloadStatus;
    }

    /**
     * Fetches package metadata synchronously. Success returns the server's info, which may be
     * null, with the requested channel id set on it; a business failure returns the server's error
     * code and message; a missing response or business part returns code "10010".
     */
    public GZLCheckResult<MiniAppInfo> requestMiniAppInfo(MiniAppInfo curMiniAppInfo,
            String miniAppId, String channelId, String jsApiVersion, String specificMiniAppVersion) {
        GZLAtopRequest gzlAtopRequest = new GZLAtopRequest();
        BusinessResultWrapper<MiniAppInfo> response =
                gzlAtopRequest.requestMiniAppInfoSync(miniAppId, channelId, jsApiVersion, specificMiniAppVersion);
        if(response != null) {
            BusinessResponseWrapper bizResponse =response.getBizResponse();
            if (bizResponse != null) {
                if(bizResponse.isSuccess()) {
                    MiniAppInfo newMiniAppInfo = response.getBizResult();
                    if(newMiniAppInfo != null){
                        // The channel id comes from the request, so a later storage lookup by app
                        // id and channel finds this record.
                        newMiniAppInfo.setChannelId(channelId);
                        if(curMiniAppInfo != null) {
                            // The currently attached info takes the new auth control data in
                            // place, even if its package is not replaced.
                            curMiniAppInfo.setAuthControlVO(newMiniAppInfo.getAuthControlVO());
                        }
                    }
                    return new GZLCheckResult<>(true, newMiniAppInfo);
                } else {
                    GZLLog.e("launch step", "----requestMiniAppInfo errorCode: " + bizResponse.getErrorCode() + ":" + bizResponse.getErrorMsg());
                    if (MINIPROGRAM_VERSION_NOT_SUPPORT.equals(bizResponse.getErrorCode())) {
                        // For an unsupported version the stored record is kept but flagged removed
                        // and saved, which makes later status checks return 0.
                        MiniAppInfo miniAppInfo = GZLStorageManager.getLocalMiniAppInfo(miniAppId, channelId);
                        if (miniAppInfo != null) {
                            miniAppInfo.setRemoved(true);
                            GZLStorageManager.saveMiniAppInfo(miniAppInfo);
                        }
                    }
                    return new GZLCheckResult<>(false, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        }
        return new GZLCheckResult<>(false, String.valueOf(10010), null);
    }

    /**
     * Uses the framework info already on miniApp, or loads the newest one and stores it on miniApp
     * so later calls reuse the same version.
     */
    private String getJsSdkVersion(MiniApp miniApp) {
        MiniAppFrameworkInfo frameworkInfo = miniApp.getFrameworkInfo();
        if (frameworkInfo == null) {
            frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
            if (frameworkInfo != null) {
                miniApp.setFrameworkInfo(frameworkInfo);
            }
        }
        return frameworkInfo != null ? frameworkInfo.getJssdkVersion() : "";
    }

    /**
     * Background refresh for a cached app: prunes old resource directories, requests the latest
     * info with no pinned version, and downloads only when the check value changed.
     */
    public void checkUpdateMiniApp(final MiniApp miniApp, final MiniAppInfo localAppInfo) {
        if (localAppInfo == null) {
            return;
        }

        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {

                // Pruning runs before the request and keeps the current package directory plus
                // those used by running instances.
                checkDeleteMiniAppOldResource(localAppInfo);

                String jsSdkVersion = getJsSdkVersion(miniApp);

                GZLCheckResult<MiniAppInfo> miniAppInfoResp = requestMiniAppInfo(miniApp.getMiniAppInfo(),
                        miniApp.getMiniAppId(), miniApp.getChannelId(), jsSdkVersion, null);
                MiniAppInfo miniAppInfo = miniAppInfoResp.data;

                if (miniAppInfo != null) {

                    // The check value pair decides an update: e.g. old "a1" and new "b2" triggers
                    // a download, while an empty new value or identical values only save the fresh
                    // info.
                    String oldRandomNumber = localAppInfo.getCheckInfoVO().getRandomNumber();
                    String newRandomNumber = miniAppInfo.getCheckInfoVO().getRandomNumber();

                    if(!TextUtils.isEmpty(newRandomNumber) && !TextUtils.equals(oldRandomNumber, newRandomNumber)) {
                        // nextEffect true: the new package is downloaded and saved without
                        // signalling assets loaded for the launch already running.
                        downloadMiniApp(miniApp, miniAppInfo, true);
                    }else {
                        GZLStorageManager.saveMiniAppInfo(miniAppInfo);
                    }

                }
            }
        });

    }

    /**
     * Starts script execution for an app whose package is ready: checks preconditions, reuses an
     * already loaded window, handles IDE debugging, then loads kit.js followed by the app-service
     * scripts. Several early returns make no callback.
     */
    public void runMiniApp(MiniApp miniApp, final IGZLResultCallback<GZLCheckResult> callback) {
        //必须指定MiniAppConfig的实现类
        if (MiniAppConfig.config == null) {
            GZLLog.e("openMiniAppActivity error", "MiniAppConfig.config==null");
            // Without a config implementation nothing runs and the callback is never invoked.
            return;
        }
        //小程序加载过程被关闭，小程序加载流程停止
        if (GZLEntranceCheckInstant.INSTANCE.getEntranceCheckInstant() != null
                && GZLEntranceCheckInstant.INSTANCE.getEntranceCheckInstant().isLoadingClosed()) {
            // A closed loading screen aborts this launch: the app is removed from the manager and
            // the flag is reset so the next launch proceeds; no callback is made.
            if (miniApp != null) {
                GZLMiniAppManager.getInstance().removeMiniApp(miniApp.getMiniAppId(), miniApp.getExtraId());
            }
            GZLEntranceCheckInstant.INSTANCE.getEntranceCheckInstant().setLoadingClosed(false);
            GZLLog.e("launch step", "---isLoadingClosed- ----");
            return;
        }


        // This null check follows the loading-closed check, so under a closed loading screen a
        // null app only resets the flag.
        if (miniApp == null) {
            TrackUtil.eventRunMiniAppByMiniAppISNull(null);
            GZLLog.i("launch step", "----runMiniApp miniApp null----");
            callbackOnMainThread(callback, new GZLCheckResult(false, String.valueOf(10011), null));
            return;
        }

        if (miniApp.getMiniAppType() == 0) {
            // Window mode is used except on a pad or in split screen.
            miniApp.setWindowEnv(!GZLPadUtil.isPadOrSplit());
            String url = miniApp.getExtraBundle().getString("path");
            boolean isCache = NavigatorDelegate.openMiniAppActivity(miniApp.getMiniAppId(), miniApp.getExtraId(), url);
            //如果本轮已经加载过了，重新打开界面展示，则直接回调成功
            if(isCache){
                // The app was loaded earlier, so the ready and first-render steps are recorded
                // directly and no scripts or callback run.
                StartStepTrack.INSTANCE.miniAppAppServiceLoadReady(miniApp);
                StartStepTrack.INSTANCE.miniAppFirstScreenRender(miniApp);
                return;
            }
        }

        // IDE debugging runs only the app-service JSON handled by miniApp; success reports
        // success, while failure makes no callback.
        if(GZLDebugUtil.INSTANCE.isIDEDebug(miniApp.getMiniAppId())){
            miniApp.executeAppServiceJson(new IGZLResultCallback2() {
                @Override
                public void onSuccess(Object o) {
                    callbackOnMainThread(callback,new GZLCheckResult<>(true));
                }

                @Override
                public void onFail(Object o) {

                }
            });
            return;
        }

        GZLLog.i("launch step", "start load kit js");

        TrackUtil.evenStartLoadJS_530(miniApp);

        // Kit scripts are built from the app config's dependencies through the supplier, and
        // app-service scripts start only after kit.js succeeds, so kit code is in place before app
        // code runs.
        miniApp.executeVoidScript(() -> GZLKitJSCache.getKitJSs(miniApp.getConfig().getDependencies()),
                "kit.js", new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                GZLLog.i("launch step", "kit.js load success");
                TrackUtil.eventStartLoadAppServiceJs();
                GZLLog.i("launch step", "start load app-service.json");
                //load app-service.js
                executeAppServiceJs(miniApp, callback);
            }

            @Override
            public void onFail(String result) {
                String msg = "kit.js load error:" + result;
                GZLLog.i("launch step", msg);

                // The failure is announced on the launch-step event bus and returned with code
                // "10017".
                ThingLiveBus.of(EventDefineOfGZLMiniAppLaunchStepEvent.class).jsLoadFailed().send(result);

                callbackOnMainThread(callback, new GZLCheckResult(false, String.valueOf(10017), null));
                TrackUtil.eventFailLoadKitsJs(miniApp, msg);
            }
        });

    }

    /**
     * Reads the script list from app-service.json, drops the framework service script, runs each
     * remaining script, and reports success only if every one succeeded.
     */
    private void executeAppServiceJs(final MiniApp miniApp, final IGZLResultCallback<GZLCheckResult> callback) {
        //get app-service.json
        String pPath = getMiniAppPackageDirPath(miniApp.getMiniAppInfo()) + File.separator;
        String jsonFile = pPath + JSON_APP_SERVICE;
        String content = GZLFileUtils.readFileToString(jsonFile);
        GZLServiceConfig gzlServiceConfig = JSON.parseObject(content, GZLServiceConfig.class);
        // A missing file, unparsable JSON and an empty list all lead to the no-list failure below.
        List<String> listScripts = gzlServiceConfig != null ? gzlServiceConfig.getScripts() : null;
        if (listScripts != null && !listScripts.isEmpty()) {
            //##### 排除framework/service.js文件 #####
            int removeIndex =-1;
            // Only the first path containing framework/service.js is removed; a later match would
            // still run.
            for (int i =0;i<listScripts.size();i++){
                String filePath = listScripts.get(i);
                if(filePath.contains(EXCLUDE_FRAMEWORK_VIEW)){
                    removeIndex = i;
                    break;
                }
            }
            if (removeIndex >= 0) {
                // Removes by index, not by value.
                listScripts.remove(removeIndex);
            }
            //##### 排除framework/service.js文件 #####

            final AtomicInteger atomicInteger = new AtomicInteger();

            // Each script gets its full path for identification and a supplier that reads the file
            // when it is executed.
            for (final String filePath : listScripts) {

                miniApp.executeJSPath(pPath + filePath, () -> GZLFileUtils.readFileToString(pPath + filePath),
                        new IGZLResultCallback2<String>() {
                    @Override
                    public void onSuccess(String result) {

                        // Counts successful scripts; a failure only logs, leaving the count below
                        // the list size.
                        atomicInteger.getAndAdd(1);

                    }

                    @Override
                    public void onFail(String result) {
                        GZLLog.i("launch step", "load " + filePath + " error:" + result);
                    }
                });
            }

            // The count is read right after the loop, so success needs every onSuccess to have run
            // by then; e.g. 3 scripts with 2 successes fails with code "10012".
            if (atomicInteger.get() == listScripts.size()) {
                GZLLog.i("launch step", "app-service.json load success");
                TrackUtil.eventEndLoadAppServiceJs(miniApp);

                StartStepTrack.INSTANCE.miniAppAppServiceLoadReady(miniApp);

                callbackOnMainThread(callback, new GZLCheckResult(true));
            } else {
                String msg = "app-service.json load error";
                GZLLog.i("launch step", msg);

                ThingLiveBus.of(EventDefineOfGZLMiniAppLaunchStepEvent.class).jsLoadFailed().send(msg);

                callbackOnMainThread(callback, new GZLCheckResult(false, String.valueOf(10012), null));
                TrackUtil.eventFailLoadAppServiceJs(miniApp, msg);
            }
        } else {
            // An absent or empty list fails with the same "10012" code as a script failure.
            String msg = "app-service.json load error: no js file list";
            GZLLog.i("launch step", msg);

            ThingLiveBus.of(EventDefineOfGZLMiniAppLaunchStepEvent.class).jsLoadFailed().send("no js file list");

            callbackOnMainThread(callback, new GZLCheckResult(false, String.valueOf(10012), null));
            TrackUtil.eventFailLoadAppServiceJs(miniApp, msg);
        }

    }


    /**
     * 删除旧资源
     *
     * @param miniAppInfo 当前资源
     */
    public void checkDeleteMiniAppOldResource(MiniAppInfo miniAppInfo) {

        // Null info deletes nothing.
        if (miniAppInfo == null) {
            return;
        }

        // Deletes each entry in this program's resource directory for its version type except the
        // current package directory, directories of running instances of the same program, and an
        // entry named Temp.
        String appResourceVersionDir = GZLSandboxMiniApp.getInstance().getMiniAppResourceDir(miniAppInfo.getMiniProgramId(), GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo));
        //检查当前应用的目录是否存在
        File appDirFileResource = new File(appResourceVersionDir);
        if (!appDirFileResource.exists() || !appDirFileResource.isDirectory()) {
            return;
        }

        //获取所有的目录,做判断
        File[] fileAppList = appDirFileResource.listFiles();
        // listFiles returns null on an I/O error, and then nothing is deleted.
        if (fileAppList == null) {
            return;
        }
        String curMiniAppFileName = getMiniAppPackageDirName(miniAppInfo);
        //拿到所有运行的小程序
        List<String> listRunningMiniAppDir = getRunningMiniAppDirs(miniAppInfo.getMiniProgramId());
        for (File f : fileAppList) {
            String fileName = f.getName();
            // Example: with current directory v2 and a running instance on v1, entries v1, v2 and
            // Temp stay and v0 is deleted.
            if (f.exists()
                    && !fileName.equals(curMiniAppFileName)
                    && !listRunningMiniAppDir.contains(fileName)
                    && !fileName.equals("Temp")) {
                GZLFileUtils.deleteFile(f);
            }
        }

    }


    /**
     * 获得所有在运行的小程序的资源目录名称
     *
     * @param miniAppId 小程序CODE
     * @return 目录名称列表
     */
    private List<String> getRunningMiniAppDirs(String miniAppId) {
        // Collects package directory names of running instances with this id; an empty id matches
        // none.
        List<String> list = new ArrayList<>();
        List<MiniApp> listMiniApps = GZLMiniAppManager.getInstance().getAllRunningMiniApps();
        if (listMiniApps != null && !listMiniApps.isEmpty()) {
            for (MiniApp miniApp : listMiniApps) {
                if (miniApp != null && !TextUtils.isEmpty(miniAppId)) {
                    if (TextUtils.equals(miniAppId, miniApp.getMiniAppId())) {
                        // A running instance without info adds an empty name, which matches no
                        // entry.
                        String miniAppDirName = getMiniAppPackageDirName(miniApp.getMiniAppInfo());
                        list.add(miniAppDirName);
                    }
                }
            }
        }
        return list;
    }


    //------------------------------- 卡片 -------------------------
    /**
     * 检测卡片资源包状态
     * @param miniWidget 卡片
     * @param specificMiniAppVersion 指定版本
     */
    public int getLocalMiniWidgetStatus(MiniWidgetDelegate miniWidget, String specificMiniAppVersion){
        // Same 0, 1, 2 scheme as getLocalMiniAppStatus, but it checks the widget config and sets
        // no cache flag or tracking.
        if(miniWidget==null){
            return 0;
        }

        MiniAppInfo miniAppInfo = GZLStorageManager.getLocalMiniAppInfo(miniWidget.getMiniAppId(),miniWidget.getChannelId());
        if(miniAppInfo==null || miniAppInfo.isRemoved()){
            return 0;
        }else {
            boolean isSameVersion = isSameLocalAndDest(miniAppInfo.getVersionCode(), specificMiniAppVersion);

            //存在版本不兼容的widget包
            if(!isSameVersion){
                return 1;
            }

            if (GZLMiniAppConfigManager.isExistMiniWidgetConfig(miniAppInfo)) {
                miniWidget.setMiniAppInfo(miniAppInfo);
                if (TextUtils.isEmpty(specificMiniAppVersion)) {
                    // Unpinned widgets refresh in the background while 2 is returned at once.
                    checkUpdateMiniWidget(miniWidget, miniAppInfo);
                }
                //package exist
                return 2;
            }
        }

        return 0;
    }

    /**
     * 下载小程序WIDGET包
     */
    public void downloadMiniWidgetPackage(final MiniWidgetDelegate miniWidget,
                                       MiniAppInfo previewMiniAppInfo,
                                       final IGZLResultCallback<GZLCheckResult> callback,
                                       String specialMiniAppVersion){

        // Unlike the app download, a failed metadata request is not passed through; the result
        // carries only the download status, 10004 when no info was obtained.
        ThreadPoolManager.execute(() -> {

            MiniAppInfo miniAppInfo = null;
            if(previewMiniAppInfo != null){
                miniAppInfo = previewMiniAppInfo;
            }else {

                MiniAppFrameworkInfo frameworkInfo = miniWidget.getFrameworkInfo();
                if (frameworkInfo == null) {
                    frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
                    miniWidget.setFrameworkInfo(frameworkInfo);
                }

                String jsSdkVersion = frameworkInfo != null ? frameworkInfo.getJssdkVersion() : "";

                GZLCheckResult<MiniAppInfo> miniAppInfoResp = requestMiniAppInfo(null,
                        miniWidget.getMiniAppId(), miniWidget.getChannelId(), jsSdkVersion, specialMiniAppVersion);
                miniAppInfo = miniAppInfoResp.data;

                GZLLog.i("launch step", "----request miniAppInfo OK----");
            }

            int iDownloadStatus = 10004;
            if (miniAppInfo != null) {
                iDownloadStatus = downloadMiniWidget(miniAppInfo, false);
                if (iDownloadStatus == 90909090) {
                    miniWidget.setMiniAppInfo(miniAppInfo);
                }
                GZLLog.i("launch step", "----download widget package: " + iDownloadStatus);
            }

            // errorCode and errorMessage both hold the status text, and the info is included
            // whatever the outcome.
            GZLCheckResult<MiniAppInfo> result = new GZLCheckResult(iDownloadStatus == 90909090,
                    String.valueOf(iDownloadStatus), String.valueOf(iDownloadStatus), miniAppInfo);
            callbackOnMainThread(callback, result);

        });

    }

    /**
     * 下载widget资源包
     */
    public int downloadMiniWidget(MiniAppInfo miniAppInfo, boolean nextEffect) {
        // Widget downloads record only the start event; on success the info is saved to the main
        // store for type 0 or the preview store for types 1 and 2.
        int iDownloadStatus = 10004;

        TrackUtil.eventStartMiniAppDownload();

        String msg = "";
        try {
            iDownloadStatus = GZLMiniAppDownloader.downloadMiniWidgetPackage(miniAppInfo);
        } catch (Exception e) {
            iDownloadStatus = 10004;
            msg = e.toString();
        }

        if (iDownloadStatus == 90909090) {

            int type = GZLMiniAppUtil.getMiniAppVersionType(miniAppInfo);
            if(type == 0) {
                GZLStorageManager.saveMiniAppInfo(miniAppInfo);
            }else if(type == 1 || type == 2){
                MiniAppPreviewUtil.INSTANCE.saveMiniAppInfo(miniAppInfo);
            }
        }

        return iDownloadStatus;
    }

    /**
     * check update for mini widget
     */
    public void checkUpdateMiniWidget(final MiniWidgetDelegate miniWidget, final MiniAppInfo localAppInfo) {
        if (localAppInfo == null) {
            return;
        }

        // Same refresh rule as checkUpdateMiniApp, without the resource pruning step.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                MiniAppFrameworkInfo frameworkInfo = miniWidget.getFrameworkInfo();
                if (frameworkInfo == null) {
                    frameworkInfo = GZLFrameworkManager.getNewFrameworkInfo();
                    miniWidget.setFrameworkInfo(frameworkInfo);
                }

                String jsSdkVersion = frameworkInfo != null ? frameworkInfo.getJssdkVersion() : "";

                GZLCheckResult<MiniAppInfo> miniAppInfoResp = requestMiniAppInfo(miniWidget.getMiniAppInfo(),
                        miniWidget.getMiniAppId(), miniWidget.getChannelId(), jsSdkVersion, null);
                MiniAppInfo miniAppInfo = miniAppInfoResp.data;

                if (miniAppInfo != null) {

                    String oldRandomNumber = localAppInfo.getCheckInfoVO().getRandomNumber();
                    String newRandomNumber = miniAppInfo.getCheckInfoVO().getRandomNumber();
                    // Example: old "a1" and new "b2" downloads; an empty or equal new value only
                    // saves the fetched info.
                    if (!TextUtils.isEmpty(newRandomNumber)&& !TextUtils.equals(oldRandomNumber, newRandomNumber)){
                        downloadMiniWidget(miniAppInfo, true);
                    } else {
                        GZLStorageManager.saveMiniAppInfo(miniAppInfo);
                    }
                }
            }
        });

    }

    /**
     * 删除miniWidget的旧资源
     */
    public void checkDeleteMiniWidgetOldResource(MiniAppInfo miniAppInfo) {

        if (miniAppInfo == null) {
            return;
        }

        // Works on the parent of this widget's resource directory, deleting sibling entries other
        // than the current widget directory and directories used by widget infos of the same
        // program held by the widget manager.
        String appResourceDir = GZLSandboxMiniApp.getInstance().getMiniWidgetResourceDir(miniAppInfo);
        //检查当前应用的目录是否存在
        File appDirFileResource = new File(appResourceDir);
        if (!appDirFileResource.exists()) {
            return;
        }

        //获取所有的目录,做判断
        File fileAppPath = appDirFileResource.getParentFile();
        File[] fileAppList = fileAppPath.listFiles();
        if (fileAppList == null) {
            return;
        }

        // A null list from the manager protects nothing extra, so only the current directory is
        // spared.
        List<MiniAppInfo> listRunning = GZLMiniWidgetManager.getInstance().getWidgetAppInfos();
        String curMiniWidgetFileName = GZLSandboxMiniApp.getMiniWidgetPackageDirName(miniAppInfo);
        for (File f : fileAppList) {
            if (f.exists()) {
                String fileName = f.getName();
                boolean canDelete = !fileName.equals(curMiniWidgetFileName) ;
                if(canDelete && listRunning != null){
                    for(MiniAppInfo info : listRunning){
                        // Only widgets of the same program protect a directory, matched by package
                        // directory name.
                        if(info != null && TextUtils.equals(info.getMiniProgramId(),miniAppInfo.getMiniProgramId())){
                            String resourceFileName = GZLSandboxMiniApp.getMiniWidgetPackageDirName(info);
                            if(fileName.equals(resourceFileName)){
                                canDelete = false;
                                break;
                            }
                        }
                    }
                }

                if(canDelete){

                    GZLFileUtils.deleteFile(f);

                }
            }
        }

    }








}
