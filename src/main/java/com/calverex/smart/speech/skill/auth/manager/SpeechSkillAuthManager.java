package com.calverex.smart.speech.skill.auth.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.speech.skill.auth.manager.bean.AuthPlatFormsBean;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;
import com.calverex.smart.speech.skill.auth.manager.business.SpeechSkillAuthBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 智能语音skill入口页面管理类
 *
 */
public class SpeechSkillAuthManager {

    private static final String TAG = "speech_skill_auth_manager_SpeechSkillAuthManager";

    private static final String PAGE_BIND = "/pages/skill-connect/index";

    private static final String PAGE_SKILL_LIST = "/pages/platform-skill-list/index";

    //语音技能小程序appId
    private static final String SPEECH_SKILL_APP_ID = "tyopj6iszgguzbkgqv";
    /**
     * Base of every page URL; a page path is appended to it, e.g. MINI_URL + PAGE_SKILL_LIST for
     * the list page.
     */
    private static final String MINI_URL = "godzilla://" + SPEECH_SKILL_APP_ID;

    /**
     * Both fetch methods pass their listener straight to this object, so results arrive through
     * Business.ResultListener, not as return values.
     */
    private final SpeechSkillAuthBusiness business = new SpeechSkillAuthBusiness();

    public void getThirdPartyInfoBean(int type, Business.ResultListener<ArrayList<ThirdPartyInfoBean>> listener) {
        business.getThirdPartyInfo(type, listener);
    }

    public void getAuthManagePlatForms(Business.ResultListener<ArrayList<AuthPlatFormsBean>> listener) {
        business.getAuthManagePlatForms(listener);
    }

    /**
     * Returns false after a native-type event when demoted or when widgetUrl is null or empty;
     * otherwise widgetUrl is opened as given, with no page path or query added.
     */
    public boolean dealWithSkillOperate(Context context, String widgetUrl) {
        L.i(TAG, "dealWithDeAuthorize() widgetUrl:" + widgetUrl);
        if (DynamicUtil.isDemotion() || TextUtils.isEmpty(widgetUrl)) {
            StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_NATIVE, StatUtils.OPEN_PAGE_OTHER);
            return false;
        }

        StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_MINI, StatUtils.OPEN_PAGE_OTHER);
        openMiniApp(context, widgetUrl);
        return true;
    }

    public boolean dealWithOpenSkillListPage(Context context) {
        L.i(TAG, "dealWithOpenSkillListPage()");
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_NATIVE, StatUtils.OPEN_PAGE_LIST);
            return false;
        }
        StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_MINI, StatUtils.OPEN_PAGE_LIST);
        openMiniApp(context, MINI_URL + PAGE_SKILL_LIST);
        return true;
    }

    /**
     * A null uri is logged and sent as an empty skillUrl. Uri.Builder encodes the query values, so
     * the passed uri travels as a single parameter value.
     */
    public boolean dealWithOpenAlexaBindPage(Context context, Uri uri) {
        L.i(TAG, "dealWithOpenAlexaBindPage() uri:" + (uri == null ? "" : uri.toString()));
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_NATIVE, StatUtils.OPEN_PAGE_ALEXA);
            return false;
        }

        StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_MINI, StatUtils.OPEN_PAGE_ALEXA);
        Uri.Builder builder = Uri.parse(MINI_URL + PAGE_BIND).buildUpon();
        openMiniApp(context, builder.appendQueryParameter("platformCode", "alexa")
                .appendQueryParameter("clientType", "a")
                .appendQueryParameter("skillUrl", uri == null ? "" : uri.toString())
                .toString());

        return true;
    }

    /**
     * Unlike the other entry points, this one never refreshes a running mini app. It exits the app
     * first and always opens the bind page anew through UrlRouter. If the service lookup returns
     * null here, it returns false even though a mini-app event was already recorded.
     */
    public boolean dealWithOpenGoogleBindPage(Activity activity, Uri uri) {
        L.i(TAG, "dealWithOpenGoogleBindPage() uri:" + (uri == null ? "" : uri.toString()));
        if (DynamicUtil.isDemotion()) {
            StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_NATIVE, StatUtils.OPEN_PAGE_GOOGLE);
            return false;
        }

        StatUtils.setActionsEvent(StatUtils.OPEN_TYPE_MINI, StatUtils.OPEN_PAGE_GOOGLE);
        if (isMiniAppRunning()) {
            AbsMiniAppInterfaceService miniAppInterfaceService = (AbsMiniAppInterfaceService) MicroContext.
                    findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
            if (miniAppInterfaceService == null) {
                L.i(TAG, "refreshMiniApp() miniAppInterfaceService is null");
                return false;
            }
            miniAppInterfaceService.exitMiniApp(activity, SPEECH_SKILL_APP_ID, null);
        }

        // skillUrl is built from the app_scheme string resource, not from uri, which is only
        // logged.
        Uri.Builder builder = Uri.parse(MINI_URL + PAGE_BIND).buildUpon();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "miniApp").putString("url",
                builder.appendQueryParameter("platformCode", "google")
                        .appendQueryParameter("clientType", "d")
                        .appendQueryParameter("skillUrl", "https://" + (activity.getString(R.string.app_scheme)) + ".deeplink.example/flip")
                        .toString()));

        return true;
    }


    /**
     * A running mini app gets the URL as a refresh request whose map holds a single "url" entry;
     * otherwise a new one is launched via the miniApp route.
     */
    private void openMiniApp(Context context, String url) {
        L.i(TAG, "openMiniApp() url:" + url);
        boolean flag = isMiniAppRunning();
        L.i(TAG, "flag:" + flag);
        if (flag) {
            final Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            SpeechSkillPageRefreshManager.INSTANCE.postPageRefresh(params);
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "miniApp").putString("url", url));
        }
    }

    /**
     * A missing AbsMiniAppInterfaceService counts as not running, so openMiniApp falls back to
     * launching through UrlRouter.
     */
    private boolean isMiniAppRunning() {
        AbsMiniAppInterfaceService miniAppInterfaceService =
                (AbsMiniAppInterfaceService) MicroContext.findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
        if (miniAppInterfaceService == null) {
            L.i(TAG, "refreshMiniApp() miniAppInterfaceService is null");
            return false;
        }
        return miniAppInterfaceService.isMiniAppRunning(SPEECH_SKILL_APP_ID,null,null);
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
