/*
 * Implements the personal-center service mostly by delegation. URL helpers go to GoogleEchoUtils,
 * guide-score calls go to GuideScoreService and GuideScoreUtil, and home limits go to
 * PersonalCore. Gesture-password and push calls go to services looked up by interface name on
 * every call; when such a service is missing, the method does nothing or returns false.
 * gotoPhoneService builds a URL with client, language and home query parameters and opens it
 * through the router's "thingweb" target.
 */
package com.calverex.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.message.api.MessageService;
import com.calverex.smart.personal.config.GoogleEchoUtils;
import com.calverex.smart.personal.core.PersonalCore;
import com.calverex.smart.personal.service.GuideScoreService;
import com.calverex.smart.personal.util.GuideScoreUtil;
import com.calverex.smart.personal_gesture_password_api.GestureService;
import com.calverex.smart.personalcenter.api.PersonalService;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.Locale;
import java.util.Map;

public class PersonalServiceImpl extends PersonalService {

    @Override
    public void getMenuList() {

    }

    @Override
    public String getEchoUrl(String url) {
        return GoogleEchoUtils.getEchoUrl(url);
    }

    @Override
    public String getGoogleUrl(String googleUrl) {
        return GoogleEchoUtils.getGooogleHomeUrl(googleUrl);
    }

    @Override
    public String getPrivate() {
        // Reads the stored privacy URL from preferences and turns a null or empty value into "".
        String url = PreferencesUtil.getString("common_config_privacy");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }

    @Override
    public String getIfTTT(String iftttUrl) {
        return GoogleEchoUtils.getIftttUrl(iftttUrl);
    }

    @Override
    @Deprecated
    public void checkGesturePassword(Context context, int gesture_checkpwd) {
        // The gesture service is resolved on each call, and if none is registered the check is
        // skipped.
        GestureService gestureService = (GestureService) MicroContext.getServiceManager().findServiceByInterface(GestureService.class.getName());
        if (gestureService != null) {
            gestureService.checkGesturePassword(context, gesture_checkpwd);
        }
    }

    @Override
    public void checkGuideScore(Context context) {
        GuideScoreService.getInstance().checkGuideScore(context);
    }

    @Override
    public void addEnterAppMessage() {
        GuideScoreUtil.addEnterAppMessage();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void gotoPhoneService(Activity activity, String url) {
        // Stays 0 when no family service is registered, and that 0 is still sent as homeId.
        long homeId = 0;
        AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter encodes each value and adds it after any existing query. For
        // example, "help?a=1" with an English locale and home 42 becomes
        // "help?a=1&clientId=<appId>&lang=en&homeId=42". lang carries only the language code, such
        // as "en" rather than "en_US".
        builder.appendQueryParameter("clientId", Wgine.appId).
                appendQueryParameter("lang", Locale.getDefault().getLanguage()).
                appendQueryParameter("homeId", String.valueOf(homeId));
        String newUrl = builder.build().toString();
        Bundle bundle = new Bundle();
        // The finished URL travels to the "thingweb" router target under the bundle key "Uri".
        bundle.putString("Uri", newUrl);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "thingweb", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    @Deprecated
    public boolean isSetGesturePassword() {
        // Returns false both when no gesture password is set and when the gesture service is
        // missing.
        GestureService gestureService = (GestureService) MicroContext.getServiceManager().findServiceByInterface(GestureService.class.getName());
        if (gestureService != null) {
            return gestureService.isSetGesturePassword();
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean getPushSettingStatus() {
        // Looks the service up through MicroContext directly rather than through
        // getServiceManager, and handles a missing service the same way.
        MessageService messageService = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            return messageService.getPushSettingStatus();
        }
        return false;
    }

    @Override
    @Deprecated
    public void switchPushStatus(int pushStatus, Business.ResultListener<Boolean> resultListener) {
        MessageService messageService = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            // If the message service is missing, resultListener is never called.
            messageService.switchPushStatus(pushStatus, resultListener);
        }
    }

    @Override
    @Deprecated
    public void getPushStatusAsync(Business.ResultListener<Integer> resultListener) {
        MessageService messageService = (MessageService) MicroContext.findServiceByInterface(MessageService.class.getName());
        if (messageService != null) {
            // As with switchPushStatus, a missing message service means resultListener never hears
            // back.
            messageService.getPushStatusAsync(resultListener);
        }
    }

    @Override
    public Map<String, String> getHomeDeviceLimit() {
        // Delegates to the PersonalCore singleton.
        return PersonalCore.INSTANCE.getHomeDeviceLimit();
    }

    @Override
    public boolean isDiyHomeAcivityUser() {
        return PersonalCore.INSTANCE.isHomeUser();
    }
}
