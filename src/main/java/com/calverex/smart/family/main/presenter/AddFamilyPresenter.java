/*
 * Drives the create-or-edit family screen. It asks AddFamilyModel for room suggestions, forwards
 * create and update requests to it, and turns the model's handler messages into view callbacks.
 * The model is given this presenter's mHandler, so its results arrive in handleMessage keyed by
 * what codes 1 to 6. The presenter also merges screen results into the view's room list or
 * location. After a successful creation, it starts a BLE mesh for the new home and records a
 * statistics event that notes whether a custom room was added.
 */
package com.calverex.smart.family.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.model.IAddFamilyModel;
import com.calverex.smart.family.main.model.impl.AddFamilyModel;
import com.calverex.smart.family.main.view.api.view.IAddFamilyView;
import com.calverex.smart.family.utils.RoomUtils;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.interior.api.IThingBlePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AddFamilyPresenter extends BasePresenter {
    private static final String TAG = "AddFamilyPresenter";
    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";
    private Context mContext;
    private IAddFamilyModel mModel;
    private IAddFamilyView mView;
    public final static int RESULT_ADD_ROOM_NAME = 1002;
    /**
     * Set once a custom room name comes back through onActivityResult; it is never reset and is
     * read only when the creation event is tracked.
     */
    private boolean isAddOtherRoom;

    public AddFamilyPresenter(Context ctx, IAddFamilyView view, boolean launchForComplete) {
        mContext = ctx;
        mModel = new AddFamilyModel(ctx, mHandler);
        mView = view;
        // Room suggestions are requested only when rooms are supported; otherwise the view gets an
        // empty list at once instead of a later handler message.
        if (RoomUtils.isSupportRoom(ctx)) {
            mModel.getRoomList();
        } else {
            mView.notifyDataChange(Collections.<RoomCheckBean>emptyList());
        }
        L.d(TAG, "LaunchForComplete " + launchForComplete);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case unwraps the Result in msg.obj. Odd codes are successes and even codes their
        // failures: room list (1/2), create (3/4) and update (5/6).
        switch (msg.what) {
            case 1: {
                Result result = (Result) msg.obj;
                // Unchecked cast; code 1 must carry a List<RoomCheckBean> in the Result.
                List<RoomCheckBean> list = (List<RoomCheckBean>) (result).obj;
                mView.notifyDataChange(list);
            }
            break;
            case 2: {

                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mView.getDefaultRoomFail(error, errorCode);
            }
            break;
            case 3: {
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);

                // Mesh creation for the new home is started before the view is told of success and
                // before the event is tracked.
                service.getBleMeshManager().createBleMesh(familyBean.getHomeId(), null);
                L.d("NoFamilyModel", "createBleMesh");
                mView.createSuc(familyBean);
                trackCreateSuccessEvent(familyBean);
            }
            break;
            case 4: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mView.createFail(error, errorCode);

            }
            break;
            case 5: {
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                mView.updateSuc(familyBean);
            }
            break;
            case 6: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mView.updateFail(error, errorCode);
            }
            break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void createFamily(String familyName, double lon, double lat, String address, List<String> rooms) {
        mModel.createFamily(familyName, lon, lat, address, rooms);
    }

    public void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> rooms, boolean isRemoveDevice) {
        mModel.updateFamily(homeId, familyName, lon, lat, address, rooms, isRemoveDevice);
    }

    /**
     * Dispatches on resultCode, not requestCode, so any screen returning RESULT_ADD_ROOM_NAME or
     * 10001 is handled the same way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_ADD_ROOM_NAME:
                if (data != null) {
                    String addRoomName = data.getStringExtra(INTENT_DATA_ADD_ROOM_NAME);
                    // Appends to the view's own list object and notifies the view with it, with
                    // the new room preselected; for example, a returned name Garage adds a
                    // selected Garage entry after the existing rooms.
                    List<RoomCheckBean> roomCheckBeans = mView.getData();
                    RoomCheckBean roomCheckBean = new RoomCheckBean();
                    roomCheckBean.name = addRoomName;
                    roomCheckBean.sel = true;
                    roomCheckBeans.add(roomCheckBean);
                    mView.notifyDataChange(roomCheckBeans);
                    isAddOtherRoom = true;
                }
                break;
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0, and a missing or empty address becomes an
                    // empty string, so setLocation never receives a null address.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mView.setLocation(address, lat, lng);
                }
                break;
        }
    }


    /**
     * Builds the event map: home id, name, and longitude#latitude (lon 120.1 and lat 30.2 give
     * 120.1#30.2). It also adds the room names as a bracketed list string such as [Kitchen,
     * Study], and 1 or 0 for whether a custom room was added.
     */
    private void trackCreateSuccessEvent(FamilyBean familyBean) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("homeId", String.valueOf(familyBean.getHomeId()));
        trackMap.put("name", familyBean.getFamilyName());
        trackMap.put("locations", familyBean.getLon() + "#" + familyBean.getLat());
        List<String> rooms = new ArrayList<>();
        for(int i = 0; i < familyBean.getRooms().size(); i++) {
            rooms.add(familyBean.getRooms().get(i).getName());
        }
        trackMap.put("roomList", rooms.toString());
        trackMap.put("ifAddRoom", isAddOtherRoom ? "1" : "0");
        StatUtil.setStatEvent("thing_iwrj2fpc8y1mn49max21u1vzriyy9mgm", trackMap);
    }
}
