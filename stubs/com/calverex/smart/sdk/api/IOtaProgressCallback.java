// Stand-in for the device SDK's callback of a running upgrade's progress.
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

public interface IOtaProgressCallback {
    void onSuccess(ThingDevUpgradeStatusBean progressBean);

    void onFailure(String code, String error);
}
