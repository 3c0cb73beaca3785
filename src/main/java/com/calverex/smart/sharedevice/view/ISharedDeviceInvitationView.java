package com.calverex.smart.sharedevice.view;

import com.calverex.smart.device.share.bean.ShareShortLinkResult;

/**
 * The dialog that offers a device shared by a link.
 */
public interface ISharedDeviceInvitationView {

    void showDeviceInvitationDialog(ShareShortLinkResult device);

    void showReceivedSuccessTip();

    void finishActivity();

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void showToast(int resId);

    void showToast(String content);
}
