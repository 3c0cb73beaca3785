/*
 * Calls a presenter makes on the room management page: the rooms to show, the outcomes of loading,
 * saving and deleting rooms, with message and code on each failure, plus device data and the
 * default family.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * The room management page as its presenter drives it.
 */
public interface IRoomManageView {
    void updateData(List<TRoomBean> familes);

    void saveSuc();

    void getRoomListFail(String error, String errorCode);

    void deleteRoomSuc();

    void deleteRoomFail(String error, String errorCode);

    void saveFail(String error, String errorCode);

    void getDevTypeData(List<DeviceInRoomBean> alldevices);

    void getDefaultFamilySuc(FamilyBean familyBean);
}
