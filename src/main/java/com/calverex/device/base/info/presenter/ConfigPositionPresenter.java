/*
 * Moves a device or a group into or out of a room of the current home, and loads that home's room
 * list into the view. Each move shows an error tip on failure. On success it tells the homepage
 * service that family devices changed and broadcasts the position change through sendEvent. It
 * then returns the room name and id to the calling activity with RESULT_OK and finishes it. The
 * set methods use an AbsDevEditCustomService when one is registered and otherwise fall back to the
 * home plugin's room instance. When the home plugin is unavailable, a method returns without any
 * callback, tip or result.
 */
package com.calverex.device.base.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.device.base.info.api.AbsDevBaseInfoService;
import com.calverex.device.base.info.api.bean.PositionChangedModel;
import com.calverex.device.base.info.api.custom.AbsDevEditCustomService;
import com.calverex.device.base.info.view.IConfigRoomDevView;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.homepage.api.AbsHomepageService;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {
    /**
     * Also used to show error tips and to set the result, so it must stay valid until the
     * asynchronous callbacks fire.
     */
    protected final Activity mActivity;
    protected final IConfigRoomDevView mView;

    public ConfigPositionPresenter(Context context, IConfigRoomDevView view) {
        // The context must be an Activity, since the cast fails otherwise.
        mActivity = (Activity)context;
        mView = view;
    }

    /**
     * Removes the device through the room instance for roomId. The returned extras name the room
     * the device was taken out of, not a new room.
     */
    public void removeDeviceFromRoom(final long roomId, final String devId, final String roomName) {
        IThingHomePlugin mHomeService = PluginManager.service(IThingHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                // Devices are reported with group id 0 and their device id; the group methods do
                // the reverse, passing the group id and a null device id.
                sendEvent(0, devId, roomName);
                Intent result = new Intent();
                result.putExtra("intent_action_roomname", roomName);
                // The room id is a long, so callers must read this extra as a long.
                result.putExtra("intent_action_roomid", roomId);
                mActivity.setResult(Activity.RESULT_OK, result);
                mActivity.finish();

            }
        });

    }

    public void setDeviceToRoom(final long roomId, final String devId, final String roomName) {

        // A registered custom service takes priority over the home plugin and performs the
        // assignment itself; the callbacks on both paths behave the same.
        AbsDevEditCustomService customService = (AbsDevEditCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevEditCustomService.class.getName());
        if (customService != null) {
            customService.setDeviceToRoom(roomId, devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(0, devId, roomName);
                    Intent result = new Intent();
                    result.putExtra("intent_action_roomname", roomName);
                    result.putExtra("intent_action_roomid", roomId);
                    mActivity.setResult(Activity.RESULT_OK, result);
                    mActivity.finish();
                }
            });

        } else {
            // Fallback path when no custom service is registered: it adds the device through the
            // home plugin's room instance.
            IThingHomePlugin mHomeService = PluginManager.service(IThingHomePlugin.class);
            if (mHomeService == null) {
                return;
            }
            mHomeService.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(0, devId, roomName);
                    Intent result = new Intent();
                    result.putExtra("intent_action_roomname", roomName);
                    result.putExtra("intent_action_roomid", roomId);
                    mActivity.setResult(Activity.RESULT_OK, result);
                    mActivity.finish();
                }
            });
        }

    }

    /**
     * Group counterpart of removeDeviceFromRoom: the same flow, keyed by group id.
     */
    public void removeGroupFromRoom(final long roomId,
                                    final long groupId, final String roomName) {

        IThingHomePlugin mHomeService = PluginManager.service(IThingHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(groupId, null, roomName);
                Intent result = new Intent();
                result.putExtra("intent_action_roomname", roomName);
                result.putExtra("intent_action_roomid", roomId);
                mActivity.setResult(Activity.RESULT_OK, result);
                mActivity.finish();
            }
        });

    }

    public void setGroupToRoom(final long roomId,
                               final long groupId, final String roomName) {

        // Same precedence as setDeviceToRoom: the custom service is used if present, and the home
        // plugin only if not.
        AbsDevEditCustomService customService = (AbsDevEditCustomService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevEditCustomService.class.getName());
        if (customService != null) {
            customService.setGroupToRoom(roomId, groupId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(groupId, null, roomName);
                    Intent result = new Intent();
                    result.putExtra("intent_action_roomname", roomName);
                    result.putExtra("intent_action_roomid", roomId);
                    mActivity.setResult(Activity.RESULT_OK, result);
                    mActivity.finish();

                }
            });

        } else {
            IThingHomePlugin mHomeService = PluginManager.service(IThingHomePlugin.class);
            if (mHomeService == null) {
                return;
            }
            // Fallback path that adds the group through the home plugin's room instance.
            mHomeService.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                }

                @Override
                public void onSuccess() {
                    updateDataOnFamily();
                    sendEvent(groupId, null, roomName);
                    Intent result = new Intent();
                    result.putExtra("intent_action_roomname", roomName);
                    result.putExtra("intent_action_roomid", roomId);
                    mActivity.setResult(Activity.RESULT_OK, result);
                    mActivity.finish();

                }
            });
        }
    }

    /**
     * Sends the change through three channels: the homepage service's room-relation hook when it
     * is registered, the SDK event bus, and the base-info service when it is registered. Each
     * receiver gets its own PositionChangedModel built from the same values. For example, moving
     * device "d1" to "Kitchen" sends (d1, Kitchen, 0), and moving group 42 sends (null, Kitchen,
     * 42).
     */
    public void sendEvent(long groupId, String devId, String roomName) {
        AbsHomepageService homepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onRoomRelationChanged();
        }
        ThingSdk.getEventBus().post(new PositionChangedModel(devId, roomName, groupId));
        AbsDevBaseInfoService baseInfoService = (AbsDevBaseInfoService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
        if (baseInfoService != null) {
            baseInfoService.notifyPositionChanged(new PositionChangedModel(devId, roomName, groupId));
        }
    }

    /**
     * Called before sendEvent in every success path, so the homepage hears that family devices
     * changed before it hears of the room-relation change.
     */
    private void updateDataOnFamily() {
        AbsHomepageService absHomepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onFamilyDevsChanged();
        }

    }

    /**
     * Queries rooms of the current home; like getHomeBaseInfo, it uses home id 0 when the relation
     * service is absent. The list goes to the view as received, and an error only shows a tip.
     */
    public void getRoomList() {
        long currentId = 0;
        AbsRelationService absRelationService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());

        if (absRelationService != null) {
            currentId = absRelationService.getCurrentGid();
        }
        IThingHomePlugin mHomeService = PluginManager.service(IThingHomePlugin.class);
        if (mHomeService == null) {
            return;
        }
        mHomeService.newHomeInstance(currentId).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                mView.updateRoomList(list);
            }

            @Override
            public void onError(String errorCode, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }
        });
    }

}
