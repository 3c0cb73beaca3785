package com.calverex.smart.ipc.panelmore.view;

/**
 * The ONVIF password page as its presenter sees it: the passwords typed and the outcome.
 */
public interface ICameraOnvifChangePwdView {

    String getCurrentPwd();

    String getNewPwd();

    void changeSucc();

    void showLoading();

    void hideLoading();
}
