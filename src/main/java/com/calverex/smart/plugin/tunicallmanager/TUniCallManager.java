/*
 * Exposes the call module's state checks and call launching to the plugin channel. Each method
 * reports through the success or fail callback it is given. The call module service is fetched
 * once and cached, and every method reaches it through getCallModuleService.
 */
package com.calverex.smart.plugin.tunicallmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.call.module.api.IThingCallModule;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.plugin.tunicallmanager.bean.Call;
import com.calverex.smart.plugin.tunicallmanager.bean.Result;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public class TUniCallManager extends ThingBaseUniPlugin implements ITUniCallManagerSpec {

    /**
     * Stays null until the first call to getCallModuleService, which fills it and then reuses it.
     */
    private IThingCallModule callModuleService;

    public TUniCallManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void isCalling(@NotNull ITUNIChannelCallback<ThingPluginResult<Result>> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        Result data = new Result();
        // The boolean from the call module is wrapped in a Result and always sent on the success
        // callback, so the fail callback is never used here.
        Boolean result = getCallModuleService().isCalling();
        data.result = result;
        TUNIResultUtil.success(success, data);
    }

    @Override
    public void canLaunchCall(@NotNull ITUNIChannelCallback<ThingPluginResult<Result>> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        Result data = new Result();
        Boolean result = getCallModuleService().canLaunchCall();
        data.result = result;
        TUNIResultUtil.success(success, data);
    }

    @Override
    public void launchCall(@NotNull Call call, @NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // call.timeout is unboxed with intValue, so a null timeout throws before the call module
        // is reached. Each outcome is reported asynchronously through the matching lambda.
        getCallModuleService().launchCall(call.targetId, call.timeout.intValue(), call.extra, () -> {
            Result data = new Result();
            data.result = true;
            // Success is reported with no payload, so the Result built just above does not reach
            // the caller.
            TUNIResultUtil.success(success);
            return Unit.INSTANCE;
        }, thingCallError -> {
            Result data = new Result();
            data.result = false;
            // The thingCallError detail is dropped, and every launch failure reaches the caller as
            // METHOD_UNKNOWN with the fixed message "launchCall fail".
            TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, "launchCall fail");
            return Unit.INSTANCE;
        });
    }

    /**
     * Lazy getter: the first call asks ThingCallSDK for the service and later calls return the
     * cached reference.
     */
    private IThingCallModule getCallModuleService(){
        if(callModuleService == null){
            callModuleService = ThingCallSDK.INSTANCE.getCallModelService();
        }
        return callModuleService;
    }
}
