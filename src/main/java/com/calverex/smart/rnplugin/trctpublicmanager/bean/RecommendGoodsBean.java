package com.calverex.smart.rnplugin.trctpublicmanager.bean;

/**
 * The panel's name for the device detail's {@link com.calverex.smart.device.detail.bean.RecommendGoodsBean}
 * (whether the mall recommends goods for a product in a site).
 */
public class RecommendGoodsBean extends com.calverex.smart.device.detail.bean.RecommendGoodsBean {
}
