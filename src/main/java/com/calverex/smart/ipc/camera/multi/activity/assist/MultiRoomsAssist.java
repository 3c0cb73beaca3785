/*
 * Drives the title text view (tv_room_name) and the room picker popup. updateData stores the
 * presenter's gateway flag. In gateway mode the title is the device's name from the SDK home
 * proxy, with no icon. Otherwise it is the current room's name, or the "all cameras" string, with
 * a down arrow. Tapping the title only reports code 9 to the operate listener. showRoomPopupWindow
 * reads the flag cached by updateData, so before the first updateData it treats the device as a
 * non-gateway.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.multi.windows.MultiRoomPopupWindow;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MultiRoomsAssist {
    private final CameraMultiActivity mMultiActivity;
    private final IMultiPresenter mPresenter;
    private OnMultiOperateListener operateListener;

    private TextView tvRoomName;
    private MultiRoomPopupWindow mRoomPopupWindow;
    private boolean isIPCGateWay;


    public MultiRoomsAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter, OnMultiOperateListener operateListener) {
        mMultiActivity = multiActivity;
        mPresenter = presenter;
        this.operateListener = operateListener;
        findView();
        initListener();
    }


    public void updateData() {
        // Cached here for showRoomPopupWindow, which skips the room list in gateway mode.
        isIPCGateWay = mPresenter.isIPCGateWay();
        if (isIPCGateWay) {
            IThingIPCHomeProxy thingIPCHomeProxy = ThingIPCSdk.getHomeProxy();
            if (thingIPCHomeProxy != null && !TextUtils.isEmpty(mMultiActivity.mDevId)) {
                DeviceBean deviceBean = thingIPCHomeProxy.getDataInstance().getDeviceBean(mMultiActivity.mDevId);
                tvRoomName.setText(deviceBean.getName());
            }
            // Clears the down-arrow drawable, since gateway mode offers no room choice.
            tvRoomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            RoomBean roomBean = mPresenter.getCurRoomBean();
            tvRoomName.setText(roomBean == null ? mMultiActivity.getString(R.string.ipc_multi_view_all_cam) : roomBean.getName());
            tvRoomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.multi_title_icon_down, 0);
        }
    }

    public void updateConfiguration() {
        // A popup open across a configuration change is destroyed rather than re-anchored.
        if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()){
            mRoomPopupWindow.destroy();
        }
    }

    public void destroy() {
        if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()){
            mRoomPopupWindow.destroy();
        }
    }


    private void findView() {
        tvRoomName = mMultiActivity.findViewById(R.id.tv_room_name);
    }


    private void initListener() {
        RXClickUtils.clickView(tvRoomName, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                if (operateListener != null) {
                    // 9: room title clicked
                    operateListener.onClick(9);
                }
            }
        });
    }


    public void showRoomPopupWindow() {
        // Any popup still showing is destroyed first, so at most one is open.
        if (mRoomPopupWindow != null && mRoomPopupWindow.isShowing()){
            mRoomPopupWindow.destroy();
        }
        // Only non-gateway mode builds the popup, filled with the presenter's room list and
        // marking the current room.
        if (!isIPCGateWay){
            mRoomPopupWindow =new MultiRoomPopupWindow(mMultiActivity, mPresenter.getRoomList(), new MultiRoomPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(RoomBean roomBean) {
                    // The picked room goes to the presenter. The title text is not changed here,
                    // so it depends on updateData being called again.
                    mPresenter.updateRoomBean(roomBean);
                    if (mRoomPopupWindow != null) {
                        mRoomPopupWindow.dismiss();
                    }
                }
            });
            mRoomPopupWindow.show(mPresenter.getCurRoomBean(), tvRoomName);
        }

    }
}
