/*
 * Backs the room setting screen. It hands device queries, device-assignment saves and room renames
 * to a RoomSettingModel that reports back through this presenter's handler. handleMessage passes
 * each result to the view, except code 5, which only shows a toast. The presenter also answers
 * whether the user has family manager rights, using the default family bean for a home id.
 */
package com.calverex.smart.family.main.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.FamilyManagerCoreKit;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.model.IRoomSettingModel;
import com.calverex.smart.family.main.model.impl.RoomSettingModel;
import com.calverex.smart.family.main.view.api.view.IRoomSettingView;
import com.calverex.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 房间设置Presenter
 *
 */
public class RoomSetttingPresenter extends BasePresenter {

    private Context mContext;
    private IRoomSettingView mView;
    private IRoomSettingModel mModel;

    public RoomSetttingPresenter(Context context, IRoomSettingView view) {
        mContext = context;
        mView = view;
        mModel = new RoomSettingModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // References are dropped before the base teardown, so the presenter no longer holds the
        // view or context after destruction.
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }

    //获取当前房间设备列表
    public void getRoomDevices(TRoomBean bean, long homeId, ArrayList<DeviceInRoomBean> allDevice) {
        mModel.getRoomDevice(bean, homeId,allDevice);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                // The model's result is a map split by key: "inRoom" holds devices already in the
                // room and "outRoom" the rest. A missing key hands null to the view.
                Map<String, List<DeviceInRoomBean>> data = (Map<String, List<DeviceInRoomBean>>) result.obj;
                List<DeviceInRoomBean> mInDataList = data.get("inRoom");
                List<DeviceInRoomBean> mOutList = data.get("outRoom");
                mView.updateData(mInDataList, mOutList);
                break;
            case 2:
                mView.saveSuc();
                break;
            case 3:
                Result saveData = (Result) msg.obj;
                mView.saveError(saveData.errorCode, saveData.error);
                break;
            case 4:
                result = (Result) msg.obj;
                mView.updateRoomSuc((String) result.obj);
                break;
            case 5:
                Result error = (Result) msg.obj;
                // The toast is shown with the application context rather than the screen's
                // context.
                ToastUtil.shortToast(mContext.getApplicationContext(), error.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    //修改房间设备信息
    public void save(TRoomBean roomBean, List<DeviceInRoomBean> mInDataList, List<DeviceInRoomBean> mOutList) {
        // Only the room id is passed on, together with both device lists.
        mModel.save(roomBean.getRoomId(), mInDataList, mOutList);
    }

    //修改房间
    public void updateRoom(TRoomBean roomBean, String currentName) {
        mModel.updateRoom(roomBean, currentName);
    }

    public boolean getFamilyManagerPower(long mHomeId) {
        FamilyBean familyBean = FamilyManagerCoreKit.getFamilyUseCase().getDefaultFamilyBean(mHomeId);
        // When no family bean is found for the home id, the method returns true and so grants
        // manager power. For example, a bean with the flag false returns false, but no bean at all
        // returns true.
        if (familyBean != null) {
            return familyBean.isFamilyManagerPower();
        }
        return true;
    }
}
