/*
 * Provides device info to other modules: a listener registry for position changes, the room a
 * device or group belongs to, and the current user's admin flags for the current home. Each lookup
 * first asks the relation service for the current home id, then reads the relation cache or the
 * home plugin. A missing service or bean yields null or false rather than an exception.
 */
package com.calverex.device.base.info;

import com.calverex.device.base.info.api.AbsDevBaseInfoService;
import com.calverex.device.base.info.api.bean.PositionChangedModel;
import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.device.base.info.api.callback.IPositionChangedListener;
import com.calverex.device.base.info.util.RelationConfigUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备信息服务类
 */

public class DevBaseInfoService extends AbsDevBaseInfoService {

    /**
     * Copy-on-write list: notifyPositionChanged iterates a snapshot, so a listener may unregister
     * itself during its callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IPositionChangedListener> positionChangedListeners = new CopyOnWriteArrayList<>();

    public DevBaseInfoService() {
    }


    @Override
    public void registerPositionChangedListener(IPositionChangedListener positionChangedListener) {
        // A listener that is already present is not added again, so each gets one call per
        // notification.
        if(!positionChangedListeners.contains(positionChangedListener)){
            positionChangedListeners.add(positionChangedListener);
        }
    }

    @Override
    public void unRegisterPositionChangedListener(IPositionChangedListener positionChangedListener) {
        if(positionChangedListeners.contains(positionChangedListener)){
            positionChangedListeners.remove(positionChangedListener);
        }
    }

    @Override
    public void notifyPositionChanged(PositionChangedModel positionChangedModel) {
        // Listeners run synchronously on the caller's thread, in registration order.
        for (IPositionChangedListener positionChangedListener : positionChangedListeners) {
            positionChangedListener.onPositionChanged(positionChangedModel);
        }
    }

    @Override
    public RoomBean getRoomName(boolean isGroup, long panelGroupId, String mDeviceId) {
        // When home management is off, no room is looked up and null is returned.
        if (!RelationConfigUtils.isSupportHomeManager())
            return null;
        SubSpaceBean subSpaceBean = null;

        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if(absRelationService != null){
            long gid = absRelationService.getCurrentGid();
            // The group lookup is used only when isGroup is true and the id is not -1; otherwise
            // the device id is used, so a group with id -1 is looked up as a device.
            if (isGroup && panelGroupId != -1L) {
                subSpaceBean = BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid,
                    panelGroupId);
            } else {
                subSpaceBean = BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid,
                        mDeviceId);
            }
        }
        // Null also results when the relation service is missing, since subSpaceBean then stays
        // null. The original object is cast to the home SDK room type, and only its name and id
        // are copied.
        if (subSpaceBean != null) {
            com.calverex.smart.home.sdk.bean.RoomBean oriRoomBean = (com.calverex.smart.home.sdk.bean.RoomBean) subSpaceBean.getOriginal();
            RoomBean roomBean = new RoomBean();
            roomBean.setName(oriRoomBean.getName());
            roomBean.setRoomId(oriRoomBean.getRoomId());
            return roomBean;
        }
        return null;
    }

    @Override
    public boolean getIsAdmin() {
        // If the relation service is missing, gid stays 0 and is still passed to getHomeBean.
        long gid = 0L;
        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if(absRelationService != null){
            gid = absRelationService.getCurrentGid();
        }

        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

        HomeBean homeBean = null;
        if (homePlugin != null) {
            homeBean = homePlugin.getDataInstance().getHomeBean(gid);
        }

        // A missing plugin or home gives false.
        if (homeBean != null) {
            return homeBean.isAdmin();
        }
        return  false;
    }

    /**
     * 是否多管家管理权限受限
     */
    @Override
    public boolean isAdminPermissionRestricted() {
        long gid = 0L;
        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if(absRelationService != null){
            gid = absRelationService.getCurrentGid();
        }

        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

        HomeBean homeBean = null;
        if (homePlugin != null) {
            homeBean = homePlugin.getDataInstance().getHomeBean(gid);
        }

        if (homeBean != null) {
            // Restricted is the inverse of managmentStatus; with no home data the result is false,
            // meaning not restricted.
            return !homeBean.managmentStatus();
        }
        return  false;
    }
}
