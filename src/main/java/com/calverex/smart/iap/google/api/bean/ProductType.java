package com.calverex.smart.iap.google.api.bean;

/**
 * Kind of store product a payment is for: a one-time in-app product or a subscription.
 */
public enum ProductType {
    IN_APP,
    SUBS;

    /** A page's subscription flag (1: subscription) as the product type. */
    public static ProductType convert(Integer subscription) {
        return subscription != null && subscription == 1 ? SUBS : IN_APP;
    }
}
