/*
 * Exposes native extension APIs to mini-app code through the plugin channel, in async and sync
 * forms for both capability checks and invocation. Each call goes to an extension service located
 * once when the plugin is created. If that lookup found nothing, every request fails with the
 * ext-API failure error and code -1. Invocation results are mapped onto plugin results, and a
 * missing extension module is told apart from other failures. Container lifecycle events are
 * forwarded to the same service.
 */
package com.calverex.smart.plugin.tuniopenextapimanager;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppExtApiService;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.ExtApiResult;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.CanIUseBean;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.ExtApiBean;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.InvokeResult;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.SuccessResult;

public class TUNIOpenExtApiManager extends ThingBaseUniPlugin implements ITUNIOpenExtApiManagerSpec {

    /**
     * Resolved once per plugin instance at construction. It may be null, so every method checks it
     * before use.
     */
    private final  AbsMiniAppExtApiService extApiService = (AbsMiniAppExtApiService) MicroContext.findServiceByInterface(
            AbsMiniAppExtApiService.class.getName());

    public TUNIOpenExtApiManager(TUNIContext context) {
        super(context);
    }

    /**
     * 调用smartnative层能力前判断API是否被支持
     *
     * @param success
     * @param failure
     */
    @Override
    public void extApiCanIUse(CanIUseBean extApiBean, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // A false answer is still a success result. Only the absence of the service is reported as
        // an error.
        if (extApiService != null) {
            boolean isOk = extApiService.canIUseExtApi(extApiBean.api);
            SuccessResult successResult = new SuccessResult();
            successResult.result = isOk;
            TUNIResultUtil.success(success, successResult);
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.MINIAPP_EXT_API_FAIL,"-1","extApiService is null");
        }
    }

    /**
     * 同步-调用smartnative层能力前判断API是否被支持
     *
     * @param extApiBean
     */
    @Override
    public ThingPluginResult extApiCanIUseSync(CanIUseBean extApiBean) {
        // Same check as extApiCanIUse, but the result is returned directly instead of through
        // callbacks.
        if (extApiService != null) {
            boolean isOk = extApiService.canIUseExtApi(extApiBean.api);
            SuccessResult successResult = new SuccessResult();
            successResult.result = isOk;
            return TUNIResultUtil.syncSuccess(successResult);
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.MINIAPP_EXT_API_FAIL,"-1","extApiService is null");
        }
    }

    /**
     * 异步-调用smartnative层能力
     *
     * @param success
     * @param fail
     */
    @Override
    public void extApiInvoke(ExtApiBean extApiBean, ITUNIChannelCallback<ThingPluginResult<InvokeResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (extApiService != null) {
             // The plugin's container context and the request params are handed to the extension
             // as they are. The answer arrives through the callback below.
             extApiService.invokeExtApi(getUniContext(), extApiBean.api, extApiBean.params, new IGZLResultCallback<ExtApiResult>() {
                 @Override
                 public void callback(ExtApiResult result) {
                     if (result != null) {
                         if (result.isSuccess) {
                             InvokeResult invokeResult = new InvokeResult();
                             invokeResult.data = result.data;
                             TUNIResultUtil.success(success, invokeResult);
                         } else {
                             // The module-not-found code maps to a dedicated error without the
                             // service's code and message. This lets callers distinguish an
                             // unknown API from one that ran and failed.
                             if (TextUtils.equals(result.errorCode, "tyMiniAppExtApiModuleNotFound")) {
                                 TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_EXT_API_NOT_FOUND);
                             } else {
                                 TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_EXT_API_FAIL,result.errorCode,result.errorMsg);
                             }
                         }
                     } else {
                         // A null result is reported as a failure with code -1 rather than left
                         // unanswered.
                         TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_EXT_API_FAIL, "-1","ExtApiResult is null");
                     }
                 }
             });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_EXT_API_FAIL, "-1","extApiService is null");
        }
    }

    /**
     * 同步-调用smartnative层能力
     *
     * @param extApiBean
     */
    @Override
    public ThingPluginResult extApiInvokeSync(ExtApiBean extApiBean) {
        if (extApiService != null) {
            // Returns the extension's result directly. Its success and error mapping mirrors
            // extApiInvoke.
            ExtApiResult extApiResult =  extApiService.invokeExtApiSync(getUniContext(), extApiBean.api, extApiBean.params);
            if (extApiResult.isSuccess) {
                InvokeResult invokeResult = new InvokeResult();
                invokeResult.data = extApiResult.data;
                return TUNIResultUtil.syncSuccess(invokeResult);
            } else {
                // As in the async path, a missing module gets the dedicated not-found error with
                // no code or message attached.
                if (TextUtils.equals(extApiResult.errorCode, "tyMiniAppExtApiModuleNotFound")) {
                    return TUNIResultUtil.syncError(TUNIPluginError.MINIAPP_EXT_API_NOT_FOUND);
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.MINIAPP_EXT_API_FAIL,extApiResult.errorCode,extApiResult.errorMsg);
                }
            }
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.MINIAPP_EXT_API_FAIL,"-1","extApiService is null");
        }
    }

    @Override
    public void onContainerPause() {
        // Each lifecycle hook runs the base plugin's handling first, then notifies the extension
        // service when one was found.
        super.onContainerPause();
        if (extApiService != null) {
            extApiService.onMiniAppPause();
        }
    }

    @Override
    public void onContainerResume() {
        super.onContainerResume();
        if (extApiService != null) {
            extApiService.onMiniAppResume();
        }
    }

    @Override
    public void onContainerDestroy() {
        // Destroy is forwarded like pause and resume, so the extension can release what it holds
        // for this mini-app.
        super.onContainerDestroy();
        if (extApiService != null) {
            extApiService.onMiniAppDestroy();
        }
    }

}
