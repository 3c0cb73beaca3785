package com.calverex.smart.ipc.camera.multi.contract;

import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;

import java.util.List;

/**
 * The cameras of the home (or of a gateway) and the room they are filtered by.
 */
public interface IMultiPresenter extends IBasePresenter<IMultiModel, IMultiView> {
    boolean isIPCGateWay();

    List<RoomBean> getRoomList();

    RoomBean getCurRoomBean();

    void updateRoomBean(RoomBean roomBean);

    List<MultiCameraBean> getAllCameraList();

    List<MultiCameraBean> getCameraList();
}
