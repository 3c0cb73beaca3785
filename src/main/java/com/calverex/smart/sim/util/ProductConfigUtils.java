/*
 * Reads one product configuration value for a device as a string. The device id is resolved to its
 * cached device, and that device's product reference is fetched through the device plugin service.
 * The entry under the given key in the product's config metadata is returned, and any missing link
 * in that chain gives an empty string.
 */
package com.calverex.smart.sim.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class ProductConfigUtils {

  public static final String TAG = "ProductConfigUtils";
  public static final String KEY_REAL_NAME_CERTIFICATION = "real_name_certification";
  public static final String KEY_IOT_CARD_FLOW = "iot_card_renewal";

  private ProductConfigUtils() {
  }

  public static String obtainProductConfig(String devId, String productKey) {

    // 获取设备信息
    DeviceBean deviceBean = BusinessInjectManager
        .getInstance()
        .getDeviceCoreCache()
        .getDeviceBean(devId);

    if (deviceBean == null) {
      return "";
    }

    ProductRefBean refBean = null;
    IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
    if (plugin != null) {
      IThingDeviceListManager smartDeviceInstance = plugin.getThingSmartDeviceInstance();
      if (smartDeviceInstance != null) {
        refBean = smartDeviceInstance.getProductRefBean(deviceBean.getProductId());
      }
    }

    if (refBean == null) {
      return "";
    }

    Map<String, Object> configMeta = refBean.getConfigMetas();
    // The key must be present; a key mapped to a null value returns the text "null", not an empty
    // string.
    if (configMeta != null && configMeta.containsKey(productKey)) {
      L.d(TAG, "product ability cache: pid = "
          + refBean.getProductId() +", configMeta = " + configMeta);
      try {
        return String.valueOf(configMeta.get(productKey));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return "";
  }
}
