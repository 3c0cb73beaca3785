/*
 * Shows a booth view inside a given container, but only for a miniapp whose dev type is 3 and that
 * resolves as a panel. It reads the panel product id and UI string from GZLWrapper and passes them
 * on with the miniapp's booth-accessed flag. It then marks the miniapp as booth-accessed after the
 * first show. A separate static call forwards the framework, container and group versions to the
 * wrapper as extra request parameters.
 */
package com.zenlanex.smart.gzlminiapp.core.booth;

import android.content.Context;
import android.view.ViewGroup;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLPanelUtils;
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

public class GZLBoothManager {

    public static void showBoothView(Context context, ViewGroup containerView, MiniApp miniApp) {
        if (miniApp == null || containerView == null) {
            GZLLog.e("GZLBoothManager", "--miniApp: " + miniApp + ", containerView: " + containerView);
            return;
        }

        if (miniApp.getDevType() != 3) {
            //目前booth只需要面板调用
            return;
        }

        String devId = miniApp.getExtraId();
        long groupId = miniApp.getGroupId();
        boolean isPanel = GZLPanelUtils.isPanel(devId, groupId, miniApp.getDevType());
        if (!isPanel) {
            return;
        }

        // The product id and UI string are both looked up with the same devId and groupId pair
        // that passed the panel check.
        String pid = GZLWrapper.INSTANCE.getPanelProductId(devId, groupId);
        String ui = GZLWrapper.INSTANCE.getPanelUIString(devId, groupId);
        String[] uiInfo = null;
        if (ui != null) {
            uiInfo = ui.split("_");
        }
        // uiId is the text before the first underscore of the UI string; for example "abc_1.2"
        // gives "abc", and a null UI string leaves it as "".
        String uiId = "";
        if (uiInfo != null) {
            uiId = uiInfo[0];
        }
        // The flag is read before the call so the wrapper sees false on the first show and true
        // afterwards; it is set only after showBoothView returns.
        boolean isBoothAccessed = miniApp.isBoothAccessed();
        GZLWrapper.INSTANCE.showBoothView(context, containerView, devId, groupId, pid, uiId, isBoothAccessed);
        if (!isBoothAccessed) {
            //第一次添加booth后改变标记
            miniApp.setBoothAccessed(true);
        }
    }

    public static void putExpandRequestParams() {
        GZLWrapper.INSTANCE.putExpandRequestParams(GZLFrameworkManager.getFrameworkVersion(),
                GZLMiniAppVersion.getContainerVersion(), GZLMiniAppVersion.getCBTGroupVersion());
    }

}
