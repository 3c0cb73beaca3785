/*
 * Prepares a mini app or widget for launch by running two tasks at once: bringing its language
 * data up to date and making sure its code package is present locally, downloading it if not. A
 * shared atomic counter starts at 2, one for each task. Each task that finishes, either inline or
 * later through a callback, takes one off the counter, and the step that brings it to 0 calls
 * runMiniAppOrWidget. The first failure sets the counter to -1, so the outer callback gets one
 * failure and no launch follows. onCheck returns WAITING when either task is still running, and
 * the counter is never reset, so one instance serves a single onCheck call.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetInfo;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.core.download.GZLAtopRequest;
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLMiniAppI18n;
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLPanelI18n;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLinkUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPreviewUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Check小程序包以及对应的多语言数据。支持多个check的并行执行，最终所有check完成，认为check的执行完成
 */
public class ParallelI18nAndPackageCheck extends BaseEntranceCheck {
    /**
     * Each successful task takes one off this counter. The step that reaches 0 starts the launch,
     * and -1 marks that a failure has already been reported.
     */
    private final AtomicInteger atomicInteger = new AtomicInteger(2);//多语言和包下载完成后才能启动mini app
    /**
     * Set only from a successful panel response with a non-empty body. Otherwise it keeps its
     * earlier value, null at first, and that value is still passed to saveLangFile.
     */
    private String panelLangData = null;//存储面板请求的语言包数据
    /**
     * One helper used for local status lookups, for package downloads and for the final runMiniApp
     * call, so all three go through the same object.
     */
    private final GZLMiniAppPackage gzlMiniAppPackage = new GZLMiniAppPackage();
    /**
     * Only the non-preview widget download path uses this. It stays null when the no-argument
     * constructor is used.
     */
    private MiniAppInfo debugInfo;

    public ParallelI18nAndPackageCheck() {
        super();
    }

    public ParallelI18nAndPackageCheck(MiniAppInfo debugInfo) {
        super();
        this.debugInfo = debugInfo;
    }


    /**
     * Runs exactly once, when the counter reaches 0. A mini app started from cache with a JS
     * environment first gets its plugin constants injected again. Pre-download runs report success
     * without launching. Otherwise the mini app is handed to runMiniApp along with the outer
     * callback. A widget (no miniApp) only reports success, because nothing further is launched
     * here.
     */
    private void runMiniAppOrWidget(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        if (builder.miniApp != null) {
            if (builder.miniApp.isStartedByCache() && builder.miniApp.getJsEnv() != null) {
                builder.miniApp.getJsEnv().injectPluginConstant(null);
            }
            if (builder.miniApp.isPreDownload()) {
                if (callback != null) {
                    callback.callback(new GZLCheckResult(true));
                }
                return;
            }

            // Pre-download runs returned above, so the package-ready step is recorded only for
            // real launches.
            StartStepTrack.INSTANCE.miniAppPackageReady(builder.miniApp);
            gzlMiniAppPackage.runMiniApp(builder.miniApp, callback);

            // getI18nUpdateStatus stores this path, except when debug mode is open, where it
            // returns before storing. In that case, as when the file does not exist, an error
            // event is logged, but the launch has already been started.
            String langFilePath = builder.miniApp.getExtraBundle().getString("langFilePath");
            if (TextUtils.isEmpty(langFilePath) || !new File(langFilePath).exists()) {
                TrackUtil.eventLangError(builder.miniApp, "langError:000-- langFilePath=" + langFilePath);
            }
        } else {
            if (callback != null) {
                callback.callback(new GZLCheckResult(true));
            }
        }
    }

    @Override
    public CheckAction onCheck(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        // Joins the results of the two asynchronous tasks. Example: the package is found locally
        // and the counter drops inline from 2 to 1; later the language update succeeds here and
        // drops it from 1 to 0, which launches.
        IGZLResultCallback<GZLCheckResult> concurrentCallback = new IGZLResultCallback<GZLCheckResult>() {
            @Override
            public void callback(GZLCheckResult result) {
                if (result != null && result.isSuccess) {
                    // After a failure has set -1, a late success takes the counter to -2, not 0,
                    // so a failed check never launches.
                    if (atomicInteger.decrementAndGet() == 0) {
                        runMiniAppOrWidget(builder, callback);
                    }
                } else {
                    GZLLog.e("launch step", "----atomicInteger in error val: " + atomicInteger.get());
                    // A value above 0 means no failure has been reported and no launch has
                    // happened yet. Setting -1 in the same atomic step keeps the outer callback to
                    // one failure result.
                    if (atomicInteger.getAndSet(-1) > 0) {
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }
                }
            }
        };

        TrackUtil.eventStartPrepareI18n(builder.miniApp);
        CheckAction action1, action2;
        int status = getI18nUpdateStatus(builder);
        // When the channel cache is to be ignored and a channel id exists, status 2 forces a fresh
        // update. updateI18n then takes the non-panel route, even for a panel.
        if (builder.miniApp != null && builder.miniApp.isIgnoreAiPtChannelCache() && !TextUtils.isEmpty(builder.miniApp.getChannelId())) {
            status = 2;
        }
        // Status 0 means the cached language data is current, so the language task counts as done
        // right away. The counter is at least 1 afterwards, because the package task has not been
        // counted yet, so no launch check is needed here.
        if (status == 0) {
            atomicInteger.decrementAndGet();
            action1 = CheckAction.SUCCESS;
            TrackUtil.eventPrepareI18nSuccess(builder.miniApp);
            if (builder.miniApp != null && !builder.miniApp.isPreDownload()) {
                StartStepTrack.INSTANCE.miniAppI18NReady(builder.miniApp);
            } else if (builder.miniWidget != null && !builder.miniWidget.isPreDownload()) {
                WidgetStepTrack.miniWidgetLangSuccess(builder.miniWidget.getMiniAppInfo());
            }
        } else {
            // The tracking event is recorded before the result goes on to concurrentCallback, so
            // it is logged even when that result ends up triggering the launch or the failure
            // report.
            updateI18n(status, builder, (result) -> {
                if (result != null && result.isSuccess) {
                    TrackUtil.eventPrepareI18nSuccess(builder.miniApp);
                } else {
                    String msg = (result == null) ? "updateI18n.callback result == null" : result.errorMessage + "(" + result.errorCode + ")";
                    TrackUtil.eventPrepareI18nError(builder.miniApp, msg);
                }
                concurrentCallback.callback(result);
            });
            action1 = CheckAction.WAITING;
        }

        // No miniApp means the builder describes a widget, and the widget package path is used.
        boolean isWidget = builder.miniApp == null;
        if (!isWidget) {
            TrackUtil.eventStartPreparePkg(builder.miniApp);
            // A true result means a download has started, and its callback will report through
            // concurrentCallback. False means the package is already usable and the task is
            // finished now.
            boolean isWaiting = checkMiniAppPackages(builder, (result) -> {
                if (result != null && result.isSuccess) {
                    TrackUtil.eventPreparePkgISuccess(builder.miniApp);
                } else {
                    String msg = (result == null) ? "checkMiniAppPackages.callback result == null" : result.errorMessage + "(" + result.errorCode + ")";
                    TrackUtil.eventPreparePkgIError(builder.miniApp, msg);
                }
                concurrentCallback.callback(result);
            });
            if (isWaiting) {
                action2 = CheckAction.WAITING;
            } else {
                // The returned value is kept so that the launch check uses this decrement's own
                // result. A separate read could see a later change from the language callback.
                int remaining = atomicInteger.decrementAndGet();
                action2 = CheckAction.SUCCESS;

                // When this decrement brings the count to 0, both checks have finished and no
                // callback will launch. The launch has to happen here.
                if (remaining == 0) {
                    runMiniAppOrWidget(builder, callback);
                }
                TrackUtil.eventPreparePkgISuccess(builder.miniApp);
            }
        } else {
            // On failure the widget package failure event is recorded after the result is passed
            // on.
            boolean isWaiting = checkMiniWidgetPackages(builder, (result) -> {
                concurrentCallback.callback(result);
                if (result != null && !result.isSuccess) {
                    eventWidgetPackageFailed(builder);
                }

            });
            if (isWaiting) {//等待下载结束，注意这里atomicInteger不能减一
                action2 = CheckAction.WAITING;
            } else {
                // If there was neither a preview nor a widget, checkMiniWidgetPackages has already
                // reported a failure inline, which set the counter to -1. This decrement then
                // gives -2 and cannot launch.
                int remaining = atomicInteger.decrementAndGet();
                action2 = CheckAction.SUCCESS;
                if (remaining == 0) {
                    runMiniAppOrWidget(builder, callback);
                }
            }
        }

        // WAITING tells the caller that the final result will arrive through the callback. SUCCESS
        // means both tasks finished inline and the launch has already been attempted.
        if (action1 == CheckAction.WAITING || action2 == CheckAction.WAITING) {
            return CheckAction.WAITING;
        } else {
            return CheckAction.SUCCESS;
        }
    }


    /**
     * 返回是否需要更新包
     * * 如果需要更新包，执行下载操作
     **/
    private boolean checkMiniAppPackages(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        // 开发版/预览版特殊处理: 先根据序列号比对，如果序列号相同，则不需要下载
        if (builder.previewMiniAppInfo != null) {
            // On the preview/develop path, a mini app either downloads the preview package without
            // incremental update or adopts the preview info as its current info, so the local copy
            // is used.
            if (builder.miniApp != null) {
                if (isNeedUpdateMiniAppPreviewOrDevelop(builder.previewMiniAppInfo)) {
                    gzlMiniAppPackage.downloadMiniAppPackage(
                            builder.miniApp,
                            builder.previewMiniAppInfo,
                            builder.specificMiniAppVersion,
                            false,//开发版/预览版不做增量更新
                            callback);
                    return true;
                } else {
                    builder.miniApp.setMiniAppInfo(builder.previewMiniAppInfo);
                }
            }
        } else if (builder.miniApp != null) {
            // Local status 2 is treated as up to date. Status 1 asks for an incremental download,
            // and any other value asks for a full one. Ignoring the channel cache with a channel
            // id present forces a download even at status 2.
            int status = gzlMiniAppPackage.getLocalMiniAppStatus(builder.miniApp, builder.specificMiniAppVersion);
            if (status != 2 || (!TextUtils.isEmpty(builder.miniApp.getChannelId()) && builder.miniApp.isIgnoreAiPtChannelCache())) {
                GZLLog.i("launch step","downloadMiniAppPackage: status="+status+", channelId="+builder.miniApp.getChannelId()+", isIgnoreAiPtChannelCache="+builder.miniApp.isIgnoreAiPtChannelCache());
                gzlMiniAppPackage.downloadMiniAppPackage(
                        builder.miniApp,
                        null,
                        builder.specificMiniAppVersion,
                        status == 1,//状态1需要增量更新
                        callback);
                return true;
            }
        }
        return false;
    }


    /**
     * An update is needed when there is no local info for this id, channel and version type, when
     * the local random number is empty or differs from the preview's, or when the preview's config
     * is missing. Example: local "x", preview "x", config present gives false.
     */
    private boolean isNeedUpdateMiniAppPreviewOrDevelop(MiniAppInfo previewMiniAppInfo) {
        boolean isUpdate = false;
        if (previewMiniAppInfo != null) {
            int type = GZLMiniAppUtil.getMiniAppVersionType(previewMiniAppInfo);
            MiniAppInfo localMiniAppInfo = MiniAppPreviewUtil.INSTANCE.getMiniAppInfo(
                    previewMiniAppInfo.getMiniProgramId(),
                    previewMiniAppInfo.getChannelId(),
                    type);
            if (localMiniAppInfo != null) {
                String localNum = localMiniAppInfo.getCheckInfoVO().getRandomNumber();
                isUpdate = TextUtils.isEmpty(localNum) || !TextUtils.equals(localNum, previewMiniAppInfo.getCheckInfoVO().getRandomNumber())
                        || !GZLMiniAppConfigManager.isExistConfig(previewMiniAppInfo);
            } else {
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * 获取小程序的语言包更新信息和语言包路径，返回多语言需要更新情况
     * 0：无需更新
     * 1：面板需要更新
     * 2：非面板小程序需要更新
     * 4：非面板预览版/开发版，下载最新语言包
     */
    private int getI18nUpdateStatus(CheckBuilder builder) {
        // 开发版/预览版特殊处理：多语言走最新的（不缓存）
        boolean isPreminew = builder.previewMiniAppInfo != null && (GZLMiniAppUtil.isPreview(builder.previewMiniAppInfo) || builder.previewMiniAppInfo.getVersionType() == 1);

        String pid = builder.getMiniAppId();
        String aiPtChannelId = builder.getChannelId();
        String aiSmartAppId = builder.getExtraId();
        long groupId = builder.getGroupId();
        // Panel detection needs a miniApp, so widgets always take the non-panel branch here.
        boolean isPanel = builder.miniApp != null && GZLPanelUtils.isPanel(aiSmartAppId, groupId, builder.miniApp.getMiniAppType());

        if (isPanel) {//面板
            // Debug mode returns before productId and timestamp are filled in, so updateI18nPanel
            // then uses whatever values the builder already holds.
            if (GZLWrapper.INSTANCE.isDebugOpen()) {
                return 1;
            }
            //面板需要校验产品ID和产品ID下的时间戳
            builder.productId = GZLWrapper.INSTANCE.getPanelProductId(
                    aiSmartAppId, groupId);

            // productId and timestamp are stored on the builder because the panel request and
            // saveLangFile read them later.
            builder.timestamp = GZLWrapper.INSTANCE.getPanelI18nTime(
                    aiSmartAppId, groupId);

            //实际语言文件
            //多语言包更新到这个文件
            String i18nFile = GZLPanelI18n.getI18nFile(
                    pid,
                    builder.productId,
                    builder.timestamp);
            if (builder.miniApp != null) {
                // This path is read back in runMiniAppOrWidget to confirm that the language file
                // exists.
                builder.miniApp.getExtraBundle().putString("langFilePath", i18nFile);
            }

            //预览版默认下载最新的语言包
            if (isPreminew) {
                // Preview and develop panels skip the cache check and always fetch.
                return 1;
            }
            GZLPanelI18n.UpdateStatus updateStatus = GZLPanelI18n.needUpdateI18n(pid,
                    builder.productId, builder.timestamp, aiSmartAppId);
            // Any status other than NO_NEED is treated as a needed panel update.
            if (updateStatus != GZLPanelI18n.UpdateStatus.NO_NEED) {//需要更新当前语言包
                return 1;
            } else {
                if (builder.miniWidget != null) {
                    // On a cache hit no update callback will run, so the widget gets its language
                    // data here.
                    builder.miniWidget.setLangData(GZLPanelI18n.getLangData());
                }
                return 0; //命中缓存，不需要刷新
            }
        } else {
            // Debug mode forces a non-panel update before the language file path is stored.
            if (GZLWrapper.INSTANCE.isDebugOpen()) {
                return 2;
            }
            //不是面板就走的通用逻辑
            String i18nFile = GZLMiniAppI18n.INSTANCE.getI18nFile(
                    pid,
                    aiPtChannelId,
                    GZLWrapper.INSTANCE.getLang(
                            GZLMiniAppUtil.getAppContext()));

            if (builder.miniApp != null) {
                builder.miniApp.getExtraBundle().putString("langFilePath", i18nFile);
            }

            //非面板类小程序
            //预览版默认下载最新语言包
            if (isPreminew) {
                // Status 4 makes updateGZLNotPanelI18n request without a stored version.
                return 4;
            }
            String langType = GZLWrapper.INSTANCE.getLang(
                    GZLMiniAppUtil.getAppContext());

            // The stored version for this id, channel and language feeds the update check below.
            String version = GZLMiniAppI18n.getMiniAppLangVersion(
                    pid,
                    aiPtChannelId,
                    langType);

            boolean isNeedUpdate = GZLMiniAppI18n.needUpdateI18n(
                    pid,
                    aiPtChannelId,
                    version, langType, aiSmartAppId);
            if (!isNeedUpdate && builder.miniWidget != null) {
                builder.miniWidget.setLangData(GZLMiniAppI18n.INSTANCE.getLangData());
            }

            // Only 2 or 0 come out of this branch, depending on whether the stored version needs
            // an update.
            return isNeedUpdate ? 2 : 0;
        }
    }

    /**
     * 根据更新状态更新多语言：状态1、3走面板更新，其余走非面板小程序更新
     */
    private void updateI18n(int status, CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        // Status 1 and 3 take the panel route. Status 2, 4 and any other value take the non-panel
        // route.
        if (status == 1 || status == 3) {
            updateI18nPanel(builder, callback);
        } else {
            updateGZLNotPanelI18n(builder, status, callback);
        }
    }

    /**
     * 面板的多语言更新（请求语言包数据并保存到语言文件中）
     */
    private void updateI18nPanel(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        // First the panel language data is requested by product id. A request failure reports the
        // server's code and message. A response then saves the data to the file keyed by mini app
        // id, product id and timestamp, and only a completed save counts as success.
        GZLAtopRequest mBusiness = new GZLAtopRequest();
        mBusiness.getPanelI18n(builder.productId, new OnResponseListener<String>() {
            @Override
            public void onFailure(BusinessResponseWrapper businessResponse, String data, String extra) {
                // Failure still stops the link at the LANGUAGE step, through
                // callbackPanelI18nFail.
                callbackPanelI18nFail(builder.miniApp, callback, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponseWrapper businessResponse, String langData, String extra) {
                // A failed or empty response leaves panelLangData as it was. The save below then
                // gets that value, and its failure is reported with code 10007.
                if (businessResponse.isSuccess() && !TextUtils.isEmpty(langData)) {
                    panelLangData = langData;
                }

                GZLPanelI18n.saveLangFile(
                        builder.getMiniAppId(),
                        builder.productId,
                        builder.timestamp,
                        panelLangData, builder.getExtraId(), new IGZLResultCallback2<String>() {
                            @Override
                            public void onSuccess(String result) {
                                GZLLog.i("launch step", "lang download success.");
                                if (builder.miniApp != null && !builder.miniApp.isPreDownload()) {
                                    StartStepTrack.INSTANCE.miniAppI18NReady(builder.miniApp);
                                }
                                if (builder.miniWidget != null) {
                                    // Widgets get the freshly saved panel data here, because they
                                    // read language data from their own field.
                                    builder.miniWidget.setLangData(GZLPanelI18n.getLangData());
                                    if (!builder.miniWidget.isPreDownload()) {
                                        WidgetStepTrack.miniWidgetLangSuccess(builder.miniWidget.getMiniAppInfo());
                                    }
                                }

                                // Success is reported last, so the widget's language data is
                                // already set when concurrentCallback may launch.
                                if (callback != null) {
                                    callback.callback(new GZLCheckResult(true));
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                GZLLog.i("launch step", "--Waiting-- lang download fail. Because lang data is null. panelLangData: " + panelLangData);
                                callbackPanelI18nFail(builder.miniApp, callback, String.valueOf(10007), null);
                            }
                        });

            }
        });
    }

    /**
     * Sends a failure result with the given code and message, then marks a mini app as stopped at
     * the LANGUAGE step. A null miniApp, as on the widget path, skips that marking.
     */
    private void callbackPanelI18nFail(MiniApp miniApp, IGZLResultCallback<GZLCheckResult> callback, String errorCode, String errorMsg) {
        if (callback != null) {
            callback.callback(new GZLCheckResult(false, errorCode, errorMsg));
        }

        if (miniApp != null) {
            MiniAppLinkUtil.getInstance().stopOnStep(miniApp, MiniAppLinkUtil.StopStep.LANGUAGE);
        }
    }

    /**
     * 非面板小程序的多语言更新
     */
    private void updateGZLNotPanelI18n(CheckBuilder builder, int status, IGZLResultCallback<GZLCheckResult> callback) {
        String langType = GZLWrapper.INSTANCE.getLang(
                GZLMiniAppUtil.getAppContext());

        // Status 4 leaves the version null, so no stored version is sent with the request.
        String version = null;
        if (status != 4) {
            version = GZLMiniAppI18n.getMiniAppLangVersion(
                    builder.getMiniAppId(),
                    builder.getChannelId(),
                    langType);
        }
        // Debug mode replaces any version with "0", whatever the status.
        if (GZLWrapper.INSTANCE.isDebugOpen()) {
            version = "0";
        }
        GZLMiniAppI18n.updateI18n(
                builder.getMiniAppId(),
                builder.getChannelId(),
                version,
                langType
                , builder.getExtraId()
                , new IGZLResultCallback2<GZLCheckResult<Object>>() {
                    @Override
                    public void onSuccess(GZLCheckResult<Object> result) {
                        GZLLog.i("launch step", "not panel lang download success.");
                        if (builder.miniApp != null && !builder.miniApp.isPreDownload()) {
                            StartStepTrack.INSTANCE.miniAppI18NReady(builder.miniApp);
                        }
                        if (builder.miniWidget != null) {
                            // Widgets take the new non-panel language data before success is
                            // reported.
                            builder.miniWidget.setLangData(GZLMiniAppI18n.INSTANCE.getLangData());
                            if (!builder.miniWidget.isPreDownload()) {
                                WidgetStepTrack.miniWidgetLangSuccess(builder.miniWidget.getMiniAppInfo());
                            }
                        }
                        if (callback != null) {
                            // The library's result object is passed through unchanged, so its
                            // isSuccess decides whether concurrentCallback counts the task as
                            // done.
                            callback.callback(result);
                        }
                    }

                    @Override
                    public void onFail(GZLCheckResult<Object> result) {
                        GZLLog.e("launch step", "--Waiting-- not panel lang download fail.");
                        // The failure is passed on first. The widget event and the LANGUAGE stop
                        // step follow.
                        if (callback != null) {
                            callback.callback(result);
                        }
                        eventWidgetI18nFailed(builder);

                        MiniAppLinkUtil.getInstance().stopOnStep(builder.miniApp, MiniAppLinkUtil.StopStep.LANGUAGE);
                    }
                });
    }


    /**
     * 返回是否需要更新包
     * * 如果需要更新包，执行下载操作
     **/
    private boolean checkMiniWidgetPackages(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        //开发版/预览版特殊处理: 先根据序列号比对，如果序列号相同，则不需要下载
        if (builder.previewMiniAppInfo != null) {//预览、开发版
            // Preview widgets download when isNeedUpdateMiniWidgetPreviewOrDevelop says so, with
            // the callback reporting later. Otherwise the preview info becomes the widget's
            // current info, if there is a widget.
            if (isNeedUpdateMiniWidgetPreviewOrDevelop(builder.previewMiniAppInfo)) {
                gzlMiniAppPackage.downloadMiniWidgetPackage(builder.miniWidget, builder.previewMiniAppInfo, callback, builder.specificMiniAppVersion);
                return true;
            } else {
                if (builder.miniWidget != null) {
                    builder.miniWidget.setMiniAppInfo(builder.previewMiniAppInfo);
                }
            }
        } else if (builder.miniWidget != null) {
            // Local status 2 is treated as up to date. Any other value starts a download that
            // carries debugInfo.
            if (gzlMiniAppPackage.getLocalMiniWidgetStatus(builder.miniWidget, builder.specificMiniAppVersion) != 2) {//本地不存在或者有更新
                gzlMiniAppPackage.downloadMiniWidgetPackage(builder.miniWidget, debugInfo, callback, builder.specificMiniAppVersion);
                return true;
            }
        } else if (callback != null) {
            callback.callback(new GZLCheckResult(false));
        }
        return false;
    }

    /**
     * Works like the mini app preview check but compares widget info. A missing local or new
     * widget info forces an update. Otherwise an empty or differing random number, or a missing
     * widget config, means an update is needed.
     */
    private boolean isNeedUpdateMiniWidgetPreviewOrDevelop(MiniAppInfo previewMiniAppInfo) {
        boolean isUpdate = false;
        if (previewMiniAppInfo != null) {
            int type = GZLMiniAppUtil.getMiniAppVersionType(previewMiniAppInfo);
            MiniAppInfo localMiniAppInfo = MiniAppPreviewUtil.INSTANCE.getMiniAppInfo(
                    previewMiniAppInfo.getMiniProgramId(),
                    previewMiniAppInfo.getChannelId(),
                    type
            );
            MiniWidgetInfo localWidgetInfo = null, newWidgetInfo;
            if (localMiniAppInfo != null) {
                localWidgetInfo = localMiniAppInfo.getWidgetInfoVO();
            }
            newWidgetInfo = previewMiniAppInfo.getWidgetInfoVO();
            if (localWidgetInfo == null || newWidgetInfo == null) {
                isUpdate = true;
            } else {
                String localNum = localWidgetInfo.getRandomNumber();
                isUpdate = TextUtils.isEmpty(localNum) ||
                        !TextUtils.equals(localNum, newWidgetInfo.getRandomNumber()) ||
                        !GZLMiniAppConfigManager.isExistMiniWidgetConfig(previewMiniAppInfo);
            }
        }
        return isUpdate;
    }

    /**
     * Tracking only. It does nothing when there is no widget, such as on the mini app path.
     */
    private void eventWidgetI18nFailed(CheckBuilder builder) {
        if (builder != null && builder.miniWidget != null) {
            WidgetStepTrack.eventWidgetI18nFailed(builder.miniWidget.getMiniAppId(), builder.miniWidget.getPagePath());
        }
    }

    /**
     * Records a widget package failure with the widget's id and page path. It does nothing without
     * a widget.
     */
    private void eventWidgetPackageFailed(CheckBuilder builder) {
        if (builder != null && builder.miniWidget != null) {
            WidgetStepTrack.eventWidgetPackageFailed(builder.miniWidget.getMiniAppId(), builder.miniWidget.getPagePath());
        }
    }
}
