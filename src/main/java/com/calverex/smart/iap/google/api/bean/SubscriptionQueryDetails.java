package com.calverex.smart.iap.google.api.bean;

import java.util.List;

/**
 * One offer of a subscription in the store: offer and base plan ids, tags, token, price phases.
 */
public class SubscriptionQueryDetails {
    private String offerId;
    private List<String> offerTags;
    private String offerToken;
    private String basePlanId;
    private List<PricingDetail> pricingPhases;

    public String getOfferId() {
        return offerId;
    }

    public List<String> getOfferTags() {
        return offerTags;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public List<PricingDetail> getPricingPhases() {
        return pricingPhases;
    }
}
