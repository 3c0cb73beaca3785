package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * The firmware upgrade use case: the upgrade logic of one device, the home's devices that have a
 * new firmware, and the firmware cache of directly connected devices.
 */
public interface IOtaUseCase {

    IOtaLogicPlugin obtainOtaLogicPlugin(String devId);

    void getDevListWithNewVersion(String gid, IThingDataCallback<UpgradeDevListBean> callback);

    void checkDevsNewVersionInHome(String gid, IThingDataCallback<HomeUpgradeStatus> callback);

    void setLocalConnectionFirmwareCache(ILocalConnectionOtaCache cache);

    ILocalConnectionOtaCache getLocalDevFirmwareCache();

    void onDestroy();
}
