/*
 * Forwards mini-app info calls to an AbsMiniAppExtInfoService that is looked up by interface name
 * through MicroContext on every call, so nothing is cached between calls. Results go to the
 * success or fail callback, or come back as a ThingPluginResult from the sync variant. When no
 * service is registered, each method reports INTERNAL_ERROR with a message naming the operation.
 * Calls that act on one mini-app read its id from the context's extra bundle under "miniAppId".
 * They map MiniAppNotFoundException to MINIAPP_ID_ERROR and any other exception to INTERNAL_ERROR.
 */
package com.calverex.smart.plugin.tuniextminiappinfomanager;

import com.zenlanex.smart.gzlminiapp.core.api.exception.MiniAppNotFoundException;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppExtInfoService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.AuthSetting;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.DebugModeSetting;
import com.calverex.smart.plugin.tuniextminiappinfomanager.bean.PermissionConfig;

import java.util.Map;

public class TUNIExtMiniAppInfoManager extends ThingBaseUniPlugin implements ITUNIExtMiniAppInfoManagerSpec {

    public TUNIExtMiniAppInfoManager(TUNIContext TUNIContext) {
        super(TUNIContext);
    }

    /**
     * Puts the service's permission map, as returned, into PermissionConfig.result and hands it to
     * the success callback; the lookup and wrapping are the same as in getPermissionConfigSync,
     * and only the way the result is delivered differs.
     */
    @Override
    public void getPermissionConfig(ITUNIChannelCallback<ThingPluginResult<PermissionConfig>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsMiniAppExtInfoService service = (AbsMiniAppExtInfoService) MicroContext.findServiceByInterface(AbsMiniAppExtInfoService.class.getName());
        if (service != null) {
            // Unlike the other async methods, this call has no try/catch, so an exception thrown
            // by the service propagates to the caller instead of reaching the fail callback.
            Map<String, Object> permissionConfigMap = service.getPermissionConfig();
            PermissionConfig permissionConfig = new PermissionConfig();
            permissionConfig.result = permissionConfigMap;
            TUNIResultUtil.success(success, permissionConfig);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Can't found 'getPermissionConfig' impl, Please check your App MiniAppContainer's version");
        }
    }

    /**
     * Returns the result directly instead of using callbacks, for callers that need the permission
     * map synchronously.
     */
    @Override
    public ThingPluginResult getPermissionConfigSync() {
        AbsMiniAppExtInfoService service = (AbsMiniAppExtInfoService) MicroContext.findServiceByInterface(AbsMiniAppExtInfoService.class.getName());
        if (service != null) {
            Map<String, Object> permissionConfigMap = service.getPermissionConfig();
            PermissionConfig permissionConfig = new PermissionConfig();
            permissionConfig.result = permissionConfigMap;
            return TUNIResultUtil.syncSuccess(permissionConfig);
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.INTERNAL_ERROR, "Can't found 'getPermissionConfig' impl, Please check your App MiniAppContainer's version");
        }
    }

    /**
     * The service returns a map of scope name to Boolean, which becomes AuthSetting.scope in the
     * success payload.
     */
    @Override
    public void openSetting(ITUNIChannelCallback<ThingPluginResult<AuthSetting>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsMiniAppExtInfoService service = (AbsMiniAppExtInfoService) MicroContext.findServiceByInterface(AbsMiniAppExtInfoService.class.getName());
        if (service != null) {
            try {
                // A missing "miniAppId" key yields an empty string, which is still passed to the
                // service; whether that id is rejected is up to the service, and any resulting
                // exception goes through the catch below.
                String miniAppId = getUniContext().getExtraBundle().getString("miniAppId", "");
                Map<String, Boolean> stringBooleanMap = service.openSetting(getUniContext().getContext(), miniAppId);
                AuthSetting authSetting = new AuthSetting();
                authSetting.scope = stringBooleanMap;
                TUNIResultUtil.success(success, authSetting);
            } catch (Exception e) {
                // Distinguishing this exception lets callers tell an unknown mini-app id apart
                // from other failures, which are reported as INTERNAL_ERROR.
                if (e instanceof MiniAppNotFoundException) {
                    TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_ID_ERROR);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
                // The stack trace is printed after the fail callback has already fired, so it does
                // not affect what the caller receives.
                e.printStackTrace();
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Can't found 'openSetting' impl, Please check your App MiniAppContainer's version");
        }
    }

    /**
     * The success callback carries no payload; only debugModeSetting.isEnable is passed to the
     * service.
     */
    @Override
    public void changeDebugMode(DebugModeSetting debugModeSetting, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsMiniAppExtInfoService service = (AbsMiniAppExtInfoService) MicroContext.findServiceByInterface(AbsMiniAppExtInfoService.class.getName());
        if (service != null) {
            try {
                String miniAppId = getUniContext().getExtraBundle().getString("miniAppId", "");
                // Reading isEnable sits inside the try, so a null debugModeSetting throws a
                // NullPointerException that is caught and reported as INTERNAL_ERROR rather than
                // MINIAPP_ID_ERROR.
                service.changeDebugMode(getUniContext().getContext(), miniAppId, debugModeSetting.isEnable);
                TUNIResultUtil.success(success);
            } catch (Exception e) {
                if (e instanceof MiniAppNotFoundException) {
                    TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_ID_ERROR);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
                e.printStackTrace();
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Can't found 'changeDebugMode' impl, Please check your App MiniAppContainer's version");
        }
    }

    /**
     * Follows the same lookup, id read and error mapping as changeDebugMode, but passes only the
     * context and mini-app id, and success carries no payload.
     */
    @Override
    public void openHelpCenter(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsMiniAppExtInfoService service = (AbsMiniAppExtInfoService) MicroContext.findServiceByInterface(AbsMiniAppExtInfoService.class.getName());
        if (service != null) {
            try {
                String miniAppId = getUniContext().getExtraBundle().getString("miniAppId", "");
                service.openHelpCenter(getUniContext().getContext(), miniAppId);
                TUNIResultUtil.success(success);
            } catch (Exception e) {
                if (e instanceof MiniAppNotFoundException) {
                    TUNIResultUtil.error(fail, TUNIPluginError.MINIAPP_ID_ERROR);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
                e.printStackTrace();
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Can't found 'openHelpCenter' impl, Please check your App MiniAppContainer's version");
        }
    }

}
