package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

/**
 * The answer of a device's firmware check: its firmwares and what their upgrade stands at.
 */
public interface IOTACheckResult {
    void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum checkStatusEnum);

    void onError(String errorCode, String msg);
}
