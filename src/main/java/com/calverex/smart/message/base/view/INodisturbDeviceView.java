package com.calverex.smart.message.base.view;

import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.List;

/**
 * The page that picks the devices a do-not-disturb schedule covers.
 */
public interface INodisturbDeviceView {

    void refreshDeviceList(List<NodisturbDevicesBean> nodisturbDevices);
}
