package com.calverex.smart.sharedevice.view;

import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean;

import java.util.List;

/**
 * All the recent contacts, to share a device with one of them.
 */
public interface IMoreContractInfoView {

    void queryDevUserListSuccess(List<ShareDevicesContactListResultBean.ContactBean> sharedUserInfoBeanList);

    void sharedDeviceSuccess();

    void sharedDeviceFailed(String code, String error);

    void deleteSharedContractSuccess(int position);
}
