/*
 * Callbacks the add-share screen implements so share, contact-list and Matter results can be
 * handed back to it.
 */
package com.calverex.smart.sharedevice.view;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;

/**
 * 增加分享主页面回调接口
 */
public interface IAddShareMainView {

    /**
     * Reports a deleted shared contact by its position, so the screen can update that entry.
     */
    void deleteSharedContractSuccess(int position);

    /**
     * 拿到分享到用户的账号
     * @return
     */
    String getSharedNum();

    /**
     * 共享发送成功
     */
    void sharedDeviceSuccess();

    /**
     * 分享异常
     *
     * @param code
     * @param error
     */
    void sharedDeviceFailed(String code, String error);

    /**
     * 查出设备可分享的最多人数
     *
     * @param canShare 最多人数
     */
    void setDeviceCanSharedCount(Long canShare);

    /**
     * 设备不支持分享
     */
    void showShareToGoogleHome();

    /**
     * 支持跳转第三方手机，比如 GoogleHome
     *
     * @param setupPayload
     */
    void launchGoogleHome(SetupPayload setupPayload);

    /**
     * Success and failure outcomes of querying the users a device is shared with.
     */
    void queryDevUserListSuccess(ShareDevicesContactListResultBean bean);
    void queryDevUserListFailed(String error);
}
