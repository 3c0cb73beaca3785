/*
 * Drives the room management screen. It forwards room list loads, saves, deletes and
 * default-family lookups to a RoomManageModel built with this presenter's handler, then turns the
 * handler messages that come back into calls on the view. From construction until onDestroy it
 * also listens on the SDK event bus. A room-update event makes it reload the rooms for the home id
 * given at construction and, when a homepage service is registered, tell that service that room
 * relations changed. Room setting pages open through the URL router, with the room, home id and
 * manager flag passed in a bundle.
 */
package com.calverex.smart.family.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.model.IRoomManageModel;
import com.calverex.smart.family.main.model.impl.RoomManageModel;
import com.calverex.smart.family.main.view.api.view.IRoomManageView;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.UIUpdateEvent;
import com.calverex.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理页面
 *
 */
public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {

    private Context mContext;
    private IRoomManageModel mRoomModel;
    private IRoomManageView mView;
    /**
     * Event type that onEventMainThread reacts to; any other event type is ignored.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;
    /**
     * Home id fixed at construction. Only the event-driven reload uses it; the public methods take
     * their own home id.
     */
    private long mHomeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId) {
        mContext = context;
        mView = view;
        // The model gets this presenter's handler, so its results arrive as messages in
        // handleMessage rather than as return values.
        mRoomModel = new RoomManageModel(context, mHandler);
        mHomeId = homeId;
        // This registration is matched by the unregister in onDestroy; without that call the bus
        // keeps delivering events to a destroyed presenter.
        ThingSdk.getEventBus().register(this);
    }

    //获取所有房间
    public void getRoomList(long homeId, boolean ignoreCache) {
        mRoomModel.getRooms(homeId, ignoreCache);
    }

    public void saveRoomList(long homeId, List<TRoomBean> sortData) {
        mRoomModel.saveRooms(homeId, sortData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each what code selects one view callback. Codes 1, 3, 5, 6, 7 and 8 expect msg.obj to be
        // a Result, and for 1, 7 and 8 its obj is cast to the room list, device list or family
        // bean. Other codes only reach the base handler.
        switch (msg.what) {
            case 1:
                Result data = (Result) msg.obj;
                List<TRoomBean> room = (List<TRoomBean>) data.obj;
                mView.updateData(room);
                break;
            case 2:
                mView.saveSuc();
                break;
            case 3:
                Result error = (Result) msg.obj;
                mView.getRoomListFail(error.error, error.errorCode);
                break;
            case 4:
                mView.deleteRoomSuc();
                break;
            case 5:
                Result deleteError = (Result) msg.obj;
                mView.deleteRoomFail(deleteError.error, deleteError.errorCode);
                break;
            case 6:
                Result saveError = (Result) msg.obj;
                mView.saveFail(saveError.error, saveError.errorCode);
                break;
            case 7:
                Result devTypes = (Result) msg.obj;
                List<DeviceInRoomBean> types = (List<DeviceInRoomBean>) devTypes.obj;
                mView.getDevTypeData(types);
                break;
            case 8:
                Result familyBean = (Result) msg.obj;
                FamilyBean bean = (FamilyBean) familyBean.obj;
                mView.getDefaultFamilySuc(bean);
                break;
        }
        return super.handleMessage(msg);
    }

    //打开房间设置页
    public void gotoRoomSetting(TRoomBean bean, FamilyBean familybean, ArrayList<DeviceInRoomBean> allDevice) {
        UrlBuilder builder = new UrlBuilder(mContext, "room_setting");
        Bundle bundle = new Bundle();
        // Clears the ids on the caller's own bean before it is serialized into the bundle, so the
        // caller's object loses them as well.
        bean.setIds(null);
        bundle.putSerializable("roomBean", bean);
        bundle.putLong("homeId", familybean.getHomeId());
        bundle.putBoolean("isFamilyManagerPower", familybean.isFamilyManagerPower());
        builder.params = bundle;
        UrlRouter.execute(builder);
    }

    //删除房间
    public void deleteRoom(long homeId, TRoomBean bean) {
        mRoomModel.deleteRoom(homeId, bean);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel uiUpdateEventModel) {
        if(uiUpdateEventModel.getTpye() == EVENTBUS_UPDATE_ROOM){
            // Passing false lets the model serve cached rooms instead of forcing a fresh load.
            mRoomModel.getRooms(mHomeId, false);
            // The homepage service is looked up by interface name on each event and may be absent,
            // so the null check keeps the reload working when no homepage module is registered.
            AbsHomepageService absHomepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
            if (absHomepageService != null) {
                absHomepageService.onRoomRelationChanged();
            }
        }
    }

    public void getDefaultFamilyBean() {
        mRoomModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }
}
