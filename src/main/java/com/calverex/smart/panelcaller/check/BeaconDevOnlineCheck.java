/*
 * Starts an asynchronous beacon status query for the clicked device. The query result is only
 * logged, and onDeal returns DEAL_WAITING_NEXT at once, so the chain goes on without waiting for
 * the query.
 */
package com.calverex.smart.panelcaller.check;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;

/**
 *
 * @description beacon 设备在线检查
 */
@Deprecated
public class BeaconDevOnlineCheck extends BaseClickDeal<DeviceBean> {

  private static final String TAG = "BeaconDevOnlineCheck";

  public BeaconDevOnlineCheck(IPanelCallerCallback callerCallback) {
    this.panelCallerCallback = callerCallback;
  }

  @Override
  public int onDeal(DeviceBean data) {
    // If the BLE plugin service is not registered, no query is made and the chain still goes on.
    IThingBlePlugin instance = PluginManager.service(IThingBlePlugin.class);
    if (instance != null) {
      instance.getThingBeaconManager().queryDevicesStatus(
          Collections.singletonList(data.getDevId()),
          new IResultCallback() {
            @Override
            public void onError(String code, String error) {
              RNLog.e(TAG, "error: queryDevicesStatus onError");
            }

            @Override
            public void onSuccess() {
              RNLog.i(TAG, "queryDevicesStatus onSuccess");
            }
          });
    }

    // Returned even if the plugin is missing or before the query answers, so this link never stops
    // the chain.
    return DEAL_WAITING_NEXT;
  }

  @Override
  public void onCancel() {}
}
