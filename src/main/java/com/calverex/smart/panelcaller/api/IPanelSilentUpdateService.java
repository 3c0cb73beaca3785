package com.calverex.smart.panelcaller.api;

import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Refreshes a product's panel in the background: its texts and its JS bundle.
 */
public interface IPanelSilentUpdateService {

    void silentUpdate(String pid);

    void updateI18n(String pid, String pidVer, long i18nTime);

    void downloadJsBundle(String uiId, String uiVersion, UiInfo uiInfo);
}
