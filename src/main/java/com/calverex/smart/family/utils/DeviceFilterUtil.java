/*
 * Builds a unified DeviceInRoomBean/TRoomBean view of a home's groups and devices. Raw SDK lists
 * pass through groupFilter and deviceFilter, which ask the device-list service registered in
 * MicroContext for its configured filters. transferRoomDeviceList and filterTRoomBean filter,
 * while the two transferTRoomBean overloads only convert. Room data comes either from
 * caller-supplied beans or from the home plugin's data manager, obtained through PluginManager. In
 * every TRoomBean built here, groups are appended before devices and then sorted by displayOrder
 * ascending.
 */
package com.calverex.smart.family.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.data.IDeviceFilter;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备/分组过滤的工具类，用于在房间/家庭场景下，过滤掉不需要显示的地方
 *
 */
public class DeviceFilterUtil {
    /**
     * 将家庭下的device和group转换成一样的model
     *
     * @param homeId              家庭id
     * @param homeBean            家庭数据，为空时从SDK缓存读取
     * @return 家庭下的设备和分组列表
     */
    public static List<DeviceInRoomBean> transferRoomDeviceList(long homeId, HomeBean homeBean) {
        // The data manager is fetched up front even when homeBean is supplied, because it is also
        // the fallback for the home-level device and group lists further down.
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        IThingHomeDataManager dataManager = homePlugin.getDataInstance();
        List<RoomBean> list;
        // A supplied homeBean takes precedence over the SDK cache, both for the room list and
        // later for the home-level lists.
        if (homeBean != null){
            list = homeBean.getRooms();
        }else {
            list = dataManager.getHomeRoomList(homeId);
        }

        List<DeviceInRoomBean> deviceListInRoomBeans = new ArrayList<>();
        // With no rooms the method returns an empty list straight away, so in that case home
        // devices that belong to no room are not collected.
        if (list == null || list.isEmpty()) {
            return deviceListInRoomBeans;
        }
        for (RoomBean roomBean : list) {
            // Each room's lists go through the same filters as the home-level lists, so hidden
            // entries are dropped from both sides of the merge below.
            List<GroupBean> groupList = groupFilter(roomBean.getGroupList());
            List<DeviceBean> deviceList = deviceFilter(roomBean.getDeviceList());
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(String.valueOf(groupBean.getId()));
                    deviceBean.setName(groupBean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceBean.setIconUrl(groupBean.getIconUrl());
                    deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                    deviceListInRoomBeans.add(deviceBean);
                }
            }

            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean deviceBean1 : deviceList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(deviceBean1.getDevId());
                    deviceBean.setName(deviceBean1.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceBean.setIconUrl(deviceBean1.getIconUrl());
                    deviceBean.setDisplayOrder(deviceBean1.getDisplayOrder());
                    deviceListInRoomBeans.add(deviceBean);
                }
            }
        }



            // Second pass: the home-level lists form the pool that the room entries are compared
            // against.
            List<DeviceBean> deviceList;
            List<GroupBean> groupList;
        if (homeBean != null){
            deviceList = homeBean.getDeviceList();
            groupList = homeBean.getGroupList();
        }else {
            deviceList = dataManager.getHomeDeviceList(homeId);
            groupList = dataManager.getHomeGroupList(homeId);
        }
            groupList = groupFilter(groupList);
            deviceList = deviceFilter(deviceList);
            // The filters pass null through unchanged, so nulls are replaced with empty lists
            // before the loops.
            if (groupList == null) {
                groupList = new ArrayList<>();
            }
            if (deviceList == null) {
                deviceList = new ArrayList<>();
            }

        //取出所有数据，作为列表
        List<DeviceInRoomBean> allDevice = new ArrayList<>();
        // These entries carry no roomName or displayOrder, unlike the room entries built above.
        for(GroupBean bean : groupList){
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId("" + bean.getId());
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }

        for(DeviceBean bean : deviceList){
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(bean.getDevId());
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }
        //增加没有房间的设备
        if(allDevice.size() == deviceListInRoomBeans.size()){
            //所有设备都已配置到房间，直接返回房间内的列表
            allDevice = deviceListInRoomBeans;
        }else{
            //存在未配置到房间的设备，去重后合并
            allDevice.removeAll(deviceListInRoomBeans);
            // After removeAll, only home-level entries with no equal room entry remain, judged by
            // DeviceInRoomBean.equals. The room entries are then appended after them, so
            // unassigned items come first. For example, with 5 home entries and 3 room entries the
            // sizes differ, and if equals matches those 3 the result is the 2 unassigned entries
            // followed by the 3 room entries.
            allDevice.addAll(deviceListInRoomBeans);
        }
        // The result is either the room list itself or the merged list, and in neither case is it
        // re-sorted by displayOrder.
        return allDevice;
    }


    /**
     * 为房间填充过滤后的device和group, 并且将device和group转换成一样的model
     *
     * @param list 房间数据
     * @return 结果列表
     */
    public static List<TRoomBean> filterTRoomBean(List<TRoomBean> list) {
        // Null or empty input gives a new empty list.
        List<TRoomBean> roomBeans = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return roomBeans;
        }
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        for (TRoomBean roomBean : list) {
            // The group and device lists are read fresh from the SDK cache by roomId, and whatever
            // entries the passed bean already held are replaced.
            List<GroupBean> groupList = groupFilter(homePlugin.getDataInstance().getRoomGroupList(roomBean.getRoomId()));
            List<DeviceBean> deviceList = deviceFilter(homePlugin.getDataInstance().getRoomDeviceList(roomBean.getRoomId()));
            ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(String.valueOf(groupBean.getId()));
                    deviceBean.setName(groupBean.getName());
                    // roomName comes from the passed TRoomBean, not from SDK data.
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceBean.setIconUrl(groupBean.getIconUrl());
                    deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                }
            }

            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean deviceBean1 : deviceList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(deviceBean1.getDevId());
                    deviceBean.setName(deviceBean1.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceBean.setIconUrl(deviceBean1.getIconUrl());
                    deviceBean.setDisplayOrder(deviceBean1.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                }
            }

            // Same ordering as the other builders: ascending displayOrder, with groups ahead of
            // devices on ties because Collections.sort is stable.
            Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    // 按displayOrder升序排列
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });
            // The passed beans are updated in place and collected into the list created at the top.
            roomBean.setIds(roomDeviceBeans);
            roomBeans.add(roomBean);
        }
        return roomBeans;
    }


    /**
     * 转换成通用的roombean
     *
     * @param roomId 房间id
     * @return tRoomBean
     */
    public static TRoomBean transferTRoomBean(long roomId) {
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        // Reads the room from the plugin's cache; an unknown roomId yields null rather than an
        // empty bean, so callers must null-check.
        RoomBean roomBean = homePlugin.getDataInstance().getRoomBean(roomId);
        if (roomBean == null) {
            return null;
        }
        TRoomBean room = new TRoomBean();
        // Background is copied only when present, otherwise TRoomBean's default is kept.
        if (roomBean.getBackground() != null) {
            room.setBackground(roomBean.getBackground());
        }
        // Unlike filterTRoomBean, these lists are taken straight from the RoomBean and are not
        // passed through groupFilter or deviceFilter.
        List<GroupBean> groupList = roomBean.getGroupList();
        List<DeviceBean> deviceList = roomBean.getDeviceList();
        ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();
        if (groupList != null && !groupList.isEmpty()) {
            for (GroupBean groupBean : groupList) {
                DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                deviceBean.setId(String.valueOf(groupBean.getId()));
                deviceBean.setName(groupBean.getName());
                deviceBean.setRoomName(roomBean.getName());
                deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                deviceBean.setIconUrl(groupBean.getIconUrl());
                deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                roomDeviceBeans.add(deviceBean);
            }
        }

        if (deviceList != null && !deviceList.isEmpty()) {
            for (DeviceBean deviceBean1 : deviceList) {
                DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                deviceBean.setId(deviceBean1.getDevId());
                deviceBean.setName(deviceBean1.getName());
                deviceBean.setRoomName(roomBean.getName());
                deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                deviceBean.setIconUrl(deviceBean1.getIconUrl());
                deviceBean.setDisplayOrder(deviceBean1.getDisplayOrder());
                roomDeviceBeans.add(deviceBean);
            }
        }

        Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
            @Override
            public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                // 按displayOrder升序排列
                return o1.getDisplayOrder() - o2.getDisplayOrder();
            }
        });
        room.setIds(roomDeviceBeans);
        room.setName(roomBean.getName());
        room.setRoomId(roomBean.getRoomId());
        return room;
    }

    /**
     * 将Room数据转换成TRoom数据, 并且将device和group转换成一样的model
     *
     * @param list 数据
     * @return TRoom
     */
    public static List<TRoomBean> transferTRoomBean(List<RoomBean> list) {
        // Null or empty input gives a new empty list; otherwise one TRoomBean is built per
        // RoomBean, in input order.
        List<TRoomBean> roomBeans = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return roomBeans;
        }
        for (RoomBean roomBean : list) {
            TRoomBean room = new TRoomBean();
            if (roomBean.getBackground() != null) {
                room.setBackground(roomBean.getBackground());
            }
            // No filter is applied here either, so callers that want hidden entries removed need
            // filterTRoomBean or must filter beforehand.
            List<GroupBean> groupList = roomBean.getGroupList();
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(String.valueOf(groupBean.getId()));
                    deviceBean.setName(groupBean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceBean.setIconUrl(groupBean.getIconUrl());
                    deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                }
            }

            if (deviceList != null && !deviceList.isEmpty()) {
                for (DeviceBean deviceBean1 : deviceList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(deviceBean1.getDevId());
                    deviceBean.setName(deviceBean1.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceBean.setIconUrl(deviceBean1.getIconUrl());
                    deviceBean.setDisplayOrder(deviceBean1.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                }
            }

            Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    // 按displayOrder升序排列
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });
            room.setIds(roomDeviceBeans);
            room.setName(roomBean.getName());
            room.setRoomId(roomBean.getRoomId());
            roomBeans.add(room);
        }
        return roomBeans;
    }


    /**
     * 过滤分组
     *
     * @param groupList 原始数据
     * @return 被过滤后的数据
     */
    public static List<GroupBean> groupFilter(List<GroupBean> groupList) {
        // The service is looked up on every call. When none is registered, or the list is null or
        // empty, the input is returned unchanged, null included.
        AbsDeviceListService service = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        if (groupList != null && !groupList.isEmpty() && service != null) {
            try {
                IDeviceFilter<GroupBean> filter = service.getDeviceListConfig().getGroupFilter();
                // groupList is reassigned only after filter returns, so if reading the config or
                // filtering throws, the stack trace is printed and the original list is returned.
                groupList = filter.filter(groupList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupList;
    }

    /**
     * 过滤设备
     *
     * @param deviceList 原始数据
     * @return 被过滤后的数据
     */
    public static List<DeviceBean> deviceFilter(List<DeviceBean> deviceList) {
        // Mirrors groupFilter using the device filter from the same config: a missing service or
        // empty input passes the list through, and an exception leaves the original list in place.
        AbsDeviceListService service = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        if (deviceList != null && !deviceList.isEmpty() && service != null) {
            try {
                IDeviceFilter<DeviceBean> filter = service.getDeviceListConfig().getDeviceFilter();
                deviceList = filter.filter(deviceList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceList;
    }


}
