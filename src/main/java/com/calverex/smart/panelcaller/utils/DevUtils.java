/*
 * Converts a GroupBean into a DeviceBean. When the group has a product id, the product for that id
 * and version is looked up through the device plugin and attached together with its panel config.
 * If that product has no standard schema, one is built from the cached standard product config and
 * set on the product bean. The group's own fields are then copied over, and the result is marked
 * online.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.StandSchema;

import java.util.ArrayList;
import java.util.List;

public final class DevUtils {

    private DevUtils(){};

    public static DeviceBean getDeviceBeanIntance(GroupBean data){
        DeviceBean deviceBean = new DeviceBean();
        //get product detail by version
        ProductBean productBean = null;
        // Without a product id there is no product lookup, and the bean carries only the copied
        // group fields.
        if(data.getProductId() != null){
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            // If the plugin service is unavailable, productBean stays null and the whole product
            // step is skipped.
            if(devicePlugin!=null){
                productBean = devicePlugin.getThingSmartDeviceInstance().getProductBeanByVer(data.getProductId(), data.getProductVer());
            }

            if (productBean != null){
                deviceBean.setProductBean(productBean);
                deviceBean.setPanelConfig(productBean.getPanelConfig());

                // The schema is built only when the product has none; a product that already has
                // one keeps it untouched.
                if (productBean.getsSchema() == null) {
                    // The config comes from the core cache by product id; if it is absent, the
                    // product's schema stays null.
                    ProductStandardConfig productStandardConfig = BusinessInjectManager.getInstance().getDeviceCoreCache().getStandardProductConfig(productBean.getId());
                    if (productStandardConfig != null) {
                        List<ProductStandardConfig.FunctionSchemaBean> functionStandardSchemaList = productStandardConfig.functionSchemaList;
                        List<ProductStandardConfig.StatusSchemaBean> statusStandardSchemaList = productStandardConfig.statusSchemaList;
                        StandSchema standSchema = new StandSchema();
                        // A null source list leaves that part of the StandSchema unset rather than
                        // setting an empty list.
                        if (functionStandardSchemaList != null) {
                            List<StandSchema.FunctionSchemaListBean> functionSchemaList = new ArrayList<>();
                            // Each function entry copies standard code, standard type, strategy
                            // code and strategy value.
                            for (ProductStandardConfig.FunctionSchemaBean bean : functionStandardSchemaList) {
                                StandSchema.FunctionSchemaListBean schemaFunBean = new StandSchema.FunctionSchemaListBean();
                                schemaFunBean.setStandardCode(bean.standardCode);
                                schemaFunBean.setStandardType(bean.standardType);
                                schemaFunBean.setStrategyCode(bean.strategyCode);
                                schemaFunBean.setStrategyValue(bean.strategyValue);
                                functionSchemaList.add(schemaFunBean);
                            }
                            standSchema.setFunctionSchemaList(functionSchemaList);
                        }
                        if (statusStandardSchemaList != null) {
                            List<StandSchema.StatusSchemaListBean> statusSchemaList = new ArrayList<>();
                            // Status entries map the same way, except that dpCode takes the place
                            // of the standard code.
                            for (ProductStandardConfig.StatusSchemaBean bean : statusStandardSchemaList) {
                                StandSchema.StatusSchemaListBean schemaStatusBean = new StandSchema.StatusSchemaListBean();
                                schemaStatusBean.setDpCode(bean.dpCode);
                                schemaStatusBean.setStandardType(bean.standardType);
                                schemaStatusBean.setStrategyCode(bean.strategyCode);
                                schemaStatusBean.setStrategyValue(bean.strategyValue);
                                statusSchemaList.add(schemaStatusBean);
                            }
                            standSchema.setStatusSchemaList(statusSchemaList);
                        }
                        productBean.setsSchema(standSchema);
                    }
                }
            }
        }

        //copy group data into the DeviceBean
        deviceBean.setDevId("" + data.getId());
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setProductVer(data.getProductVer());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        // The bean is always marked online, whatever the group data says.
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        return deviceBean;
    }
}
