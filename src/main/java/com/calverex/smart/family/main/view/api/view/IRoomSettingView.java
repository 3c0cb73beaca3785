package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import java.util.List;

/**
 * The page of one room as its presenter drives it.
 */
public interface IRoomSettingView {
    void updateData(List<DeviceInRoomBean> listIn, List<DeviceInRoomBean> listOut);

    void saveSuc();

    void saveError(String code, String error);

    void updateRoomSuc(String name);
}
