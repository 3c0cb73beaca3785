/*
 * Gathers the home SDK entry points behind one interface. It covers the cache data manager and the
 * home manager, per-home lookups by home id (bean, devices, SDK home, role, admin and cache
 * checks), and a room and a member instance. It also gives the current home's SDK object and home
 * bean list.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The family service's access to the home SDK: the cache, the managers and the current home.
 */
public interface IHomeProxy {
    IThingHomeDataManager getHomeCacheDataInstance();

    IThingHomeManager getHomeManager();

    HomeBean getHomeBean(long homeId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    /**
     * Keyed by a group id, unlike the home-id lookups beside it.
     */
    List<DeviceBean> getGroupDeviceList(long groupId);

    IThingRoom getThingRoomInstance(long roomId);

    IThingHomeMember getMemberInstance();

    IThingHome getThingHome(long homeId);

    IThingHome getCurrentHome();

    List<HomeBean> getCurrentHomeBeanList();

    boolean hasHomeCache(long homeId);

    boolean isHomeAdmin(long homeId);

    int getHomeRole(long homeId);

    void requestPatchInfo();
}
