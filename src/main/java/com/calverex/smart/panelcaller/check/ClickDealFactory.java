/*
 * Builds the check chains used to open device, group and universal panels. Each entry point
 * refills the launch extras Bundle with a start timestamp and any extras from the registered
 * expand config service. For a device, the entry point picks a chain by transport type: Bluetooth
 * first, then beacon, else Wi-Fi. Every builder returns the first link, so the caller starts the
 * whole chain with one deal call.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panelcaller.api.AbsPanelCallerExpandService;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.api.IPanelCallerExpandConfig;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.check.universalpanel.RCTUniversalIntentDataCheck;
import com.calverex.smart.panelcaller.check.universalpanel.RNUniversalDownloadCheck;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {

  private static final String TAG = "ClickDealFactory";

  private ClickDealFactory() {}

  /**
   * A null argument becomes a new Bundle, so callers always get a non-null Bundle back. If no
   * expand config service is registered, only launchStartTimeStamp is set. Otherwise
   * panelLaunchStartTime is also set, and the service's extras are merged in with putAll, which
   * overwrites keys of the same name.
   */
  private static Bundle fillExpandLaunch(Bundle launchExtra) {
    if (launchExtra == null) {
      launchExtra = new Bundle();
    }
    launchExtra.putLong("launchStartTimeStamp", System.currentTimeMillis());
    IPanelCallerExpandConfig sExpandConfigService =
        (IPanelCallerExpandConfig) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsPanelCallerExpandService.class.getName());
    if (sExpandConfigService == null) {
      return launchExtra;
    }
    if (launchExtra == null) {
      launchExtra = sExpandConfigService.getExpandLaunchExtra();
    } else {
      launchExtra.putLong("panelLaunchStartTime", System.currentTimeMillis());
      launchExtra.putAll(sExpandConfigService.getExpandLaunchExtra());
    }
    return launchExtra;
  }

  public static BaseClickDeal generateDeviceDeal(
      Activity activity,
      PanelBean panelBean,
      Bundle launchExtraData,
      Bundle contextExtraData,
      String miniAppId,
      IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateDeviceDeal--1");
    // The device builders below fill the same Bundle again, so its timestamps end up holding the
    // time of that second call.
    launchExtraData = fillExpandLaunch(launchExtraData);
    // Requires the PanelBean to carry a DeviceBean; its transport flags choose the chain.
    DeviceBean data = panelBean.getDeviceBean();
    panelBean.getUiInfo();

    // deal for ble
    if (data.isBluetooth()) {
      boolean hasWifi = data.getProductBean().hasWifi();
      // Wi-Fi capability is read from the product, and it decides whether the BLE chain gets the
      // HgwVersionCheck link.
      return generateBLEDevClickDeal(activity, panelBean, launchExtraData, contextExtraData,
          hasWifi, miniAppId, callerCallback);
    } else if (data.isBeacon()) {
      return generateBeaconDevClickDeal(
          activity, launchExtraData, contextExtraData, panelBean, miniAppId, callerCallback);
    } else {
      return generateWifiDevClickDeal(
          activity, launchExtraData, contextExtraData, panelBean, miniAppId, callerCallback);
    }
  }

  private static BaseClickDeal generateBeaconDevClickDeal(
      Activity activity,
      Bundle launchExtraData,
      Bundle contextExtraData,
      PanelBean panelBean,
      String miniAppId,
      IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateBeaconDevClickDeal--2");
    launchExtraData = fillExpandLaunch(launchExtraData);
    BaseClickDeal firstClickDeal = new EnvCheck(callerCallback);
    // Order: environment, link, panel info, device type, gateway version, scene source, mini app,
    // RN download, intent data, then H5 UI type. This is the same order as the Wi-Fi chain;
    // BeaconDevOnlineCheck is not part of it.
    firstClickDeal
        .setNextDeal(new ThingLinkCheck(activity, callerCallback))
        .setNextDeal(new PanelInfoCheck(activity, callerCallback))
        .setNextDeal(new DevTypeCheck(activity, panelBean, callerCallback))
        .setNextDeal(new HgwVersionCheck(activity, callerCallback))
        .setNextDeal(new SceneSourceCheck(activity, launchExtraData, callerCallback))
        .setNextDeal(new MiniAppCheck(activity, panelBean, launchExtraData, miniAppId,
            callerCallback))
        .setNextDeal(new RNDownloadCheck(activity, panelBean, callerCallback))
        .setNextDeal(new RCTIntentDataCheck(activity, launchExtraData, contextExtraData,
            panelBean, callerCallback))
        .setNextDeal(new UITypeH5Check(activity, panelBean, callerCallback));
    return firstClickDeal;
  }

  private static BaseClickDeal generateWifiDevClickDeal(
      Activity activity,
      Bundle launchExtraData,
      Bundle contextExtraData,
      PanelBean panelBean,
      String miniAppId,
      IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateWifiDevClickDeal--3");
    launchExtraData = fillExpandLaunch(launchExtraData);
    BaseClickDeal firstClickDeal = new EnvCheck(callerCallback);
    // A check that returns anything but DEAL_WAITING_NEXT stops the chain here, so earlier links
    // act as gates for later ones, e.g. DevTypeCheck can open a camera panel before any download
    // check runs.
    firstClickDeal
        .setNextDeal(new ThingLinkCheck(activity, callerCallback))
        .setNextDeal(new PanelInfoCheck(activity, callerCallback))
        .setNextDeal(new DevTypeCheck(activity, panelBean, callerCallback))
        .setNextDeal(new HgwVersionCheck(activity, callerCallback))
        .setNextDeal(new SceneSourceCheck(activity, launchExtraData, callerCallback))
        .setNextDeal(new MiniAppCheck(activity, panelBean, launchExtraData, miniAppId,
            callerCallback))
        .setNextDeal(new RNDownloadCheck(activity, panelBean, callerCallback))
        .setNextDeal(new RCTIntentDataCheck(activity, launchExtraData, contextExtraData,
            panelBean, callerCallback))
        .setNextDeal(new UITypeH5Check(activity, panelBean, callerCallback));
    return firstClickDeal;
  }

  private static BaseClickDeal generateBLEDevClickDeal(
      Activity activity,
      PanelBean panelBean,
      Bundle launchExtraData,
      Bundle contextExtraData,
      boolean hasWifi,
      String miniAppId,
      IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateBLEDevClickDeal--4");
    launchExtraData = fillExpandLaunch(launchExtraData);
    panelBean.getDeviceBean();
    panelBean.getUiInfo();

    // Unlike the Wi-Fi chain, this chain has no DevTypeCheck and no UITypeH5Check, and it adds
    // BLEDevOnlineCheck.
    BaseClickDeal firstClickDeal = new EnvCheck(callerCallback);
    // Holds the current tail so an optional link can be inserted before the rest of the chain is
    // added.
    BaseClickDeal nextCheckDeal =
        firstClickDeal
            .setNextDeal(new ThingLinkCheck(activity, callerCallback))
            .setNextDeal(new PanelInfoCheck(activity, callerCallback));

    if (hasWifi) {
      nextCheckDeal = nextCheckDeal.setNextDeal(new HgwVersionCheck(activity, callerCallback));
    }

    nextCheckDeal
        .setNextDeal(new BLEDevOnlineCheck(activity, launchExtraData, callerCallback))
        .setNextDeal(new SceneSourceCheck(activity, launchExtraData, callerCallback))
        .setNextDeal(new MiniAppCheck(activity, panelBean, launchExtraData, miniAppId,
            callerCallback))
        .setNextDeal(new RNDownloadCheck(activity, panelBean, callerCallback))
        .setNextDeal(
            new RCTIntentDataCheck(activity, launchExtraData, contextExtraData, panelBean,
                callerCallback));

    return firstClickDeal;
  }

  public static BaseClickDeal generateGroupClickDeal(
      Activity activity,
      GroupBean groupBean,
      boolean isAdmin,
      Bundle launchExtraData,
      Bundle contextExtraData,
      String miniAppId,
      IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateGroupClickDeal--5");
    launchExtraData = fillExpandLaunch(launchExtraData);
    // groupCheck itself is returned as the head, whatever setEnvCheck and the setNextDeal calls
    // return.
    GroupCheck groupCheck = new GroupCheck(activity, isAdmin, callerCallback);
    long groupId = groupBean.getId();

    groupCheck
        .setEnvCheck(new EnvCheck(callerCallback))
        .setNextDeal(new ThingLinkCheck(activity, callerCallback))
        .setNextDeal(new PanelInfoCheck(activity, callerCallback))
        .setNextDeal(new HgwVersionCheck(activity, callerCallback))
        .setNextDeal(
            new MiniAppCheck(activity, null, launchExtraData, groupId, miniAppId, callerCallback))
        .setNextDeal(new RNDownloadCheck(activity, groupId, null, callerCallback))
        .setNextDeal(
            new RCTIntentDataCheck(
                activity, launchExtraData, contextExtraData, groupId, null, callerCallback))
        .setNextDeal(new UITypeH5Check(activity, groupId, null, callerCallback));
    return groupCheck;
  }

  /**
   * Two-step chain: the universal RN download check, then the universal intent data check that
   * receives pid, i18nTime and both Bundles.
   */
  public static BaseClickDeal generateUniversalPanelClickDeal(
      Context context, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtraData, IPanelCallerCallback callerCallback) {
    RNLog.i(TAG, "generateUniversalPanelClickDeal--6");
    launchExtraData = fillExpandLaunch(launchExtraData);
    BaseClickDeal baseClickDeal = new RNUniversalDownloadCheck(context, callerCallback);
    baseClickDeal.setNextDeal(
        new RCTUniversalIntentDataCheck(
            context, pid, i18nTime, launchExtraData, contextExtraData, callerCallback));
    return baseClickDeal;
  }
}
