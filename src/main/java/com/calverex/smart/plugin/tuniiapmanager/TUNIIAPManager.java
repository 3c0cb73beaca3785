/*
 * Passes in-app purchase requests from the plugin channel to a billing service that is looked up
 * once, at construction. iapPay first checks the service, billing readiness and the host activity.
 * It then builds PaymentParams from the caller's PaymentParam and the signed-in user, launches the
 * payment, and registers a listener that turns the first purchase outcome into a success or fail
 * callback and then unregisters itself. iapType reports the available payment mode from the same
 * service lookup and a pack config flag.
 */
package com.calverex.smart.plugin.tuniiapmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.iap.google.api.GoogleBillingPlugin;
import com.calverex.smart.iap.google.api.OnExpendPurchaseChangedListener;
import com.calverex.smart.iap.google.api.bean.PaymentParams;
import com.calverex.smart.iap.google.api.bean.ProductType;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentParam;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentResponse;
import com.calverex.smart.plugin.tuniiapmanager.bean.TypeResponse;
import com.calverex.smart.thingpackconfig.PackConfig;

public class TUNIIAPManager extends ThingBaseUniPlugin implements ITUNIIAPManagerSpec {
    /**
     * Resolved once in the constructor and may be null, in which case iapPay fails with
     * INTERNAL_ERROR and iapType reports 0.
     */
    private AbsGoogleIapService mAbsGoogleIapService;
    /**
     * Listener for the payment most recently launched by iapPay; it is cleared when that payment
     * reports an outcome.
     */
    private OnExpendPurchaseChangedListener listener;

    public TUNIIAPManager(TUNIContext context) {
        super(context);
        mAbsGoogleIapService = (AbsGoogleIapService) MicroContext.findServiceByInterface(AbsGoogleIapService.class.getName());
    }

    @Override
    public void iapPay(PaymentParam obj, ITUNIChannelCallback<ThingPluginResult<PaymentResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mAbsGoogleIapService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }

        GoogleBillingPlugin plugin = mAbsGoogleIapService.obtainBillingPlugin();
        // Readiness is checked for the product type derived from the subscription flag, before the
        // activity is looked at.
        boolean enableUserChoiceBilling = plugin.checkBillingReady(ProductType.convert(obj.subscription));
        if (!enableUserChoiceBilling) {
            TUNIResultUtil.error(fail, TUNIPluginError.ThingKIT_IAP_IS_NOT_READY);
            return;
        }
        // launchPayment needs a live activity, so a missing context, or an activity that is null,
        // finishing or destroyed, ends the call here.
        if (getUniContext() == null
                || getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        PaymentParams paymentParams = new PaymentParams();
        IThingUserAggregationPlugin mUserAggregationPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        // Without the user plugin or a signed-in user, no profile id is set and the payment still
        // goes ahead.
        User user = mUserAggregationPlugin == null ? null : mUserAggregationPlugin.getUserCoreManager().getUser();
        if (user != null) {
            paymentParams.setObfuscatedProfileId(user.getUid());
        }
        // preFlowCode wins over orderID: with preFlowCode "P1" and orderID "O9", "P1" is sent, and
        // orderID is used only when preFlowCode is null.
        String oderId = (obj.preFlowCode != null ? obj.preFlowCode : obj.orderID);
        paymentParams.setObfuscatedAccountId(oderId);

        paymentParams.setProductId(obj.productID);
        paymentParams.setProductType(ProductType.convert(obj.subscription));

        // The billing mode is attached only when given, as the proration mode of a subscription
        // change; a non-empty previous_sku names the product being replaced.
        if (obj.billing_mode != null) {
            //订阅变更模式
            PaymentParams.SubscriptionParams subscriptionParams = new PaymentParams.SubscriptionParams();
            subscriptionParams.setProrationMode(obj.billing_mode);
            paymentParams.setSubscriptionParams(subscriptionParams);
        }
        if (obj.previous_sku != null && !TextUtils.isEmpty(obj.previous_sku)) {
            paymentParams.setOldProductId(obj.previous_sku);
        }

        paymentParams.setVerifyMode(2);
        plugin.launchPayment(getActivity(), paymentParams);
        // Each outcome method reports one result and unregisters the listener, so later billing
        // updates no longer reach this call's callbacks.
        listener = new OnExpendPurchaseChangedListener() {

            @Override
            public void userSelectedAlternativeBilling(String toKen, String products) {
                PaymentResponse response = new PaymentResponse();
                response.token = toKen;
                response.products = products;
                // paymentType 1 marks the user-chosen alternative billing path, which carries a
                // token and products instead of an order id.
                response.paymentType = 1;
                TUNIResultUtil.success(success, response);
                removelistener();
            }

            @Override
            public void onPurchaseSucceeded(String orderId) {
                // 购买成功,同时排除订阅升级
                PaymentResponse response = new PaymentResponse();
                response.orderID = orderId;
                response.paymentType = 0;
                TUNIResultUtil.success(success, response);
                removelistener();
            }

            @Override
            public void onSubsUpgradeSucceeded() {
                //拓展功能，订阅升级
                PaymentResponse response = new PaymentResponse();
                // A subscription upgrade succeeds with an empty response: no order id and no
                // payment type are set.
                TUNIResultUtil.success(success, response);
                removelistener();
            }

            @Override
            public void onPurchaseCanceled() {
                // 购买取消
                removelistener();
                // Cancellation is reported as error code 2001 with an empty message.
                TUNIResultUtil.error(fail, 2001, "");
            }

            @Override
            public void onBillingFailed(int errorCode, String message) {
                removelistener();
                // Billing failures pass the plugin's own code and message through unchanged.
                TUNIResultUtil.error(fail, errorCode, message);
            }

            private void removelistener() {
                if (listener != null) {
                    if (plugin != null) {
                        plugin.unregisterPurchaseUpdateListener(listener);
                    }
                    listener = null;
                }
            }

        };
        plugin.registerPurchaseUpdateListener(listener);
    }

    @Override
    public void iapType(ITUNIChannelCallback<ThingPluginResult<TypeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The pack config value wins, and the bundled boolean resource is only the default used
        // when the config has no entry.
        final boolean enableUserChoiceBilling = PackConfig.getBoolean("enableUserChoiceBillingg", (MicroContext.getApplication().getResources().getBoolean(R.bool.enableUserChoiceBillingg)));
        Integer res = 0;
        // Gives 0 without a billing service, otherwise 3 when the flag is true and 2 when it is
        // false; for example, service present and flag false gives 2.
        if (mAbsGoogleIapService != null)
            res = enableUserChoiceBilling ? 3 : 2;
        TypeResponse responsF = new TypeResponse();
        responsF.data = res;
        TUNIResultUtil.success(success, responsF);
    }
}
