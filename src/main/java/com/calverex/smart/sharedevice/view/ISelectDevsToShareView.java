package com.calverex.smart.sharedevice.view;

import com.calverex.smart.sharedevice.bean.HomeWrapperBean;

/**
 * The page that picks more devices to share with an account.
 */
public interface ISelectDevsToShareView {

    void updateDeviceShareList(HomeWrapperBean homeBean);
}
