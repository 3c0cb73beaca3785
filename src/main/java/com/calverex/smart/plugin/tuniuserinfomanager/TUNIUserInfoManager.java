/*
 * Serves the user-info plugin calls by reading the signed-in user and looking up services through
 * MicroServiceManager. getUserInfo copies profile fields from the User object and adds the
 * temporary-user flag from the login service, then returns them in one result. changeDiyHomeStatus
 * hands the switch to the personal-setting service. On success it reports back, then schedules an
 * app relaunch; on error it forwards the service's code and message.
 */
package com.calverex.smart.plugin.tuniuserinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.os.ThingOSUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.login.plug.api.AbsLoginPlugService;
import com.calverex.smart.personal.setting.plug.api.IPlugPersonalSettingService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.ChangeDiyHomeResponse;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.DiyHomeStatusParam;
import com.calverex.smart.plugin.tuniuserinfomanager.bean.UserInfoResult;
import com.calverex.smart.theme.util.AppUtil;

public class TUNIUserInfoManager extends ThingBaseUniPlugin implements ITUNIUserInfoManagerSpec {

    public TUNIUserInfoManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void getUserInfo(ITUNIChannelCallback<ThingPluginResult<UserInfoResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        User user = ThingOSUser.getUserInstance().getUser();
        // The login service is looked up before the user is checked, so a missing service is
        // reported even when no user is signed in.
        Object service = MicroServiceManager.getInstance().findServiceByInterface(AbsLoginPlugService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "absLoginPluginService is null");
            return;
        }
        AbsLoginPlugService absLoginPluginService = (AbsLoginPlugService) service;
        // Both checks report UNDEFINED_SERVICE_ERROR, and only the message tells a missing user
        // apart from a missing login service.
        if (user == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "userService is null ");
            return;
        }
        UserInfoResult userInfoResult = new UserInfoResult();
        userInfoResult.avatarUrl = user.getHeadPic();
        userInfoResult.nickName = user.getNickName();
        userInfoResult.phoneCode = user.getPhoneCode();
        // This one field comes from the login service rather than from the User object.
        userInfoResult.isTemporaryUser = absLoginPluginService.isTemporaryUser();
        userInfoResult.regFrom = user.getRegFrom();
        userInfoResult.regionCode = user.getDomain().getRegionCode();
        userInfoResult.tempUnit = user.getTempUnit();
        userInfoResult.timezoneId = user.getTimezoneId();
        TUNIResultUtil.success(success, userInfoResult);
    }

    @Override
    public void changeDiyHomeStatus(DiyHomeStatusParam param, ITUNIChannelCallback<ThingPluginResult<ChangeDiyHomeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The service is found by a literal interface name but cast to
        // IPlugPersonalSettingService, so whatever is registered under that name must implement
        // it.
        Object diyHomeService = MicroServiceManager.getInstance().findServiceByInterface("com.calverex.smart.personal.center.plug.api.IPlugSetting");
        if (diyHomeService == null) {
            // Unlike getUserInfo, this error carries no message.
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        IPlugPersonalSettingService plugSettingService = (IPlugPersonalSettingService) diyHomeService;
        // Both callbacks may run later on whatever thread the setting service uses, so the result
        // reaches the caller asynchronously.
        plugSettingService.saveDiyHomeModeSwitch(param.isOn, () -> {
            ChangeDiyHomeResponse response = new ChangeDiyHomeResponse();
            response.isSuccess = true;
            TUNIResultUtil.success(success, response);
            // Success is sent before the relaunch is scheduled, so the caller gets its answer
            // within the 500 ms delay before the app restarts.
            AppUtil.INSTANCE.relaunchAppWithDelay(true, 500L);
            return null;
        }, (errorCode, errorMsg) -> {
            // The service's own error code and message are passed through under INTERNAL_ERROR,
            // and no relaunch happens on this path.
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMsg);
            return null;
        });
    }
}
