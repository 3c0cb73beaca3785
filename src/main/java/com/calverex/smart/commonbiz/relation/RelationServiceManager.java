/*
 * Keeps track of the current relation as a gid and name pair, cached in preferences so it survives
 * restarts, and uses the injected IRelationInjector to fetch relation lists and to bind to a
 * relation. Callers either read the cached pair or queue an OnCurrentSpaceGetter that is answered
 * when a list fetch finishes. A fetch result can move the current relation to the first entry,
 * rename it, or report that no relation exists, and the change is then pushed to the registered
 * OnRelationChangeObserver instances. Push events for added, removed or changed relations trigger
 * new fetches. Device, group and mesh events are forwarded to the device service found through
 * MicroServiceManager. inject must run before initialize or onLogin, because both do nothing while
 * no injector is set.
 */
package com.calverex.smart.commonbiz.relation;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.IRelationInject;
import com.calverex.smart.commonbiz.relation.api.IRelationInjector;
import com.calverex.smart.commonbiz.relation.api.IRelationLifecycle;
import com.calverex.smart.commonbiz.relation.api.IRelationService;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RelationServiceManager extends AbsRelationService implements IRelationService,
        IRelationLifecycle, IRelationInject, IRelationChangeListener, IRelationDeviceStatusChangeListener {
    private static final String TAG = "RelationServiceManager";

    /**
     * Preference keys for the cached current gid and name; the fields below read them when the
     * object is created and updateCurrentInfo writes them back.
     */
    private static final String EXTRA_CURRENT_GID = "extra_current_family_id";
    private static final String EXTRA_CURRENT_NAME = "extra_current_family_name";

    /**
     * Copy-on-write lists let observers and getters register or unregister while a notification
     * loop is running, without breaking the iteration.
     */
    private final List<OnRelationChangeObserver> mOnRelationChangeObserverList;
    private final List<OnCurrentSpaceGetter> mOnCurrentSpaceGetterList;
    /**
     * Non-null only while a debounce window that started on a server connect is still open;
     * onFinish sets it back to null.
     */
    private CountDownTimerForUpdate mCountDownTimer;
    /**
     * Makes sure this listener is registered with the injector at most once, however many times
     * initialize and onLogin run.
     */
    private final AtomicBoolean mIsRelationChangeListenerRegistered = new AtomicBoolean(false);
    /**
     * Set while a fetch started from requestCurrentRelationInfo is running, so that later callers
     * only queue their getter and do not start a second fetch.
     */
    private final AtomicBoolean mIsRelationListRequesting = new AtomicBoolean(false);
    /**
     * A gid of 0 means there is no current relation; requestCurrentRelationInfo, initInjector and
     * onRequestRelationListSuccess all branch on this value.
     */
    private long mCurrentGid = PreferencesUtil.getLong(EXTRA_CURRENT_GID);
    private String mCurrentName = PreferencesUtil.getString(EXTRA_CURRENT_NAME);

    private IRelationInjector mRelationInjector;

    public RelationServiceManager() {
        L.d(TAG, "constructor currentGid " + mCurrentGid);
        mOnRelationChangeObserverList = new CopyOnWriteArrayList<>();
        mOnCurrentSpaceGetterList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void inject(IRelationInjector injector) {
        // If a gid is already cached (not 0), initInjector binds the new injector to it at once.
        mRelationInjector = injector;
        initInjector();
    }

    @Override
    public void registerRelationShiftObserver(OnRelationChangeObserver observer) {
        // The duplicate check means an observer registered twice still gets only one callback per
        // event.
        if (!mOnRelationChangeObserverList.contains(observer)) {
            mOnRelationChangeObserverList.add(observer);
        }
    }

    @Override
    public void unregisterRelationShiftObserver(OnRelationChangeObserver observer) {
        mOnRelationChangeObserverList.remove(observer);
    }

    @Override
    public void shiftCurrentRelation(long gid, String curName) {
        // Switching to the gid that is already current does nothing. Otherwise the new pair is
        // stored first, so the rebind and the observer callbacks all see the new gid.
        if (gid != mCurrentGid) {
            updateCurrentInfo(gid, curName);
            updateRelation(gid);
            notifySpaceShiftInfo(gid, curName);
        }
    }

    private void notifySpaceShiftInfo(long gid, String curName) {
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onRelationShift(gid, curName);
        }
    }
    
    private void updateRelation(long gid){
        // The old binding is removed before the new one is made. Only reInject receives the gid;
        // unInject takes nothing but this listener.
        destroyInjector(gid);
        reBindInjector(gid);
    }

    private void destroyInjector(long gid) {
        if (mRelationInjector == null) {
            return;
        }
        mRelationInjector.unInject(this);
    }

    private void reBindInjector(long gid) {
        if (mRelationInjector == null) {
            return;
        }
        mRelationInjector.reInject(gid, this);
    }

    /**
     * Both the in-memory fields and the preferences are updated, so getCurrentGid and the next
     * process start agree.
     */
    private void updateCurrentInfo(long gid, String curName) {
        mCurrentGid = gid;
        mCurrentName = curName;
        PreferencesUtil.set(EXTRA_CURRENT_GID, mCurrentGid);
        PreferencesUtil.set(EXTRA_CURRENT_NAME, mCurrentName);
        L.d(TAG, "updateCurrentInfo currentGid " + mCurrentGid);
    }

    private void initInjector() {
        // With gid 0 there is nothing to bind to, so this waits until a fetch picks a relation.
        if(mRelationInjector != null && mCurrentGid != 0){
            reBindInjector(mCurrentGid);
        }
    }

    @Override
    public void requestCurrentRelationInfo(OnCurrentSpaceGetter getter, boolean ignoreCache) {
        // The cached pair is returned at once only when a gid is known and the cache is allowed.
        // Otherwise the getter is queued. Wrapping it marks it as one that notifyCurrent(true)
        // must reach even when the current relation has not changed. For example, with ignoreCache
        // true and gid 5, a fetch that still contains 5 calls the wrapped getter with (5, name). A
        // plain getter queued while gid is 0 is only called when a first relation is adopted.
        if (ignoreCache || mCurrentGid == 0) { // 忽略缓存或mCurrentGid未初始化，向服务端请求家庭列表
            if (getter != null) {
                // 封装listener，最后调用
                mOnCurrentSpaceGetterList.add(ignoreCache ? new IgnoreCacheOnCurrentSpaceGetter(true, getter) : getter);
            }
            // Only the caller that flips the flag starts the fetch. Getters queued by later
            // callers are answered by that same result, because the callbacks walk the whole
            // getter list. Getters stay in the list until they are cancelled or the list is
            // cleared.
            if (mIsRelationListRequesting.compareAndSet(false, true)) {
                // 请求家庭列表
                requestRelationList(ignoreCache);
            } else {
                L.e(TAG, "Now relation list request is executing...");
            }
            return;
        }
        if (getter != null) {
            getter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
        }
    }

    private void requestRelationList(@Deprecated boolean ignoreCache) {
        // The flag is cleared here as well, so that a later call can start a fetch once an
        // injector has been set.
        if (mRelationInjector == null) {
            mIsRelationListRequesting.set(false);
            return;
        }
        mRelationInjector.getRelationList(new IThingResultCallback<List<RelationBean>>() {
            @Override
            public void onSuccess(List<RelationBean> result) {
                // The flag is cleared before the result is handled, so a getter that asks again
                // from inside its callback can start a new fetch.
                mIsRelationListRequesting.compareAndSet(true, false);
                onRequestRelationListSuccess(result, ignoreCache, false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mIsRelationListRequesting.compareAndSet(true, false);
                // Every queued getter receives the error together with a fresh bean holding the
                // current gid and name. That gid may be 0 if nothing was cached.
                for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
                    RelationBean current = new RelationBean();
                    current.setGid(mCurrentGid);
                    current.setName(mCurrentName);
                    getter.onError(errorCode, errorMessage, current);
                }
            }
        });
    }

    /**
     * This fetch follows a removal. It ignores the in-flight flag and passes fromRemoved as true,
     * so that an empty list is reported to observers as the result of a removal.
     */
    private void requestRelationListWhenRemoved() {
        if (mRelationInjector == null) {
            return;
        }
        mRelationInjector.getRelationList(new IThingResultCallback<List<RelationBean>>() {
            @Override
            public void onSuccess(List<RelationBean> result) {
                onRequestRelationListSuccess(result, false, true);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "requestRelationListWhenRemoved, errorCode: " + errorCode + ", errorMsg: " + errorMessage);
            }
        });
    }

    /**
     * 成功获取到可用的家庭信息
     */
    private void onRequestRelationListSuccess(List<RelationBean> relationList,
                                              @Deprecated boolean ignoreCache, boolean fromRemoved) {
        // A null or empty list only tells observers that there is no relation. Getters are not
        // called and the stored gid is left as it is.
        if (relationList == null || relationList.isEmpty()) {
            // 家庭列表没有家庭
            notifyNoneRelation(fromRemoved);
            return;
        }

        boolean currentNoneRelation = mCurrentGid == 0;

        // With no current relation, the first entry is adopted. For example, gid 0 and a list of
        // [7, 9] rebinds to 7, calls every queued getter with (7, name) and sends
        // onRelationShift(7, name) to observers.
        if (currentNoneRelation) { // 当前应用无家庭
            // 将第一个家庭作为当前家庭
            RelationBean first = relationList.get(0);
            // A null first element means nothing is adopted, although observers still receive the
            // list further down.
            if (first != null) {
                // size大于零，一定可以获取到第一个
                updateCurrentInfo(first.getGid(), first.getName());
                updateRelation(first.getGid());

                notifyCurrent(false);
                notifyRelationShiftInfo();
            }
        } else { // 当前应用有家庭，尝试查找是否有相等的家庭
            // Linear scan that returns the first entry whose gid matches, or null if none does.
            RelationBean relationBean = findRelationById(mCurrentGid, relationList);

            // The current gid is no longer available to the user (for example, gid 12 against [7,
            // 9]), so the first entry replaces it, just as when there is no relation.
            if (relationBean == null) {
                // 当前家庭，在之前的家庭列表没有找到，同none relation逻辑
                RelationBean first = relationList.get(0);
                if (first != null) {
                    updateCurrentInfo(first.getGid(), first.getName());
                    updateRelation(first.getGid());

                    notifyCurrent(false);
                    notifyRelationShiftInfo();
                }
            } else {
                // A null name is treated as an empty string, so the comparison cannot throw and
                // the stored name is never null.
                String relationName = relationBean.getName() == null?"":relationBean.getName();
                // 当前家庭，在之前的家庭列表找到了
                if (!relationName.equals(mCurrentName)) {
                    // 家庭名称发生修改，更新并通知
                    mCurrentName = relationName;
                    // The new name is persisted under the same gid. No rebind happens, because the
                    // relation itself is unchanged.
                    updateCurrentInfo(mCurrentGid, relationName);

                    // Only a rename is reported here. Queued getters that were not wrapped are not
                    // called on this path.
                    notifyCurrentRelationNameChanged(mCurrentName);
                }
                // 只通知ignoreCache的监听者
                notifyCurrentWhichIgnoreCache();
            }
        }

        // 家庭列表，家庭信息发生变化
        notifyCurrentAvailableRelationsChanged(relationList);
    }

    private void notifyCurrentAvailableRelationsChanged(List<RelationBean> relationList) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            // Each observer gets its own bean, so changes one observer makes to it are not seen by
            // the others.
            RelationBean current = new RelationBean();
            // 构造当前家庭信息成员变量
            current.setGid(mCurrentGid);
            current.setName(mCurrentName);
            observer.onNotifyAvailableRelationsChanged(relationList, current);
        }
    }
    
    

    private void notifyCurrentRelationNameChanged(String currentName) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onCurrentRelationNameChanged(currentName);
        }
    }

    private RelationBean findRelationById(long gid, List<RelationBean> relationList) {
        RelationBean relationBean = null;
        for (RelationBean item : relationList) {
            if (gid == item.getGid()) {
                relationBean = item;
                break;
            }
        }

        return relationBean;
    }

    private void notifyRelationShiftInfo() {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onRelationShift(mCurrentGid, mCurrentName);
        }
    }

    /**
     * 遍历通知监听者，onlyNotifyIgnoreCache为true时只通知IgnoreCacheOnCurrentSpaceGetter实例
     */
    private void notifyCurrent(boolean onlyNotifyIgnoreCache) {
        if (mOnCurrentSpaceGetterList == null || mOnCurrentSpaceGetterList.isEmpty()) {
            return;
        }
        // Each getter is called inside its own try block, so an exception from one getter is
        // logged and the remaining getters are still called.
        for (OnCurrentSpaceGetter getter : mOnCurrentSpaceGetterList) {
            if (getter != null) {
                if (!onlyNotifyIgnoreCache || (getter instanceof IgnoreCacheOnCurrentSpaceGetter)) {
                    L.i(TAG, getter.toString() + ", mCurrentGid: " + mCurrentGid + ", mCurrentName: " + mCurrentName);
                    try {
                        getter.onCurrentFamilyInfoGet(mCurrentGid, mCurrentName);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * 遍历通知监听者,只通知监听信息为是否忽略缓存IgnoreCacheOnCurrentSpaceGetter实例
     */
    private void notifyCurrentWhichIgnoreCache() {
        notifyCurrent(true);
    }

    private void notifyNoneRelation(boolean fromRemoved) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onNotifyNoneRelation(fromRemoved);
        }
    }

    @Override
    public void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter getter) {
        // The getter and any wrapper around it are both removed; the wrapper is found by comparing
        // references with actual. Removing entries while looping is allowed because the list is
        // copy-on-write.
        if (getter != null && mOnCurrentSpaceGetterList != null) {
            mOnCurrentSpaceGetterList.remove(getter);
            for (OnCurrentSpaceGetter item : mOnCurrentSpaceGetterList) {
                if (item instanceof IgnoreCacheOnCurrentSpaceGetter
                        && ((IgnoreCacheOnCurrentSpaceGetter) item).actual == getter) {
                    mOnCurrentSpaceGetterList.remove(item);
                }
            }
        }
    }

    @Override
    public long getCurrentGid() {
        return mCurrentGid;
    }

    @Override
    public String getCurrentName() {
        return mCurrentName;
    }

    @Override
    public void initialize() {
        registerRelationChangeListener();
    }

    @Override
    public void onLogin() {
        initialize();
    }

    /**
     * Unregisters, unbinds, drops all observers and getters, resets the stored relation to 0 and
     * an empty name, then destroys the injector. Because gid 0 is persisted, the next
     * requestCurrentRelationInfo fetches from the server.
     */
    @Override
    public void onLogout() {
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();
        updateCurrentInfo(0L, "");
        if (mRelationInjector != null) {
            mRelationInjector.onDestroy();
        }
    }

    private void clearObserver(){
        // 清空回调
        mOnCurrentSpaceGetterList.clear();
        mOnRelationChangeObserverList.clear();
    }

    /**
     * Same teardown as onLogout except that the stored gid and name are kept, so initInjector can
     * rebind to them after a later inject.
     */
    @Override
    public void onDestroy() {
        unregisterRelationChangeListener();
        destroyInjector(mCurrentGid);
        clearObserver();
        if (mRelationInjector != null) {
            mRelationInjector.onDestroy();
        }
    }

    private void registerRelationChangeListener() {
        if (mRelationInjector == null) { // 未注入，忽略
            return;
        }
        // compareAndSet lets only the first call reach the injector;
        // unregisterRelationChangeListener resets the flag.
        if (mIsRelationChangeListenerRegistered.compareAndSet(false, true)) {
            mRelationInjector.registerRelationChangeListener(this);
        }
    }

    private void unregisterRelationChangeListener() {
        if (mRelationInjector == null) { // 未注入，忽略
            return;
        }
        if (mIsRelationChangeListenerRegistered.compareAndSet(true, false)) {
            mRelationInjector.unregisterRelationChangeListener(this);
        }
    }

    @Override
    public void onRelationAdd(long gid) {
        // Uses the same fetch as requestCurrentRelationInfo but without checking the in-flight
        // flag, so it can overlap a fetch that is already running.
        requestRelationList(false);
    }

    @Override
    public void onRelationInvite(long gid, String name) {
        requestRelationList(false);
    }

    @Override
    public void onRelationRemoved(long gid, boolean removedByUser) {
        L.i(TAG, "mq onRelationRemoved, gid: " + gid + ", mCurrentGid: " + mCurrentGid);
        // Observers receive the removed gid and name before the reset to 0. The reset makes the
        // following fetch adopt the first remaining relation.
        if (mCurrentGid == gid) {
            notifyCurrentRelationRemoved(removedByUser);
            // 将当前家庭信息清空
            updateCurrentInfo(0L, "");
        }
        // The list is fetched again whether or not the removed relation was the current one, so
        // observers always receive the updated list.
        requestRelationListWhenRemoved();
    }

    private void notifyCurrentRelationRemoved(boolean removedByUser) {
        if (mOnRelationChangeObserverList == null || mOnRelationChangeObserverList.isEmpty()) {
            return;
        }
        for (OnRelationChangeObserver observer : mOnRelationChangeObserverList) {
            observer.onCurrentRelationRemoved(mCurrentGid, mCurrentName, removedByUser);
        }
    }

    @Override
    public void onRelationInfoChanged(long gid) {
        requestRelationList(false);
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> deviceBeanList) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onShareDeviceChanged(deviceBeanList);
        }
    }

    @Override
    public void onSharedGroupList(List<GroupBean> groupBeanList) {
        AbsDeviceService deviceService = getDeviceService();
        if (deviceService != null) {
            deviceService.onShareGroupChanged(groupBeanList);
        }
    }

    @Override
    public void onServerConnectSuccess() {
        // Debounces reconnects. The first connect resubscribes at once and opens a window.
        // Connects during the window only set the update flag, and onFinish resubscribes once more
        // if any arrived.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimerForUpdate() {
                @Override
                public void onFinish() {
                    if (hasUpdate)
                        resubscribe();
                    // Clearing the timer lets the next connect open a new window and resubscribe
                    // at once.
                    mCountDownTimer = null;
                }
            };
            mCountDownTimer.start();
            resubscribe();
        } else {
            mCountDownTimer.setHasUpdate(true);
        }
    }

    private void resubscribe(){
        // Resubscribing means rebinding the injector to the cached gid, which is skipped while the
        // gid is 0.
        initInjector();
    }

    @Override
    public void onDeviceAdded(String devId) {
        // The device service is looked up on every call and the event is dropped if it is not
        // available. The single id is wrapped in a list to match onDevicesAdd.
        if(getDeviceService()!=null)
            getDeviceService().onDevicesAdd(Collections.singletonList(devId), false);
    }

    @Override
    public void onDeviceRemoved(String devId) {
        if(getDeviceService()!=null)
            getDeviceService().onDeviceRemoved(devId);
    }

    @Override
    public void onGroupAdded(long groupId) {
        if(getDeviceService()!=null)
            getDeviceService().onGroupAdd(groupId);
    }

    @Override
    public void onGroupRemoved(long groupId) {
        // A removed group is forwarded as onGroupDissolved.
        if(getDeviceService()!=null)
            getDeviceService().onGroupDissolved(groupId);
    }

    @Override
    public void onMeshAdded(String meshId) {
        // A mesh id is handled the same way as an added device id.
        onDeviceAdded(meshId);
    }

    private AbsDeviceService getDeviceService(){
        // The service is looked up by interface name through MicroServiceManager and cast; callers
        // check the result for null before using it.
        return (AbsDeviceService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
    }

    /**
     * Wrapper whose type marks a getter queued with ignoreCache, so that notifyCurrent(true) also
     * reaches it when the current relation is confirmed without any change. Both callbacks are
     * forwarded to the wrapped getter, and exceptions are logged instead of being thrown.
     */
    private static class IgnoreCacheOnCurrentSpaceGetter implements OnCurrentSpaceGetter {
        private static final String TAG = "IgnoreCacheOnCurrentSpaceGetter";
        private final boolean ignoreCache;
        private final OnCurrentSpaceGetter actual;

        public IgnoreCacheOnCurrentSpaceGetter(boolean ignoreCache, OnCurrentSpaceGetter getter) {
            this.ignoreCache = ignoreCache;
            this.actual = getter;
        }

        public final boolean isIgnoreCache() {
            return ignoreCache;
        }

        @Override
        public void onCurrentFamilyInfoGet(long gid, String name) {
            // A wrapper built around a null getter does nothing instead of throwing.
            if (actual != null) {
                try {
                    actual.onCurrentFamilyInfoGet(gid, name);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg, RelationBean currentRelation) {
            if (actual != null) {
                try {
                    actual.onError(errorCode, errorMsg, currentRelation);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
}
