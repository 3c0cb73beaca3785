/*
 * Family facade that answers current-home queries through a relation service and runs home SDK
 * work through one home proxy; the home id and switching go to a biz-bundle family service first
 * when one is registered. Home detail comes from a request tracker, from the local cache and/or
 * the cloud. Each result passes through filterHomeModel and goes to the caller. After a 2-second
 * debounce on a background looper it fans out to deprecated observers on the main thread (via an
 * idle handler) and to async observers on a single-thread executor. The constructor hands
 * mHomeChangeListener to the relation-service inject impl. Those callbacks refresh per-home extra
 * info and, on a server reconnect, run a throttled resubscribe. Observer lists are copy-on-write
 * or synchronized, so notification can iterate them while other threads register.
 */
package com.calverex.smart.commonbiz.family;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.CacheUpdatedOnNetChangedObserver;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.commonbiz.api.family.GetHomeDetailFirstResultObserver;
import com.calverex.smart.commonbiz.api.family.IHomeProxy;
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker;
import com.calverex.smart.commonbiz.api.family.IRoleManager;
import com.calverex.smart.commonbiz.api.family.IRoomFilterManager;
import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx;
import com.calverex.smart.commonbiz.api.family.OnAsyncFamilyDetailObserver;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.calverex.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.calverex.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.commonbiz.family.inject.RelationServiceInjectImpl;
import com.calverex.smart.commonbiz.family.model.FamilyExtraModel;
import com.calverex.smart.commonbiz.family.placeholder.PHRoleDialogMaker;
import com.calverex.smart.commonbiz.family.proxy.HomeProxyImpl;
import com.calverex.smart.commonbiz.family.request.HomeDetailRequestTracker;
import com.calverex.smart.commonbiz.family.utils.ParseUtils;
import com.calverex.smart.commonbiz.family.utils.ShiftObserverConvertUtils;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FamilyManagerService extends AbsFamilyService {
    /**
     * Preferences key for the JSON of the per-home extra map, written by updateExtraCache and read
     * back by getExtraCache; it is separate from the "fms_extra" key that requestHomeExtraInfo
     * uses as its error fallback.
     */
    private static final String FAMILY_INFO_EXTRA = "family_info_extra";

    private static final String TAG = "FamilyManagerService";
    /**
     * Debounce in milliseconds before handler message 0 fans the current home detail out to detail
     * observers; each new cloud result removes the pending message and restarts this delay, so a
     * burst of results yields one notification.
     */
    private static final long DELAY_NIOTY = 2000;

    /**
     * Last value passed to updateToolbar; reset to false on logout.
     */
    private boolean isShowFamilyName;

    /**
     * Name of the synthetic room with id -1 that getHomeRoomList puts first when no room filter
     * manager is set; read from resources in the constructor.
     */
    private String mAllDevRoomName = "";

    /**
     * In-memory per-home extra info keyed by home id, replaced wholesale by requestHomeExtraInfo;
     * while it is empty, getHomeExtraCache reads the preferences copy instead.
     */
    private Map<Long, FamilyExtraInfoBean> mHomeExtraMap = new HashMap<>();

    private FamilyExtraModel familyExtraModel = new FamilyExtraModel(MicroContext.getApplication());


    /**
     * Throttle window for resubscribe: it runs 5000 ms and ticks every 2500 ms with an empty
     * onTick. hasUpdate records whether another reconnect arrived while it ran, so onFinish can
     * resubscribe once more.
     */
    private abstract static class CountDownTimerForUpdate extends CountDownTimer {

        boolean hasUpdate = false;

        CountDownTimerForUpdate() {
            super(5000, 2500);
        }

        void setHasUpdate(boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Home-change callbacks passed to the inject impl in the constructor. Home add, remove and
     * info change each refetch the extra info with no callback; shared device lists, shared group
     * lists and invites are only logged or ignored.
     */
    private final IThingHomeChangeListener mHomeChangeListener = new IThingHomeChangeListener() {

        @Override
        public void onHomeAdded(long homeId) {
            L.i(TAG, "mq onHomeAdded, homeId: " + homeId);
            requestHomeExtraInfo(null);
        }

        @Override
        public void onHomeRemoved(long homeId) {
            L.i(TAG, "mq onHomeRemoved, homeId: " + homeId + ", " +
                    "mCurrentFamilyId: " + mRelationService.getCurrentGid());
            requestHomeExtraInfo(null);
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            requestHomeExtraInfo(null);
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {

        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {

        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
            L.d(TAG, "onHomeInvite " + homeId + " " + homeName);
        }

        @Override
        public void onServerConnectSuccess() {
            L.d(TAG, "onServerConnectSuccess... ");
            // The first reconnect resubscribes at once and opens a 5 s window. Reconnects inside
            // the window only set hasUpdate, and when the window ends a single extra resubscribe
            // runs if any came in. Example: reconnects at 0 s, 1 s and 3 s give resubscribes at 0
            // s and 5 s.
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimerForUpdate() {

                    @Override
                    public void onFinish() {
                        if (hasUpdate) {
                            resubscribe();
                        }
                        // Clearing the timer lets the next reconnect take the immediate path
                        // again.
                        mCountDownTimer = null;
                    }
                };
                mCountDownTimer.start();
                resubscribe();

            } else {
                mCountDownTimer.setHasUpdate(true);
            }
        }

    };

    /**
     * Runs on the global thread looper, not the main thread. Message 0 is the debounced signal to
     * notify detail observers. The bean is read from the proxy cache when the message is
     * delivered, not the bean that scheduled it.
     */
    private Handler handlerMsg = new Handler(ThreadEnv.getGlobalThreadLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                L.d(TAG, "handlerMsg notifyFamilyDetailFromAllCloud");
                notifyFamilyDetailFromAllCloud(getCurrentHomeBean());
            }
        }
    };

    /**
     * Non-null only while a resubscribe throttle window is open.
     */
    private CountDownTimerForUpdate mCountDownTimer;

    private AbsRelationService mRelationService;

    /**
     * Bridge injected into the relation service. It carries the home-change listener and the
     * current home list, and records the id of a home this user is dismissing or leaving; the id
     * is set back to -1 when that request fails.
     */
    private final RelationServiceInjectImpl mRelationServiceInjectImpl;

    /**
     * Lazily created getter reused by every successful invite-code join; it cancels its own
     * request once it receives the current home.
     */
    private OnCurrentFamilyGetter mGetterOnActivelyJoinHome = null;

    /**
     * Maps each caller's family observer to the relation observer registered for it, so unregister
     * can find the wrapper and a second register of the same observer is a no-op.
     */
    private final Map<OnFamilyChangeObserver, OnRelationChangeObserver> mFamilyShiftObserverMap =
            new ConcurrentHashMap<>();

    /**
     * Maps each caller's getter to its relation-space wrapper; an entry stays until
     * cancelRequestCurrentFamilyInfo removes it.
     */
    private final Map<OnCurrentFamilyGetter, OnCurrentSpaceGetter> mCurrentFamilyGetterMap =
            new ConcurrentHashMap<>();

    /**
     * Package-visible so FamilyDetailRunnable and LocalFamilyDetailRunnable can iterate it.
     */
    @Deprecated
    List<OnFamilyDetailObserver> mOnFamilyDetailObserverList = new CopyOnWriteArrayList<>();

    private final List<OnAsyncFamilyDetailObserver> mOnAsnycFamilyDetailObserverList = new CopyOnWriteArrayList<>();

    private final List<CacheUpdatedOnNetChangedObserver> mCacheUpdatedOnNetChangedObservers = new CopyOnWriteArrayList<>();

    private final List<OnFamilyUpdateToolBarObserver> mOnFamilyUpdateToolBarObservers = new CopyOnWriteArrayList<>();

    /**
     * Plain list guarded by synchronized on itself; getHomeDetail takes a snapshot, so observers
     * added during a request are not part of it.
     */
    private final List<GetHomeDetailFirstResultObserver> mHomeDetailFirstResultObservers =
            new ArrayList<>();

    /**
     * Single proxy used for the current home instance, cached home beans, member and home-manager
     * calls, and patch info.
     */
    private final HomeProxyImpl HOME_PROXY = new HomeProxyImpl();

    private RoleManager mRoleManager;
    private IRoleDialogMaker mRoleDialogMaker;

    private IRoomFilterManager mIRoomFilterManager;

    /**
     * Runs the cache loads and cloud requests for the current home; destroyed on logout and
     * destroy, and created by initHomeDetialData only while the field is null.
     */
    private HomeDetailRequestTracker homeDetailRequestTracker;

    /**
     * Order matters here. The listener is set on the inject impl before initInject passes the impl
     * to the relation service. The relation service must be looked up before
     * registerFamilyShiftObserver, which calls into it and reads the impl's home list.
     */
    public FamilyManagerService() {
        this.mRelationServiceInjectImpl = new RelationServiceInjectImpl(HOME_PROXY);
        mRelationServiceInjectImpl.setOriginalChangeListener(mHomeChangeListener);
        mAllDevRoomName = MicroContext.getApplication().getString(R.string.thing_all_device);
        mRelationService = (AbsRelationService) MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        homeDetailRequestTracker = new HomeDetailRequestTracker(this);
        registerFamilyShiftObserver(new FamilyShiftNotifier());
        initInject();
    }

    /**
     * Does nothing when no relation service was found.
     */
    private void initInject() {
        if (mRelationService != null && mRelationServiceInjectImpl != null) {
            mRelationService.inject(mRelationServiceInjectImpl);
        }
    }

    /**
     * Uses the proxy's current-home instance when the id is the current one and that instance
     * exists; otherwise it builds a fresh instance for the id.
     */
    private IThingHome getHomeById(long homeId) {
        IThingHome thingHome = null;
        if (homeId == mRelationService.getCurrentGid()) {
            thingHome = HOME_PROXY.getCurrentHome();
        }
        if (thingHome == null) {
            thingHome = HOME_PROXY.newThingHome(homeId);
        }
        return thingHome;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.v(TAG, "onCreate");
        initialize();
    }

    /**
     * Records the home as being removed by this user before the request and resets that mark to -1
     * on any failure; on success the mark is left as set. Device ids are needed afterwards for
     * unsubscribing. They come from the proxy cache when it has the home, else from a detail fetch
     * that also notifies detail observers.
     */
    @Override
    public void dismissHome(final long homeId, final IResultCallback callback) {
        updateRemovedFamilyIdByUser(homeId);
        if (HOME_PROXY.hasHomeCache(homeId)) {
            List<DeviceBean> deviceBeans = HOME_PROXY.getHomeDeviceList(homeId);
            dismissHome(homeId, deviceBeans, callback);
        } else {
            getHomeById(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    filterHomeModel(bean);
                    List<DeviceBean> deviceBeans = bean.getDeviceList();
                    dismissHome(homeId, deviceBeans, callback);
                    //notify
                    notifyFamilyDetailFromAllCloud(bean);

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    updateRemovedFamilyIdByUser(-1);
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Only after the server confirms the dismissal are the topics of every listed device
     * unsubscribed, then success is reported; deviceBeans must be non-null because its size is
     * read.
     */
    private void dismissHome(final long homeId, final List<DeviceBean> deviceBeans, final IResultCallback callback) {
        getHomeById(homeId).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                updateRemovedFamilyIdByUser(-1);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                List<String> deviceIds = new ArrayList<>(deviceBeans.size());
                for (int i = 0, size = deviceBeans.size(); i < size; i++) {
                    deviceIds.add(deviceBeans.get(i).getDevId());
                }
                L.d(TAG, "dismiss home : " + deviceIds);
                getHomeById(homeId).unSubscribeTopics(deviceIds);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void updateRemovedFamilyIdByUser(long homeid) {
        if (mRelationServiceInjectImpl != null) {
            mRelationServiceInjectImpl.setRemoveFamilyIdByCurrentUser(homeid);
        }
    }

    /**
     * Relays the member removal straight to the proxy's member instance; there is no removal mark
     * and no topic unsubscribe, unlike leaveHome.
     */
    @Override
    public void removeMember(final long homeId, long memberId, final IResultCallback callback) {
        HOME_PROXY.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Same flow as dismissHome, including the removal mark and the device-list source, but the
     * final request removes memberId through the member instance.
     */
    @Override
    public void leaveHome(final long homeId, long memberId, final IResultCallback callback) {
        updateRemovedFamilyIdByUser(homeId);
        if (HOME_PROXY.hasHomeCache(homeId)) {
            List<DeviceBean> deviceBeans = HOME_PROXY.getHomeDeviceList(homeId);
            leaveHome(homeId, memberId, deviceBeans, callback);
        } else {
            getHomeById(homeId).getHomeDetail(new IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    filterHomeModel(bean);
                    List<DeviceBean> deviceBeans = bean.getDeviceList();
                    leaveHome(homeId, memberId, deviceBeans, callback);
                    //notify
                    notifyFamilyDetailFromAllCloud(bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    updateRemovedFamilyIdByUser(-1);
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    private void leaveHome(final long homeId, long memberId, final List<DeviceBean> deviceBeans, final IResultCallback callback) {
        HOME_PROXY.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                updateRemovedFamilyIdByUser(-1);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                List<String> deviceIds = new ArrayList<>(deviceBeans.size());
                for (int i = 0, size = deviceBeans.size(); i < size; i++) {
                    deviceIds.add(deviceBeans.get(i).getDevId());
                }
                L.d(TAG, "leave home : " + deviceIds);
                getHomeById(homeId).unSubscribeTopics(deviceIds);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void resubscribe() {
        L.d(TAG, "resubscribe...");
        long mCurrentFamilyId = mRelationService.getCurrentGid();
        IThingHome iThingHome = getThingHome();
        // A current id of 0 counts as no current home here, matching getCurrentFamilyId's fallback
        // when the relation service is missing.
        if (iThingHome == null || mCurrentFamilyId == 0) {
            return;
        }
        L.d(TAG, "resubscribe.. update...");
        // Drops any pending debounced notify, so only the result of this refresh schedules the
        // next one.
        handlerMsg.removeMessages(0);

        homeDetailRequestTracker.request(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                filterHomeModel(bean);
                //异步回调到所有业务
                notifyFamilyDetailCacheUpdated();
                handlerMsg.removeMessages(0);
                handlerMsg.sendEmptyMessageDelayed(0, DELAY_NIOTY);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "getHomeDetail#onError,  errorCode: "
                        + errorCode + ", errorMsg: " + error);
            }
        });

    }

    private long getCurrentFamilyId() {
        if (mRelationService == null) {
            return 0L;
        } else {
            return mRelationService.getCurrentGid();
        }
    }

    /**
     * Wraps the observer in a relation observer built with the home list as it stands now, then
     * registers the wrapper with the relation service; a repeat registration of the same observer
     * returns early.
     */
    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
        if (mFamilyShiftObserverMap.containsKey(familyShiftObserver)) {
            return;
        }
        OnRelationChangeObserver relationChangeObserver = ShiftObserverConvertUtils.familyObserver2Relation(familyShiftObserver,
                mRelationServiceInjectImpl.getCurrentHomeList());
        mFamilyShiftObserverMap.put(familyShiftObserver, relationChangeObserver);
        mRelationService.registerRelationShiftObserver(relationChangeObserver);
    }

    /**
     * Observers that were never registered, or were already removed, are ignored.
     */
    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
        OnRelationChangeObserver relationChangeObserver = mFamilyShiftObserverMap.remove(familyShiftObserver);
        if (relationChangeObserver == null) {
            return;
        }
        mRelationService.unregisterRelationShiftObserver(relationChangeObserver);
    }

    /**
     * Deduplicated by equals; the copy-on-write list lets notification iterate a snapshot while
     * other threads add or remove.
     */
    @Override
    @Deprecated
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (!mOnFamilyDetailObserverList.contains(observer)) {
            mOnFamilyDetailObserverList.add(observer);
        }
    }

    @Override
    @Deprecated
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (mOnFamilyDetailObserverList.contains(observer)) {
            mOnFamilyDetailObserverList.remove(observer);
        }
    }

    @Override
    public void registerAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        if (!mOnAsnycFamilyDetailObserverList.contains(observer)) {
            mOnAsnycFamilyDetailObserverList.add(observer);
        }
    }

    @Override
    public void unregisterAsyncFamilyDetailObserver(OnAsyncFamilyDetailObserver observer) {
        if (mOnAsnycFamilyDetailObserverList.contains(observer)) {
            mOnAsnycFamilyDetailObserverList.remove(observer);
        }
    }

    /**
     * Guarded by the list's own monitor, the same lock copyGetHomeDetailFirstResultObservers
     * takes.
     */
    @Override
    public void registerFirstResultObserver(GetHomeDetailFirstResultObserver observer) {
        synchronized (mHomeDetailFirstResultObservers) {
            if (!mHomeDetailFirstResultObservers.contains(observer)) {
                mHomeDetailFirstResultObservers.add(observer);
            }
        }
    }

    @Override
    public void unregisterFirstResultObserver(GetHomeDetailFirstResultObserver observer) {
        synchronized (mHomeDetailFirstResultObservers) {
            mHomeDetailFirstResultObservers.remove(observer);
        }
    }

    /**
     * Uses the biz-bundle family service when it is registered, otherwise the relation service;
     * getCurrentHomeId follows the same lookup order.
     */
    @Override
    public void shiftCurrentFamily(long familyId, String name) {
        AbsBizBundleFamilyService bizPlaceService = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (null != bizPlaceService) {
            bizPlaceService.shiftCurrentFamily(familyId, name);
        } else {
            mRelationService.shiftCurrentRelation(familyId, name);
        }
    }

    private List<GetHomeDetailFirstResultObserver> copyGetHomeDetailFirstResultObservers() {
        synchronized (mHomeDetailFirstResultObservers) {
            return new ArrayList<>(mHomeDetailFirstResultObservers);
        }
    }

    /**
     * Both loads share one wrapper that holds a snapshot of the first-result observers. With
     * needLoadLocalCache the cache load starts first, and the cloud request always follows, so the
     * caller may hear twice. An IThingHomeResultCallbackEx gets onSuccessEx with true from the
     * cache path and false from the cloud path.
     */
    @Override
    public void getHomeDetail(final IThingHomeResultCallback callback, boolean needLoadLocalCache) {
        L.i(TAG, "getHomeDetail needLoadLocalCache " + needLoadLocalCache);


        final GetHomeDetailCallbackWrapper resultCallbackWrapper =
                new GetHomeDetailCallbackWrapper(callback, copyGetHomeDetailFirstResultObservers());

        if (needLoadLocalCache) {
            getHomeDetailFromLocal(resultCallbackWrapper);
        }

        getHomeDetailFromCloud(resultCallbackWrapper);

    }

    @Override
    public IThingHome getThingHome() {
        return HOME_PROXY.getCurrentHome();
    }

    /**
     * A getter that is still mapped is not requested again, so a getter must be cancelled before
     * it can issue a new request.
     */
    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean ignoreCache) {
        if (mCurrentFamilyGetterMap.containsKey(getter)) {
            return;
        }
        OnCurrentSpaceGetter relationGetter = ShiftObserverConvertUtils.currentFamilyGetter2Relation(getter);
        mCurrentFamilyGetterMap.put(getter, relationGetter);
        mRelationService.requestCurrentRelationInfo(relationGetter, ignoreCache);
    }

    /**
     * Passes ignoreCache false, so the relation service may answer from its cached value.
     */
    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        requestCurrentFamilyInfo(getter, false);
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        OnCurrentSpaceGetter relationGetter = mCurrentFamilyGetterMap.remove(getter);
        if (relationGetter == null) {
            return;
        }
        mRelationService.cancelRequestCurrentRelationInfo(relationGetter);
    }

    /**
     * With a null callback the cache is still loaded but nothing is reported. Once the load
     * completes, the caller gets an error if the proxy has no cached home for the current id. A
     * bean with home id 0 is dropped silently, and errors from the cache load are swallowed.
     */
    @Override
    public void getHomeDetailFromLocal(final IThingHomeResultCallback callback) {
        L.i(TAG, "getHomeDetail getHomeDetailFromLocal  ");
        if (callback == null) {
            homeDetailRequestTracker.loadCache(null);
            return;
        }
        homeDetailRequestTracker.loadCache(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                L.i(TAG, "getHomeDetail iThingHomeResultLocal Callback ");
                if (!HOME_PROXY.hasHomeCache(getCurrentFamilyId())) {
                    error(callback);
                    L.e(TAG, "getHomeDetail local data error");
                    return;
                }
                filterHomeModel(bean);
                if (bean != null && bean.getHomeId() != 0) {
                    if (callback != null) {
                        if (callback instanceof IThingHomeResultCallbackEx) {
                            ((IThingHomeResultCallbackEx) callback).onSuccessEx(bean, true);
                        } else {
                            callback.onSuccess(bean);
                        }
                        // Fans the cached bean out to Ex detail observers and, only when offline,
                        // to async observers.
                        notifyFamilyDetailFromAllLocal(bean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });

    }

    /**
     * Mutates the bean in place: when home management is unsupported its room list is emptied, so
     * every later reader of that bean sees no rooms; null beans and null room lists are left
     * alone.
     */
    @Deprecated
    private void filterHomeModel(HomeBean bean) {
        if (bean != null && !FamilyConfigUtil.isSupportHomeManager()) {
            if (bean.getRooms() != null && bean.getRooms().size() > 0) {
                bean.getRooms().clear();
            }
        }
    }

    /**
     * Reports a null error code with the localized generic error text.
     */
    private void error(IThingHomeResultCallback callback) {
        if (callback != null) {
            callback.onError(null, MicroContext.getApplication().getString(R.string.error));
        }
    }


    /**
     * Fails at once through error() when there is no current home instance. Any pending debounced
     * notify is cancelled before the request. With a null callback the request still runs, but the
     * debounce restart and the coordinate update happen only on the callback path.
     */
    private void getHomeDetailFromCloud(final IThingHomeResultCallback callback) {
        final IThingHome mThingHome = getThingHome();
        if (mThingHome == null) {
            error(callback);
            return;
        }
        L.i(TAG, "getHomeDetailFromCloud");
        handlerMsg.removeMessages(0);
        if (callback == null) {
            homeDetailRequestTracker.request(null);
            return;
        }

        homeDetailRequestTracker.request(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                L.i(TAG, "getHomeDetail iThingHomeResultCloud Callback ");
                if (!HOME_PROXY.hasHomeCache(getCurrentFamilyId())) {
                    error(callback);
                    L.e(TAG, "getHomeDetail data error");
                    return;
                }
                filterHomeModel(bean);
                if (bean != null && bean.getHomeId() != 0) {
                    if (callback != null) {
                        if (callback instanceof IThingHomeResultCallbackEx) {
                            ((IThingHomeResultCallbackEx) callback).onSuccessEx(bean, false);
                        } else {
                            callback.onSuccess(bean);
                        }

                        // Restarting the 2 s delay on each result means detail observers get a
                        // single notification after the last of several close results.
                        handlerMsg.removeMessages(0);
                        handlerMsg.sendEmptyMessageDelayed(0, DELAY_NIOTY);
                        // Pushes the home's latitude and longitude to the SDK as strings.
                        ThingBaseSdk.setLatAndLong(String.valueOf(bean.getLat()), String.valueOf(bean.getLon()));
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.d(TAG, "getHomeDetail onError  " + error);
                // callback cannot be null here, since the null case returned above.
                callback.onError(errorCode, error);
            }
        });


    }


    /**
     * Only the two detail observer lists are emptied; shift, toolbar, net-change and first-result
     * observers are kept across logout and destroy.
     */
    private void observerClear() {
        mOnFamilyDetailObserverList.clear();
        mOnAsnycFamilyDetailObserverList.clear();
    }

    //Login Event
    @Override
    public void onLogin() {
        L.i(TAG, "onLogin FAMILY_ID:" + getCurrentFamilyId());
        mRelationService.onLogin();
    }

    /**
     * The tracker is created here only if the field is null; after logout the same tracker
     * instance, on which destory was called, receives initLoad.
     */
    private void initHomeDetialData() {
        L.i(TAG, "initHomeDetialData ");
        if (homeDetailRequestTracker == null) {
            homeDetailRequestTracker = new HomeDetailRequestTracker(this);
        }
        homeDetailRequestTracker.initLoad();
    }

    @Override
    public void onLogout() {
        isShowFamilyName = false;
        if (homeDetailRequestTracker != null) {
            homeDetailRequestTracker.destory();
        }
        HOME_PROXY.clearPatchInfo();
        mRelationService.onLogout();
        observerClear();
    }

    @Override
    public void onDestroy() {
        if (homeDetailRequestTracker != null) {
            homeDetailRequestTracker.destory();
        }
        mRelationService.onDestroy();
        observerClear();
        familyExtraModel.onDestroy();
    }

    /**
     * Can differ from getCurrentFamilyId, which never consults the biz-bundle service.
     */
    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService bizPlaceService = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (null != bizPlaceService) {
            return bizPlaceService.getCurrentHomeId();
        }
        return mRelationService.getCurrentGid();
    }

    @Override
    public String getCurrentHomeName() {
        return mRelationService.getCurrentName();
    }

    /**
     * Returns the live, mutable field when it has entries; otherwise it returns a newly parsed map
     * from preferences that is not stored back into the field.
     */
    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        if (mHomeExtraMap == null || mHomeExtraMap.isEmpty()) {
            return getExtraCache();
        }
        return mHomeExtraMap;
    }

    /**
     * On success the result is written under "fms_extra", then replaces the in-memory map and,
     * when non-null, is also saved under FAMILY_INFO_EXTRA; a null result leaves the in-memory map
     * empty. On error, a stored "fms_extra" copy is parsed back into memory and the callback is
     * still told success. Only when no copy is stored does the error reach the callback.
     */
    @Override
    public void requestHomeExtraInfo(IResultCallback callback) {
        familyExtraModel.fetchLocationExtend(new IThingResultCallback<Map<Long, FamilyExtraInfoBean>>() {
            @Override
            public void onSuccess(Map<Long, FamilyExtraInfoBean> result) {
                // Written before the null check, so the fallback copy follows every successful
                // response.
                PreferencesUtil.set("fms_extra", JSON.toJSONString(result));

                mHomeExtraMap.clear();
                if (result != null) {
                    mHomeExtraMap.putAll(result);
                    updateExtraCache(result);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                String data = PreferencesUtil.getString("fms_extra");
                if (!TextUtils.isEmpty(data)) {
                    Map<Long, FamilyExtraInfoBean> map = JSON.parseObject(data, new TypeReference<Map<Long, FamilyExtraInfoBean>>() {
                    });
                    mHomeExtraMap.clear();
                    if (map != null) {
                        mHomeExtraMap.putAll(map);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * A null map stores an empty string, which getExtraCache treats as no data.
     */
    private void updateExtraCache(Map<Long, FamilyExtraInfoBean> result) {
        if (result == null) {
            PreferencesUtil.set(FAMILY_INFO_EXTRA, "");
        } else {
            PreferencesUtil.set(FAMILY_INFO_EXTRA, JSON.toJSONString(result));
        }
    }

    /**
     * Parses FAMILY_INFO_EXTRA key by key into a new map, turning each string key into a home id
     * with ParseUtils.parse2Long. Empty text, an empty object or no keys give an empty map. A
     * number-format or JSON error is logged, and the entries parsed before it are still returned.
     * Example: keys "12" and "34" give entries for home ids 12 and 34.
     */
    private Map<Long, FamilyExtraInfoBean> getExtraCache() {
        Map<Long, FamilyExtraInfoBean> infoBeanMap = new LinkedHashMap<>();
        try {
            String json = PreferencesUtil.getString(FAMILY_INFO_EXTRA);
            if (null == json || json.isEmpty()) {
                return infoBeanMap;
            }
            JSONObject jsonObject = JSON.parseObject(json);
            if (null == jsonObject || jsonObject.isEmpty()) {
                return infoBeanMap;
            }
            Set<String> keySets = jsonObject.keySet();
            if (null == keySets || keySets.isEmpty()) {
                return infoBeanMap;
            }
            for (String key : keySets) {
                infoBeanMap.put(ParseUtils.parse2Long(key), jsonObject.getObject(key, FamilyExtraInfoBean.class));
            }
        } catch (NumberFormatException | JSONException e) {
            L.e(TAG, e.getMessage());
        }
        return infoBeanMap;
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return mRelationServiceInjectImpl.getCurrentHomeList();
    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        HOME_PROXY.getMemberInstance().processInvitation(homeId, accept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Exceptions thrown by the caller's callback are caught and logged, so they do not propagate
     * into the SDK callback.
     */
    @Override
    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        HOME_PROXY.getHomeManager().joinHomeByInviteCode(code, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    try {
                        callback.onError(errorCode, error);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }
            }

            @Override
            public void onSuccess() {
                // On success it forces a fresh current-home lookup with ignoreCache true. The
                // getter logs the result and cancels itself, which removes its mapping so the next
                // join can request again. If an earlier lookup by the same getter is still mapped,
                // the duplicate check skips this request.
                if (mGetterOnActivelyJoinHome == null) {
                    mGetterOnActivelyJoinHome = new OnCurrentFamilyDefaultGetter() {
                        @Override
                        public void onCurrentFamilyInfoGet(long id, String name) {
                            L.d(TAG, "DefaultGetter id: " + id + ", DefaultGetter name: " + name);
                            cancelRequestCurrentFamilyInfo(this);
                        }
                    };
                }
                requestCurrentFamilyInfo(mGetterOnActivelyJoinHome, true);

                if (callback != null) {
                    try {
                        callback.onSuccess();
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Looks up the cached bean for the current id and applies filterHomeModel to it; the bean
     * stays null when the id is -1.
     */
    @Override
    public HomeBean getCurrentHomeBean() {
        HomeBean bean = null;
        long homeId = getCurrentFamilyId();
        if (homeId != -1) {
            bean = HOME_PROXY.getHomeBean(homeId);
        }
        filterHomeModel(bean);
        return bean;
    }

    @Override
    public int getCurrentFamilyRole() {
        return getRoleManager().getRole();
    }

    @Override
    public boolean curAdminFamilyHasPermission() {
        return getRoleManager().isAdminRestricted();
    }

    /**
     * Always rebuilds the role manager, so the new maker takes effect for later role queries.
     */
    @Override
    public void setRoleDialogMaker(IRoleDialogMaker maker) {
        mRoleDialogMaker = maker;
        ensureRoleManager(true);
    }

    @Override
    public IRoleManager getRoleManager() {
        ensureRoleManager(false);
        return mRoleManager;
    }

    /**
     * A placeholder maker is used when none was set; the manager is built lazily on the first
     * getRoleManager call.
     */
    private void ensureRoleManager(boolean reCreate) {
        if (mRoleDialogMaker == null) {
            mRoleDialogMaker = new PHRoleDialogMaker();
        }

        if (mRoleManager == null || reCreate) {
            mRoleManager = new RoleManager(this, mRoleDialogMaker);
        }
    }

    @Override
    public List<RoomBean> getCurrentHomeRoomList() {
        HomeBean bean = getCurrentHomeBean();
        return getHomeRoomList(bean);
    }

    /**
     * A null home or null rooms give an empty list. With a filter manager set, its result over a
     * read-only view of the rooms is used as-is, with no synthetic entry. Otherwise the list
     * starts with a synthetic room, id -1 named mAllDevRoomName, followed by the real rooms only
     * when home management is supported. Example: rooms [Kitchen, Bed] give [all-devices, Kitchen,
     * Bed] with support, and just [all-devices] without.
     */
    @Override
    public List<RoomBean> getHomeRoomList(HomeBean homeInfo) {
        List<RoomBean> tempRoomList = new ArrayList<>();
        if (homeInfo != null && homeInfo.getRooms() != null) {
            if (mIRoomFilterManager != null) {
                tempRoomList.addAll(mIRoomFilterManager.roomFilterMap(Collections.unmodifiableList(homeInfo.getRooms())));
            } else {
                RoomBean bean = new RoomBean();
                bean.setRoomId(-1);
                bean.setName(mAllDevRoomName);

                tempRoomList.add(bean);
                if (FamilyConfigUtil.isSupportHomeManager()) {
                    tempRoomList.addAll(homeInfo.getRooms());
                }
            }
        }

        return tempRoomList;
    }

    /**
     * Scans every room, and the break only leaves the inner loop, so if a device id appears in
     * several rooms the last matching room wins. The room list and each device's id must be
     * non-null; with no match the result is null.
     */
    private RoomBean getDeviceInRoomBean(String devId, HomeBean curHomeBean) {
        RoomBean desBean = null;
        for (RoomBean roomBean : curHomeBean.getRooms()) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeans) {
                    if (deviceBean.getDevId().equals(devId)) {
                        desBean = roomBean;
                        break;
                    }
                }
            }
        }
        return desBean;
    }

    /**
     * Same scan as getDeviceInRoomBean, matching groups by numeric id; the last matching room
     * wins.
     */
    private RoomBean getGroupInRoomBean(long groupId, HomeBean curHomeBean) {
        RoomBean desBean = null;
        for (RoomBean roomBean : curHomeBean.getRooms()) {
            List<GroupBean> groupList = roomBean.getGroupList();
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean deviceBean : groupList) {
                    if (deviceBean.getId() == groupId) {
                        desBean = roomBean;
                        break;
                    }
                }
            }
        }
        return desBean;
    }

    /**
     * Returns null when there is no current home bean.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        RoomBean bean = null;
        HomeBean curHomeBean = getCurrentHomeBean();
        if (curHomeBean != null) {
            return getDeviceInRoomBean(devId, curHomeBean);
        }
        return bean;
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        RoomBean bean = null;
        HomeBean curHomeBean = getCurrentHomeBean();
        if (curHomeBean != null) {
            return getGroupInRoomBean(groupId, curHomeBean);
        }
        return bean;
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (!mOnFamilyUpdateToolBarObservers.contains(observer)) {
            mOnFamilyUpdateToolBarObservers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        mOnFamilyUpdateToolBarObservers.remove(observer);
    }

    /**
     * Stores the flag before notifying, so observers that call isToolbarShowFamilyName during the
     * callback see the new value.
     */
    @Override
    public void updateToolbar(boolean isShow) {
        isShowFamilyName = isShow;
        if (!mOnFamilyUpdateToolBarObservers.isEmpty()) {
            for (OnFamilyUpdateToolBarObserver observer : mOnFamilyUpdateToolBarObservers) {
                observer.onToolbarUpdate(isShow);
            }
        }
    }

    @Override
    public boolean isToolbarShowFamilyName() {
        return isShowFamilyName;
    }

    @Override
    public void getHomePatch() {
        HOME_PROXY.requestPatchInfo();
    }

    @Override
    public void setRoomFilterManager(IRoomFilterManager roomFilterManager) {
        this.mIRoomFilterManager = roomFilterManager;
    }

    @Override
    public IHomeProxy getHomeProxy() {
        return HOME_PROXY;
    }

    @Override
    public void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (!mCacheUpdatedOnNetChangedObservers.contains(observer)) {
            mCacheUpdatedOnNetChangedObservers.add(observer);
        }
    }

    @Override
    public void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (mCacheUpdatedOnNetChangedObservers.contains(observer)) {
            mCacheUpdatedOnNetChangedObservers.remove(observer);
        }
    }

    /**
     * Runs synchronously on whatever thread delivers the tracker's result.
     */
    private void notifyFamilyDetailCacheUpdated() {
        if (!mCacheUpdatedOnNetChangedObservers.isEmpty()) {
            for (CacheUpdatedOnNetChangedObserver observer : mCacheUpdatedOnNetChangedObservers) {
                observer.onCacheUpdatedWhenNetChanged();
            }
        }
    }

    /**
     * Deprecated observers are called on the main thread when its queue next goes idle, and
     * returning false removes the idle handler after one run. Async observers get the bean flagged
     * as not local on a single-thread executor. Both read the observer lists when they run, so
     * observers added in between are included.
     */
    private void notifyFamilyDetailFromAllCloud(final HomeBean homeBean) {
        if (homeBean != null && mOnFamilyDetailObserverList != null && !mOnFamilyDetailObserverList.isEmpty()) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    for (OnFamilyDetailObserver observe : mOnFamilyDetailObserverList) {
                        observe.onGetCurrentFamilyDetail(homeBean);
                    }
                    return false;
                }
            });
        }

        if (homeBean != null && mOnAsnycFamilyDetailObserverList != null && !mOnAsnycFamilyDetailObserverList.isEmpty()) {
            ThingExecutor.getInstance().executeSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (OnAsyncFamilyDetailObserver observe : mOnAsnycFamilyDetailObserverList) {
                        observe.onGetCurrentFamilyDetail(homeBean, false);
                    }
                }
            });
        }
    }

    /**
     * Idle-time delivery on the main thread reaches only OnFamilyDetailExObserver instances,
     * through their local callback. Async observers get the cached bean, flagged local, only when
     * the network is unavailable; while online they hear only from the cloud path.
     */
    private void notifyFamilyDetailFromAllLocal(final HomeBean homeBean) {

        if (homeBean != null && mOnFamilyDetailObserverList != null && !mOnFamilyDetailObserverList.isEmpty()) {
            Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    for (OnFamilyDetailObserver observer : mOnFamilyDetailObserverList) {
                        if (observer instanceof OnFamilyDetailExObserver) {
                            ((OnFamilyDetailExObserver) observer).onGetCurrentFamilyDetailFromLocal(homeBean);
                        }
                    }
                    return false;
                }
            });
        }

        Boolean isHasNet = NetworkUtil.networkAvailable(MicroContext.getApplication());
        if (isHasNet) {
            return;
        }
        if (homeBean != null && mOnAsnycFamilyDetailObserverList != null && !mOnAsnycFamilyDetailObserverList.isEmpty()) {
            ThingExecutor.getInstance().executeSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (OnAsyncFamilyDetailObserver observe : mOnAsnycFamilyDetailObserverList) {
                        observe.onGetCurrentFamilyDetail(homeBean, true);
                    }

                }
            });
        }
    }


    /**
     * Called from onCreate; the relation service is initialized before the tracker starts its
     * initial load.
     */
    @Override
    public void initialize() {
        L.i(TAG, "initialize");
        mRelationService.initialize();
        initHomeDetialData();
    }

}
