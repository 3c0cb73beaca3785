/*
 * A view that is handed the rooms to list.
 */
package com.calverex.device.base.info.view;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> list);
}
