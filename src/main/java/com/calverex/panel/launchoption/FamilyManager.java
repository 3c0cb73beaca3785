/*
 * Works out which home and room a device belongs to, for the panel launch code. A single instance,
 * built lazily through the holder class, looks up the relation service once at construction. Each
 * query reads the current home id from that service, then the device's sub-space within that home
 * from the relation cache.
 */
package com.calverex.panel.launchoption;

import android.util.Pair;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;

public class FamilyManager {
    private AbsRelationService familyService;

    /**
     * The JVM runs this initializer on the first getInstance call only, which gives lazy,
     * thread-safe creation without locking.
     */
    static class Holder {
        static final FamilyManager INSTANCE = new FamilyManager();
    }

    private FamilyManager() {
        familyService = (AbsRelationService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsRelationService.class.getName());
    }


    public static FamilyManager getInstance() {
        return Holder.INSTANCE;
    }

    public Pair<Long, Long> getHomeIdAndRoomId(String deviceId) {

        long homeId = 0;
        long roomId = 0;
        // When no relation service was found, or there is no current home, the result is (0, 0). A
        // device with no sub-space keeps room 0.
        if (familyService != null) {
            homeId = familyService.getCurrentGid();
            if (homeId != 0) {
                SubSpaceBean subSpaceBean = BusinessInjectManager.getInstance().
                        getRelationCacheByGid().
                        getSubSpaceByDevice(homeId, deviceId);
                if (subSpaceBean != null) {
                    roomId = subSpaceBean.getSpaceId();
                }
            }
        }
        return new Pair<>(homeId, roomId);
    }


}
