/*
 * Routes log requests from the plugin channel to the app logger and starts log uploads.
 * getLogManager registers a ManagerContext under its managerId. log, error and debug then print
 * the request message at INFO, ERROR or DEBUG level, with a tag built from that registration.
 * feedback does not log. It finds LogUploaderService through MicroContext and reports the upload
 * outcome asynchronously.
 */
package com.calverex.smart.plugin.tunilogmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.loguploader.api.UploadCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunilogmanager.bean.ManagerContext;
import com.calverex.smart.plugin.tunilogmanager.bean.ManagerReqContext;

import java.util.HashMap;
import java.util.Map;

public class TUNILogManager extends ThingBaseUniPlugin implements ITUNILogManagerSpec {

    /**
     * Registered managers by id, held per plugin instance. Registering the same managerId again
     * replaces the earlier entry, and no entry is ever removed.
     */
    private final Map<Integer, ManagerContext> managerContextMap = new HashMap<>();

    public TUNILogManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void getLogManager(ManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        managerContextMap.put(managerContext.managerId, managerContext);
        TUNIResultUtil.success(success);
    }

    @Override
    public void log(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Success is reported right after printing. The three print methods never call failure.
        this.print(LEVEL.INFO, managerContext);
        TUNIResultUtil.success(success);
    }

    @Override
    public void error(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        this.print(LEVEL.ERROR, managerContext);
        TUNIResultUtil.success(success);
    }

    @Override
    public void feedback(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // The service is looked up on every call. If no implementation is found, the request fails
        // at once with UNDEFINED_SERVICE_ERROR.
        LogUploaderService logService = MicroContext.findServiceByInterface(LogUploaderService.class.getName());
        if(logService != null) {
            // The caller is answered only from onSuccess or onFailed, after the upload ends.
            // onStart reports nothing, and only errorMsg is forwarded on failure, not errorCode.
            logService.upload(context.getContext(), new UploadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_UPLOAD_FILE_ERROR, errorMsg);
                }
            });
        } else {
            TUNIResultUtil.error(failure, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
        }
    }

    @Override
    public void debug(ManagerReqContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        this.print(LEVEL.DEBUG, managerContext);
        TUNIResultUtil.success(success);
    }

    private enum LEVEL {
        DEBUG,
        INFO,
        ERROR
    }

    private void print(LEVEL level, ManagerReqContext managerContext) {
        String tag = "TUNILogManager_";
        // An unregistered id leaves the bare prefix. With tag "ble" registered under id 3,
        // managerId 3 logs as "TUNILogManager_ble" and any other id as "TUNILogManager_".
        ManagerContext manaager = managerContextMap.get(managerContext.managerId);
        if(manaager != null) {
            tag += manaager.tag;
        }
        String msg = managerContext.message;
        // ERROR is the last case, so it needs no break, and no other level exists.
        switch (level) {
            case DEBUG: L.d(tag, msg); break;
            case INFO: L.i(tag, msg); break;
            case ERROR: L.e(tag, msg);
        }
    }
}
