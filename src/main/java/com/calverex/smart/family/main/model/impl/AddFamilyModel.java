/*
 * Makes a family or updates one, and reports each outcome by passing one of its WHAT codes to
 * BaseModel's resultSuccess or resultError. getRoomList offers recommended room names with all of
 * them pre-selected. updateFamily runs as a chain: it sends the name, place and rooms, works out
 * which listed room names the returned family still lacks, then adds them one at a time through
 * addRooms. Each addition starts the next from its success callback. The chain ends with
 * WHAT_UPDATE_SUC carrying the family and its new rooms, or with WHAT_UPDATE_FAIL at the first
 * error.
 */
package com.calverex.smart.family.main.model.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.model.IAddFamilyModel;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;
import com.calverex.smart.family.usecase.interf.IFamilyUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the page that makes a family, or completes one (its name, place and rooms).
 */
public class AddFamilyModel extends BaseModel implements IAddFamilyModel {

    /**
     * Codes that tell the outcomes apart; each pair is a success and its failure.
     */
    public static final int WHAT_ROOM_LIST = 1;
    public static final int WHAT_ROOM_LIST_FAIL = 2;
    public static final int WHAT_CREATE_SUC = 3;
    public static final int WHAT_CREATE_FAIL = 4;
    public static final int WHAT_UPDATE_SUC = 5;
    public static final int WHAT_UPDATE_FAIL = 6;

    private final IFamilyUseCase familyUseCase;
    private final IFamilyRoomUseCase roomUseCase;

    public AddFamilyModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        familyUseCase = FamilyManagerCoreKit.getFamilyUseCase();
        roomUseCase = FamilyManagerCoreKit.getRoomUseCase();
    }

    /** The room names offered, all chosen. */
    @Override
    public void getRoomList() {
        roomUseCase.getRecommendRoomList(WHAT_ROOM_LIST, new IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>>() {
            @Override
            public void onSuccess(BizResponseData<List<RoomCheckBean>> result) {
                // Every recommended name is marked chosen before it is handed on.
                for (RoomCheckBean bean : result.data) {
                    bean.sel = true;
                }
                resultSuccess(WHAT_ROOM_LIST, result.data);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void createFamily(String familyName, double lon, double lat, String address, List<String> rooms) {
        familyUseCase.createFamily(new CreateFamilyRequestBean(familyName, lon, lat, address, rooms),
                new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        resultSuccess(WHAT_CREATE_SUC, result.data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_CREATE_FAIL, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Sends name and place, then adds the listed rooms the family does not have yet. The family's
     * devices stay where they are whatever isRemoveDevice says.
     */
    @Override
    public void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> rooms, boolean isRemoveDevice) {
        familyUseCase.updateFamily(homeId, new CreateFamilyRequestBean(familyName, lon, lat, address, rooms),
                new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
                    @Override
                    public void onSuccess(BizResponseData<FamilyBean> result) {
                        // This is a fresh copy, never the caller's list, because addRooms removes
                        // names from it as it goes. A null rooms list gives an empty copy, so only
                        // the name and place change.
                        List<String> missing = new ArrayList<>(rooms == null ? new ArrayList<>() : rooms);
                        if (result.data.getRooms() != null) {
                            for (TRoomBean room : result.data.getRooms()) {
                                // remove drops one equal name for each existing room. Example:
                                // rooms [Living, Kitchen, Study] and a family with Living and
                                // Kitchen leave [Study]; a name listed twice but present once is
                                // still added once.
                                missing.remove(room.getName());
                            }
                        }
                        addRooms(homeId, missing, result.data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_FAIL, errorCode, errorMessage);
                    }
                });
    }

    private void addRooms(long homeId, List<String> names, FamilyBean family) {
        // Base case: nothing is left to add, so the family, with any rooms added so far, is
        // reported as updated.
        if (names.isEmpty()) {
            resultSuccess(WHAT_UPDATE_SUC, family);
            return;
        }
        // Takes the first name off the list. The next room is requested only after this one
        // succeeds, so rooms are added in list order.
        roomUseCase.addRoom(homeId, names.remove(0), new IFamilyDataCallback<BizResponseData<TRoomBean>>() {
            @Override
            public void onSuccess(BizResponseData<TRoomBean> result) {
                // The returned family may have no room list yet; one is made so the new room can
                // be kept.
                if (family.getRooms() == null) {
                    family.setRooms(new ArrayList<>());
                }
                family.getRooms().add(result.data);
                addRooms(homeId, names, family);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The chain stops here, and names still in the list are not added. Rooms added
                // before the error are not removed here.
                resultError(WHAT_UPDATE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases both use cases taken in the constructor.
        familyUseCase.onDestroy();
        roomUseCase.onDestroy();
    }
}
