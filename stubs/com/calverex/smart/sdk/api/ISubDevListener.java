// Stand-in for the device SDK's gateway sub-device listener (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

import java.util.List;

public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dpStr);

    void onSubDevRemoved(String subDevId);

    void onSubDevAdded(String subDevId);

    void onSubDevInfoUpdate(String subDevId);

    void onSubDevStatusChanged(List<String> onlineIds, List<String> offlineIds);
}
