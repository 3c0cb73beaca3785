/*
 * Lets the host write text to and read text from the system clipboard, delegating the Android work
 * to ThingPhoneClipboradUtils. setClipboardData copies the request's text and sensitivity flag
 * onto the clipboard. getClipboardData wraps the primary clip's text in a ClipboradDataBean. Both
 * methods report a null context, or any exception thrown along the way, through the failure
 * callback with INTERNAL_ERROR, so no exception reaches the caller.
 */
package com.calverex.smart.plugin.tuniphoneclipboardmanager;

import android.content.Context;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIError;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphoneclipboardmanager.bean.ClipboradDataBean;
import com.calverex.smart.plugin.tuniphoneclipboardmanager.bean.ClipboradSetReqBean;

public class TUNIPhoneClipboardManager extends ThingBaseUniPlugin implements ITUNIPhoneClipboardManagerSpec {

    public TUNIPhoneClipboardManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void setClipboardData(ClipboradSetReqBean params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        // The catch-all turns any runtime failure while writing the clip into a failure callback
        // instead of an exception on the channel thread.
        try {
            Context context = getContext();
            if (context == null) {
                // A missing context is reported with the generic INTERNAL_ERROR code and a fixed
                // message, not a dedicated context error.
                TUNIResultUtil.error(failureCallback, TUNIError.INTERNAL_ERROR.getErrorCode(), "Context is null.");
                return;
            }
            ThingPhoneClipboradUtils.setClipborad(context.getApplicationContext(), params.data, params.isSensitive);
            TUNIResultUtil.success(successCallback);
        } catch (Exception e) {
            // The exception's message becomes the error text, so an exception without a message
            // yields a null description.
            TUNIResultUtil.error(failureCallback, TUNIError.INTERNAL_ERROR.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void getClipboardData(ITUNIChannelCallback<ThingPluginResult<ClipboradDataBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback) {
        try {
            Context context = getContext();
            if (context == null) {
                TUNIResultUtil.error(failureCallback, TUNIError.INTERNAL_ERROR.getErrorCode(), "Context is null.");
                return;
            }
            // If reading throws, for example when the clipboard holds no clip, the catch below
            // reports it as INTERNAL_ERROR and no bean is sent.
            String value = ThingPhoneClipboradUtils.getClipbordText(context.getApplicationContext());
            ClipboradDataBean data = new ClipboradDataBean();
            data.data = value;
            TUNIResultUtil.success(successCallback, data);
        } catch (Exception e) {
            TUNIResultUtil.error(failureCallback, TUNIError.INTERNAL_ERROR.getErrorCode(), e.getMessage());
        }
    }
}
