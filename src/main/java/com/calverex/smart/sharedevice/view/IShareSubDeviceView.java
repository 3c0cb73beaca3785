package com.calverex.smart.sharedevice.view;

import com.calverex.smart.sharedevice.bean.ShareSubDeviceBean;

import java.util.List;

/**
 * The sub-devices of a gateway to share with it.
 */
public interface IShareSubDeviceView {

    void updateDevices(List<ShareSubDeviceBean> data);
}
