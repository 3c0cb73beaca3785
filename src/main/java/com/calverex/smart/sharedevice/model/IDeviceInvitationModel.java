package com.calverex.smart.sharedevice.model;

import com.calverex.smart.device.share.bean.AcceptShareRequestBean;

/**
 * A device share link: the code a scanned link holds, what it shares and accepting it.
 */
public interface IDeviceInvitationModel {

    void resolveShortLinkInfo(String info);

    void fetchDeviceInvitationInfo(String code);

    void acceptDeviceInvitation(AcceptShareRequestBean acceptShareRequestBean, String devId);

    void onDestroy();
}
