/*
 * Decides whether the home-management feature is shown, whether a home's information counts as
 * complete, and whether a home is the default one. The checks look up the family and
 * family-business services at call time, and each falls back to simpler rules when a service or
 * its logic object is missing. `showHomeFuncManager` depends on `isFamilyInfoCompleted`, which in
 * turn depends on `isDefaultFamilyV2`. A true completion result is stored per home id in
 * preferences, so later calls for that home return early.
 */
package com.calverex.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.home.api.R;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.Map;

public final class FamilyHomeUtils {

    /**
     * Value of `getDefaultHome()` that marks a home as the default one; any other non-empty value
     * means it is not the default.
     */
    private static final String DEFAULT_FAMILY = "1";

    private static final String TAG = "FamilyHomeUtils";

    private FamilyHomeUtils() {
        // Throwing here means even a reflective call cannot create an instance.
        throw new UnsupportedOperationException("can't initialize this way");
    }

    @Deprecated
    public static boolean isDefaultFamily(Context context, String familyName) {
        // The home is the default only if its name equals the default-home string for the current
        // locale, so a renamed home does not match.
        return context.getResources().getString(R.string.thing_home_default_home_name).equals(familyName);
    }

    /**
     * 是否显示家庭管理功能
     */
    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeBeanList, HomeBean currentHome) {
        FamilyExtraInfoBean homeExtraBean = getCurrentFamilyExtraInfo();
        // The extra info comes from the service's current home id, not from the `currentHome`
        // argument.
        return showHomeFuncManager(context, homeBeanList, currentHome, homeExtraBean);
    }

    public static boolean showHomeFuncManager(Context context, List<HomeBean> homeBeanList, HomeBean currentHome, FamilyExtraInfoBean homeExtraBean) {
        // A null list returns false, and so does a disabled config. Two or more homes return true.
        // Exactly one home depends on completion, and an empty list returns false.
        return homeBeanList != null && FamilyConfigUtil.isSupportHomeManager() &&
                (homeBeanList.size() > 1 || (homeBeanList.size() == 1 && isFamilyInfoCompleted(context, currentHome, homeExtraBean)
                ));
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean homeBean) {
        return isFamilyInfoCompleted(context, homeBean, getCurrentFamilyExtraInfo());
    }

    public static boolean isFamilyInfoCompleted(Context context) {
        // Returns false when no family service is registered.
        AbsFamilyService homeService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (homeService != null) {
            HomeBean homeBean = homeService.getCurrentHomeBean();
            return isFamilyInfoCompleted(context, homeBean, getCurrentFamilyExtraInfo());
        }
        return false;
    }

    public static FamilyExtraInfoBean getCurrentFamilyExtraInfo() {
        AbsFamilyService homeService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // An id of 0 skips the cache lookup, which also keeps a null `homeService` from being
        // dereferenced below.
        long id = homeService == null ? 0L : homeService.getCurrentHomeId();
        FamilyExtraInfoBean homeExtraBean = null;
        if (id != 0) {
            Map<Long, FamilyExtraInfoBean> cache = homeService.getHomeExtraCache();
            // A null or empty cache, or a cache with no entry for this id, leaves the result null.
            if (cache != null && !cache.isEmpty()) {
                homeExtraBean = cache.get(id);
            }
        }
        return homeExtraBean;
    }

    public static boolean isFamilyInfoCompleted(Context context, HomeBean homeBean, FamilyExtraInfoBean homeExtraBean) {
        if (homeBean == null) {
            return false;
        }
        // One preference key per home, for example "family_info_completed_42".
        String familyId = "family_info_completed_" + homeBean.getHomeId();
        boolean isFamilyInfoCompleted = PreferencesUtil.getBoolean(familyId);
        // Only a stored true short-circuits. A stored false is worked out again on every call, so
        // the result can switch from false to true but is never cleared here.
        if (isFamilyInfoCompleted) {
            return true;
        }
        AbsFamilyBusinessService familyBusinessService = MicroContext.findServiceByInterface(AbsFamilyBusinessService.class.getName());
        // Business logic, when present, decides completion; otherwise the local rule below is
        // used.
        IDefaultFamilyLogic familyLogic = familyBusinessService == null ? null : familyBusinessService.obtainDefaultFamilyLogic(context);
        if (familyLogic != null) {
            isFamilyInfoCompleted = familyLogic.isHomeInfoCompleted(homeBean);
        } else {
            L.i(TAG, "isFamilyInfoCompleted");
            // The home is complete unless it is the default home with no geo name and no rooms.
            // For example, a default home with an empty geo name and zero rooms gives false.
            isFamilyInfoCompleted = !isDefaultFamilyV2(context, homeBean, homeExtraBean) || !TextUtils.isEmpty(homeBean.getGeoName()) || !homeBean.getRooms().isEmpty();
        }
        PreferencesUtil.set(familyId, isFamilyInfoCompleted);
        return isFamilyInfoCompleted;
    }

    public static boolean isDefaultFamilyV2(Context context, HomeBean homeBean, FamilyExtraInfoBean homeExtraBean) {
        // Without a home bean, only the extra bean's flag is checked, and the business service is
        // never consulted.
        if (homeBean == null) {
            if (homeExtraBean != null && !TextUtils.isEmpty(homeExtraBean.getDefaultHome())) {
                return DEFAULT_FAMILY.equals(homeExtraBean.getDefaultHome());
            }
            return false;
        }
        return isDefaultFamilyV2(context, homeBean.getHomeId(), homeBean.getName(), homeExtraBean);
    }

    public static boolean isDefaultFamilyV2(Context mContext, long homeId, String homeName, FamilyExtraInfoBean homeExtraBean) {
        AbsFamilyBusinessService familyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (familyBusinessService != null) {
            IDefaultFamilyLogic familyLogic = familyBusinessService.obtainDefaultFamilyLogic(mContext);
            if (familyLogic != null) {
                // Logic from the business service takes precedence over the extra-bean flag and
                // the name check.
                return familyLogic.isDefaultHome(homeId, homeName);
            }
        }
        L.i(TAG, "isDefaultFamilyV2");
        // Next, a non-empty flag decides the result, where "1" means default. A name comparison is
        // used only when the flag is absent.
        if (homeExtraBean != null && !TextUtils.isEmpty(homeExtraBean.getDefaultHome())) {
            return DEFAULT_FAMILY.equals(homeExtraBean.getDefaultHome());
        } else {
            return isDefaultFamily(mContext, homeName);
        }
    }

}
