/*
 * Universal plugins reach the running mini app through this service. Calls name their mini app
 * either by a TUNIContext or by the miniAppId and extraId pair. The callback calls report through
 * an IGZLResultCallback2 whose success and failure both carry a TUNIPluginError, while the Sync
 * calls answer with a map directly.
 */
package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.zenlanex.smart.gzlminiapp.core.api.bean.MiniAppAccountBean;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.CapsuleButtonRect;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import java.util.Map;
import com.calverex.smart.api.service.MicroService;

/**
 * The running mini app's own plugin calls (board menu title/icon, launch options, leaving) for the universal plugins.
 */
public abstract class AbsMiniAppPluginService extends MicroService {

    public abstract void onPluginExit();

    public abstract Map<String, Object> getPermissionConfig();

    public abstract void navigateBackMiniApp(TUNIContext uniContext, Map<String, Object> extraData, IGZLResultCallback2<TUNIPluginError> callback);

    public abstract void exitMiniProgram(TUNIContext uniContext, IGZLResultCallback2<TUNIPluginError> callback);

    public abstract Map<String, Object> getLaunchOptionsSync(String miniAppId, String extraId);

    public abstract Map<String, Object> getEnterOptionsSync(String miniAppId, String extraId);

    /**
     * The callback form of setBoardTitleSync.
     */
    public abstract void setBoardTitle(String boardTitle, String miniAppId, String extraId, IGZLResultCallback2<TUNIPluginError> callback);

    public abstract Map<String, Object> setBoardTitleSync(String boardTitle, String miniAppId, String extraId);

    public abstract Map<String, Object> setBoardIconSync(String boardIcon, String miniAppId, String extraId);

    /**
     * Show and hide act on the board title and icon together, as set by the two setters above.
     */
    public abstract Map<String, Object> showBoardTitleIconSync(String miniAppId, String extraId);

    public abstract Map<String, Object> hideBoardTitleIconSync(String miniAppId, String extraId);

    /**
     * The capsule button's bounds for the mini app of uniContext.
     */
    public abstract CapsuleButtonRect getMenuButtonBoundingClientRectSync(TUNIContext uniContext);

    public abstract void exitMiniWidget(TUNIContext context);

    /**
     * The account for the mini app of tuniContext.
     */
    public abstract MiniAppAccountBean getMiniAppAccount(TUNIContext tuniContext);
}

