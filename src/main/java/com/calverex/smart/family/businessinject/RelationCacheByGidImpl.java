/*
 * Answers relation queries keyed by a gid, which every call here passes to the home cache as a
 * home id. It reads the home plugin's cached data and treats rooms as sub-spaces, copying each
 * room's id and name into a SubSpaceBean. Lookups that find nothing return null for a single
 * sub-space, and an empty list for getSubSpacesByGid and getDevicesBySpaceId.
 */
package com.calverex.smart.family.businessinject;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the provider of IThingRelationCacheByGid.
 */
@ThingComponentsService(IThingRelationCacheByGid.class)
public class RelationCacheByGidImpl extends AbstractComponentService implements IThingRelationCacheByGid {

    @Override
    public void init(Application app) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public boolean hasSpaceByGid(long gid) {
        // True when the home cache holds data for this home id.
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().hasHomeCacheData(gid);
    }

    @Override
    public List<DeviceBean> getDeviceListByGid(long gid) {
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getHomeDeviceList(gid);
    }

    @Override
    public List<BlueMeshBean> getMeshListByGid(long gid) {
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getHomeMeshList(gid);
    }

    @Override
    public List<DeviceBean> getShareDeviceList(long gid) {
        // Returns the devices shared with the home, as kept in the home cache.
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getHomeShareDeviceList(gid);
    }

    @Override
    public SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        // The room is found from the device id alone, in the home cache.
        RoomBean roomBean = PluginManager.service(IThingHomePlugin.class).getDataInstance().getDeviceRoomBean(devId);
        if (roomBean != null) {
            SubSpaceBean bean = new SubSpaceBean();
            bean.setSpaceId(roomBean.getRoomId());
            bean.setSpaceName(roomBean.getName());
            // The single lookups keep the source RoomBean as the original; getSubSpacesByGid below
            // does not set it.
            bean.setOriginal(roomBean);
            return bean;
        }
        // A device with no room in the cache gives null, not an empty bean.
        return null;
    }

    @Override
    public SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        // Same mapping as getSubSpaceByDevice, with the room found by group id.
        RoomBean roomBean = PluginManager.service(IThingHomePlugin.class).getDataInstance().getGroupRoomBean(groupId);
        if (roomBean != null) {
            SubSpaceBean bean = new SubSpaceBean();
            bean.setSpaceId(roomBean.getRoomId());
            bean.setSpaceName(roomBean.getName());
            bean.setOriginal(roomBean);
            return bean;
        }
        return null;
    }

    @Override
    public List<SubSpaceBean> getSubSpacesByGid(long gid) {
        List<SubSpaceBean> subSpaceBeanList = new ArrayList<>();
        // Both the data instance and the home must exist, or the empty list is returned. For
        // example, a home with rooms 1 "Kitchen" and 2 "Bedroom" yields two beans with ids 1 and 2
        // and those names.
        if (PluginManager.service(IThingHomePlugin.class).getDataInstance() != null
                && PluginManager.service(IThingHomePlugin.class).getDataInstance().getHomeBean(gid) != null) {
            HomeBean homeBean = PluginManager.service(IThingHomePlugin.class).getDataInstance().getHomeBean(gid);
            if (homeBean != null) {
                List<RoomBean> roomBeans = homeBean.getRooms();
                if (roomBeans != null && !roomBeans.isEmpty()) {
                    for (RoomBean room : roomBeans) {
                        SubSpaceBean spaceBean = new SubSpaceBean();
                        spaceBean.setSpaceId(room.getRoomId());
                        spaceBean.setSpaceName(room.getName());
                        subSpaceBeanList.add(spaceBean);
                    }
                }
            }
        }
        return subSpaceBeanList;
    }

    @Override
    public List<DeviceBean> getDevicesBySpaceId(long parentSpaceId) {
        List<DeviceBean> deviceBeans = new ArrayList<>();
        if (PluginManager.service(IThingHomePlugin.class).getDataInstance() != null
                && PluginManager.service(IThingHomePlugin.class).getDataInstance().getRoomBean(parentSpaceId) != null) {
            RoomBean roomBean = PluginManager.service(IThingHomePlugin.class).getDataInstance().getRoomBean(parentSpaceId);
            if (roomBean != null && roomBean.getDeviceList() != null && !roomBean.getDeviceList().isEmpty()) {
                // Returns the room's own device list when it has entries; a missing room, or a
                // null or empty list, yields a new empty list.
                deviceBeans = roomBean.getDeviceList();
            }
        }
        return deviceBeans;
    }
}
