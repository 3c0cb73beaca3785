/*
 * Downloads and checks mini widget packages for the non-null deploys held by a GodzillaMiniWidget,
 * keeping one deploy per mini app id. Each kept deploy runs an entrance check. On success, the app
 * info, parsed widget config and language data are written onto every deploy with that id. On
 * failure, the widget error callback and failure tracking fire. Shared counters per batch let the
 * caller receive one boolean once all checks have answered, and the config cache is then cleared.
 */
package com.zenlanex.smart.gzlminiapp.widget.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetDelegate;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.check.MiniWidgetMainEntranceCheck;
import com.zenlanex.smart.gzlminiapp.widget.config.MiniWidgetConfigManager;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GZLMiniWidgetDownloader {
    private final String TAG = GZLMiniWidgetDownloader.class.getSimpleName();
    private final GodzillaMiniWidget miniWidget;
    /**
     * Passed to every MiniWidgetMainEntranceCheck this downloader creates; it stays null when the
     * one-argument constructor is used.
     */
    private MiniAppInfo debugInfo;

    /**
     * Parsed widget configs keyed by mini app id, filled from check callbacks and emptied when a
     * batch finishes.
     */
    private Map<String, MiniWidgetConfig> mapConfigs;
    public GZLMiniWidgetDownloader(GodzillaMiniWidget miniWidget) {
        this.miniWidget = miniWidget;
        mapConfigs = new ConcurrentHashMap<>();
    }

    public GZLMiniWidgetDownloader(GodzillaMiniWidget miniWidget, MiniAppInfo debugInfo) {
        this.miniWidget = miniWidget;
        this.debugInfo = debugInfo;
        mapConfigs = new ConcurrentHashMap<>();
    }

    /**
     * Keeps the first non-null deploy seen for each mini app id and preserves order, so deploys A,
     * B, A become [A, B]. The membership test is a linear scan of the kept list. With
     * isOnlyDownload set, delegates are marked as pre-download and step tracking is skipped.
     */
    public void downloadWidgets(boolean isOnlyDownload, final IGZLResultCallback<Boolean> callback) {
        List<GodzillaMiniWidgetDeploy> setWidgetDeploys = new ArrayList<>();
        List<GodzillaMiniWidgetDeploy> listWidgetDeploys = miniWidget.getAllWidgetDeploys();
        for (GodzillaMiniWidgetDeploy deploy : listWidgetDeploys) {
            if (deploy == null) {
                continue;
            }
            String miniAppId = deploy.getMiniAppId();
            boolean isContains = false;
            for (GodzillaMiniWidgetDeploy temp : setWidgetDeploys) {
                if (temp != null && TextUtils.equals(temp.getMiniAppId(), miniAppId)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                setWidgetDeploys.add(deploy);
            }
        }
        downloadWidgetPackages(setWidgetDeploys, isOnlyDownload, callback);
    }

    public void downloadWidgets(final IGZLResultCallback<Boolean> callback) {
       downloadWidgets(false, callback);
    }

    /**
     * A null or empty list returns before any check starts, and the callback is not invoked in
     * that case.
     */
    private void downloadWidgetPackages(List<GodzillaMiniWidgetDeploy> listWidgetDeploys,
                                          boolean isOnlyDownload, final IGZLResultCallback<Boolean> callback) {
        if (listWidgetDeploys == null || listWidgetDeploys.isEmpty()) {
            return;
        }
        final int size = listWidgetDeploys.size();
        // atomicInteger counts finished checks and successInteger counts passed ones; both are
        // shared by every callback in this batch.
        final AtomicInteger atomicInteger = new AtomicInteger(0);
        final AtomicInteger successInteger = new AtomicInteger(0);
        for (final GodzillaMiniWidgetDeploy widgetDeploy : listWidgetDeploys) {
            if (widgetDeploy == null) {
                continue;
            }
            if (!isOnlyDownload) {
                WidgetStepTrack.miniWidgetStart(widgetDeploy.getMiniAppId(), widgetDeploy.getRealPagePath());
            }
            final MiniWidgetDelegate miniWidgetDelegate = new MiniWidgetDelegate(widgetDeploy.getMiniAppId(),
                    widgetDeploy.getChannelId(), widgetDeploy.getGroupId(),
                    widgetDeploy.getRealPagePath());
            miniWidgetDelegate.setPreDownload(isOnlyDownload);
            BaseEntranceCheck.CheckBuilder builder = BaseEntranceCheck.CheckBuilder.newBuilder(miniWidgetDelegate);
            builder.experienceCode = widgetDeploy.getExperienceCode();
            builder.setExtraId(widgetDeploy.getDeviceId());
            builder.specificMiniAppVersion = widgetDeploy.getMiniAppVersion();  // 打开指定版本参数
            MiniWidgetMainEntranceCheck check = new MiniWidgetMainEntranceCheck(debugInfo);

            // Created per deploy, so the test at batch end sees only the error state of the deploy
            // whose callback completed the batch.
            final AtomicBoolean isError = new AtomicBoolean(false);
            check.onCheck(builder, new IGZLResultCallback<GZLCheckResult>() {
                @Override
                public void callback(GZLCheckResult result) {
                    if (result == null || !result.isSuccess) {
                        isError.set(true);

                        // msg stays null when the check returned no result at all.
                        String msg = result != null ? "ErrorCode: " + result.errorCode + ", ErrorMsg: " + result.errorMessage : null;
                        if (GZLMiniAppUtil.isAppDebug()) {
                            Toast.makeText(miniWidget.getContext(), "open widget fail: " + msg, Toast.LENGTH_LONG).show();
                        }
                        GZLLog.e("launch step", "widget check fail: " + msg);
                        miniWidget.callbackError(widgetDeploy, GodzillaMiniWidgetError.WidgetErrorType.ERROR_TERMINATE,
                                msg, null);
                        WidgetStepTrack.eventWidgetTotalResourceFailed(miniWidget.getWidgetAppIds(), msg);

                    } else {
                        GZLLog.i("launch step", "---- widget check success ----");
                        successInteger.incrementAndGet();
                        // Runs before addDownloadWidgetDeploy, so the deploy already carries its
                        // app info, config and language data when it is added.
                        setMiniAppInfo(miniWidgetDelegate.getMiniAppInfo(), miniWidgetDelegate.getLangData());
                        miniWidget.addDownloadWidgetDeploy(widgetDeploy);
                        miniWidget.setFrameworkInfo(miniWidgetDelegate.getFrameworkInfo());   // 设置基础库版本信息
                        if (!isOnlyDownload) {
                            WidgetStepTrack.miniWidgetPackageSuccess(miniWidgetDelegate.getMiniAppInfo());
                        }
                    }
                    // Only the callback that brings the finished count to size reports the result.
                    // For example, with size 3 and two passes, the third completion gives 3 == 3
                    // and reports false. Resetting to -1 afterwards means any further increment
                    // yields 0 or more below size and cannot report again.
                    if (atomicInteger.incrementAndGet() == size) {
                        GZLLog.i("launch step", "---- widget check finish callback obj: " + callback);
                        if (callback != null) {
                            // True only when every check in the batch passed.
                            callback.callback(successInteger.get() != size ? false : true);
                        }
                        atomicInteger.set(-1);
                        mapConfigs.clear();
                        if (isError.get()) {
                            miniWidget.hidePlaceholder();
                        }
                    }
                    GZLLog.i("launch step", "---- widget check callback index: " + atomicInteger.get());
                }
            });
        }
    }

    /**
     * Uses the cached config for the id or parses one from the app info; a null config is not
     * cached but is still handed to the deploys. Every deploy sharing the id, including duplicates
     * dropped by downloadWidgets, receives the info and language data, is marked check-ok and is
     * put back into the widget.
     */
    private void setMiniAppInfo(MiniAppInfo miniAppInfo, JSONObject langData) {
        if (miniAppInfo == null) {
            return;
        }
        String miniAppId = miniAppInfo.getMiniProgramId();
        MiniWidgetConfig config = mapConfigs.get(miniAppId);
        if (config == null) {
            config = MiniWidgetConfigManager.parseWidgetConfigJson(miniAppInfo);
        }
        if (config != null) {
            mapConfigs.put(miniAppId, config);
        }
        List<GodzillaMiniWidgetDeploy> listWidgetDeploys = miniWidget.getAllWidgetDeploys();
        for (GodzillaMiniWidgetDeploy widgetDeploy : listWidgetDeploys) {
            if (widgetDeploy != null && TextUtils.equals(widgetDeploy.getMiniAppId(), miniAppId)) {
                widgetDeploy.setMiniAppInfo(miniAppInfo, config);
                widgetDeploy.setLangData(langData);
                widgetDeploy.setCheckOk(true);
                miniWidget.putWidgetDeploy(widgetDeploy);
            }
        }
    }
}
