/*
 * Pairs an upgrade info record with the firmware upgrade type it applies to; the constructor sets
 * both public fields, which callers can reassign later.
 */
package com.calverex.smart.upgrade.bean;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.sdk.enums.FirmwareUpgradeEnum;

public class UpgradeInfoWrapperBean {
    public UpgradeInfoBean upgradeInfo;
    public FirmwareUpgradeEnum romType;

    public UpgradeInfoWrapperBean(UpgradeInfoBean upgradePackageModel, FirmwareUpgradeEnum romDevTypeEnum) {
        this.upgradeInfo = upgradePackageModel;
        this.romType = romDevTypeEnum;
    }
}
