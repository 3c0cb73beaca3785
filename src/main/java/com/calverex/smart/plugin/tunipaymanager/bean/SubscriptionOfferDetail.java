package com.calverex.smart.plugin.tunipaymanager.bean;

import java.util.List;

/**
 * One offer of a subscription with its pricing phases.
 */
public class SubscriptionOfferDetail {
    public String offerId;
    public List<String> offerTags;
    public String offerToken;
    public String basePlanId;
    public List<PricePhase> pricingPhases;
}
