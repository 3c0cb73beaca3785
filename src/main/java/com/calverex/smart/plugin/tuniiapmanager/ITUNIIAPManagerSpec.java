/*
 * Declares the two billing calls: iapType reports which billing kind is available, and iapPay runs
 * a payment. Each answers through a typed success callback or an untyped fail callback.
 */
package com.calverex.smart.plugin.tuniiapmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentParam;
import com.calverex.smart.plugin.tuniiapmanager.bean.PaymentResponse;
import com.calverex.smart.plugin.tuniiapmanager.bean.TypeResponse;

/**
 * The calls the TUNIIAPManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIIAPManagerSpec {
    void iapPay(PaymentParam obj, ITUNIChannelCallback<ThingPluginResult<PaymentResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameter bean; the kind comes back in TypeResponse.data.
     */
    void iapType(ITUNIChannelCallback<ThingPluginResult<TypeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
