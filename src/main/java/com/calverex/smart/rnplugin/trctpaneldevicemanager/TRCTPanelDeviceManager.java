/*
 * A React Native module answering two per-device queries by device id. It reads data point
 * timestamps from the cached DeviceBean and delegates per-link online states to CommunicationApi.
 * On missing data, both methods still invoke a non-null callback, passing an empty or partial
 * result instead of failing.
 */
package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.CommunicationApi;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.LinkStateBean;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.impl.CommunicationApiImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class TRCTPanelDeviceManager extends ReactContextBaseJavaModule implements ITRCTPanelDeviceManagerSpec{
  public static final String NAME = "TYRCTPanelDeviceManager";

  /**
   * One link-state helper is created per module instance in the constructor, and both query
   * methods use it.
   */
  private final CommunicationApi mCommunicationApi;
  public TRCTPanelDeviceManager(ReactApplicationContext reactContext) {
    super(reactContext);
    mCommunicationApi = new CommunicationApiImpl(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @Override
  public void getDpsTimeWithDevId(String devId, ReadableArray dps, Callback callback) {
    DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    WritableMap map = Arguments.createMap();

    // Every input must be present before any work is done; otherwise the callback receives an
    // empty map.
    if (null != deviceBean &&
        null != callback &&
        null != dps &&
        null != deviceBean.getDpsTime()) {
      Map<String, Long> dpMap = deviceBean.getDpsTime();
      for (int i = 0;i< dps.size();i++) {
        // Failures are caught per entry, so one unreadable element skips only that id while the
        // remaining ids are still filled in.
        try {
          String dp = dps.getString(i);
          // Ids with no recorded time are simply left out of the reply. For example, dps
          // ["1","20"] with dpsTime {"1": 1000} gives {"1": 1000.0}.
          if (dpMap.containsKey(dp)) {
            // React Native maps have no long type, so the timestamp is sent as a double.
            map.putDouble(dp, (double) dpMap.get(dp));
          }
        } catch (Exception e) {

        }
      }
    }
    if (null != callback) {
      callback.invoke(map);
    }
  }

  @ReactMethod
  @Override
  public void getDeviceOnlineWithDevId(String devId, Callback callback) {
    List<LinkStateBean> linkSituation = mCommunicationApi.getCommunicationLinkSituation(devId);
    WritableMap returnBean = Arguments.createMap();
    // The device id is echoed back so JavaScript can match the reply to its request.
    returnBean.putString("devId", devId);
    WritableArray array = Arguments.createArray();
    // A null or empty link list, which happens for a device that is not cached, still produces an
    // empty linkSituation array.
    if (null != linkSituation &&
        !linkSituation.isEmpty() &&
        null != callback) {
      for (LinkStateBean bean : linkSituation) {
        WritableMap map = Arguments.createMap();
        map.putInt("state", bean.state);
        map.putString("type", bean.type);
        array.pushMap(map);
      }
    }
    returnBean.putArray("linkSituation", array);
    if (null != callback) {
      callback.invoke(returnBean);
    }
  }

}
