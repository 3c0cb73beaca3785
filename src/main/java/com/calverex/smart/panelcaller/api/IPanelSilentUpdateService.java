package com.calverex.smart.panelcaller.api;

import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Fetches a device panel's resources ahead of opening it: the product's newest panel, its texts of a
 * product version and its React Native bundle.
 */
public interface IPanelSilentUpdateService {
    /** Fetches the newest panel resources of a product. */
    void silentUpdate(String pid);

    void updateI18n(String pid, String pidVer, long i18nTime);

    void downloadJsBundle(String bizClientId, String appRnVersion, UiInfo uiInfo);
}
