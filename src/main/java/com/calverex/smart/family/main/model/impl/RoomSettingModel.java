/*
 * Backs a room settings screen: it moves chosen devices into a room, renames the room, and splits
 * a home's devices into those inside and outside the room. Each operation runs through the family
 * room use case or the home plugin. Each one reports back through BaseModel's resultSuccess or
 * resultError with one of the WHAT_ codes below, tied to the SafeHandler given at construction.
 * Device listing either uses a list the caller supplies or builds one from the plugin's cached
 * home data. When the cached room list is empty, it falls back to fetching the home detail.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IRoomSettingModel;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;
import com.calverex.smart.family.utils.DeviceFilterUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {
    /**
     * Message codes passed to resultSuccess and resultError; each outcome has its own value, so
     * the receiving handler can tell save, device listing and rename results apart.
     */
    public final static int WHAT_ROOM_SETTING_SAVE_SUC = 2;
    public final static int WHAT_ROOM_SETTING_SAVE_FAIL = 3;
    public final static int WHAT_GET_ROOM_DEVICES = 1;
    public final static int WHAT_UPDATE_ROOM_SUC = 4;
    public final static int WHAT_UPDATE_ROOM_FAIL = 5;

     /**
      * Room use case taken from the core kit at construction; every method that uses it checks for
      * null first and does nothing, reporting nothing, when it is missing.
      */
     IFamilyRoomUseCase roomUseCase;


    public RoomSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        roomUseCase = FamilyManagerCoreKit.getRoomUseCase();
    }

    @Override
    public void onDestroy() {
        // Hands teardown on to the use case; skipped when none was obtained.
        if (roomUseCase != null) {
            roomUseCase.onDestroy();
        }
    }

    /**
     * Only isChoseDevList is sent to the use case for roomId; allDevList is not passed on. Success
     * posts an empty string as payload, and failure forwards the use case's error code and message
     * unchanged.
     */
    @Override
    public void save(long roomId, List<DeviceInRoomBean> isChoseDevList, List<DeviceInRoomBean> allDevList) {
        if (roomUseCase != null) {
            roomUseCase.moveRoomDevGroupList(roomId, isChoseDevList, new IFamilyDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC, "");
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_ROOM_SETTING_SAVE_FAIL, errorCode, errorMessage);
                }

            });
        }
    }

    /**
     * Produces the inRoom/outRoom map. When the caller supplies a device list and the room already
     * has ids, room membership is derived again from the room id by DeviceFilterUtil and applied
     * to data; otherwise the home's whole device list is loaded first.
     */
    @Override
    public void getRoomDevice(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> data) {
        // A missing data list or a room without ids triggers a fresh load for homeId.
        if (data == null || room.getIds() == null) {
            getAllRoomDeviceList(homeId, room);
        }else {
            final TRoomBean hasIdsRoom = DeviceFilterUtil.transferTRoomBean(room.getRoomId());
            resultGetRoomDeviceSuccess(hasIdsRoom.getIds(), data);
        }
    }

    /**
     * Splits allDeviceList into devices in the room and the rest, changing allDeviceList in place.
     * Null lists become empty ones, so both map entries are always present. Example: all [A, B, C]
     * with chosen [B] gives inRoom [B] and outRoom [A, C].
     */
    private void resultGetRoomDeviceSuccess(ArrayList<DeviceInRoomBean> isChooseDeviceList, ArrayList<DeviceInRoomBean> allDeviceList) {
        if (isChooseDeviceList == null) {
            isChooseDeviceList = new ArrayList<>();
        }
        if (allDeviceList == null) {
            allDeviceList = new ArrayList<>();
        }
        // removeAll matches by equals, so chosen devices missing from allDeviceList are ignored,
        // and every copy of a chosen device is removed.
        allDeviceList.removeAll(isChooseDeviceList);
        Map<String, ArrayList<DeviceInRoomBean>> map = new HashMap<>();
        map.put("inRoom", isChooseDeviceList);
        map.put("outRoom", allDeviceList);
        resultSuccess(WHAT_GET_ROOM_DEVICES, map);
    }

    /**
     * Also the fallback path of getRoomDevice. It uses the plugin's cached home bean when the
     * cached room list is non-empty; otherwise it requests the home detail and builds the lists in
     * the callback.
     */
    public void getAllRoomDeviceList(long homeId, TRoomBean room) {
        IThingHomePlugin thingHomePlugin = PluginManager.service(IThingHomePlugin.class);
        List<RoomBean> homeRoomListBean = thingHomePlugin.getDataInstance().getHomeRoomList(homeId);

        if (homeRoomListBean == null || homeRoomListBean.isEmpty()) {
            // Asynchronous branch: the device map is posted only when one of these callbacks runs.
            thingHomePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    List<DeviceInRoomBean> data = DeviceFilterUtil.transferRoomDeviceList(0, bean);
                    final TRoomBean hasIdsRoom = DeviceFilterUtil.transferTRoomBean(room.getRoomId());
                    // Copied into a new ArrayList because resultGetRoomDeviceSuccess removes
                    // elements from its second argument.
                    resultGetRoomDeviceSuccess(hasIdsRoom.getIds(), new ArrayList<>(data));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On failure the chosen devices are still reported with an empty outRoom list,
                    // so the caller gets WHAT_GET_ROOM_DEVICES rather than an error code.
                    final TRoomBean hasIdsRoom = DeviceFilterUtil.transferTRoomBean(room.getRoomId());
                    resultGetRoomDeviceSuccess(hasIdsRoom.getIds(), new ArrayList<>());
                }
            });
        } else {
            // Cached branch: the result is posted before this method returns.
            List<DeviceInRoomBean> data = DeviceFilterUtil.transferRoomDeviceList(0, thingHomePlugin.getDataInstance().getHomeBean(homeId));
            final TRoomBean hasIdsRoom = DeviceFilterUtil.transferTRoomBean(room.getRoomId());
            resultGetRoomDeviceSuccess(hasIdsRoom.getIds(), new ArrayList<>(data));
        }

    }

    /**
     * Renames the room; on success the payload is the new name itself, and failure forwards the
     * use case's error code and message.
     */
    @Override
    public void updateRoom(TRoomBean mRoomBean, final String roomName) {
        if (roomUseCase != null) {
            roomUseCase.updateRoom(mRoomBean.getRoomId(), roomName, new IFamilyDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    resultSuccess(WHAT_UPDATE_ROOM_SUC, roomName);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
                }

            });
        }
    }
}
