package com.calverex.smart.plugin.tunipaymanager.bean;

import java.util.Map;

/**
 * Prices found: subscription offers and in-app prices by product id.
 */
public class ProductQueryResp {
    public Map<String, SubscriptionOfferDetailList> productSubsMap;
    public Map<String, PricePhase> productInAppMap;
}
