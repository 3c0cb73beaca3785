/*
 * Starts a background pre-download of a mini app that is not being launched. It builds a detached
 * MiniApp flagged as pre-download and fills a check builder with the requested version, plus the
 * product id and i18n timestamp when extraId names a known panel. It then runs a two-step check
 * chain. Only when the chain reports success does it post environment setup and mini-app
 * pre-creation to the main thread.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.check.MiniAppFrameworkCheck;
import com.zenlanex.smart.gzlminiapp.core.check.ParallelI18nAndPackageCheck;
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

public class MiniAppPreServiceImpl extends AbsMiniAppPreService {
    @Override
    public void preDownloadMiniApp(String mappId, String version, String extraId) {
        MiniApp miniApp = new MiniApp(null, null);
        miniApp.setMiniAppId(mappId);
        miniApp.setExtraId(extraId);
        miniApp.setExtraBundle(new Bundle());
        miniApp.setPreDownload(true);//标识预下载流程
        BaseEntranceCheck.CheckBuilder checkBuilder = BaseEntranceCheck.CheckBuilder.newBuilder(miniApp);
        if (!TextUtils.isEmpty(extraId)) {
            // If extraId is not a parseable long (for example "abc"), the error is only logged and
            // panelId stays null; the panel lookup below still runs with the raw string and a null
            // id.
            Long panelId = null;
            try {
                panelId = Long.parseLong(extraId);
            } catch (Exception e) {
                e.printStackTrace();
                GZLLog.i("MiniAppPreServiceImpl.preDownloadMiniApp", e.toString());
            }
            boolean hasPanelBean = GZLWrapper.INSTANCE.hasPanelBean(extraId, panelId);
            if (hasPanelBean) {
                // Dev type 3 and the panel product id and timestamp are set only when a panel bean
                // exists; otherwise the builder carries just the app id, extra id and version.
                miniApp.setDevType(3);//面板小程序
                checkBuilder.setProductId(GZLWrapper.INSTANCE.getPanelProductId(extraId, panelId));
                checkBuilder.setTimestamp(GZLWrapper.INSTANCE.getPanelI18nTime(extraId, panelId));
            }
        }
        checkBuilder.setSpecificMiniAppVersion(version);
        BaseEntranceCheck baseEntranceCheck = new MiniAppFrameworkCheck();
        // The framework check runs first, and the parallel i18n and package check is chained as
        // its next step.
        baseEntranceCheck.setNextCheck(new ParallelI18nAndPackageCheck());
        baseEntranceCheck.checkEntrance(checkBuilder, (GZLCheckResult taskResult) -> {
            GZLLog.e("launch step", "-----PreDownload status: " + (taskResult != null && taskResult.isSuccess));
            // A null result counts as failure, so nothing is pre-initialised unless the chain
            // explicitly reports success.
            if (taskResult != null && taskResult.isSuccess) {//保证预下载成功才执行预初始化
                // Both steps run in one main-thread task, with initEnv placed before
                // preCreateMiniApp.
                ThreadPoolManager.runOnMainThread(() -> {
                    GZLConstantEnv.getInstance().initEnv(GZLMiniAppUtil.getApplication());
                    GZLMiniAppManager.getInstance().preCreateMiniApp();
                });
            }
        });
    }
}
