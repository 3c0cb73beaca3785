package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * Picks the rooms that the room list shows.
 */
public interface IRoomFilterManager {
    List<RoomBean> roomFilterMap(List<RoomBean> rooms);
}
