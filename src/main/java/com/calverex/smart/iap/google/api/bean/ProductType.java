package com.calverex.smart.iap.google.api.bean;

/**
 * Kind of store product a payment is for: a one-time in-app product or a subscription.
 */
public enum ProductType {
    INAPP,
    SUBS
}
