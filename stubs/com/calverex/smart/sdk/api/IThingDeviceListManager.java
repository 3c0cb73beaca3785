// Stand-in for the device SDK's device list manager: the devices the app knows, by id, and their
// products.
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    HashMap<String, ProductRefBean> getProductRefList();
}
