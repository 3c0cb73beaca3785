// Stand-in for the social login bundle's list of third-party sign-ins a region offers: a sign-in is
// offered when its plugin is carried (SocialLoginPluginManager), WeChat in China, Facebook elsewhere.
package com.calverex.smart.social.utils;

import com.calverex.smart.social.utils.beans.SocialBean;
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager;

import java.util.ArrayList;

public class SocialDataUtils {
    public static ArrayList<SocialBean> initSocialLogin(boolean isChina) {
        ArrayList<SocialBean> list = new ArrayList<>();
        if (isChina && SocialLoginPluginManager.getWechatLoginInstance() != null) {
            list.add(new SocialBean("social_wechat"));
        }
        if (!isChina && SocialLoginPluginManager.getFacebookLoginInstance() != null) {
            list.add(new SocialBean("social_facebook"));
        }
        return list;
    }
}
