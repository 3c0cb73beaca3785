/*
 * Declares in-app billing for a page: read the billing kind, check readiness, look up product
 * prices, start a purchase and follow an order's status. getConstants returns its bean directly,
 * and the on* methods and userSelectedAlternativeBilling take no callbacks. Those callback-free
 * methods carry billing outcomes toward the page: a failure's code and message, a cancellation, a
 * success with its order id, a subscription upgrade, or a choice of another billing.
 */
package com.calverex.smart.plugin.tunipaymanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderReq;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderStatusEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.PayInfoBean;
import com.calverex.smart.plugin.tunipaymanager.bean.ProductQueryReq;
import com.calverex.smart.plugin.tunipaymanager.bean.ProductQueryResp;
import com.calverex.smart.plugin.tunipaymanager.bean.UserSelectedAlternativeEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyReq;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyResp;
import com.calverex.smart.plugin.tunipaymanager.bean.payReq;

/**
 * The calls the TUNIPayManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPayManagerSpec {
    /**
     * Returns the same PayInfoBean that getIapInfo hands over through a callback; iapType 2 is
     * Google Play and 0 is none.
     */
    PayInfoBean getConstants();

    void getIapInfo(ITUNIChannelCallback<ThingPluginResult<PayInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * subscription 1 asks about subscriptions rather than one-time products.
     */
    void iapPayReady(iapPayReadyReq params, ITUNIChannelCallback<ThingPluginResult<iapPayReadyResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * billing_mode and previous_sku describe the product a subscription purchase replaces.
     */
    void pay(payReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Keyed by order_id; removeOrderStatusListener with the same order_id undoes it.
     */
    void addOrderStatusListener(OrderReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void removeOrderStatusListener(OrderReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * A ProductSub with subscription 1 counts as a subscription. The answer maps product ids
     * either to a list of offers or to one PricePhase of an in-app product.
     */
    void queryProductDetails(ProductQueryReq params, final ITUNIChannelCallback<ThingPluginResult<ProductQueryResp>> success, final ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * resultCode is 0 for done, 1 for cancelled and 2 for failed, with errorCode and errorMsg
     * filled for a failure.
     */
    void onOrderStatusListener(OrderStatusEvent event);

    void onUserSelectedAlternativeBilling(UserSelectedAlternativeEvent event);

    void onBillingFailed(int errorCode, String errorMsg);

    void onPurchaseCanceled();

    void onPurchaseSucceeded(String order_id);

    void onSubsUpgradeSucceeded();

    /**
     * Takes the token and products as plain strings, the same two values
     * UserSelectedAlternativeEvent carries.
     */
    void userSelectedAlternativeBilling(String token, String products);
}
