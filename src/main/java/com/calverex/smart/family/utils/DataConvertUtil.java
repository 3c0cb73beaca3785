/*
 * Wraps SDK home data into the family module's own beans. convertToFamilyBean copies the home's
 * fields and hands room building to transferTRoomBean, which merges each room's groups and devices
 * into one DeviceInRoomBean list sorted by display order. No device or group filter is applied
 * here, unlike the filtering helpers in DeviceFilterUtil.
 */
package com.calverex.smart.family.utils;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataConvertUtil {
    /**
     * 二次封装的家庭bean
     * @param homeBean 源homebean
     * @return 家庭bean
     */
    public static FamilyBean convertToFamilyBean(HomeBean homeBean){
        // homeBean must be non-null, because it is dereferenced without a check; the room list is
        // rebuilt from it on each call.
        FamilyBean familyBean = new FamilyBean();
        familyBean.setFamilyName(homeBean.getName());
        familyBean.setAddress(homeBean.getGeoName());
        familyBean.setBackground(homeBean.getBackground());
        familyBean.setFamilyStatus(homeBean.getHomeStatus());
        familyBean.setHomeId(homeBean.getHomeId());
        familyBean.setLat(homeBean.getLat());
        familyBean.setLon(homeBean.getLon());
        familyBean.setInviteName(homeBean.getInviteName());
        familyBean.setFamilyManagerPower(homeBean.managmentStatus());
        familyBean.setRooms(DataConvertUtil.transferTRoomBean(homeBean));
        return familyBean;
    }

    /**
     * 将Room数据转换成TRoom数据
     *
     * @param homeBean 源homebean
     * @return TRoom
     */
    public static List<TRoomBean> transferTRoomBean(HomeBean homeBean) {
        // A null room list yields an empty list, never null.
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        if (homeBean.getRooms()!=null){
            for (RoomBean room : homeBean.getRooms()) {
                TRoomBean tRoomBean = new TRoomBean();
                tRoomBean.setRoomId(room.getRoomId());
                tRoomBean.setName(room.getName());
                tRoomBean.setBackground(room.getBackground());
                // Groups are added before devices, so when two entries share a displayOrder the
                // stable Collections.sort keeps the group first.
                ArrayList<DeviceInRoomBean> devices = new ArrayList<>();
                if (room.getGroupList()!=null){
                    for (GroupBean groupBean : room.getGroupList()) {
                        DeviceInRoomBean d = new DeviceInRoomBean();
                        d.setRoomName(room.getName());
                        // Group ids are numeric and are turned into strings so they share the
                        // String id field with device ids.
                        d.setId(String.valueOf(groupBean.getId()));
                        d.setName(groupBean.getName());
                        d.setType(BizParentTypeEnum.GROUP.getType());
                        d.setIconUrl(groupBean.getIconUrl());
                        d.setDisplayOrder(groupBean.getDisplayOrder());
                        devices.add(d);
                    }
                }

                if (room.getDeviceList()!=null){
                    for (DeviceBean deviceBean : room.getDeviceList()) {
                        DeviceInRoomBean d = new DeviceInRoomBean();
                        d.setRoomName(room.getName());
                        d.setId(deviceBean.getDevId());
                        d.setName(deviceBean.getName());
                        d.setType(BizParentTypeEnum.DEVICE.getType());
                        d.setIconUrl(deviceBean.getIconUrl());
                        d.setDisplayOrder(deviceBean.getDisplayOrder());
                        devices.add(d);
                    }
                }
                // Sorts ascending by displayOrder; for example a group with order 2 and devices
                // with orders 1 and 2 end up as device(1), group(2), device(2).
                Collections.sort(devices, new Comparator<DeviceInRoomBean>() {
                    @Override
                    public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                        // 按displayOrder升序排列
                        return o1.getDisplayOrder() - o2.getDisplayOrder();

                    }
                });
                // The sorted list is stored on the room, so each TRoomBean carries its own
                // entries, each with roomName set to that room's name.
                tRoomBean.setIds(devices);
                tRoomBeans.add(tRoomBean);
            }
        }

        return tRoomBeans;
    }
}
