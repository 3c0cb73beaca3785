package com.calverex.smart.iap.google.api.bean;

import java.util.List;
import java.util.Map;

/**
 * The store's answer to a product query: subscriptions' offers and one-time products' prices, by product id.
 */
public class ProductQueryDetails {
    private Map<String, List<SubscriptionQueryDetails>> subsProductDetail;
    private Map<String, PricingDetail> inAppsProductDetail;

    public Map<String, List<SubscriptionQueryDetails>> getSubsProductDetail() {
        return subsProductDetail;
    }

    public Map<String, PricingDetail> getInAppsProductDetail() {
        return inAppsProductDetail;
    }
}
