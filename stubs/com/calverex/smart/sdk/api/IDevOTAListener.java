// Stand-in for the device SDK's firmware upgrade listener: told of each state and progress of an upgrade.
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

public interface IDevOTAListener {
    void firmwareUpgradeStatus(ThingDevUpgradeStatusBean data);
}
