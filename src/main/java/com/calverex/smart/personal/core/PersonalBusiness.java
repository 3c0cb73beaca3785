/*
 * Groups the personal-center server calls. Each method builds an ApiParams with an API name and
 * version, marks the session as required, adds its post fields, and hands the request to one of
 * the inherited async helpers. That helper parses the response into the listener's type: a
 * Boolean, an Integer, a bean, or an ArrayList of beans. None of the methods return a value or
 * keep state, so results arrive only through the listener.
 */
package com.calverex.smart.personal.core;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.personal.core.bean.AvaterBeanResult;
import com.calverex.smart.personal.core.bean.CloudProjectBean;
import com.calverex.smart.personal.core.bean.HomeAssistantBean;
import com.calverex.smart.personal.core.bean.IntelResult;
import com.calverex.smart.personal.core.bean.OnlineCustomerBean;
import com.calverex.smart.personal.core.bean.ThirdBindInfo;
import com.calverex.smart.personal.core.bean.ThirdIntegrationBean;

import java.util.ArrayList;

class PersonalBusiness extends Business {

    private static final String API_CAPP_LIST = "thing.op.user.capp.list";
    private static final String API_UNBIND_CAPP = "thing.op.user.capp.unbind";

    private static final String API_ICON_LIST = "thing.m.app.domain.query";

    private static final String API_SETTING_USER_MFA = "thing.m.user.mfa.setting";

    // 消息中心红点
    private static final String API_MESSAGE_USER_NEW = "thing.m.user.msg.new";

    private static final String API_THIRD_PARTY_INFO = "thing.m.app.third.party.info";

    //意见反馈最新一条未读数
    private static final String API_FEEDBACK_UNREAD_COUNT = "thing.council.feedback.unread.count";

    // 智慧方案
    private static final String API_INTELLIGENCE_BUSINESS = "m.life.solution.selected.list";
    private static final String API_ONLINE_CUSTOMER_SWITCH = "thing.open.fast.bee.iot.service.entrance.search";

    //在线客服红点
    private static final String API_ONLINE_CUSTOMER_RED_POINT = "thing.m.fast.bee.cside.conversation.msg.redpoint";

    private static final String API_USER_THIRD_BIND_INFO = "thing.m.user.third.bind.info";

    private static final String API_USER_THIRD_UNBIND = "thing.m.user.third.unbind";

    /**
     * Reports through the listener whether there are new messages, as a Boolean.
     */
    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }


    /**
     * The server's count is parsed as an Integer and passed to the listener.
     */
    public void requestFeedbackNew(ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_UNREAD_COUNT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * Uses API version 4.0, and the response is parsed element by element into
     * ThirdIntegrationBean.
     */
    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams(API_THIRD_PARTY_INFO, "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    /**
     * bizCode is always the fixed value APP, and only accessCode changes from call to call.
     */
    public void requestPersonalOnlineCustomerSwitch(String accessCode, ResultListener<OnlineCustomerBean> listener) {
        ApiParams apiParams = new ApiParams(API_ONLINE_CUSTOMER_SWITCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizCode", "APP");
        apiParams.putPostData("accessCode", accessCode);
        asyncRequest(apiParams, OnlineCustomerBean.class, listener);
    }

    /**
     * The tenant code is sent as given, and the count comes back as an Integer.
     */
    public void requestOnlineCustomerRedPoint(String tenantCode, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(API_ONLINE_CUSTOMER_RED_POINT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("tenantCode", tenantCode);
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * The Integer status is posted as mfaOn, and the listener gets a Boolean.
     */
    public void mfaUserSetting(Integer status, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SETTING_USER_MFA, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("mfaOn", status);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * types is passed through as a single string, and each entry of the reply is parsed into a
     * ThirdBindInfo.
     */
    public void getUserBindInfo(String types, ResultListener<ArrayList<ThirdBindInfo>> listener) {
        ApiParams params = new ApiParams(API_USER_THIRD_BIND_INFO, "1.0");
        params.putPostData("types",types);
        params.setSessionRequire(true);
        asyncArrayList(params, ThirdBindInfo.class, listener);
    }

    /**
     * The API name is written inline, and the reply is parsed into a HomeAssistantBean.
     */
    public void getHomeAssistantInfo(ResultListener<HomeAssistantBean> listener) {
        ApiParams params = new ApiParams("m.life.app.user.home.assistant.authorization.list", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, HomeAssistantBean.class, listener);
    }

    /**
     * Cancels the home-assistant authorization and receives the server's Integer result.
     */
    public void cancelHomeAssistantInfo(ResultListener<Integer> listener) {
        ApiParams params = new ApiParams("m.life.app.user.home.assistant.authorization.cancel", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, Integer.class, listener);
    }

    /**
     * Parses the reply with asyncRequest and Boolean.class instead of asyncRequestBoolean.
     */
    public void unbindThirdPartyPlatform(String type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_USER_THIRD_UNBIND, "1.0");
        params.putPostData("type",type);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    public void requestCloudProjectList(ResultListener<ArrayList<CloudProjectBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CAPP_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudProjectBean.class, listener);
    }

    /**
     * Reads the current uid from the IBaseUser service. If that service is absent, appUserId is
     * sent as an empty string and the request still goes out.
     */
    public void unbindCloudProject(String cappId, ResultListener<Boolean> listener) {
        IBaseUser user = PluginManager.service(IBaseUser.class);
        String userId = "";
        if (user != null) {
            userId = user.getUid();
        }

        ApiParams params = new ApiParams(API_UNBIND_CAPP, "1.0");
        params.putPostData("cappId", cappId);
        params.putPostData("appUserId", userId);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Uses version 3.0 with the fixed biz code default_avatar to ask for the preset avatar list.
     */
    public void requestAvatarIconList(ResultListener<AvaterBeanResult> listener) {
        ApiParams apiParams = new ApiParams(API_ICON_LIST, "3.0");
        apiParams.putPostData("bizCode", "default_avatar");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AvaterBeanResult.class, listener);
    }

    /**
     * Posts homeId as given and reuses ThirdIntegrationBean for each element of the list.
     */
    public void requestIntelligenceBusiness(Long homeId, ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams(API_INTELLIGENCE_BUSINESS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    /**
     * cardTypes is always usercenter, and kitNameVersion is posted unchanged next to homeId.
     */
    public void loadCardList(long homeId, String kitNameVersion, ResultListener<IntelResult> listener) {
        ApiParams params = new ApiParams("m.life.app.smart.smart.get.card.info", "6.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        params.putPostData("cardTypes", "usercenter");
        params.putPostData("kitNameVersion", kitNameVersion);
        asyncRequest(params, IntelResult.class, listener);
    }
}
