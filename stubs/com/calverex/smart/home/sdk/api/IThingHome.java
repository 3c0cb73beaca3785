// Stand-in for the home SDK's handle of one home (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IResultCallback;
import java.util.List;

import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;

public interface IThingHome {
    void getHomeDetail(IThingHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    /** The home as the cache holds it, or null. */
    HomeBean getHomeBean();

    void getHomeLocalCache(IThingHomeResultCallback callback);

    void unSubscribeTopics(List<String> devIds);

    void onDestroy();

    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);

    void addRoom(String name, IThingRoomResultCallback callback);

    /** Removes a room; its devices and groups then stand in no room. */
    void removeRoom(long roomId, IResultCallback callback);

    /** Orders the home's rooms as the ids are listed. */
    void sortRoomList(List<Long> roomIds, IResultCallback callback);

    void queryRoomList(IThingGetRoomListCallback callback);

    void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener);

    void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener);
}
