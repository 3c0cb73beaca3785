/*
 * Turns an optional launch code into the real mini program identity before later checks run. With
 * no uniqueCode in the app's extra bundle, the app is registered as it is and the chain continues
 * at once. A code found in the local config cache is applied synchronously. Otherwise the config
 * is fetched asynchronously and applied, the platform config is refreshed on the UI thread, and
 * the chain resumes whether that refresh succeeds or fails. Start and pre-process timings are
 * first recorded under the code, or the app id, and then copied to the resolved program id.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo;
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.track.TrackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

public class CodeConfigCheck extends BaseEntranceCheck {

    @Override
    public CheckAction onCheck(CheckBuilder checkBuilder, IGZLResultCallback<GZLCheckResult> callback) {
        TrackUtil.eventClickOpenBeforeUnicode();
        // Requires a builder made from a MiniApp with a non-null extra bundle, because uniqueCode
        // is read from it directly.
        String uniqueCode = checkBuilder.miniApp.getExtraBundle().getString("uniqueCode", null);
        if (checkBuilder.miniApp != null && checkBuilder.miniApp.getExtraBundle() != null && checkBuilder.miniApp.getExtraBundle().containsKey("panelLaunchTime")) {
            long panelLaunchStartTime = checkBuilder.miniApp.getExtraBundle().getLong("panelLaunchTime");
            // The timing key is uniqueCode when present and the mini app id otherwise;
            // setConfigInfo later reads these timings by entrance code.
            MiniAppPerformanceDataUtil.getInstance().setMiniAppPreProcessTime(TextUtils.isEmpty(uniqueCode) ? checkBuilder.getMiniAppId() : uniqueCode, panelLaunchStartTime);
        }
        MiniAppPerformanceDataUtil.getInstance().setMiniAppStartTime(TextUtils.isEmpty(uniqueCode) ? checkBuilder.getMiniAppId() : uniqueCode, System.currentTimeMillis());
        GZLLog.i("launch step", "----uniqueCode is: " + uniqueCode);
        if (!TextUtils.isEmpty(uniqueCode)) {
            CodeConfigInfo localConfigInfo = GZLCodeConfig.getLocalConfigInfo(uniqueCode);
            if (localConfigInfo != null) {
                // Clears IDE debug for the resolved program id, not for the code.
                GZLDebugUtil.INSTANCE.setIDEDebug(localConfigInfo.getMiniprogramId(),false);
                GZLLog.i("launch step", "----local code configInfo is not null----");
                setConfigInfo(checkBuilder, localConfigInfo);
                return CheckAction.TO_NEXT;
            } else {
                // The method returns WAITING right after scheduling this lookup, so the lambda
                // alone decides whether the chain resumes or stops.
                GZLCodeConfig.getConfigByCodeAsync(uniqueCode, (result) -> {
                    GZLLog.i("launch step", "----code form net configInfo is: " + result.isSuccess);
                    if (result.isSuccess) {
                        setConfigInfo(checkBuilder, result.data);
                        // A successful result with null data still continues, since setConfigInfo
                        // ignores null, but skips the platform config refresh.
                        if (result.data != null) {
                            ThreadEnv.ui().execute(()->{
                                // 通过接口获取并更新platformConfig
                                AbsPlatformConfigService mAbsPlatformConfigService = new PlatformConfigServiceImpl();
                                CodeConfigInfo data = result.data;
                                // Uses the resolved program and channel ids from the fetched
                                // config; both listener branches call toNextCheck, so a platform
                                // config error never blocks the launch.
                                mAbsPlatformConfigService.getAndUpdatePlatformConfig(data.getMiniprogramId(),data.getChannelId(),true,checkBuilder.miniApp.getDevType() == 3,checkBuilder.productId, new OnPlatformConfigGetListener() {
                                    @Override
                                    public void onSuccess(boolean isLocalRequired) {
                                        toNextCheck(checkBuilder, callback);
                                    }

                                    @Override
                                    public void onError(boolean isLocalRequired) {
                                        toNextCheck(checkBuilder, callback);
                                    }
                                });
                            });

                        } else {
                            toNextCheck(checkBuilder, callback);
                        }
                    } else {
                        if (callback != null) {
                            // The failed lookup result is forwarded unchanged and no later check
                            // runs.
                            callback.callback(result);
                        }
                    }
                });
                return CheckAction.WAITING;
            }

        } else {
            // Without a code, the app is registered and IDE debug cleared under the id it was
            // created with.
            addMiniAppObj(checkBuilder.miniApp);
            GZLDebugUtil.INSTANCE.setIDEDebug(checkBuilder.miniApp.getMiniAppId(),false);
            return CheckAction.TO_NEXT;
        }
    }

    /**
     * Timings are looked up by getEntranceCode, so the earlier records carry over to the program
     * id only when the entrance code equals the uniqueCode used as key; otherwise the program id
     * gets whatever the lookup returns for that entrance code.
     */
    private void setConfigInfo(CheckBuilder checkBuilder, CodeConfigInfo configInfo) {
        if (configInfo != null) {
            long startTime = MiniAppPerformanceDataUtil.getInstance().getMiniAppStartTime(configInfo.getEntranceCode());
            long processTime = MiniAppPerformanceDataUtil.getInstance().getMiniAppPreProcessTime(configInfo.getEntranceCode());
            MiniAppPerformanceDataUtil.getInstance().setMiniAppStartTime(configInfo.getMiniprogramId(), startTime);
            MiniAppPerformanceDataUtil.getInstance().setMiniAppPreProcessTime(configInfo.getMiniprogramId(), processTime);
            checkBuilder.setSpecificMiniAppVersion(configInfo.getMiniprogramVersion());
            if (checkBuilder.miniApp != null) {
                checkBuilder.miniApp.setMiniAppId(configInfo.getMiniprogramId());
                checkBuilder.miniApp.setChannelId(configInfo.getChannelId());
                // A caller-supplied miniPagePath wins, and only otherwise is the configured path
                // written under "path".
                if (!checkBuilder.miniApp.getExtraBundle().containsKey("miniPagePath")) {
                    checkBuilder.miniApp.getExtraBundle().putString("path", configInfo.getMiniprogramPath());
                }
                checkBuilder.miniApp.getExtraBundle().putString("miniAppId", configInfo.getMiniprogramId());
                // A pre-change flag on either the program id or the entrance code switches the
                // launch to the experience token and experience code.
                if (Boolean.TRUE.equals(GZLDebugUtil.isPreChange(configInfo.getMiniprogramId())) || Boolean.TRUE.equals(GZLDebugUtil.isPreChange(configInfo.getEntranceCode()))) {//内部预览码
                    GZLLog.e("TAB-PRE","setConfigInfo isPreChange" );
                    checkBuilder.miniApp.getExtraBundle().putString("miniapp_pre_token", "experience");
                    checkBuilder.setExperienceCode("experience");
                }
                // Runs after the ids are overwritten, so the manager registers the app under the
                // resolved id.
                addMiniAppObj(checkBuilder.miniApp);
            }
        }
    }

    /*
     * @description  通知即将打开、记录打开事件并登记小程序实例
     */
    private void addMiniAppObj(MiniApp miniApp) {
        if (miniApp == null) {
            return;
        }
        MiniAppLifeCycleListenerManager.getInstance().willOpenMiniApp(miniApp.getMiniAppId(), miniApp.getExtraBundle());
        TrackUtil.eventClickOpen(miniApp);
        StartStepTrack.INSTANCE.miniAppTouchOpen(miniApp);
        // Keyed by the current mini app id and extra id, which is why callers run this only after
        // any id rewrite.
        GZLMiniAppManager.getInstance().addMiniApp(miniApp.getMiniAppId(), miniApp.getExtraId(), miniApp);
    }
}
