/*
 * Decides whether a home counts as the user's default home and whether a home's setup is complete,
 * using the per-home extra info cached by the family service. Each check first gives a fixed
 * answer when home management is off. It then looks for a different home already tagged as default
 * in the cache. If this home carries no tag, it falls back to a name-based rule, and only homes
 * with a tag are judged by the tag itself.
 */
package com.calverex.smart.family.business;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.Map;
import java.util.Set;

public class DefaultFamilyLogicPlugin implements IDefaultFamilyLogic {

    /**
     * Tag value in a home's extra info that marks it as the default home; it is compared with
     * getDefaultHome().
     */
    public static final String DEFAULT_HOME_TAG = "1";

    public static final String NORMAL_HOME_TAG = "0";

    private final AbsFamilyService absFamilyService;

    private static final String TAG = "DefaultFamilyLogicPlugin";

    public DefaultFamilyLogicPlugin(Context context) {

        // Resolved once at construction; the helpers below treat a null service or a null cache as
        // having no tag data.
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }


    /**
     * Worked example: the cache holds {10:"1", 20:"0"}. For home 20, another home (10) is tagged
     * "1", so the result is false. For home 10, the loop skips its own key and home 20 is not
     * tagged, so the tag "1" decides and the result is true.
     */
    @Override
    public boolean isDefaultHome(long homeId, String name) {
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            // With home management off, every home is treated as the default.
            return true;
        }
        if (alreadyHasDefaultFamily(homeId)) {
            return false;
        }
        if (hasNoDefaultFamilyTag(homeId)) {
            return isOldDefaultHome(name);
        }
        // Reached only when hasNoDefaultFamilyTag returned false, so the service, the cache and
        // this home's entry are all non-null here.
        return DEFAULT_HOME_TAG.equals(absFamilyService.getHomeExtraCache().get(homeId).getDefaultHome());
    }

    @Override
    public boolean isHomeInfoCompleted(HomeBean homeBean) {
        if (homeBean == null) {
            return false;
        }
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            return false;
        }
        // Once another home holds the default tag, this home is not the default, so it needs no
        // further setup data.
        if (alreadyHasDefaultFamily(homeBean.getHomeId())) {
            return true;
        }
        if (hasNoDefaultFamilyTag(homeBean.getHomeId())) {
            return isOldHomeCompleted(homeBean);
        }
        L.d(TAG, "isHomeInfoCompleted#isDefaultHome: " + isDefaultHome(homeBean.getHomeId(), homeBean.getName()));
        // A tagged home counts as complete when it is not the default, or it already has a
        // location name, or it has at least one room.
        return !isDefaultHome(homeBean.getHomeId(), homeBean.getName()) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty();
    }

    /**
     * True when there is no service, no cache, no entry for the id, or an empty tag.
     */
    private boolean hasNoDefaultFamilyTag(long homeId) {
        boolean hasNoDefaultFamilyTag = absFamilyService == null || absFamilyService.getHomeExtraCache() == null
                || absFamilyService.getHomeExtraCache().get(homeId) == null
                || TextUtils.isEmpty(absFamilyService.getHomeExtraCache().get(homeId).getDefaultHome());
        L.d(TAG, "hasNoDefaultFamilyTag: " + hasNoDefaultFamilyTag);
        return hasNoDefaultFamilyTag;
    }

    private boolean alreadyHasDefaultFamily(long homeId) {
        if (hasExtraData()) {
            L.d(TAG, "alreadyHasDefaultFamily, current homeId is: " + homeId);
            Set<Map.Entry<Long, FamilyExtraInfoBean>> entries = absFamilyService.getHomeExtraCache().entrySet();
            for (Map.Entry<Long, FamilyExtraInfoBean> it : entries) {
                if (it.getValue() == null || TextUtils.isEmpty(it.getValue().getDefaultHome())) {//安全判空
                    continue;
                }
                // Skips the home being checked so that its own tag does not count; the Long key is
                // unboxed, so the ids are compared by value.
                if (it.getKey() != homeId && DEFAULT_HOME_TAG.equals(it.getValue().getDefaultHome())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasExtraData() {
        // Guards the cache loop against a missing service, a missing cache or an empty cache.
        return absFamilyService != null && absFamilyService.getHomeExtraCache() != null && absFamilyService.getHomeExtraCache().size() > 0;
    }


    /**
     * 根据最初的方式判断家庭是否为默认家庭
     */
    private boolean isOldDefaultHome(String name) {
        L.d(TAG, "isOldDefaultHome");
        Context context = MicroContext.getApplication();
        if (context != null) {
            // Matches the name against the localized default-home string; returns false when no
            // application context is available.
            return context.getResources().getString(R.string.thing_home_default_home_name).equals(name);
        }
        return false;
    }

    /**
     * 根据以前的方式判断是否是一个创建完全的家庭
     */
    private boolean isOldHomeCompleted(HomeBean homeBean) {
        L.d(TAG, "isOldHomeCompleted");
        // Same completion rule as the tagged path, except that a match on the default name decides
        // whether the home is the default.
        return !isOldDefaultHome(homeBean.getName()) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty();
    }
}
