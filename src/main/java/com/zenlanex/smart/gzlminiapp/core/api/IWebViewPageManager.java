package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * The render layer of a mini app: one web view page per page name, and the calls that the
 * service layer sends to a page.
 */
public interface IWebViewPageManager {

    IWebViewPage createRenderView(String pageName, boolean isNewPackage);

    IWebViewPage getRenderView(String pageName);

    void deleteRenderView(String pageName);

    void deleteAllRenderView();

    void viewHandler(String pageName, int callbackID, String value);

    void runViewCacheMethod(String pageName);

    void serviceHandlerCallback(String pageName, int callbackID, Object ret);

    void onStatusBarChange(String pageName, boolean isShow);

    void onIDEDomChange(String pageName, String message);

    void setBackEventHandler(String pageName, boolean on);
}
