// Stand-in for the device SDK's device cache of the current home, their products and its device MQTT
// listeners.
package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    DeviceBean getDeviceBean(String devId);

    /** The cloud configuration of a product (null when the product is unknown). */
    ProductRefBean getProductRefBean(String productId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    HashMap<String, ProductRefBean> getProductRefList();

    <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);
}
