package com.calverex.smart.iap.google.api;

import android.app.Activity;

import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductType;

/**
 * The billing client of the Google Play billing bundle: readiness, payment flow and the
 * listeners of purchase updates.
 */
public interface GoogleBillingPlugin {
    boolean checkBillingReady(ProductType productType);

    void launchPayment(Activity activity, PaymentParams params);

    void registerPurchaseUpdateListener(OnExpendPurchaseChangedListener listener);

    void unregisterPurchaseUpdateListener(OnExpendPurchaseChangedListener listener);
}
