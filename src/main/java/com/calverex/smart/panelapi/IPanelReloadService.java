package com.calverex.smart.panelapi;

import com.calverex.smart.panelapi.callback.IOnPanelLoadCallback;
import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Loads a panel's resources ahead of its opening: the product's texts and the panel's JS bundle.
 */
public interface IPanelReloadService {

    void preloadi18N(String pid, String pidVer, long i18nTime, IOnPanelLoadCallback callback);

    void preloadPanel(UiInfo uiInfo, IOnPanelLoadCallback callback);
}
