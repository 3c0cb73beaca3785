/*
 * Connects a plugin channel to a Google billing service that is looked up from MicroContext when
 * the plugin is built. Callers can read whether in-app purchase is offered, check billing
 * readiness, query product prices and start purchases, and the channel methods answer through
 * success or fail callbacks. Purchase outcomes arrive later through the
 * OnExpendPurchaseChangedListener callbacks. Those callbacks build OrderStatusEvent or
 * UserSelectedAlternativeEvent objects and post them on TUNIEventBus under
 * "TUNIPayManager."-prefixed names. The purchase-update listener is registered when the first
 * order id is observed and unregistered when the observe list empties or the container is
 * destroyed.
 */
package com.calverex.smart.plugin.tunipaymanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.iap.google.api.GoogleBillingPlugin;
import com.calverex.smart.iap.google.api.IPaymentCallback;
import com.calverex.smart.iap.google.api.OnExpendPurchaseChangedListener;
import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.PricingDetail;
import com.calverex.smart.iap.google.api.bean.ProductQuery;
import com.calverex.smart.iap.google.api.bean.ProductQueryDetails;
import com.calverex.smart.iap.google.api.bean.ProductType;
import com.calverex.smart.iap.google.api.bean.SubscriptionQueryDetails;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderReq;
import com.calverex.smart.plugin.tunipaymanager.bean.OrderStatusEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.PayInfoBean;
import com.calverex.smart.plugin.tunipaymanager.bean.PricePhase;
import com.calverex.smart.plugin.tunipaymanager.bean.ProductQueryReq;
import com.calverex.smart.plugin.tunipaymanager.bean.ProductQueryResp;
import com.calverex.smart.plugin.tunipaymanager.bean.ProductSub;
import com.calverex.smart.plugin.tunipaymanager.bean.SubscriptionOfferDetail;
import com.calverex.smart.plugin.tunipaymanager.bean.SubscriptionOfferDetailList;
import com.calverex.smart.plugin.tunipaymanager.bean.UserSelectedAlternativeEvent;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyReq;
import com.calverex.smart.plugin.tunipaymanager.bean.iapPayReadyResp;
import com.calverex.smart.plugin.tunipaymanager.bean.payReq;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

public class TUNIPayManager extends ThingBaseUniPlugin implements ITUNIPayManagerSpec, OnExpendPurchaseChangedListener {
    /**
     * Resolved once, when the plugin is constructed, and null-checked before use. When it is null,
     * getIapInfo still answers, while iapPayReady, pay and queryProductDetails report
     * INTERNAL_ERROR and onContainerDestroy stops after the base cleanup.
     */
    private AbsGoogleIapService mAbsGoogleIapService = (AbsGoogleIapService) MicroContext.findServiceByInterface(AbsGoogleIapService.class.getName());

    /**
     * Holds the order ids the caller observes. It is null until the first addOrderStatusListener
     * call and is then replaced by a ConcurrentLinkedDeque. Whether it is empty decides
     * registration: empty to one entry registers this object with the billing plugin, and back to
     * empty unregisters it. The status callbacks below never consult these ids.
     */
    private Collection<String> mOrderObserveList;

    public TUNIPayManager(TUNIContext ctx) {
        super(ctx);
    }

    /**
     * Sets iapType to 2 only when the "is_support_google_iap" setting is true and isHwPkg is
     * false; otherwise the bean keeps its own defaults. googleIapEnableUserChoice is copied only
     * inside that branch and only when the billing service resolved. For example, with IAP
     * supported, the user-choice flag true and the service null, the bean has iapType 2 and
     * googleIapEnableUserChoice at its default.
     */
    @Override
    public PayInfoBean getConstants() {
        PayInfoBean payInfoBean = new PayInfoBean();

        boolean hasIAP = PackConfig.getBoolean("is_support_google_iap", MicroContext.getApplication().getResources().getBoolean(R.bool.is_support_google_iap)
        );
        boolean isHwPkg = isHwPkg();

        if (hasIAP && !isHwPkg) {
            payInfoBean.iapType = 2;
            boolean googleIapEnableUserChoice = PackConfig.getBoolean("enableUserChoiceBillingg",MicroContext.getApplication().getResources().getBoolean(R.bool.enableUserChoiceBillingg));
            if (mAbsGoogleIapService != null){
                payInfoBean.googleIapEnableUserChoice = googleIapEnableUserChoice;
            }
        }

        return payInfoBean;
    }

    /**
     * Answers with the same bean getConstants builds, and fail is never called.
     */
    @Override
    public void getIapInfo(ITUNIChannelCallback<ThingPluginResult<PayInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        PayInfoBean payInfoBean = getConstants();
        TUNIResultUtil.success(success,payInfoBean);
    }

    /**
     * result is true only when the billing plugin reports ready for the product type from
     * params.subscription and isHwPkg is false. Because && evaluates its left side first,
     * checkBillingReady still runs on flagged packages. A false result is still reported through
     * success, not fail.
     */
    @Override
    public void iapPayReady(iapPayReadyReq params, ITUNIChannelCallback<ThingPluginResult<iapPayReadyResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        GoogleBillingPlugin obtainBillingPlugin = mAbsGoogleIapService.obtainBillingPlugin();
        iapPayReadyResp iapPayReadyResp = new iapPayReadyResp();
        iapPayReadyResp.result = obtainBillingPlugin.checkBillingReady(ProductType.convert(params.subscription)) && !isHwPkg();
        TUNIResultUtil.success(success,iapPayReadyResp);
    }

    /**
     * Runs its checks in order: service present, billing ready for the product type, then a plugin
     * context and an activity that is neither finishing nor destroyed. The first check that fails
     * reports its own error and stops. Success is reported right after launchPayment returns, so
     * it means the purchase flow was started, not that it finished. The outcome arrives later
     * through the listener callbacks below.
     */
    @Override
    public void pay(payReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        GoogleBillingPlugin obtainBillingPlugin = mAbsGoogleIapService.obtainBillingPlugin();
        boolean isReady = obtainBillingPlugin.checkBillingReady(ProductType.convert(params.subscription));
        if (!isReady) {
            TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IAP_IS_NOT_READY);
            return;
        }

        TUNIContext uniContext = getUniContext();

        if (uniContext == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        PaymentParams paymentParams = new PaymentParams();
        User user = null;
        // The profile id is left unset when no user plugin or no current user is available, while
        // the caller's order_id is always passed as the account id.
        IThingUserAggregationPlugin thingUserAggregationPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (thingUserAggregationPlugin != null) {
            user = thingUserAggregationPlugin.getUserCoreManager().getUser();
        }
        if (user != null) {
            paymentParams.setObfuscatedProfileId(user.getUid());
        }
        paymentParams.setObfuscatedAccountId(params.order_id);
        paymentParams.setProductId(params.product_id);
        paymentParams.setProductType(ProductType.convert(params.subscription));
        // Subscription params are attached only when billing_mode is given, and the old product id
        // is set only when previous_sku is non-empty.
        if (params.billing_mode != null) {
            PaymentParams.SubscriptionParams subscriptionParams = new PaymentParams.SubscriptionParams();
            subscriptionParams.setProrationMode(params.billing_mode);
            paymentParams.setSubscriptionParams(subscriptionParams);
        }
        if (params.previous_sku != null && !TextUtils.isEmpty(params.previous_sku)) {
            paymentParams.setOldProductId(params.previous_sku);
        }
        obtainBillingPlugin.launchPayment(getActivity(), paymentParams);
        TUNIResultUtil.success(success);
    }

    /**
     * Registration happens only on the move from no observed ids to one, and at that moment the
     * list is replaced by a fresh deque. Adding the same order id twice stores two entries, so it
     * must be removed twice before the listener is unregistered.
     */
    @Override
    public void addOrderStatusListener(OrderReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mOrderObserveList == null || mOrderObserveList.size() == 0) {
            GoogleBillingPlugin billingPlugin = mAbsGoogleIapService.obtainBillingPlugin();
            billingPlugin.registerPurchaseUpdateListener(this);
            mOrderObserveList = new ConcurrentLinkedDeque<>();
        }
        mOrderObserveList.add(params.order_id);
        TUNIResultUtil.success(success);
    }

    /**
     * Always reports success, even for an id that was never added. remove drops a single
     * occurrence, and the listener is unregistered only when that empties the list. For example,
     * add A, add B, remove A leaves it registered, and then remove B unregisters it. Removing an
     * unknown id from a one-entry list keeps size 1 and the registration.
     */
    @Override
    public void removeOrderStatusListener(OrderReq params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mOrderObserveList == null || mOrderObserveList.size() <= 0) {
            TUNIResultUtil.success(success);
            return;
        }
        mOrderObserveList.remove(params.order_id);
        if (mOrderObserveList.size() == 0) {
            GoogleBillingPlugin billingPlugin = mAbsGoogleIapService.obtainBillingPlugin();
            billingPlugin.unregisterPurchaseUpdateListener(this);
        }
        TUNIResultUtil.success(success);
    }

    /**
     * Builds one ProductQuery per distinct run of product ids and maps the billing result into
     * ProductQueryResp. Each subscription becomes productId → list of offers, each offer with its
     * pricing phases. Each in-app item becomes productId → one PricePhase. Billing failures go
     * straight to fail with their code and message.
     */
    @Override
    public void queryProductDetails(ProductQueryReq params, final ITUNIChannelCallback<ThingPluginResult<ProductQueryResp>> success, final ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        GoogleBillingPlugin obtainBillingPlugin = mAbsGoogleIapService.obtainBillingPlugin();
        List<ProductQuery> queryList = new ArrayList<>();
        String currentProductId = "";
        // Only adjacent repeats are dropped, because currentProductId remembers just the previous
        // id. So [a, a, b] yields queries for a and b, while [a, b, a] yields three. When adjacent
        // entries repeat, the first one's subscription value picks the type. A value of 1 selects
        // SUBS, and any other value selects IN_APP.
        for (ProductSub productSub : params.productList) {
            ProductQuery query = new ProductQuery();
            if (!TextUtils.equals(currentProductId, productSub.productId)) {
                currentProductId = productSub.productId;
                query.setProductId(productSub.productId);
                query.setProductType(productSub.subscription.intValue() == 1 ? ProductType.SUBS : ProductType.IN_APP);
                queryList.add(query);
            }
        }
        obtainBillingPlugin.queryProductDetails(queryList, new IPaymentCallback<ProductQueryDetails>() {
            @Override
            public void onSuccess(ProductQueryDetails details) {
                ProductQueryResp productQueryResp = new ProductQueryResp();
                if (details != null) {
                    // productSubsMap stays unset when the result has no subscription details, and
                    // productInAppMap below works the same way for in-app details.
                    if (!(details.getSubsProductDetail() == null || details.getSubsProductDetail().isEmpty())) {
                        Map<String, SubscriptionOfferDetailList> productSubsMap = new HashMap<>();
                        for (String productId : details.getSubsProductDetail().keySet()) {
                            SubscriptionOfferDetailList subscriptionOfferDetailList = new SubscriptionOfferDetailList();
                            List<SubscriptionOfferDetail> offerDetailList = new ArrayList<>();
                            subscriptionOfferDetailList.subscriptionOfferDetailList = offerDetailList;
                            List<SubscriptionQueryDetails> queryDetailsList;
                            // A product whose offer list is null or empty is skipped, so it is
                            // absent from productSubsMap rather than mapped to an empty list.
                            if ((queryDetailsList = (List) details.getSubsProductDetail().get(productId)) == null || queryDetailsList.isEmpty()) {
                                continue;
                            }

                            for (SubscriptionQueryDetails subscribe : queryDetailsList) {
                                SubscriptionOfferDetail offerDetail = new SubscriptionOfferDetail();
                                offerDetail.offerId = subscribe.getOfferId();
                                offerDetail.offerTags = subscribe.getOfferTags();
                                offerDetail.offerToken = subscribe.getOfferToken();
                                offerDetail.basePlanId = subscribe.getBasePlanId();
                                List<PricePhase> pricePhaseList = new ArrayList<>();
                                offerDetail.pricingPhases = pricePhaseList;
                                // An offer with no pricing phases is still added, with an empty
                                // pricingPhases list.
                                if (subscribe.getPricingPhases() != null && !subscribe.getPricingPhases().isEmpty()) {
                                    for (PricingDetail pricingDetail : subscribe.getPricingPhases()) {
                                        PricePhase pricePhase = new PricePhase();
                                        pricePhase.billingCycleCount = pricingDetail.getBillingCycleCount();
                                        pricePhase.billingPeriod = pricingDetail.getBillingPeriod();
                                        // Micros are millionths of the currency unit, so a price
                                        // of 1.99 arrives as 1990000.
                                        pricePhase.priceAmountMicros = pricingDetail.getPriceAmountMicros();
                                        pricePhase.recurrenceMode = pricingDetail.getRecurrenceMode();
                                        pricePhase.price = pricingDetail.getFormattedPrice();
                                        pricePhase.priceCode = pricingDetail.getPriceCurrencyCode();
                                        pricePhaseList.add(pricePhase);
                                    }
                                }
                                offerDetailList.add(offerDetail);
                            }
                            productSubsMap.put(productId, subscriptionOfferDetailList);
                        }
                        productQueryResp.productSubsMap = productSubsMap;
                    }
                    // For in-app purchases (IN_APP)
                    if (!(details.getInAppsProductDetail() == null || details.getInAppsProductDetail().isEmpty())) {
                        Map<String, PricePhase> productInAppMap = new HashMap<>();
                        for (String productId : details.getInAppsProductDetail().keySet()) {
                            PricingDetail pricingDetail = details.getInAppsProductDetail().get(productId);
                            PricePhase pricePhase = new PricePhase();
                            // A null PricingDetail still adds an entry holding an empty
                            // PricePhase, so the product id remains visible in the map.
                            if (pricingDetail != null) {
                                pricePhase.priceCode = pricingDetail.getPriceCurrencyCode();
                                pricePhase.price = pricingDetail.getFormattedPrice();
                                pricePhase.priceAmountMicros = pricingDetail.getPriceAmountMicros();
                            }
                            productInAppMap.put(productId, pricePhase);
                        }
                        productQueryResp.productInAppMap = productInAppMap;
                    }
                    TUNIResultUtil.success(success, productQueryResp);
                    return;
                }

                // A null details object still counts as success and returns a ProductQueryResp
                // with neither map set.
                TUNIResultUtil.success(success, productQueryResp);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                TUNIResultUtil.error(fail, errorCode, error);
            }
        });
    }

    /**
     * After the base cleanup, detaches from purchase updates whatever mOrderObserveList holds,
     * then calls onDestroy on the billing plugin. A missing service or plugin ends the method
     * quietly.
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mAbsGoogleIapService == null) {
            return;
        }
        GoogleBillingPlugin billingPlugin;
        if ((billingPlugin = mAbsGoogleIapService.obtainBillingPlugin()) == null) {
            return;
        }
        billingPlugin.unregisterPurchaseUpdateListener(this);
        billingPlugin.onDestroy();
    }

    /**
     * The event is dropped silently when no plugin context is available; otherwise it is posted
     * under the name shown.
     */
    @Override
    public void onOrderStatusListener(OrderStatusEvent event) {
        TUNIContext uniContext = getUniContext();
        if (uniContext == null) return;

        TUNIEventBus.sendEvent(uniContext, "TUNIPayManager.onOrderStatusListener", event);
    }

    @Override
    public void onUserSelectedAlternativeBilling(UserSelectedAlternativeEvent event) {
        TUNIContext uniContext = getUniContext();
        if (uniContext == null) return;

        TUNIEventBus.sendEvent(uniContext, "TUNIPayManager.onUserSelectedAlternativeBilling", event);
    }

    /**
     * resultCode values used by these callbacks are 0 for success (purchase or subscription
     * upgrade), 1 for canceled and 2 for failed, with only failures carrying errorCode and
     * errorMsg.
     */
    @Override
    public void onBillingFailed(int errorCode, String errorMsg) {
        OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
        orderStatusEvent.resultCode = 2;
        orderStatusEvent.errorCode = errorCode;
        orderStatusEvent.errorMsg = errorMsg;
        onOrderStatusListener(orderStatusEvent);
    }

    @Override
    public void onPurchaseCanceled() {
        OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
        orderStatusEvent.resultCode = 1;
        onOrderStatusListener(orderStatusEvent);
    }

    /**
     * Only this success path fills order_id; the upgrade path below reports resultCode 0 without
     * one.
     */
    @Override
    public void onPurchaseSucceeded(String order_id) {
        OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
        orderStatusEvent.order_id = order_id;
        orderStatusEvent.resultCode = 0;
        onOrderStatusListener(orderStatusEvent);
    }

    @Override
    public void onSubsUpgradeSucceeded() {
        OrderStatusEvent orderStatusEvent = new OrderStatusEvent();
        orderStatusEvent.resultCode = 0;
        onOrderStatusListener(orderStatusEvent);
    }

    /**
     * Emits two events in order. The first is the alternative-billing event carrying the external
     * transaction token and the products string. The second is a resultCode 1 order status, so
     * order listeners see the Google flow end as canceled.
     */
    @Override
    public void userSelectedAlternativeBilling(String token, String products) {
        UserSelectedAlternativeEvent userSelectedAlternativeEvent = new UserSelectedAlternativeEvent();
        userSelectedAlternativeEvent.externalTransactionToken = token;
        userSelectedAlternativeEvent.products = products;

        onUserSelectedAlternativeBilling(userSelectedAlternativeEvent);
        onPurchaseCanceled();
    }

    /**
     * Reads the static "is_huawei_pkg" pack flag, which defaults to false. A true value turns off
     * IAP in getConstants and makes iapPayReady report false.
     */
    private boolean isHwPkg() {
        return PackConfig.staticValueBoolean("is_huawei_pkg", false);
    }
}
