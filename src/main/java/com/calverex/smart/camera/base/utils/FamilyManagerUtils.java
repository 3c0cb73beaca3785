/*
 * Answers questions about the user's current home, namely its id, the user's role in it and
 * whether admin rights are limited there, by looking up relation and family services from the
 * microservice registry. The relation service is found lazily and cached in a static field, while
 * the family service is looked up again on every call.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.HomeDataManagerUtil;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.bean.HomeBean;

public final class FamilyManagerUtils {

    /**
     * Cached after the first successful lookup; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static AbsRelationService mAbsFamilyService;

    private FamilyManagerUtils() {
    }

    public static long getCurrentHomeId() {
        if (mAbsFamilyService == null) {
            mAbsFamilyService = ( AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(
                    AbsRelationService.class.getName());
        }
        if (mAbsFamilyService != null) {
            return mAbsFamilyService.getCurrentGid();
        }
        // Returned when no relation service is registered.
        return 0;
    }

    public static Boolean isAdminPermissionRestricted() {
        long currentHomeId = getCurrentHomeId();
        HomeBean homeBean = HomeDataManagerUtil.getDataInstance().getHomeBean(currentHomeId);
        if (homeBean != null) {
            // Restricted means the home bean's management status is false; when there is no bean
            // for the id, the answer is false.
            return !homeBean.managmentStatus();
        }
        return false;
    }

    public static int getCurrentHomeRole() {
        AbsFamilyService absFamilyService = ( AbsFamilyService)MicroContext.findServiceByInterface(
                AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeBean().getRole();
        }
        // Returned when the family service is not registered; it matches neither of the roles
        // checked below.
        return -999;
    }

    public static Boolean isCurrentHomeManageRole() {
        int homeRole = getCurrentHomeRole();
        // Roles 1 and 2 count as managing; any other value, including -999, gives false.
        return homeRole == 1
                || homeRole == 2;
    }

}
