/*
 * Gates mini app launch on preload: widget-debug builds pass straight on, and otherwise the app is
 * preloaded, or its preload is waited on, before the next check runs. When the app's engine is not
 * WrapperV8 and the release rule lists its id, a V8 environment is created and swapped in first,
 * and the preload starts after that. Otherwise the preload status decides whether to start a
 * preload, join one through a manager listener, or move on. Each waiting path ends in
 * onPreloadFinish, which either advances the chain or fails it through the callback.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.api.IMiniAppPreload;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

public class PreloadCheck extends BaseEntranceCheck {

    @Override
    public CheckAction onCheck(CheckBuilder builder, IGZLResultCallback<GZLCheckResult> callback) {
        // Widget debug launches skip preloading entirely.
        if (builder.isWidgetDebug()) {
            return CheckAction.TO_NEXT;
        }
        GZLMiniAppManager miniAppManager = GZLMiniAppManager.getInstance();
        MiniApp miniApp = builder.miniApp;
        //检测是不是新的v8
        if (miniApp.getJSEngineType() != JSEngineType.WrapperV8 && GZLMiniAppReleaseRule.isQJSBlack(miniApp.getMiniAppId())) {
            //升级成v8，再预加载
            miniApp.updateIJSEnvironment(miniApp.createV8(), new IGZLResultCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    // Preloading waits until the environment update reports back, and runs
                    // whatever Boolean that report carries.
                    miniAppManager.preloadMiniApp(miniApp, new IMiniAppPreload.OnPreloadListener() {
                        @Override
                        public void onPreloadFinish(int errorCode) {
                            PreloadCheck.this.onPreloadFinish(errorCode, miniApp, builder, callback);
                        }
                    });
                }
            });
            // WAITING hands control to the async callbacks, which settle the check later through
            // onPreloadFinish.
            return CheckAction.WAITING;
        } else {
            int status = miniApp.getPreloadStatus();
            GZLLog.i("launch step", "------preload status: " + status);
            // Status 0 starts a preload, status 1 only registers a listener for its finish, and
            // any other value lets the chain continue at once.
            switch (status) {
                case 0:
                    miniAppManager.preloadMiniApp(miniApp, new IMiniAppPreload.OnPreloadListener() {
                        @Override
                        public void onPreloadFinish(int errorCode) {
                            PreloadCheck.this.onPreloadFinish(errorCode, miniApp, builder, callback);
                        }
                    });
                    return CheckAction.WAITING;
                case 1:
                    miniAppManager.addPreloadListener(new IMiniAppPreload.OnPreloadListener() {
                        @Override
                        public void onPreloadFinish(int errorCode) {
                            PreloadCheck.this.onPreloadFinish(errorCode, miniApp, builder, callback);
                        }
                    });
                    return CheckAction.WAITING;
                default:
                    return CheckAction.TO_NEXT;
            }
        }
    }

    /**
     * Only errorCode 90909090 counts as finished: it records the ready step and advances the
     * chain. Any other code fails the check, with the code passed as a string.
     */
    private void onPreloadFinish(int errorCode, MiniApp miniApp, CheckBuilder builder,
                                 IGZLResultCallback<GZLCheckResult> callback) {
        if (errorCode == 90909090) {
            //加载完成
            StartStepTrack.INSTANCE.miniAppPreReady(miniApp);
            toNextCheck(builder, callback);
        } else {
            callback.callback(new GZLCheckResult(false, String.valueOf(errorCode), null));
        }
        // Listeners are cleared on both outcomes, after the next check or the failure callback has
        // been started.
        GZLLog.i("launch step", "------onPreloadFinish call clearListener");
        GZLMiniAppManager miniAppManager = GZLMiniAppManager.getInstance();
        miniAppManager.clearListener();
    }

    @Override
    public String getCheckInfo() {
        // Describes this step with a localized string resource read through the application
        // context.
        return GZLMiniAppUtil.getApplication().getApplicationContext().getString(R.string.gzl_ide_check_pre_miniapp);
    }
}
