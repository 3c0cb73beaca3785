/*
 * Maps a mini-app's permission scopes onto Android runtime permissions and forwards the policy
 * calls to the AuthorizePolicyManager singleton. authorize and authorizeStatus turn a scope string
 * into permission names, treat "scope.userInfo" and scopes that need no permission as granted, and
 * check grants through a chain of SDK-level checkers. authorize then asks the system for missing
 * permissions, parking the callbacks under a generated request code until
 * onRequestPermissionsResult answers and removes them. getSetting builds a scope-to-boolean map
 * from a mini-app permission service and from authorizeStatus on two scopes.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPermissionService;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ITUNIPermissionCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.CallbackBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.SettingBean;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AbsPermissionChain;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android10AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android12AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android13AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.Android6AboveCheckPermission;
import com.calverex.smart.plugin.tuniauthorizemanager.chain.AndroidDefaultCheckPermission;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TUNIAuthorizeManager extends ThingBaseUniPlugin implements ITUNIAuthorizeManagerSpec, ITUNIPermissionCallback {

    /**
     * Keyed by request code; an entry lives from the system permission request until its matching
     * result arrives.
     */
    private SparseArray<CallbackBean> callbacks = new SparseArray<>(2);

    public TUNIAuthorizeManager(TUNIContext context) {
        super(context);
    }

    /**
     * Returns null for an unknown scope, which callers report as an undefined scope, and an empty
     * array when no runtime permission is needed.
     */
    private String[] getPermissions(String scope) {
        String[] arrays = null;
        switch (scope) {
            case "scope.userLocation":
                arrays = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            case "scope.userPreciseLocation":
                // Precise location needs both coarse and fine, so a denial of either fails the
                // request.
                arrays = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case "scope.userLocationBackground":
                arrays = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                break;
            case "scope.record":
                arrays = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case "scope.writePhotosAlbum":
                // Below SDK 33 this needs WRITE_EXTERNAL_STORAGE; from 33 on the empty array makes
                // callers succeed without checking.
                arrays = Build.VERSION.SDK_INT < 33 ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        : new String[0];
                break;
            case "scope.camera":
                arrays = new String[]{Manifest.permission.CAMERA};
                break;
            case "scope.bluetooth":
                arrays = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT};
        }
        return arrays;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes not stored here are ignored, and deleting after the answer means each stored
        // callback pair is answered once.
        CallbackBean callbackBean = callbacks.get(requestCode);
        if (callbackBean != null) {
            if (checkHasAllPermission(grantResults)) {
                TUNIResultUtil.success(callbackBean.success);
            } else {
                TUNIResultUtil.error(callbackBean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
            }
            callbacks.delete(requestCode);
        }
    }

    /**
     * An empty result array counts as not granted, as happens when the system request is
     * cancelled.
     */
    private boolean checkHasAllPermission(int[] grantResults) {
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                // Only PERMISSION_DENIED fails the check; any other value counts as granted.
                if (result == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void authorize(AuthorizeBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // scope.userInfo succeeds without any runtime permission check.
        if (TextUtils.equals(param.scope, "scope.userInfo")) {
            TUNIResultUtil.success(success);
            return;
        }
        String[] arrays = getPermissions(param.scope);
        if (arrays == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        if (arrays.length == 0) {
            TUNIResultUtil.success(success);
            return;
        }
        boolean hasAllPermission = checkHasAllPermission(activity, arrays);
        if (hasAllPermission) {
            TUNIResultUtil.success(success);
        } else {
            // This code keys the stored callbacks and is handed to the system, which passes it
            // back to onRequestPermissionsResult.
            int requestCode = RequestCodeGenerator.generateRequestCode();
            CallbackBean callbackBean = new CallbackBean();
            callbackBean.fail = fail;
            callbackBean.success = success;
            callbacks.put(requestCode, callbackBean);
            ActivityCompat.requestPermissions(activity, arrays, requestCode);
        }
    }


    /**
     * Uses the same mapping and checks as authorize but never prompts, so a missing permission
     * fails with APP_NO_PERMISSION_ERROR.
     */
    @Override
    public void authorizeStatus(AuthorizeBean param, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        if (TextUtils.equals(param.scope, "scope.userInfo")) {
            TUNIResultUtil.success(success);
            return;
        }
        String[] arrays = getPermissions(param.scope);
        if (arrays == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }
        if (arrays.length == 0) {
            TUNIResultUtil.success(success);
            return;
        }
        boolean hasAllPermission = checkHasAllPermission(activity, arrays);
        if (hasAllPermission) {
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.APP_NO_PERMISSION_ERROR);
        }
    }

    @Override
    public void getSetting(ITUNIChannelCallback<ThingPluginResult<SettingBean>> success,
                           ITUNIChannelCallback<ThingPluginResult> fail) {
        // The map is sent right after the two status lookups return, unless one of them failed. It
        // includes only the results those lookups report before returning.
        Map<String, Boolean> settings = new HashMap<>();
        AbsMiniAppPermissionService absMiniAppPermissionService
                = MicroContext.findServiceByInterface(AbsMiniAppPermissionService.class.getName());
        if (absMiniAppPermissionService != null) {
            int permissionState = absMiniAppPermissionService.getPermissionState(context, context.getAppId(),
                    "scope.userInfo");
            // A state of 0 counts as granted; any other state, or a missing service, gives false.
            settings.put("scope.userInfo", permissionState == 0);
        } else {
            settings.put("scope.userInfo", false);
        }
        // A one-element array lets the lambda below set a flag, since captured locals must be
        // effectively final.
        boolean[] failed = new boolean[1];
        // Passed to getAuthorizeStatus as its fail callback, so it fires only when a scope's
        // status fails with an error code other than 9004.
        ITUNIChannelCallback<ThingPluginResult> markFail = (jsonObj) -> failed[0] = true;
        getAuthorizeStatus("scope.userLocation", settings, markFail);
        getAuthorizeStatus("scope.writePhotosAlbum", settings, markFail);
        if (failed[0]) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
            return;
        }

        // On success the map holds scope.userInfo plus whichever of the two scopes reported before
        // returning.
        SettingBean settingBean = new SettingBean();
        settingBean.authSetting = settings;
        TUNIResultUtil.success(success, settingBean);
    }

    /**
     * Turns authorizeStatus's outcome into a map entry: success stores true, a failure whose
     * errorCode is 9004 stores false, and any other errorCode is passed to fail as an
     * undefined-scope error.
     */
    private void getAuthorizeStatus(String scope, Map<String, Boolean> map, ITUNIChannelCallback<ThingPluginResult> fail) {
        AuthorizeBean param = new AuthorizeBean();
        param.scope = scope;
        authorizeStatus(param, (jsonObj) -> {
            map.put(scope, true);
        }, (jsonObj) -> {
            try {
                // The failure payload is parsed as a JSON string, so its errorCode field must be
                // an int.
                if (new JSONObject(jsonObj).getInt("errorCode") == 9004) {
                    map.put(scope, false);
                } else {
                    TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SCOPE_PERMISSION_ERROR);
                }
            } catch (JSONException e) {
                // Payloads that do not parse or lack an int errorCode are rethrown unchecked to
                // whoever called the fail callback.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * The chain is rebuilt on every call, headed by the level-33 link and followed by 31, 29, 23
     * and 19, and the running SDK_INT is passed in at the head.
     */
    private boolean checkHasAllPermission(Activity activity, String[] permissions) {
        AbsPermissionChain android33AboveChain = new Android13AboveCheckPermission(33);
        AbsPermissionChain android31AboveChain = new Android12AboveCheckPermission(31);
        AbsPermissionChain android29AboveChain = new Android10AboveCheckPermission(29);
        AbsPermissionChain android23AboveChain = new Android6AboveCheckPermission(23);
        AbsPermissionChain android6DefaultChain = new AndroidDefaultCheckPermission(19);

        android33AboveChain.setNextChain(android31AboveChain);
        android31AboveChain.setNextChain(android29AboveChain);
        android29AboveChain.setNextChain(android23AboveChain);
        android23AboveChain.setNextChain(android6DefaultChain);

        return android33AboveChain.check(Build.VERSION.SDK_INT, activity, permissions);
    }

    @Override
    public void authorizePolicy(AuthorizePolicyReqBean param, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Delegating to the singleton means every plugin instance shares the same cache and fetch
        // flag.
        AuthorizePolicyManager.getInstance().authorizePolicy(param, success, fail);
    }

    @Override
    public void authorizePolicyStatus(AuthorizePolicyStatusReqBean param, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same delegation as authorizePolicy, so status answers come from the shared per-user
        // cache.
        AuthorizePolicyManager.getInstance().authorizePolicyStatus(param, success, fail);
    }
}
