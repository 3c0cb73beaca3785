/*
 * Adapts the home SDK to the relation interface, so homes appear as relations and relation
 * listeners are wrapped as home listeners. getRelationList queries all homes, caches the full list
 * and returns only homes with status 2. Change wrappers forward each event to the relation
 * listener and then to an optional original listener. Wrappers are kept in maps keyed by the
 * caller's listener, so unregister, unInject and onDestroy can detach the same objects that were
 * registered. reInject moves the proxy's current home to a gid and attaches a status wrapper to
 * it, and unInject detaches that wrapper and clears the current home.
 */
package com.calverex.smart.commonbiz.family.inject;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.family.proxy.HomeProxyImpl;
import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationServiceInjectImpl implements IRelationInjector {

    public static final String TAG = "commonbiz - family : RelationServiceInjectImpl";
    /**
     * Optional listener that every wrapped change event is forwarded to after the relation
     * listener; while it is null, only relation listeners are notified.
     */
    private IThingHomeChangeListener mOriginalChangeListener;
    private HomeProxyImpl mHomeProxy;
    /**
     * Unfiltered result of the last successful home query; getCurrentHomeList returns this same
     * list object, so callers see later refills and the clear in onDestroy.
     */
    private List<HomeBean> mCurrentHomeList;
    /**
     * Keyed by the caller's listener so that unregistering can hand the home manager the exact
     * wrapper that was registered for it.
     */
    private Map<IRelationChangeListener, IThingHomeChangeListener> mChangeListenerMap;
    /**
     * Keyed by the monitor so reInject, unInject and onDestroy can find the status wrapper
     * registered on a home.
     */
    private Map<IRelationDeviceStatusChangeListener, IThingHomeStatusListener> mHomeStatusListenerMap;
    /**
     * Id compared with each removal event; -1 means no removal is marked, so no real home id
     * matches it.
     */
    private long mRemoveFamilyIdByCurrentUser  = -1;

    public RelationServiceInjectImpl(HomeProxyImpl homeProxy) {
        mCurrentHomeList = new ArrayList<>();
        mHomeProxy = homeProxy;
        mChangeListenerMap = new HashMap<>();
        mHomeStatusListenerMap = new HashMap<>();
    }

    public void setOriginalChangeListener(IThingHomeChangeListener originalChangeListener) {
        mOriginalChangeListener = originalChangeListener;
    }

    /**
     * The flag is computed when the removal event arrives, so this must be set before that event
     * for it to count as the user's own removal.
     */
    public void setRemoveFamilyIdByCurrentUser(long removeFamilyIdByCurrentUser) {
        this.mRemoveFamilyIdByCurrentUser = removeFamilyIdByCurrentUser;
    }

    @Override
    public void getRelationList(final IThingResultCallback<List<RelationBean>> callback) {
        // With no callback there is nowhere to deliver a result, so no query is sent.
        if (callback == null) {
            return;
        }
        mHomeProxy.getHomeManager().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeanList) {
                // Clearing before adding keeps the cache equal to the latest server list; it holds
                // every home, including those filtered out below.
                mCurrentHomeList.clear();
                mCurrentHomeList.addAll(homeBeanList);
                callback.onSuccess(convertFilterAvalibleHomeList(homeBeanList));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Builds relations carrying only id and name from homes whose status is 2, keeping their
     * order; null or empty input gives an empty list, never null. For example, homes with statuses
     * 2, 1, 2 give two relations.
     */
    private List<RelationBean> convertFilterAvalibleHomeList(List<HomeBean> homeBeanList) {
        List<RelationBean> relationBeanList = new ArrayList<>();
        if (homeBeanList != null && !homeBeanList.isEmpty()) {
            for(HomeBean homeItem : homeBeanList){
                // 过滤非可用的家庭
                if(2 == homeItem.getHomeStatus()){
                    RelationBean bean = new RelationBean();
                    bean.setGid(homeItem.getHomeId());
                    bean.setName(homeItem.getName());
                    relationBeanList.add(bean);
                }
            }
        }
        return relationBeanList;
    }

    /**
     * relation change listener转换
     */
    private IThingHomeChangeListener convert(final IRelationChangeListener listener){
        // The original listener field is read on each event, so setting it later still affects
        // wrappers created earlier.
        return  new IThingHomeChangeListener() {
            @Override
            public void onHomeAdded(long homeId) {
                listener.onRelationAdd(homeId);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onHomeAdded(homeId);
                }
            }

            @Override
            public void onHomeInvite(long homeId, String homeName) {
                listener.onRelationInvite(homeId, homeName);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onHomeInvite(homeId, homeName);
                }
            }

            @Override
            public void onHomeRemoved(long homeId) {
                // The flag is true only when this id equals the one set through
                // setRemoveFamilyIdByCurrentUser; with the default -1 it is false.
                listener.onRelationRemoved(homeId, mRemoveFamilyIdByCurrentUser == homeId);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onHomeRemoved(homeId);
                }
            }

            @Override
            public void onHomeInfoChanged(long homeId) {
                listener.onRelationInfoChanged(homeId);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onHomeInfoChanged(homeId);
                }
            }

            @Override
            public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
                listener.onSharedDeviceList(sharedDeviceList);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onSharedDeviceList(sharedDeviceList);
                }
            }

            @Override
            public void onSharedGroupList(List<GroupBean> sharedGroupList) {
                listener.onSharedGroupList(sharedGroupList);
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onSharedGroupList(sharedGroupList);
                }
            }

            @Override
            public void onServerConnectSuccess() {
                listener.onServerConnectSuccess();
                if (mOriginalChangeListener != null) {
                    mOriginalChangeListener.onServerConnectSuccess();
                }
            }
        };
    }

    /**
     * 转换listener monitor 
     */
    private IThingHomeStatusListener convert(final IRelationDeviceStatusChangeListener listener){
        // Each callback logs the event name and passes its argument unchanged to the monitor;
        // status events are not forwarded to any other listener.
        return new IThingHomeStatusListener() {
            @Override
            public void onDeviceAdded(String devId) {
                L.d(TAG, "onDeviceAdded");
                listener.onDeviceAdded(devId);
            }

            @Override
            public void onDeviceRemoved(String devId) {
                L.d(TAG, "onDeviceRemoved");
                listener.onDeviceRemoved(devId);
            }

            @Override
            public void onGroupAdded(long groupId) {
                L.d(TAG, "onGroupAdded");
                listener.onGroupAdded(groupId);
            }

            @Override
            public void onGroupRemoved(long groupId) {
                L.d(TAG, "onGroupRemoved");
                listener.onGroupRemoved(groupId);
            }

            @Override
            public void onMeshAdded(String meshId) {
                L.d(TAG, "onMeshAdded");
                listener.onMeshAdded(meshId);
            }
        };
    }

    @Override
    public void registerRelationChangeListener(final IRelationChangeListener listener) {
        // A null listener is ignored, so it is neither wrapped nor registered.
        if (listener == null) {
            return;
        }

        IThingHomeChangeListener iThingHomeChangeListener = convert(listener);
        // The wrapper is stored before registration so that a later unregister or onDestroy can
        // find it.
        mChangeListenerMap.put(listener, iThingHomeChangeListener);
        mHomeProxy.getHomeManager().registerThingHomeChangeListener(iThingHomeChangeListener);
    }

    @Override
    public void unregisterRelationChangeListener(final IRelationChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Removing the map entry yields the registered wrapper; for a listener that was never
        // registered, null is passed to the home manager.
        mHomeProxy.getHomeManager().unRegisterThingHomeChangeListener(mChangeListenerMap.remove(listener));
    }

    /**
     * 获取当前的家庭列表
     */
    public List<HomeBean> getCurrentHomeList() {
        // Returns the live cached list rather than a copy; it stays empty until getRelationList
        // succeeds.
        return mCurrentHomeList;
    }

    @Override
    public void reInject(long gid, IRelationDeviceStatusChangeListener monitor) {

        // A gid of 0 is ignored, leaving the current home and any stored wrapper unchanged.
        if (0 == gid){
            return;
        }
        L.i(TAG, "reInject");
        // A wrapper this monitor still has from an earlier reInject is detached from the home it
        // was registered on, so the monitor is registered once.
        IThingHomeStatusListener previousStatusListener = mHomeStatusListenerMap.remove(monitor);
        // Read before the new home is created, so it refers to the home that was current when this
        // call began.
        IThingHome previousHome = mHomeProxy.getCurrentHome();
        if (previousStatusListener != null && previousHome != null) {
            previousHome.unRegisterHomeStatusListener(previousStatusListener);
        }
        mHomeProxy.createAndSetNewHome(gid);

        // The new wrapper is stored under the monitor before it is registered on the proxy's home
        // for gid, so unInject and onDestroy can detach it later.
        IThingHomeStatusListener iThingHomeStatusListener = convert(monitor);
        mHomeStatusListenerMap.put(monitor, iThingHomeStatusListener);
        mHomeProxy.getThingHome(gid).registerHomeStatusListener(iThingHomeStatusListener);
    }

    @Override
    public void unInject(IRelationDeviceStatusChangeListener monitor) {
        // When there is no current home, the stored wrapper is neither removed from the map nor
        // unregistered, but the current home is still cleared below.
        IThingHome thingHome = mHomeProxy.getCurrentHome();
        if (thingHome != null) {
            IThingHomeStatusListener iThingHomeStatusListener = mHomeStatusListenerMap.remove(monitor);
            if(iThingHomeStatusListener != null){
                thingHome.unRegisterHomeStatusListener(iThingHomeStatusListener);
            }
        }
        // 移除监听之后，直接清除当前家庭
        L.i(TAG, "unInject");
        mHomeProxy.clearCurrentHome();
    }

    @Override
    public void onDestroy() {
        // Unregisters the stored wrappers, then resets cached state and the removal marker to -1.
        IThingHome thingHome = mHomeProxy.getCurrentHome();
        if (thingHome != null) {
            // Status wrappers are detached only from the current home, while every change wrapper
            // is detached through the home manager.
            for (IThingHomeStatusListener statusListener : mHomeStatusListenerMap.values()) {
                thingHome.unRegisterHomeStatusListener(statusListener);
            }
        }
        for (IThingHomeChangeListener changeListener : mChangeListenerMap.values()) {
            mHomeProxy.getHomeManager().unRegisterThingHomeChangeListener(changeListener);
        }
        mHomeProxy.clearCurrentHome();
        mCurrentHomeList.clear();
        mChangeListenerMap.clear();
        mHomeStatusListenerMap.clear();
        mRemoveFamilyIdByCurrentUser = -1;
    }
}
