package com.calverex.smart.pushcenter.view;

/** The security alarm page, as its presenter drives it. */
public interface IPushAlarmView {
    void showLoadingDialog();

    void dismissLoaddingDialog();

    void finishActivity();

    void showErrorDialog(String errorMsg);
}
