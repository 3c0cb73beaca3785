/*
 * Handles the room management screen. It loads a home's rooms and its devices grouped by room,
 * saves a new room order, deletes rooms and fetches the current home's details. Room work goes
 * through the room use case resolved in the constructor. Device data comes from the home plugin,
 * from its cache when rooms are present and from a network fetch otherwise. Results are posted
 * with the WHAT codes below, and getRooms produces both a room-list reply and a device-data reply
 * whose order is not fixed.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IRoomManageModel;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;
import com.calverex.smart.family.utils.DeviceFilterUtil;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {

    /**
     * Message codes for results. WHAT_DEV_DATA is always posted as a success, with an empty list
     * when the device fetch fails.
     */
    public static final int WHAT_ROOM_LIST = 1;

    public static final int WHAT_SAVE_SUC = 2;

    public static final int WHAT_ROOM_LIST_FAIL = 3;

    public static final int WHAT_DELETE_ROOM_SUC = 4;

    public static final int WHAT_DELETE_ROOM_FAIL = 5;

    public static final int WHAT_SAVE_FAIL = 6;

    public static final int WHAT_DEV_DATA = 7;

    public static final int WHAT_DEFAULT_FAMILY_SUC = 8;

    /**
     * Package-visible and resolved once; when null, each method using it returns or skips without
     * posting.
     */
    IFamilyRoomUseCase familyRoomUseCase;

    public RoomManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyRoomUseCase = FamilyManagerCoreKit.getRoomUseCase();
    }

    @Override
    public void onDestroy() {
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
    }

    private static final String TAG = "RoomManageModel";

    @Override
    public void getRooms(long homeId, boolean resetStatus) {
        if (familyRoomUseCase == null) {
            return;
        }
        // A failure to show the indicator is logged, and the load still proceeds.
        try {
            ProgressUtil.showLoading(mContext, "");
        } catch (Exception e) {
            L.e(TAG, "" + e);
        }

        familyRoomUseCase.getRoomList(homeId, resetStatus, new IFamilyDataCallback<BizResponseData<List<TRoomBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<TRoomBean>> result) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_ROOM_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
            }
        });
        // Runs right after the room request is started, without waiting for it. When cached data
        // exists, the device result is posted before the room list can arrive.
        getAllDeviceList(homeId);
    }

    /**
     * Posts devices grouped by room for the home. A null or empty cached room list triggers a
     * fetch of the home detail; otherwise the cached home bean is used directly.
     */
    public void getAllDeviceList(long homeId) {
        IThingHomePlugin mHomePlugin = PluginManager.service(IThingHomePlugin.class);
        List<RoomBean> roomList = mHomePlugin.getDataInstance().getHomeRoomList(homeId);
        if (roomList == null || roomList.isEmpty()) {
            mHomePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    List<DeviceInRoomBean> roomBeanList = DeviceFilterUtil.transferRoomDeviceList(0L, bean);
                    resultSuccess(WHAT_DEV_DATA, roomBeanList);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A failed fetch still posts success with an empty list, so the screen always
                    // gets a device reply.
                    resultSuccess(WHAT_DEV_DATA, new ArrayList<DeviceInRoomBean>());
                }
            });
        } else {
            List<DeviceInRoomBean> roomBeanList = DeviceFilterUtil.transferRoomDeviceList(0L, mHomePlugin.getDataInstance().getHomeBean(homeId));
            resultSuccess(WHAT_DEV_DATA, roomBeanList);
        }

    }


    @Override
    public void saveRooms(long homeId, List<TRoomBean> datas) {
        // Room ids are collected in list order, and that order is what sortRoom saves; an empty
        // list sends an empty order.
        List<Long> roomIds = new ArrayList<>();
        for (TRoomBean data : datas) {
            long roomId = data.getRoomId();
            roomIds.add(roomId);
        }
        if (familyRoomUseCase != null) {
            familyRoomUseCase.sortRoom(homeId, roomIds, new IFamilyDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    resultSuccess(WHAT_SAVE_SUC, null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);
                }
            });
        }

    }

    @Override
    public void deleteRoom(long homeId, TRoomBean roomBean) {

        // Without a room use case, nothing is sent and no result is posted.
        if (familyRoomUseCase != null) {
            familyRoomUseCase.removeRoom(homeId, roomBean.getRoomId(), new IFamilyDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    resultSuccess(WHAT_DELETE_ROOM_SUC, null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_DELETE_ROOM_FAIL, errorCode, errorMessage);
                }
            });
        }

    }

    @Override
    public void getDefaultFamilyBean() {
        // Looks up the family use case and service on each call instead of keeping them; a missing
        // one ends the call without a reply.
        IFamilyUseCase familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
        if (familyUseCase == null) {
            return;
        }
        AbsFamilyService familyService = MicroServiceManager
                .getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService == null) {
            return;
        }
        familyUseCase
                .getFamilyDetail(familyService.getCurrentHomeId(), new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        resultSuccess(WHAT_DEFAULT_FAMILY_SUC, result.data);
                    }

                    // Failures post nothing, so the receiver gets no message at all.
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
    }
}
