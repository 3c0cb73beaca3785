// Stand-in for the Google Play billing bundle (its service and billing client): no app store is
// reached from this app, so billing is never ready, a payment fails as billing unavailable and
// product queries fail the same way: nothing is ever paid.
package com.calverex.smart.iap.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.iap.google.api.GoogleBillingPlugin;
import com.calverex.smart.iap.google.api.IPaymentCallback;
import com.calverex.smart.iap.google.api.OnExpendPurchaseChangedListener;
import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductQuery;
import com.calverex.smart.iap.google.api.bean.ProductQueryDetails;
import com.calverex.smart.iap.google.api.bean.ProductType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleIapServiceImpl extends AbsGoogleIapService {
    /** The store's "billing unavailable" response code. */
    static final int BILLING_UNAVAILABLE = 3;
    private static final String UNAVAILABLE = "billing unavailable";

    private final BillingClient client = new BillingClient();

    @Override
    public GoogleBillingPlugin obtainBillingPlugin() {
        return client;
    }

    private static final class BillingClient implements GoogleBillingPlugin {
        private final List<OnExpendPurchaseChangedListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public boolean checkBillingReady(ProductType productType) {
            return false;
        }

        /** The flow ends unpaid; listeners registered right after the launch hear it. */
        @Override
        public void launchPayment(Activity activity, PaymentParams params) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (OnExpendPurchaseChangedListener listener : listeners) {
                    listener.onBillingFailed(BILLING_UNAVAILABLE, UNAVAILABLE);
                }
            });
        }

        @Override
        public void registerPurchaseUpdateListener(OnExpendPurchaseChangedListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterPurchaseUpdateListener(OnExpendPurchaseChangedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void queryProductDetails(List<ProductQuery> products, IPaymentCallback<ProductQueryDetails> callback) {
            if (callback != null) {
                callback.onFailure(BILLING_UNAVAILABLE, UNAVAILABLE);
            }
        }

        @Override
        public void onDestroy() {
            listeners.clear();
        }
    }
}
