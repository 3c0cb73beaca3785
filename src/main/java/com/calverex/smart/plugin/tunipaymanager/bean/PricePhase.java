package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * One pricing phase of a product: formatted price, currency, micros, period and cycles.
 */
public class PricePhase {
    public int billingCycleCount;
    public String billingPeriod;
    public long priceAmountMicros;
    public int recurrenceMode;
    public String price;
    public String priceCode;
}
