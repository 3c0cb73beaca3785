package com.calverex.smart.device.info.view;

import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;

/**
 * A tap on a device info row's operation (copy, show, explain).
 */
public interface OnOperationClickListener {
    void onOperationClick(BaseDeviceInfo bean);
}
