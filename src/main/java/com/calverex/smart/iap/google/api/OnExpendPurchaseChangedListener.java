package com.calverex.smart.iap.google.api;

/**
 * The outcome of a purchase flow: bought, subscription changed, cancelled, failed, or the user
 * chose another billing system (with its token and products).
 */
public interface OnExpendPurchaseChangedListener {
    void onPurchaseSucceeded(String orderId);

    void onSubsUpgradeSucceeded();

    void onPurchaseCanceled();

    void onBillingFailed(int errorCode, String message);

    void userSelectedAlternativeBilling(String token, String products);
}
