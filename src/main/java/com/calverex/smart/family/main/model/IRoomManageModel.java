package com.calverex.smart.family.main.model;

import com.calverex.smart.family.bean.TRoomBean;
import java.util.List;

/**
 * The rooms of a family: list, order, delete, and the devices by room.
 */
public interface IRoomManageModel {
    void onDestroy();

    void getRooms(long homeId, boolean resetStatus);

    void saveRooms(long homeId, List<TRoomBean> datas);

    void deleteRoom(long homeId, TRoomBean roomBean);

    void getDefaultFamilyBean();
}
