package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * Who shared a device or group with the user, as the panel's more page reads it (the device
 * detail's bean).
 */
public class ShareInfoBean extends com.calverex.smart.device.detail.bean.ShareInfoBean {
}
