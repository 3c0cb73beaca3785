// Stand-in for the device SDK's answer of a batch product call: products' cloud configurations,
// standard configurations and panel infos.
package com.calverex.sdk.device.bean;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.List;

public class ProductBatchDataListBean {
    private List<ProductRefBean> productRefBeans;
    private List<ProductStandardConfig> productStandardConfigs;
    private List<ProductPanelInfoBean> productPanelInfoBeans;

    public List<ProductRefBean> getProductRefBeans() { return productRefBeans; }
    public void setProductRefBeans(List<ProductRefBean> beans) { this.productRefBeans = beans; }
    public List<ProductStandardConfig> getProductStandardConfigs() { return productStandardConfigs; }
    public void setProductStandardConfigs(List<ProductStandardConfig> configs) { this.productStandardConfigs = configs; }
    public List<ProductPanelInfoBean> getProductPanelInfoBeans() { return productPanelInfoBeans; }
    public void setProductPanelInfoBeans(List<ProductPanelInfoBean> beans) { this.productPanelInfoBeans = beans; }
}
