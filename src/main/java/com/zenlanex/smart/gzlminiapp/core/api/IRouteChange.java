package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * Page changes of a mini program that its service script is told about.
 */
public interface IRouteChange {

    void onSwitchTab(String webviewId, String url);

    void onNavigateTo(String webviewId, String url, String type);

    void onNavigateBack(int delta);

    void onReLaunch(String webviewId, String url);

    void onRedirectTo(String webviewId, String url, String type);
}
