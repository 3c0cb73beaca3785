/*
 * The presenter shown here calls updateTitle on a rename, deviceExit on removal and getDeviceTitle
 * when opening the more page. The rest serve the page's web view, buttons, menu, full screen and
 * colour.
 */
package com.calverex.smart.panel_webview.view;

import com.calverex.stencil.bean.GWDetailMenuBean;
import com.calverex.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * The device panel page as its presenter drives it.
 */
public interface ISmartDeviceView {
    void updateTitle(String titleName);

    void updateLeftButton(String text, boolean isSystemIcon, String action);

    void setRightMenuList(ArrayList<GWDetailMenuBean> gwDetailMenuBeen);

    void setFullScreen(boolean isFullScreen);

    /**
     * Called by the presenter when its device is removed from the account.
     */
    void deviceExit();

    void finishActivity();

    String getDeviceTitle();

    BrowserHybridWebView getWebView();

    String getRightMenuAction(int id);

    void colorChange(int color);
}
