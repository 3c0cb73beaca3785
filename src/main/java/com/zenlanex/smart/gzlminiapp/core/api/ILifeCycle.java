/*
 * Declares the callbacks through which a mini app is told of lifecycle moments: app visibility and
 * unload, page navigation and view loading, theme changes, and user actions such as refresh, the
 * more menu and rotation. Several calls carry a requestId or methodName tying them to a page.
 */
package com.zenlanex.smart.gzlminiapp.core.api;

import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;

import java.util.Map;

/**
 * Mini App lifeCycle callback
 */
public interface ILifeCycle {

    void appOnShow(Map<String, Object> extraMap);
    void appOnHide();
    void appOnUnload();

    void onPageNotFound(String requestId, String path, Boolean isTabBar);
    void onBackEvent(String requestId);

    void onCloseEvent();
    void onViewLoaded(String requestId);
    /**
     * @param isDark 主题状态
     */
    void onThemeChange(boolean isDark);

    void appOnEvent(String eventName, String extra, String requestId);

    void onPageOnShow(String methodName);

    void onPullDownRefresh(String methodName);

    void onMoreEvent(MoreEventType type);

    void onOrientationChange(String methodName, String orientation, Map<String, Integer> size);

}
