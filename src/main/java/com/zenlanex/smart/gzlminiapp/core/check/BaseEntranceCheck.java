/*
 * Chains entrance checks into a singly linked list in which each link runs its own onCheck and may
 * pass control to the next link. When onCheck returns TO_NEXT, checkEntrance recurses into the
 * next link within the same call, and any other action is returned as is. A link that returned
 * WAITING resumes the chain later by calling toNextCheck from its asynchronous callback. When no
 * link follows, toNextCheck reports a failure result to the callback. CheckBuilder is the one
 * mutable parameter object that every link reads and writes, and it resolves ids from either a
 * MiniApp or a MiniWidgetDelegate.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetDelegate;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

/**
 * 入口检测拦截器
 *
 */
public abstract class BaseEntranceCheck {

    /**
     * Starts false and changes only through setLoadingClosed; no logic in this class reads it.
     */
    private boolean isLoadingClosed = false;

    public boolean isLoadingClosed() {
        return isLoadingClosed;
    }

    public void setLoadingClosed(boolean loadingClosed) {
        isLoadingClosed = loadingClosed;
    }

    private BaseEntranceCheck nextCheck;

    public BaseEntranceCheck getNextCheck() {
        return nextCheck;
    }

    /**
     * Returns the argument, not this, so a.setNextCheck(b).setNextCheck(c) builds a -> b -> c; any
     * earlier next link of this check is replaced.
     */
    public BaseEntranceCheck setNextCheck(BaseEntranceCheck interceptor) {
        this.nextCheck = interceptor;
        return interceptor;
    }

    /**
     * 检测入口
     *
     * @param callback 结果回调
     * @return 检测动作
     */
    public CheckAction checkEntrance(CheckBuilder checkBuilder, IGZLResultCallback<GZLCheckResult> callback) {
        // The step listener is notified on the main thread while the check itself runs on the
        // caller's thread, so the notification may arrive after this link and later links have
        // already run.
        ThreadPoolManager.runOnMainThread(()->{
            GZLEntranceCheckInstant checkInstant = GZLEntranceCheckInstant.INSTANCE;
            IStepInfo stepListener = checkInstant.getIStepInfoList();
            if (stepListener != null) {
                stepListener.onStepChanged(getCheckInfo());
            }
        });
        GZLLog.i("launch step", "start check " + this.getClass().getSimpleName());
        CheckAction result =  onCheck(checkBuilder, callback);
        // Only TO_NEXT continues synchronously; WAITING or any other action goes back up
        // unchanged, so the outermost caller sees the action of the first link that stopped.
        if(result == CheckAction.TO_NEXT) {
            BaseEntranceCheck nextCheck = getNextCheck();
            if (nextCheck != null) {
                // The deeper link's action replaces this one; for example, A (TO_NEXT) followed by
                // B (WAITING) makes A's checkEntrance return WAITING.
                result = nextCheck.checkEntrance(checkBuilder, callback);
            }
        }
        return result;
    }

    public abstract CheckAction onCheck(CheckBuilder checkBuilder, IGZLResultCallback<GZLCheckResult> callback);

    /**
     * Used from the callbacks of a check that returned WAITING; the next link's returned action is
     * dropped here, so that link must report its outcome through the callback.
     */
    public void toNextCheck(CheckBuilder checkBuilder, IGZLResultCallback<GZLCheckResult> callback) {
        BaseEntranceCheck nextCheck = getNextCheck();
        if (nextCheck != null) {
            nextCheck.checkEntrance(checkBuilder, callback);
        } else if (callback != null) {
            // Running past the last link by this path gives isSuccess false, error code "10014"
            // and no message; with a null callback nothing is reported.
            GZLCheckResult result = new GZLCheckResult<MiniAppInfo>(false,
                    String.valueOf(10014),null );
            callback.callback(result);
        }
    }

    /**
     * The base version only forwards release down the chain, so an override that skips
     * super.release() stops it from reaching later links.
     */
    public void release() {
        if (nextCheck != null) {
            nextCheck.release();
        }
    }

    /**
     * Returns the fully qualified class name, while the log in checkEntrance uses the simple name.
     */
    public String getCheckInfo() {
        return this.getClass().getName();
    }

    /**
     * Passed unchanged through every link, and checks write into it (ids, version, experience
     * code), so later links see what earlier ones resolved; each factory sets exactly one of
     * miniApp or miniWidget.
     */
    public static class CheckBuilder {
        public MiniApp miniApp;
        public MiniWidgetDelegate miniWidget;
        public boolean isWidgetDebug = false;
        public MiniAppInfo previewMiniAppInfo;
        public String productId;
        public String specificMiniAppVersion;
        public long timestamp;
        public String experienceCode;
        private String extraId;
        public String functionalUrl;

        private CheckBuilder(MiniApp miniApp) {
            this.miniApp = miniApp;
        }

        private CheckBuilder(MiniWidgetDelegate widget) {
            this.miniWidget = widget;
        }

        public boolean isWidgetDebug() {
            return isWidgetDebug;
        }

        public void setWidgetDebug(boolean widgetDebug) {
            isWidgetDebug = widgetDebug;
        }

        public static CheckBuilder newBuilder(MiniApp miniApp) {
            return new CheckBuilder(miniApp);
        }

        public static CheckBuilder newBuilder(MiniWidgetDelegate widget) {
            return new CheckBuilder(widget);
        }

        public CheckBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public CheckBuilder setTimestamp(long timestamp) {
            // While debug is open the stored value is forced to 0, so setTimestamp(123) keeps 123
            // normally and 0 in debug.
            this.timestamp = GZLWrapper.INSTANCE.isDebugOpen() ? 0 : timestamp;
            return this;
        }

        public CheckBuilder setExperienceCode(String experienceCode) {
            this.experienceCode = experienceCode;
            return this;
        }

        public CheckBuilder setPreviewMiniAppInfo(MiniAppInfo miniAppInfo){
            this.previewMiniAppInfo = miniAppInfo;
            return this;
        }

        public CheckBuilder setSpecificMiniAppVersion(String version) {
            this.specificMiniAppVersion = version;
            return this;
        }

        /**
         * miniApp takes priority over miniWidget; with neither set, the id and channel getters
         * return an empty string and getGroupId returns 0.
         */
        public String getMiniAppId() {
            if (miniApp != null) {
                return miniApp.getMiniAppId();
            }
            if (miniWidget != null) {
                return miniWidget.getMiniAppId();
            }
            return "";
        }

        public String getChannelId() {
            if (miniApp != null) {
                return miniApp.getChannelId();
            }
            if (miniWidget != null) {
                return miniWidget.getChannelId();
            }
            return "";
        }

        public long getGroupId() {
            if (miniApp != null) {
                return miniApp.getGroupId();
            }
            if (miniWidget != null) {
                return miniWidget.getGroupId();
            }
            return 0;
        }

        /**
         * With a miniApp the app's own extra id is returned and the locally set extraId is
         * ignored.
         */
        public String getExtraId() {
            if (miniApp != null) {
                return miniApp.getExtraId();
            }
            return extraId;
        }

        public void setExtraId(String extraId) {
            this.extraId = extraId;
        }

        public String getFunctionalUrl() {
            return functionalUrl;
        }

        public void setFunctionalUrl(String functionalUrl) {
            this.functionalUrl = functionalUrl;
        }

        /**
         * For a MiniApp without framework info, the newest info is fetched and stored on the app,
         * so later calls see the same info; a widget's info is only read, never filled in. The
         * result is an empty string when no info exists.
         */
        public String getJsSdkVersion(){
            MiniAppFrameworkInfo info =  null;
            if (miniApp != null) {
                info =  miniApp.getFrameworkInfo();
                if (info == null){
                    info = GZLFrameworkManager.getNewFrameworkInfo();
                    if (info != null){
                        miniApp.setFrameworkInfo(info);
                    }
                }
            }else if (miniWidget  != null){
                info = miniWidget.getFrameworkInfo();
            }else {
                info =  GZLFrameworkManager.getNewFrameworkInfo();
            }
            return info !=null ? info.getJssdkVersion() : "";
        }
    }
}
