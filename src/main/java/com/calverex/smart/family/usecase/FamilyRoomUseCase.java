/*
 * Puts the SDK home plugin's room calls behind IFamilyRoomUseCase. Most methods make a home or
 * room instance for the given id and one SDK call. They pass the outcome to the caller's callback
 * as a TRoomBean, a room list or true. Errors go on with code and message unchanged. Room lists
 * may come from the cached HomeBean, and recommended rooms come from a string resource with no
 * request.
 */
package com.calverex.smart.family.usecase;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.usecase.interf.IFamilyRoomUseCase;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rooms over the SDK's home plugin.
 */
public class FamilyRoomUseCase implements IFamilyRoomUseCase {

    /**
     * Looked up once per use case, and every SDK call here goes through it.
     */
    private final IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    /** Answers the cached home's rooms unless resetStatus asks to fetch, or the home is not cached. */
    @Override
    public void getRoomList(long homeId, boolean resetStatus, IFamilyDataCallback<BizResponseData<List<TRoomBean>>> callback) {
        HomeBean cached = homePlugin.getDataInstance().getHomeBean(homeId);
        if (!resetStatus && cached != null) {
            // This path answers before getRoomList returns, while the fetched path answers later.
            callback.onSuccess(new BizResponseData<>(DataConvertUtil.transferTRoomBean(cached)));
            return;
        }
        // Used when resetStatus is true or the home is not cached. The fetched detail is converted
        // the same way as the cached one.
        homePlugin.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.onSuccess(new BizResponseData<>(DataConvertUtil.transferTRoomBean(bean)));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void addRoom(long homeId, String name, IFamilyDataCallback<BizResponseData<TRoomBean>> callback) {
        homePlugin.newHomeInstance(homeId).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                TRoomBean room = new TRoomBean();
                room.setRoomId(bean.getRoomId());
                room.setName(bean.getName());
                room.setDisplayOrder(bean.getDisplayOrder());
                // An empty, non-null id list for the new room.
                room.setIds(new ArrayList<>());
                callback.onSuccess(new BizResponseData<>(room));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Adapts the SDK's no-value callback: success becomes true, and errors pass on as they came,
     * so false is never sent.
     */
    private IResultCallback booleanCallback(IFamilyDataCallback<Boolean> callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(true);
            }
        };
    }

    @Override
    public void removeRoom(long homeId, long roomId, IFamilyDataCallback<Boolean> callback) {
        homePlugin.newHomeInstance(homeId).removeRoom(roomId, booleanCallback(callback));
    }

    @Override
    public void sortRoom(long homeId, List<Long> roomIds, IFamilyDataCallback<Boolean> callback) {
        // The id list is handed to the SDK in the order given.
        homePlugin.newHomeInstance(homeId).sortRoomList(roomIds, booleanCallback(callback));
    }

    @Override
    public void updateRoom(long roomId, String name, IFamilyDataCallback<Boolean> callback) {
        homePlugin.newRoomInstance(roomId).updateRoom(name, booleanCallback(callback));
    }

    @Override
    public void moveRoomDevGroupList(long roomId, List<DeviceInRoomBean> list, IFamilyDataCallback<Boolean> callback) {
        // Only each device's id and type reach the SDK bean; an empty list sends an empty list.
        List<DeviceAndGroupInRoomBean> beans = new ArrayList<>();
        for (DeviceInRoomBean d : list) {
            DeviceAndGroupInRoomBean b = new DeviceAndGroupInRoomBean();
            b.setId(d.getId());
            b.setType(d.getType());
            beans.add(b);
        }
        homePlugin.newRoomInstance(roomId).moveDevGroupListFromRoom(beans, booleanCallback(callback));
    }

    /** The app's own list of room names (family_recommend_rooms), none chosen. */
    @Override
    public void getRecommendRoomList(int requestCode, IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        List<RoomCheckBean> list = new ArrayList<>();
        // One unchecked RoomCheckBean per array entry, in resource order.
        for (String name : ThingSdk.getApplication().getResources().getStringArray(R.array.family_recommend_rooms)) {
            RoomCheckBean bean = new RoomCheckBean();
            bean.name = name;
            list.add(bean);
        }
        // Answers synchronously, before the method returns.
        callback.onSuccess(new BizResponseData<>(list));
    }

    @Override
    public void onDestroy() {
        // the SDK's requests hold nothing to release; callers may go on using the use case
    }
}
