package com.calverex.smart.nearunlockapi;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.nearunlockapi.api.INearGeoFenceOperate;

/**
 * The map bundle's near-unlock executor: the geofences and the iBeacon scans of the locks. No such
 * bundle is in this app, so nothing registers it and the near-unlock flows stop before a fence.
 */
public abstract class NearUnlockExecutorService extends MicroService {

    public abstract INearGeoFenceOperate getNearUnlockExecutor();

    public abstract void stopScanIBeaconScan(String devId);
}
