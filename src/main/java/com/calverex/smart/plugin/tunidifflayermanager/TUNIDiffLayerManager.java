/*
 * Bridges mini-app calls to a diff-layer service, which is looked up by interface name from the
 * micro-service manager, and re-emits native data to the mini-app as bus events. Each bridge call
 * looks the service up again. When no service is registered, the call reports
 * UNDEFINED_SERVICE_ERROR through onError and the success callback is not called. The context's
 * extra bundle travels with every service call, so the service can read per-context values from
 * it.
 */
package com.calverex.smart.plugin.tunidifflayermanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.difflayer.AbsMiniAppDiffLayerService;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeDisabledParam;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeParams;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeUploadData;

public class TUNIDiffLayerManager extends ThingBaseUniPlugin implements ITUNIDiffLayerManagerSpec {

    private static final String TAG = "TUNIDiffLayerManager";
    public TUNIDiffLayerManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void nativeDisabled(NativeDisabledParam nativeDisabled, ITUNIChannelCallback<ThingPluginResult<String>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        // nativeDisabled must be non-null, because its field is read for this log before anything
        // else happens.
        GZLLog.d(TAG, "nativeDisabled was called , nativeDisabled == " + nativeDisabled.nativeDisabled);
        AbsMiniAppDiffLayerService service = (AbsMiniAppDiffLayerService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppDiffLayerService.class.getName());
        Bundle extras = getUniContext().getExtraBundle();
        // The flag and the page id are put into the same bundle that is then handed to
        // disableNativeHit.
        extras.putBoolean("disabled",nativeDisabled.nativeDisabled);
        // A null or empty pageId becomes an empty string, so the service always finds the key.
        extras.putString("pageId",TextUtils.isEmpty(nativeDisabled.pageId) ? "" : nativeDisabled.pageId);
        if (null != service) {
            // Success is reported with a null payload as soon as disableNativeHit returns, and no
            // result from the service is passed back.
            service.disableNativeHit(extras);
            TUNIResultUtil.success(onSuccess,null);
        } else {
            TUNIResultUtil.error(onError, TUNIPluginError.UNDEFINED_SERVICE_ERROR,"Not Found Service : AbsMiniAppDiffLayerService");
        }
    }

    @Override
    public void nativeInovke(NativeParams params, ITUNIChannelCallback<ThingPluginResult<Object>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError) {
        AbsMiniAppDiffLayerService service = (AbsMiniAppDiffLayerService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppDiffLayerService.class.getName());
        if (null != service) {
            // Each NativeParams field is copied across one to one. The type keeps the NativeParams
            // default of 0 unless the caller set it.
            InvokeParams invokeParams = new InvokeParams();
            invokeParams.apiName = params.apiName;
            invokeParams.pageId = params.pageId;
            invokeParams.id = params.id;
            invokeParams.type = params.type;
            invokeParams.params = params.params;
            // The service receives both callbacks and answers the caller itself. onError is passed
            // as a raw callback type to fit the service's signature.
            service.invoke(invokeParams, getUniContext().getExtraBundle(), onSuccess, (ITUNIChannelCallback) onError);
        } else {
            TUNIResultUtil.error(onError, TUNIPluginError.UNDEFINED_SERVICE_ERROR,"Not Found Service : AbsMiniAppDiffLayerService");
        }
    }

    @Override
    public void onNativeEvent(NativeUploadData nativeUploadData) {
        // Native data goes back to the mini-app page under this fixed event name, with no check or
        // transformation.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIDiffLayerManager.onNativeEvent", nativeUploadData);
    }
}
