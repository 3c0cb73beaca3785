package com.calverex.smart.sharedevice.view;

import com.calverex.smart.sharedevice.bean.SharedDevicesInfoBean;

import java.util.List;

/**
 * One share between the user and another account: the account, its name and the devices.
 */
public interface ISelectShareDevsDetailsView {

    void updateShareDevsList(List<SharedDevicesInfoBean> shareDevicesBeenList);

    void setSharedUserInfo(String userDisplayInfo, String userRemarkName);

    void onReceivedDevRemoved(SharedDevicesInfoBean dev);
}
