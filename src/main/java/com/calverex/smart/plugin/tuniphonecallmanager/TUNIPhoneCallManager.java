/*
 * Starts a phone call for the host. makePhoneCall resolves an Android Context from the uni
 * context, passes the requested number to ThingTelphoneUtils.goPhoneCall, and then reports
 * success.
 */
package com.calverex.smart.plugin.tuniphonecallmanager;

import android.content.Context;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonecallmanager.bean.PhoneCallBean;
import com.calverex.smart.plugin.tuniphonecallmanager.utils.ThingTelphoneUtils;

/**
 * @Description Phone call capability.
 */
public class TUNIPhoneCallManager extends ThingBaseUniPlugin implements ITUNIPhoneCallManagerSpec {

    public TUNIPhoneCallManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void makePhoneCall(PhoneCallBean phoneCallBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        // Either the uni context or its inner Context can be null. In both cases the call fails
        // with CONTEXT_IS_INVALID before any dialing is attempted.
        Context context = getUniContext() == null ? null : getUniContext().getContext();
        if (context == null) {
            TUNIResultUtil.error(failureCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        ThingTelphoneUtils.goPhoneCall(context, phoneCallBean.phoneNumber);
        // Success only means goPhoneCall returned without throwing; nothing here checks the
        // outcome of the call itself.
        TUNIResultUtil.success(successCallback);
    }
}
