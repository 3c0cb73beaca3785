package com.calverex.smart.iap.google.api.bean;

/**
 * A store price: formatted, its currency and micros, and for a subscription phase its billing period,
 * cycle count and recurrence mode.
 */
public class PricingDetail {
    private String formattedPrice;
    private String priceCurrencyCode;
    private long priceAmountMicros;
    private String billingPeriod;
    private int billingCycleCount;
    private int recurrenceMode;

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public int getBillingCycleCount() {
        return billingCycleCount;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }
}
