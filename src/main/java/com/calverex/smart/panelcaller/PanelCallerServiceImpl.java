/*
 * Opens device, group and universal panels by building a chain of click deals and running it on
 * the target bean. Device and group requests first pass a 1500 ms debounce on the last id. Custom
 * head and tail deals registered through insertFirstClickDeal/insertLastClickDeal are spliced
 * around each generated chain. The head of the live chain stays in mBaseClickDeal until it reports
 * success (deal returns 1) or is cancelled by an event-bus cancel event, by destruction of the
 * activity that started it, or by onDestroy. When a device or group is not cached yet, a 100 ms
 * RxJava poll waits up to about 50 seconds for the data before opening the panel or showing a
 * toast. The most recent request is kept in a static retry callback, so callRetry can replay it.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.api.IPanelCallerLoading;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.check.ClickDealFactory;
import com.calverex.smart.panelcaller.event.EventSender;
import com.calverex.smart.panelcaller.event.PanelLoadCancelEvent;
import com.calverex.smart.panelcaller.event.PanelOpenEvent;
import com.calverex.smart.panelcaller.event.type.PaneOpenEventModel;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.loading.PanelCallerGlobalLoading;
import com.calverex.smart.panelcaller.manager.AbsWaitForDataManager;
import com.calverex.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.calverex.smart.panelcaller.manager.WaitForDevDataManager;
import com.calverex.smart.panelcaller.manager.WaitForGroupDataManager;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.upgrade.ThingRCTUpdateUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent, PanelOpenEvent {


    private static final String TAG = "PanelCallerServiceImpl";

    /**
     * 上/下一次调用时间间隔，小于此值做重复判断
     */
    private static final long TIME_INTERVAL = 1500L;

    /**
     * Head of the chain currently running. It is kept after deal() returns anything but 1 so that
     * cancel() can still stop it, and it is set to null once the chain succeeds or is cancelled.
     */
    private BaseClickDeal mBaseClickDeal;

    /**
     * Guards the event-bus registration in init(); onDestroy clears it so a later init() registers
     * again.
     */
    private boolean mHasInit = false;

    /**
     * Start time and id of the last group request that passed the debounce and panel checks. The
     * id is kept as a string so it can be compared with the string form of the next id, and the
     * loading delegate parses it back into a Long.
     */
    private long mLastGroupStart;

    private String mLastGroupId;

    /**
     * Custom tail and head deals for group chains. One is stored per kind, and a later insert
     * replaces the earlier one.
     */
    private BaseClickDeal mLastClickDealForGroup;

    private BaseClickDeal mFirstClickDealForGroup;

    /**
     * Subscription of the data-wait poll in runWaitingForDataAndGoPanel, disposed through
     * cancelDisposable.
     */
    private Disposable mDisposable;

    /**
     * Same bookkeeping as the group fields, for devices; mLastDeviceId is also handed to the
     * loading activity.
     */
    private long mLastDeviceStart;

    private String mLastDeviceId;

    private BaseClickDeal mLastClickDealForDevice;

    private BaseClickDeal mFirstClickDealForDevice;

    /**
     * 注册监听列表
     */
    private List<OnPanelOpenListener> mPanelOpenListerList = new ArrayList<>();

    /**
     * Static, so the last request made through any instance is the one replayed. Each
     * goDevicePanel, goGroupPanel and universal-panel call overwrites it before doing any check.
     */
    private static IRetryCallback retryCallback;

    private IThingLoadingToastController loadingToastController;

    /**
     * Replays the last stored request after a delay equal to TIME_INTERVAL. The last start time
     * was recorded before the delay began, so the replayed device or group request is no longer
     * within the debounce window and is not rejected as a duplicate.
     */
    public static void callRetry() {
        if (retryCallback != null) {
            ThreadEnv.global().executeDelay(() -> retryCallback.retry(), TIME_INTERVAL);
        }
    }

    interface IRetryCallback {
        void retry();
    }

    /**
     * Cancels the live chain only when the destroyed activity is the same object that started the
     * last request; other activities are ignored.
     */
    private MyActivityLifecycleCallbacks lifecycleCallbacks = new MyActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (currentActivity == activity) {
                cancel();
            }
        }
    };

    /**
     * Context of the last request; a universal panel may store a non-Activity context here.
     * Compared by reference in the lifecycle callback and cleared by cancel().
     */
    private Context currentActivity;

    /**
     * Installs the global loading delegate and the lifecycle callback once per instance; onDestroy
     * unregisters the callback.
     */
    public PanelCallerServiceImpl() {
        PanelCallerGlobalLoading.setDelegate(new IPanelCallerLoading() {
            @Override
            public void show(Context context) {
                // Sets the static flag before starting the loading screen. Both the group id and
                // the device id passed to it are the last ones recorded, not values taken from the
                // context.
                RNLog.i(TAG, "show pre activity");
                PanelCallerLoadingActivity.has_pre_loading_showed = true;

                Long groupId = null;
                // When mLastGroupId is null or not numeric, such as after a device-only request,
                // the parse throws, the error is logged and groupId stays null.
                try {
                    groupId = Long.valueOf(mLastGroupId);
                } catch (Exception e) {
                    RNLog.e(TAG, "groupId parse error");
                }
                // Large-screen pads get the HD loading activity with a bottom-to-top slide; other
                // screens get the normal one. Both casts require the context to be an Activity.
                if (LargeScreen.showAsNormalPad(context)) {
                    // Pad
                    PanelCallerLoadingHDActivity.startActivity((Activity) context, groupId, mLastDeviceId);
                    ((Activity) context).overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
                } else {
                    PanelCallerLoadingActivity.startActivity((Activity) context, groupId, mLastDeviceId);
                }
            }

            @Override
            public void hide() {
            }

            @Override
            public void showError(String code, String uiMsg, String logMessage, boolean showRetryButton) {
                // Sends the error event on the UI thread 300 ms later instead of at once.
                ThreadEnv.ui().executeDelay(() -> EventSender.sendRreLoadErrorEvent(code, uiMsg, showRetryButton), 300);
            }


        });
        MicroContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 初始化，只注册一次
     */
    private void init() {
        if (!mHasInit) {
            ThingSmartSdk.getEventBus().register(this);
            mHasInit = true;
        }
    }

    /**
     * 判断本次点击事件是否是上次点击事件的重复点击(抖动)
     *
     * @param id         本次请求id，device/group id等等
     * @param lastId     上次请求id，device/group id等等
     * @param lastEvent  上次请求时间
     * @return true表示重复
     */
    private boolean isDuplicateReq(String id, String lastId, long lastEvent) {
        return id != null
                && id.equals(lastId)
                && Math.abs(System.currentTimeMillis() - lastEvent) < TIME_INTERVAL;
    }

    @Override
    public void insertFirstClickDeal(boolean isDevice, BaseClickDeal baseClickDeal) {
        if (isDevice) {
            mFirstClickDealForDevice = baseClickDeal;
        } else {
            mFirstClickDealForGroup = baseClickDeal;
        }
    }

    @Override
    public void insertLastClickDeal(boolean isDevice, BaseClickDeal baseClickDeal) {
        if (isDevice) {
            mLastClickDealForDevice = baseClickDeal;
        } else {
            mLastClickDealForGroup = baseClickDeal;
        }
    }

    @Override
    public void goPanelWithCallback(Activity activity, String devId, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback) {
        DeviceBean addDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        goPanelWithCallback(activity, addDevice, launchExtraData, contextExtras, callback);
    }

    @Override
    public void goPanelWithCallback(Activity activity, long gid, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback) {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(gid);
        // isAdmin stays false unless the device-list service is registered and provides a relation
        // manager.
        boolean isAdmin = false;
        AbsDeviceListService absDeviceListService = (AbsDeviceListService) MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        if (absDeviceListService != null) {
            if (absDeviceListService.getDeviceListConfig().getRelationManager() != null) {
                isAdmin = absDeviceListService.getDeviceListConfig().getRelationManager().isAdmin();
            }
        }
        goPanelWithCallback(activity, groupBean, isAdmin, launchExtraData, contextExtras, callback);
    }

    /**
     * The device overloads below only fill in defaults: null extras, null callback and
     * ignoreDuplicate false. They all end in goDevicePanel.
     */
    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean,   IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, null, callback);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData) {
        goPanel(activity, deviceBean, launchExtraData, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData,  IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, launchExtraData, null, callback);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras) {
        goPanel(activity, deviceBean, launchExtraData, contextExtras, false);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras,  IPanelCallerCallback callback) {
        goPanelWithCallback(activity, deviceBean, launchExtraData, contextExtras, false, callback);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate) {
        goDevicePanel(activity, deviceBean, null, launchExtraData, contextExtras, null, ignoreDuplicate, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate,  IPanelCallerCallback callback) {
        goDevicePanel(activity, deviceBean, null, launchExtraData, contextExtras, null, ignoreDuplicate, callback);
    }

    @Override
    public void goPanel(Activity activity, String deviceId, PanelUiBean panelUiBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        goDevicePanel(activity, deviceBean, panelUiBean, launchExtraData, contextExtras, null, ignoreDuplicate, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, String deviceId, PanelUiBean panelUiBean, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate,  IPanelCallerCallback callback) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        goDevicePanel(activity, deviceBean, panelUiBean, launchExtraData, contextExtras, null, ignoreDuplicate, callback);
    }

    /**
     * Runs with the custom head and tail deals spliced in; goMiniAppPanel calls the wider overload
     * directly to skip them.
     */
    private void goDevicePanel(Activity activity, DeviceBean deviceBean, PanelUiBean panelUiBean,
                               Bundle launchExtraData, Bundle contextExtras, String miniAppId,
                               boolean ignoreDuplicate,  IPanelCallerCallback callback) {
        goDevicePanel(activity, deviceBean, panelUiBean, launchExtraData, contextExtras, miniAppId, ignoreDuplicate, false, callback);
    }

    private void goDevicePanel(Activity activity, DeviceBean deviceBean, PanelUiBean panelUiBean,
                               Bundle launchExtraData, Bundle contextExtras, String miniAppId,
                               boolean ignoreDuplicate, boolean ignoreInsertCheck,  IPanelCallerCallback callback) {
        // The retry is stored before the null and duplicate checks, so even a rejected request
        // becomes the one callRetry replays.
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goDevicePanel");
            goDevicePanel(activity, deviceBean, panelUiBean, launchExtraData, contextExtras, miniAppId, ignoreDuplicate, ignoreInsertCheck, callback);
        };
        if (deviceBean == null) {
            RNLog.e("error", "goDevicePanel, deviceBean == null");
            return;
        }
        // A request whose id matches the last accepted device id within 1500 ms is dropped, unless
        // the caller passed ignoreDuplicate.
        boolean isDuplicate = !ignoreDuplicate && isDuplicateReq(deviceBean.getDevId(), mLastDeviceId, mLastDeviceStart);
        if (isDuplicate) {
            RNLog.w("error", "goDevicePanel, isDuplicate click，return");
            return;
        }


        RNLog.i(RNLog.TAG_PRE, "deviceBean.i18nTime = " + deviceBean.getI18nTime() + ",panelUiBean.i18nTime = " + (panelUiBean == null ? null : panelUiBean.getI18nTime()));
        PanelBean panelBean = new PanelBean(deviceBean, panelUiBean);
        // When deformPanelUiParams reports true, an update check starts and the panel is not
        // opened. The debounce id and time are not recorded in that case, so an immediate new
        // request is not treated as a duplicate.
        if (panelBean.deformPanelUiParams()) {
            ThingRCTUpdateUtil.getInstance(activity).check();
            return;
        }

        currentActivity = activity;

        // Detaches the custom head deals from the previous chain before a new one is built;
        // otherwise addCustomClickDeal would walk into the old chain and link the new one after
        // it.
        resetNextDeal();

        // The debounce window starts only here, after the null, duplicate and panel checks have
        // passed.
        mLastDeviceId = deviceBean.getDevId();
        mLastDeviceStart = System.currentTimeMillis();
        init();
        mBaseClickDeal = ClickDealFactory.generateDeviceDeal(activity, panelBean, launchExtraData, contextExtras, miniAppId,  callback);
        if (!ignoreInsertCheck) {
            // 插入自定义处理，先插首部，再插尾部
            addCustomClickDeal(mFirstClickDealForDevice, mLastClickDealForDevice);
        }
        // deal 返回 1 表示处理成功
        int result = 0;
        if (mBaseClickDeal != null) {
            try {
                RNLog.i("start checks:", "{ devId = " + deviceBean.devId + " }"
                        + "\n-- checks:" + mBaseClickDeal);
                // An exception thrown by any deal is printed and leaves result at 0, so the chain
                // stays in mBaseClickDeal for a later cancel().
                result = mBaseClickDeal.deal(deviceBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            RNLog.e("error", "mBaseClickDeal is null");
        }
        // Only a return of 1 ends the request here. Any other value keeps the chain alive, for
        // example while a loading screen waits, until a cancel event, destruction of the activity,
        // or onDestroy.
        if (result == 1) {
            RNLog.i("goDevicePanel", "success and cancel");
            if (mBaseClickDeal != null) {
                mBaseClickDeal.cancel();
            }
            resetNextDeal();
            mBaseClickDeal = null;
        }
    }

    /**
     * Starts at the stored head deal, walks forward while the following deal reports isCustomDeal,
     * and cuts the link after the last such deal. This leaves the head deals ready to be put in
     * front of a fresh chain. Nothing happens when no head deal is registered.
     */
    private void resetNextDeal() {
        if (mFirstClickDealForDevice != null) {
            BaseClickDeal nextDeal = mFirstClickDealForDevice;
            while (nextDeal.getNextDeal() != null
                    && nextDeal.getNextDeal().isCustomDeal()) {
                nextDeal = nextDeal.getNextDeal();
            }
            nextDeal.setNextDeal(null);
        }
    }

    /**
     * Group counterpart of resetNextDeal, starting from the group head deal.
     */
    private void resetGroupNextDeal() {
        if (mFirstClickDealForGroup != null) {
            BaseClickDeal nextDeal = mFirstClickDealForGroup;
            while (nextDeal.getNextDeal() != null
                    && nextDeal.getNextDeal().isCustomDeal()) {
                nextDeal = nextDeal.getNextDeal();
            }
            nextDeal.setNextDeal(null);
        }
    }

    /**
     * 添加自定义的类
     *
     * @param firstClickDeal 需要插在头部的ClickDeal
     * @param lastClickDeal  需要插在尾部的ClickDeal
     */
    private void addCustomClickDeal(BaseClickDeal firstClickDeal, BaseClickDeal lastClickDeal) {
        if (firstClickDeal != null) {
            BaseClickDeal nextDeal = firstClickDeal;
            while (nextDeal.getNextDeal() != null) {
                nextDeal = nextDeal.getNextDeal();
            }
            nextDeal.setNextDeal(mBaseClickDeal);
            mBaseClickDeal = firstClickDeal;
        }

        // The tail deal is linked after the last deal of the chain; mBaseClickDeal stays the head
        // that deal() is called on afterwards.
        if (lastClickDeal != null) {
            BaseClickDeal nextDeal = mBaseClickDeal;
            while (nextDeal.getNextDeal() != null) {
                nextDeal = nextDeal.getNextDeal();
            }
            nextDeal.setNextDeal(lastClickDeal);
        }
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        goPanel(activity, groupBean, isAdmin, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin,  IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, null, callback);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData) {
        goPanel(activity, groupBean, isAdmin, launchExtraData, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData,  IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, launchExtraData, null, callback);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras) {
        goPanel(activity, groupBean, isAdmin, launchExtraData, contextExtras, false);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback) {
        goPanelWithCallback(activity, groupBean, isAdmin, launchExtraData, contextExtras, false, callback);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate) {
        goGroupPanel(activity, groupBean, isAdmin, launchExtraData, contextExtras, null, ignoreDuplicate, null);
    }

    @Override
    public void goPanelWithCallback(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, boolean ignoreDuplicate,  IPanelCallerCallback callback) {
        goGroupPanel(activity, groupBean, isAdmin, launchExtraData, contextExtras, null, ignoreDuplicate, callback);
    }

    /**
     * Default group entry; it keeps the custom head and tail deals.
     */
    private void goGroupPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, String miniAppId, boolean ignoreDuplicate,  IPanelCallerCallback callback) {
        goGroupPanel(activity, groupBean, isAdmin, launchExtraData, contextExtras, miniAppId, ignoreDuplicate, false, callback);
    }

    /**
     * 群组启动一个面板
     *
     * @param activity        activity上下文
     * @param groupBean       group bean
     * @param launchExtraData 打开面板时的一些额外的参数
     * @param contextExtras   上下文的一些额外参数
     * @param ignoreDuplicate true表示忽略重复检查
     * @param ignoreInserCheck    true 表示忽略insertCheck，表示是小程序入口
     */
    private void goGroupPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtras, String miniAppId, boolean ignoreDuplicate, boolean ignoreInserCheck,  IPanelCallerCallback callback) {
        // Stored before validation, as in goDevicePanel, so a null group or a duplicate click
        // still replaces the retry.
        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goGroupPanel");
            goGroupPanel(activity, groupBean, isAdmin, launchExtraData, contextExtras, miniAppId, ignoreDuplicate, ignoreInserCheck, callback);
        };
        if (groupBean == null) {
            RNLog.e("error", "goGroupPanel, deviceBean == null");
            return;
        }
        // The numeric id is turned into a string so it can be compared with the stored
        // mLastGroupId; for example, id 42 becomes "42".
        boolean isDuplicate = !ignoreDuplicate && isDuplicateReq("" + groupBean.getId(), mLastGroupId, mLastGroupStart);
        if (isDuplicate) {
            RNLog.w("error", "goGroupPanel, isDuplicate click，return");
            return;
        }

        currentActivity = activity;

        // Detaches the group head deals from the previous chain before the new one is built.
        resetGroupNextDeal();

        mLastGroupId = groupBean.getId() + "";
        mLastGroupStart = System.currentTimeMillis();
        init();


        mBaseClickDeal = ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, launchExtraData, contextExtras, miniAppId,  callback);
        if (!ignoreInserCheck) {
            // 插入自定义处理，先插首部，再插尾部
            addCustomClickDeal(mFirstClickDealForGroup, mLastClickDealForGroup);
        }
        RNLog.i("start checks:", mBaseClickDeal.toString());
        // Unlike the device path, the result is not wrapped in a try block here, so an exception
        // thrown by a deal propagates to the caller.
        int result = mBaseClickDeal.deal(groupBean);
        // On success the head deals are detached again before the chain is cancelled and dropped;
        // any other result keeps the chain for a later cancel.
        if (result == 1) {
            resetGroupNextDeal();
            RNLog.i("goGroupPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Calls listeners in registration order on the thread that delivered the event.
     */
    private void notifyOpenPanel(String devId, long groupId) {
        for (OnPanelOpenListener listener : mPanelOpenListerList) {
            listener.onOpenPanel(devId, groupId);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        // Shows the default "device not exist" text if the device cannot be found.
        goPanel(activity, devId, com.calverex.smart.panelcaller.R.string.device_not_exist);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, Bundle launchExtraData) {
        goPanel(activity, devId, com.calverex.smart.panelcaller.R.string.device_not_exist, launchExtraData);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId, int toastStrId) {
        goPanel(activity, devId, toastStrId);
    }

    private void goPanel(Activity activity, String devId, int toastStrId) {
        goPanel(activity, devId, toastStrId, null);
    }

    /**
     * Uses the cached device when present; otherwise it polls through WaitForDevDataManager. When
     * isPanelOS is set in the extras, the device must first appear in the current home's device
     * list, or a toast is shown and nothing opens.
     */
    private void goPanel(Activity activity, String devId, int toastStrId, Bundle launchExtraData) {
        init();
        DeviceBean addDevice = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // A missing isPanelOS key reads as false, so plain extras skip the membership check. The
        // check is also skipped when the relation service is absent or devId is null.
        if (launchExtraData != null && launchExtraData.getBoolean("isPanelOS")) {
            AbsRelationService familyService = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            if (familyService != null) {
                long gid = familyService.getCurrentGid();
                List<DeviceBean> devList = DeviceCoreProxy.getInjectorEntrance().getRelationCacheByGid().getDeviceListByGid(gid);
                if (devId != null) {
                    boolean isMatchDev = false;
                    for (DeviceBean d : devList) {
                        if (devId.equals(d.getDevId())) {
                            isMatchDev = true;
                            break;
                        }
                    }
                    if (!isMatchDev) {
                        ToastUtil.shortToast(activity, toastStrId);
                        return;
                    }
                }
            }
        }
        if (addDevice != null) {
            goPanel(activity, addDevice, launchExtraData);
        } else {
            AbsWaitForDataManager waitForDataManager = new WaitForDevDataManager(devId, PanelCallerServiceImpl.this);
            runWaitingForDataAndGoPanel(activity, waitForDataManager, toastStrId, launchExtraData);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin) {
        init();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (groupBean != null) {
            goPanel(activity, groupBean, isAdmin);
        } else {
            AbsWaitForDataManager waitForGroupDataManager = new WaitForGroupDataManager(groupId, PanelCallerServiceImpl.this, isAdmin);
            runWaitingForDataAndGoPanel(activity, waitForGroupDataManager, com.calverex.smart.panelcaller.R.string.device_not_exist);
        }
    }

    @Override
    public void goUniversalPanel(Activity activity, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras) {
        goUniversalPanelByContext(activity, uiInfo, pid, i18nTime, launchExtraData, contextExtras);
    }

    @Override
    public void goUniversalPanelWithCallback(Activity activity, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras,  IPanelCallerCallback callback) {
        goUniversalPanelByContextWithCallback(activity, uiInfo, pid, i18nTime, launchExtraData, contextExtras, callback);
    }

    @Override
    public void goUniversalPanelByContext(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras) {
        goUniversalPanelByContextWithCallback(context, uiInfo, pid, i18nTime, launchExtraData, contextExtras, null);
    }

    @Override
    public void goUniversalPanelByContextWithCallback(Context context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtras, IPanelCallerCallback callback) {

        currentActivity = context;

        retryCallback = () -> {
            RNLog.w(RNLog.TAG_PRE, "one-loading retry goUniversalPanel");
            goUniversalPanelByContextWithCallback(context, uiInfo, pid, i18nTime, launchExtraData, contextExtras, callback);
        };
        // A result other than 1 leaves this chain in mBaseClickDeal, replacing any chain a device
        // or group request left there.
        mBaseClickDeal = ClickDealFactory.generateUniversalPanelClickDeal(context, pid, i18nTime, launchExtraData, contextExtras,  callback);
        int result = mBaseClickDeal.deal(uiInfo);
        if (result == 1) {
            RNLog.i("goUniversalPanel", "success and cancel");
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * 执行等待数据，然后拉起面板的操作
     *
     * @param activity           上下文对象
     * @param waitForDataManager 与类型相关的manager
     * @param toastStrId         如果最后失败了，则显示提示信息
     */
    private void runWaitingForDataAndGoPanel(final Activity activity, final AbsWaitForDataManager waitForDataManager, final int toastStrId) {
        runWaitingForDataAndGoPanel(activity, waitForDataManager, toastStrId, null);
    }

    /**
     * 执行等待数据，然后拉起面板的操作，可以传参
     *
     * @param activity           上下文对象
     * @param waitForDataManager 与类型相关的manager
     * @param toastStrId         如果最后失败了，则显示提示信息
     * @param launchExtraData    传参
     */
    private void runWaitingForDataAndGoPanel(final Activity activity, final AbsWaitForDataManager waitForDataManager, final int toastStrId, Bundle launchExtraData) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final Dialog dialog = ProgressUtils.showLoadingViewFullPageWithDialog(activity);
        if (dialog != null) {
            // Cancelling the full-page dialog only disposes the poll; no panel or toast follows.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelDisposable();
                }
            });
        }
        // Emits 0..499 with no initial delay, one value every 100 ms, and the map shifts them to
        // 1..500. Work is scheduled on the IO scheduler, but results are observed on the main
        // thread, so isDataExist and goPanel run there.
        mDisposable = Observable.intervalRange(0, 500, 0, 100, TimeUnit.MILLISECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) {
                return aLong + 1;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Data found on any tick stops the poll, hides the loading view and opens
                        // the panel through the manager, passing the extras only if they were
                        // given.
                        if (waitForDataManager.isDataExist()) {
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            if (launchExtraData != null) {
                                waitForDataManager.goPanel(activity, launchExtraData);
                            } else {
                                waitForDataManager.goPanel(activity);
                            }
                        } else if (aLong >= 500) {
                            cancelDisposable();
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.shortToast(activity, toastStrId);
                        }
                    }
                });
    }

    @Override
    public void goMiniAppPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, String miniAppId) {
        // Mini-app entries keep the debounce but skip the custom head and tail deals, and they
        // pass no context extras and no callback.
        goDevicePanel(activity, deviceBean, null, launchExtraData, null, miniAppId, false, true, null);
    }

    @Override
    public void goMiniAppPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, String miniAppId) {
        goGroupPanel(activity, groupBean, isAdmin, launchExtraData, null, miniAppId, false, true, null);
    }

    @Override
    public void cancel() {
        RNLog.w(TAG, "cancel()");
        currentActivity = null;
        if (mBaseClickDeal != null) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    @Override
    public void onEventMainThread(PanelLoadCancelEventModel bean) {
        cancel();
    }

    @Override
    public void onEventMainThread(PaneOpenEventModel bean) {
        notifyOpenPanel(bean.getDevId(), bean.getGroupId());
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener panelOpenListener) {
        mPanelOpenListerList.add(panelOpenListener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener panelOpenListener) {
        mPanelOpenListerList.remove(panelOpenListener);
    }

    @Override
    public void onDestroy() {
        RNLog.i(TAG, "onDestroy()");
        cancel();
        PanelLoadProgressViewManager.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
        mPanelOpenListerList.clear();
        mHasInit = false;
        cancelDisposable();
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void cancelDisposable() {
        // Skips a null or already disposed subscription, so calling it more than once is harmless.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
