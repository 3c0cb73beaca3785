/*
 * Makes sure the JS SDK framework is available and attaches its info to the mini app or widget
 * before the chain continues. A non-empty debug JS SDK URL overrides everything: a custom
 * framework info is built and downloaded on a worker thread, and the chain resumes only when the
 * download status equals 90909090. Otherwise the manager's download status decides. Status 2 with
 * local files present continues at once, status 1 registers a callback on the manager's download,
 * and any other status, including 2 with files missing, starts a new download. Both waiting paths
 * apply the newest info, record a ready step unless the app is pre-downloading, and then either
 * resume the chain or forward the failure.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.WidgetStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

/**
 * 小程序框架(JSSDK)检测
 *
 */
public class MiniAppFrameworkCheck extends BaseEntranceCheck {
    @Override
    public CheckAction onCheck(final CheckBuilder checkBuilder, final IGZLResultCallback<GZLCheckResult> callback) {
        // A non-empty debug URL takes this path, and the manager's download status is never
        // consulted.
        if(!TextUtils.isEmpty(GZLDebugUtil.getJssdkUrlString()) && !TextUtils.isEmpty(GZLDebugUtil.getJssdkUrlString())){
            Context mContext = GZLMiniAppUtil.getApplication().getApplicationContext();
            ThreadEnv.ui().execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(mContext.getString(R.string.dtools_miniapp_jssdk_url) + ": " + GZLDebugUtil.getJssdkUrlString());
                }
            });
            MiniAppFrameworkInfo  jssdkUrlstringInfo = new MiniAppFrameworkInfo();
            jssdkUrlstringInfo.setJssdkUrl(GZLDebugUtil.getJssdkUrlString());
            jssdkUrlstringInfo.setJssdkVersion(GZLDebugUtil.getJssdkVersion());
            // Derived from the URL's hashCode, so the same URL always yields the same string.
            jssdkUrlstringInfo.setRandomNumber(String.valueOf(GZLDebugUtil.getJssdkUrlString().hashCode()));
            jssdkUrlstringInfo.setVersionStatus(255);
            // Only a mini app receives this custom info; a widget builder keeps its own.
            if(checkBuilder.miniApp != null){
                checkBuilder.miniApp.setFrameworkInfo(jssdkUrlstringInfo);
            }
            // The download and the following toNextCheck or callback run on a pool thread, not on
            // the caller's thread.
            ThreadPoolManager.execute(()->{
                int checkStatus = GZLFrameworkManager.download(jssdkUrlstringInfo);
                if (checkStatus ==  90909090) {
                    toNextCheck(checkBuilder, callback);
                } else {
                    // The status becomes the error code, so getErrorDetail shows the localized
                    // load error for a status such as 5 and falls back to the tips message for -1.
                    GZLCheckResult result = new GZLCheckResult(false, String.valueOf(checkStatus),mContext.getString(R.string.dtools_miniapp_jssdkurl_fail_tips), null);
                    callback.callback(result);
                }
            });
            return CheckAction.WAITING;
        }

        int isFrameworkStatus = GZLFrameworkManager.getDownloadStatus();
        GZLMiniAppManager.isIsCloseVerifySign();
        GZLLog.i("launch step", "---- Framework status: " + isFrameworkStatus);
        // When status 2 has its local files missing, it is reset to 0 and falls through to the
        // fresh download branch below.
        if (isFrameworkStatus == 2) {
            MiniAppFrameworkInfo info = GZLFrameworkManager.getNewFrameworkInfo();
            if (GZLFrameworkManager.isLocalFrameworkExist(info)) {
                if (checkBuilder.miniApp != null) {
                    // An app keeps framework info it already has, while a widget's info is always
                    // overwritten.
                    if(checkBuilder.miniApp.getFrameworkInfo() == null){
                        checkBuilder.miniApp.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                    }
                    if(!checkBuilder.miniApp.isPreDownload()){//预下载的小程序不统计
                        StartStepTrack.INSTANCE.miniAppFrameworkReady(checkBuilder.miniApp);
                    }
                } else if (checkBuilder.miniWidget != null) {
                    checkBuilder.miniWidget.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                    if(!checkBuilder.miniWidget.isPreDownload()){//预下载的小程序不统计
                        WidgetStepTrack.miniWidgetFrameworkSuccess(checkBuilder.getMiniAppId(), checkBuilder.miniWidget.getPagePath());
                    }
                }
                // The only branch that continues the chain synchronously.
                return CheckAction.TO_NEXT;
            }
            // 本地框架文件不存在，重新下载
            isFrameworkStatus = 0;
        }
        if (isFrameworkStatus == 1) {
            GZLFrameworkManager.addDownloadCallback((result) -> {
                GZLLog.i("launch step", "--Waiting-- Framework download ok.");
                // A null result counts as failure and is passed to the callback as null.
                if (result != null && result.isSuccess) {
                    if (checkBuilder.miniApp != null) {
                        checkBuilder.miniApp.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                        if(!checkBuilder.miniApp.isPreDownload()){//预下载的小程序不统计
                            StartStepTrack.INSTANCE.miniAppFrameworkReady(checkBuilder.miniApp);
                        }
                    } else if (checkBuilder.miniWidget != null) {
                        checkBuilder.miniWidget.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                        if(!checkBuilder.miniWidget.isPreDownload()){//预下载的小程序不统计
                            WidgetStepTrack.miniWidgetFrameworkSuccess(checkBuilder.getMiniAppId(), checkBuilder.miniWidget.getPagePath());
                        }
                    }
                    toNextCheck(checkBuilder, callback);
                } else {
                    if (callback != null) {
                        callback.callback(result);
                    }
                    // Only records a widget failure; app launches get no extra event here.
                    eventWidgetFailed(checkBuilder);
                }
            });
        } else {
            // Taken for status 0, any unknown status, and status 2 with missing files.
            GZLFrameworkManager.downloadFramework(new IGZLResultCallback<GZLCheckResult>() {
                @Override
                public void callback(GZLCheckResult result) {
                    GZLLog.i("launch step", "--Waiting-- Framework download finish, status: " + result.isSuccess);

                    if (result.isSuccess) {
                        if (checkBuilder.miniApp != null) {
                            checkBuilder.miniApp.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                            if(!checkBuilder.miniApp.isPreDownload()){//预下载的小程序不统计
                                StartStepTrack.INSTANCE.miniAppFrameworkReady(checkBuilder.miniApp);
                            }
                        } else if (checkBuilder.miniWidget != null) {
                            checkBuilder.miniWidget.setFrameworkInfo(GZLFrameworkManager.getNewFrameworkInfo());
                            if(!checkBuilder.miniWidget.isPreDownload()){//预下载的小程序不统计
                                WidgetStepTrack.miniWidgetFrameworkSuccess(checkBuilder.getMiniAppId(), checkBuilder.miniWidget.getPagePath());
                            }
                        }
                        toNextCheck(checkBuilder, callback);
                    } else {
                        if (callback != null) {
                            callback.callback(result);
                        }
                        eventWidgetFailed(checkBuilder);
                    }
                }
            });
        }
        // Both download branches end here, so the outcome reaches the caller only through the
        // callback.
        return CheckAction.WAITING;
    }

    /**
     * Does nothing when the builder was made from a MiniApp.
     */
    private void eventWidgetFailed(CheckBuilder checkBuilder) {
        if (checkBuilder.miniWidget == null) {
            return;
        }
        String miniApId = checkBuilder.miniWidget.getMiniAppId();
        String pagePath = checkBuilder.miniWidget.getPagePath();
        WidgetStepTrack.eventWidgetFrameworkFailed(miniApId, pagePath);
    }
}
