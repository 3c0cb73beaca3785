/*
 * Declares the personal-center operations that a concrete MicroService subclass must supply. These
 * cover menu loading, the service phone line, push settings, gesture password checks, a guide
 * score check and config URLs for linked services. The class holds only three constants and no
 * behaviour, so every result depends on the implementation. Push settings are offered both
 * synchronously and through Business.ResultListener callbacks, and those members are deprecated.
 */
package com.calverex.smart.personalcenter.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class PersonalService extends MicroService {

    /**
     * A result code with value 100, named for a user cancelling the gesture password flow.
     */
    public static final int RESULT_GESTURE_PASSWORD_USER_CANCELED = 100;

    public static final String TELALARM_WITHOUTSERVICE = "telAlarm_withoutService";

    public static final String TELALARM_INFO = "telAlarm_info";

    public abstract Map<String, String> getHomeDeviceLimit();

    /**
     * 获取菜单列表
     */
    public abstract void getMenuList();

    /**
     * 打开服务专线
     *
     * @param countryCode 当前国码
     */
    public abstract void gotoPhoneService(Activity activity, String countryCode);

    /**
     * isDiyHomeAcivityUser 是否触发自由换区用户.
     **/
    public abstract boolean isDiyHomeAcivityUser();

    /**
     * This is the synchronous, deprecated counterpart of getPushStatusAsync.
     */
    @Deprecated
    public abstract boolean getPushSettingStatus();

    public abstract void checkGuideScore(Context context);

    /**
     *  设置接收推送状态
     */
    @Deprecated
    public abstract void switchPushStatus(int status, Business.ResultListener<Boolean> listener);

    /**
     * 获取后台接收推送的状态
     */
    @Deprecated
    public abstract void getPushStatusAsync(Business.ResultListener<Integer> listener);

    @Deprecated
    public abstract boolean isSetGesturePassword();

    /**
     * 前往检查手势密码
     */
    @Deprecated
    public abstract void checkGesturePassword(Context activity, int requestCode);

    public abstract void cancel();

    /**
     * 获取Google配置url
     */
    public abstract String getGoogleUrl(String url);

    /**
     * 获取IFTTT配置url
     */
    public abstract String getIfTTT(String url);

    /**
     * 获取echo 配置url
     */
    public abstract String getEchoUrl(String url);

    /**
     * 获取关于我们的private配置url
     */
    public abstract String getPrivate();

    public abstract void addEnterAppMessage();

}
