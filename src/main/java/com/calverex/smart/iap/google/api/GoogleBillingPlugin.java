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

    /** Asks the store for the products' prices and offers. */
    void queryProductDetails(java.util.List<com.calverex.smart.iap.google.api.bean.ProductQuery> products,
                             IPaymentCallback<com.calverex.smart.iap.google.api.bean.ProductQueryDetails> callback);

    /** Ends the billing client's connection. */
    void onDestroy();
}
