/*
 * Backs a name-entry screen for rooms: it adds a room to a home, renames an existing room, and
 * loads recommended room names. Each call goes to the family room use case obtained at
 * construction and reports through resultSuccess or resultError with a WHAT_ code. When that use
 * case is null, every operation returns at once without reporting anything.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IUpdateNameModel;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {

    /**
     * The codes are distinct values from 1 to 7, so one handler can tell each outcome apart.
     */
    public final static int WHAT_SAVE_SUC = 1;
    public final static int WHAT_SAVE_FAIL = 5;
    public final static int WHAT_UPDATE_SUC = 3;
    public final static int WHAT_UPDATE_FAIL = 4;
    public final static int WHAT_GET_ROOM_NAMES = 2;
    public final static int WHAT_UPDATE_ROOM_SUC = 6;
    public final static int WHAT_UPDATE_ROOM_FAIL = 7;

    private final IFamilyRoomUseCase familyRoomUseCase;

    public UpdateNameModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        familyRoomUseCase = FamilyManagerCoreKit.getRoomUseCase();
    }

    @Override
    public void onDestroy() {
        if (familyRoomUseCase != null) {
            familyRoomUseCase.onDestroy();
        }
    }

    @Override
    public void setType(String type) {
    }

    /**
     * Creates a room named roomName in homeId; the success payload is the TRoomBean inside the
     * response's data, not the whole response.
     */
    @Override
    public void save(long homeId, final String roomName) {
        if (familyRoomUseCase == null) {
            return;
        }
        familyRoomUseCase.addRoom(homeId, roomName, new IFamilyDataCallback<BizResponseData<TRoomBean>>() {
            @Override
            public void onSuccess(BizResponseData<TRoomBean> result) {
                resultSuccess(WHAT_SAVE_SUC, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);
            }

        });

    }


    @Override
    public void getRoomNames() {
        if (familyRoomUseCase == null) {
            return;
        }
        // WHAT_GET_ROOM_NAMES is also passed to the use case as its first argument.
        familyRoomUseCase.getRecommendRoomList(WHAT_GET_ROOM_NAMES, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> result) {
                // Reduces the recommended rooms to their names alone, keeping the returned order;
                // for example, rooms named Kitchen and Study become [Kitchen, Study].
                List<String> list = new ArrayList<>();
                for (RoomCheckBean roomCheckBean : result.data) {
                    list.add(roomCheckBean.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }

        });
    }

    /**
     * Renames roomId; success carries no payload, only the WHAT_UPDATE_ROOM_SUC code.
     */
    @Override
    public void updateRoomName(long roomId, final String updateName) {
        if (familyRoomUseCase == null) {
            return;
        }
        familyRoomUseCase.updateRoom(roomId, updateName, new IFamilyDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }

        });

    }
}
