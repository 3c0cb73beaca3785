package com.calverex.smart.paneltab.api;

import android.os.Bundle;

import com.calverex.smart.sdk.bean.UiInfo;

/**
 * Builds the panel of one UI type (React Native, mini app) for the panel tab.
 */
public interface IPanelTabFragment {

    /** The panel of the device (or group) as the tab's fragment; null when none can be built. */
    IContainerFragment createOrGetPanelFragment(String deviceId, long groupId, UiInfo uiInfo, Bundle params,
                                                IPanelTabFragLifecycle lifecycle);

    /** The UI type ({@code UiInfo.type}) of the panels this builds. */
    String getPanelType(String deviceId, long groupId);
}
