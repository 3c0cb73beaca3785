/*
 * Reports whether a mini app is running and closes one from outside, with the lookups done by the
 * global mini app manager. An exit goes ahead only for a non-empty id that resolves to a live
 * MiniApp. The stack teardown and the close animation are then posted together to the UI thread.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

public class MiniAppInterfaceServiceImpl extends AbsMiniAppInterfaceService {

    @Override
    public boolean isMiniAppRunning(String miniAppId, String extraId, String uniqueCode) {
        return GZLMiniAppManager.getInstance().isMiniAppRunning(miniAppId, extraId, uniqueCode);
    }

    /**
     * 退出小程序
     *
     * @param miniAppId 小程序id
     * @param extraId   extraId
     */
    @Override
    public void exitMiniApp(Activity activity, String miniAppId, String extraId) {
        // An empty id returns before the manager is even queried.
        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        if(miniApp == null){
            return;
        }
        // Stack exit runs first, passing null extra data, then the close animation uses the app's
        // dev type and open-animation flag on the caller's activity.
        ThreadEnv.ui().execute(() -> {
            MiniAppStackUtil.instance(miniAppId, extraId).exitMiniApp(null);
            PageAnimUtil.INSTANCE.closeMiniApp(activity, miniApp.getDevType(), miniApp.getOpenMiniAppByNTMAni());
        });
    }
}
