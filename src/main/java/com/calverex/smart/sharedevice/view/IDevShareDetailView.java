package com.calverex.smart.sharedevice.view;

/**
 * The page of one account a device is shared with: its validity and removal.
 */
public interface IDevShareDetailView {

    void showErrorToast(String tip);

    void showSuccessToast();

    void isShowPermissionSetting(boolean isShow);

    void finish();
}
