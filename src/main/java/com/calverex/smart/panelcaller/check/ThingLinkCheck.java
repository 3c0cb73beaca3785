/*
 * Loads the thing model for devices whose access type is 2 before passing them on. onDeal
 * interrupts with "1004" on a null device and passes other access types on with 2. It looks the
 * device plugin up through PluginManager, keeps it in a field, and interrupts with "1111" if none
 * is available. Otherwise it requests the model by product id and version and returns 0. On
 * success the model is stored on the same DeviceBean and dealNext continues; on error it
 * interrupts with "1002" and a user message mapped from the error code.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;

public class ThingLinkCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Only devices reporting this access type need the model fetch; all others skip it.
     */
    private static final int ACCESS_TYPE_THING_LINK = 2;
    private static final String TAG = "ThingLinkCheck";
    private final Activity context;
    private IThingDevicePlugin devicePlugin;

    public ThingLinkCheck(Activity context, IPanelCallerCallback panelCallerCallback) {
        this.context = context;
        this.panelCallerCallback = panelCallerCallback;
    }

    @Override
    public int onDeal(final DeviceBean data) {
        if (data == null) {
            RNLog.e(TAG, "error: DeviceBean is null");
            onWaitingForNextInterrupted("1004", null, null,true);
            return 4;
        }

        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());

        if (data.getAccessType() != ACCESS_TYPE_THING_LINK) {
            RNLog.i(TAG, "access type is not ThingLink, waiting next");
            return 2;
        }

        // The lookup runs once and is then cached; a null result is looked up again on the next
        // onDeal.
        if (devicePlugin == null) {
            devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        }

        if (devicePlugin == null) {
            RNLog.e(TAG, "error: IThingDevicePlugin is null");
            onWaitingForNextInterrupted("1111", null, null,true);
            return 4;
        }

        devicePlugin.getThingSmartDeviceInstance().getThingModelWithProductId(data.getProductId(), data.getProductVer(), new IThingDataCallback<ThingSmartThingModel>() {
            @Override
            public void onSuccess(ThingSmartThingModel result) {
                RNLog.i(TAG, "update ThingModel success");
                // Mutates the bean that was passed in, so later steps see the model on that same
                // object.
                data.setThingModel(result);
                dealNext(data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                String uiMsg;
                String logMsg = TAG + "  onError getThingModelWithProductId errorCode=" + errorCode + ",errorMessage=" + errorMessage;
                RNLog.e(TAG, logMsg);
                // The raw error code and message go only into the log string, while the user
                // message comes from NetworkErrorHandler.
                uiMsg = NetworkErrorHandler.getErrorMessageByCode(context, errorCode);
                onWaitingForNextInterrupted("1002", uiMsg, logMsg,true);
            }
        });
        // 0 while the request runs; exactly one of the callbacks then continues or interrupts.
        return 0;
    }


    @Override
    public void onCancel() {

    }
}
