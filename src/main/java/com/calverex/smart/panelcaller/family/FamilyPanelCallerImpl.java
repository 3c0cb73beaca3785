/*
 * Family-aware panel caller. Most overrides forward unchanged to an AbsPanelCallerService that is
 * looked up lazily. goPanelWithCheckAndDialog opens the panel directly when the device's home
 * equals the current home. Otherwise it fetches the home list, falling back to the cached list on
 * error, and then either shifts to the owning home and opens the panel once the shift is reported,
 * or shows a dialog. The check dialog is stored in mPanelCheckDialog and tied to the activity
 * lifecycle through a wrapper that moves observer calls onto the main thread. It is dismissed on
 * ON_DESTROY and in onDestroy.
 */
package com.calverex.smart.panelcaller.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.panelcaller.check.BaseClickDeal;
import com.calverex.smart.panelcaller.family.api.AbsFamilyPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

public class FamilyPanelCallerImpl extends AbsFamilyPanelCallerService {

    public static final String TAG = "FamilyPanelCallerImpl";

    /**
     * Null until getPanelCallerService first finds the service. It is filled without
     * synchronisation.
     */
    private AbsPanelCallerService mPanelCallerService;
    /**
     * Holds at most one dialog from showPanelCheckDialog. It is replaced each time a new one is
     * shown.
     */
    private Dialog mPanelCheckDialog;

    /**
     * If the lookup returns null, the field stays null and the next call tries again. Every
     * delegating method dereferences the result directly.
     */
    public AbsPanelCallerService getPanelCallerService() {
        if (mPanelCallerService == null) {
            mPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        }
        return mPanelCallerService;
    }

    /**
     * Entry point of the home check: it only logs and hands its arguments to
     * gotoPanelMayShiftHomeOrDialog.
     */
    @Override
    public void goPanelWithCheckAndDialog(Activity activity, String deviceId, Long homeId,
                                          String homeName, String shortcutHomeId) {
        L.d(TAG, "goPanelWithCheckAndDialog");
        gotoPanelMayShiftHomeOrDialog(activity, deviceId, homeId, homeName,shortcutHomeId);
    }

    /**
     * 如果不是当前家庭的设备，则 弹窗选择或切换到所属家庭
     */
    private void gotoPanelMayShiftHomeOrDialog(final Context context, final String devId,
                                               final Long ownerHomeId, final String ownerHomeName, final String shortcutHomeId) {
        // Without a family service the method returns silently, so neither a panel nor a dialog
        // appears.
        AbsFamilyService familyService =
                (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null == familyService) {
            return;
        }

        // A null owner home skips the direct path and goes through the home list, where
        // goPanelWithShiftFamilyOrDialog turns it into a dialog.
        if (ownerHomeId != null && familyService.getCurrentHomeId() == ownerHomeId) {
            // 所属家庭与当前家庭的 相等，则进入面板跳转流程
            L.d(TAG, "In cur home");
            // The cast relies on the context being the Activity passed to
            // goPanelWithCheckAndDialog.
            getPanelCallerService().goPanelWithCheckAndTip((Activity) context, devId);
        } else {
            L.d(TAG, "Not in cur home, then queryHomeList");
            // The query answers asynchronously. Both success and error lead to the same handler,
            // differing only in where the home list comes from.
            familyService.getHomeProxy().getHomeManager().queryHomeList(new IThingGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    L.d(TAG, "onSuccess");
                    goPanelWithShiftFamilyOrDialog(context, homeBeans, devId, ownerHomeId, ownerHomeName, shortcutHomeId);
                }

                @Override
                public void onError(String errorCode, String error) {
                    L.e(TAG, String.format("onError -> errorCode:%s, error:%s", errorCode, error));
                    // On a failed query, the family service's current list stands in for the
                    // server's list.
                    List<HomeBean> homeBeans = familyService.getCurrentHomeBeanList();
                    goPanelWithShiftFamilyOrDialog(context, homeBeans, devId, ownerHomeId, ownerHomeName, shortcutHomeId);

                }
            });
        }
    }

    /**
     * Chooses by owner home: with none, it shows one of two dialogs depending on the shortcut
     * home; with one, it tries to shift to it.
     */
    private void goPanelWithShiftFamilyOrDialog(final Context context, List<HomeBean> homeBeans,
                                                final String devId, Long ownerHomeId, String ownerHomeName, String shortcutHomeId) {
        if (ownerHomeId == null) {
            // 设备没有所属家庭
            L.d(TAG, "ownerHomeId is null");
            // String.valueOf on a null shortcut id yields the text "null", which is then compared
            // like any id. Example: shortcut "12" with a home whose id is 12 gives the "device
            // removed" dialog, otherwise the "not belong to" dialog.
            HomeBean shortcutHome = isHomeIdInHomeList(homeBeans, String.valueOf(shortcutHomeId));
            if (shortcutHome != null) {
                L.d(TAG, "isShortcutHomeIdInHomeList");
                // 弹窗 设备已被删除!
                showPanelCheckDialog(context, context.getString(R.string.panel_caller_device_removed));
            } else {
                // 弹窗 设备不属于 xxx
                L.d(TAG, "isShortcutHomeIdNotInHomeList");
                showPanelCheckDialog(context, context.getString(R.string.panel_caller_device_not_belong_to));
            }
        } else {
            // 尝试切换到设备所属家庭，并且跳转面板
            goPanelWithShiftFamily(context, homeBeans, devId, ownerHomeId, ownerHomeName);
        }
    }

    /**
     * Linear search comparing ids as strings; it returns the first match, or null when the id is
     * null or nothing matches.
     */
    private HomeBean isHomeIdInHomeList(List<HomeBean> homeBeans, String homeId) {
        if (null != homeId) {
            // 查询 当前用户是否还在 设备所在家庭中
            HomeBean isMatchHome = null;
            for (HomeBean homeBean : homeBeans) {
                if (homeId.equals(String.valueOf(homeBean.getHomeId()))) {
                    isMatchHome = homeBean;
                    break;
                }
            }
            return isMatchHome;
        }
        return null;
    }

    /**
     * Skips activities that are finishing or destroyed, hooks dialog dismissal to ON_DESTROY, then
     * replaces any earlier check dialog with a new one.
     */
    private void showPanelCheckDialog(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                L.i(TAG, "showPanelCheckDialog interrupt. because activity is finishing or destroyed");
                return;
            }
        }
        // Only an AppCompatActivity gets the lifecycle hook. Other contexts still get the dialog,
        // but without automatic dismissal.
        if (context instanceof AppCompatActivity) {
            final Lifecycle lifecycleRegisterExt = new MainThreadInvokeLifecycleWrapper(((AppCompatActivity) context).getLifecycle());
            L.d(TAG, "state: " + lifecycleRegisterExt.getCurrentState());
            // isAtLeast(CREATED) excludes INITIALIZED and DESTROYED, so no observer is added to a
            // lifecycle that is already torn down.
            if (lifecycleRegisterExt.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                lifecycleRegisterExt.addObserver(new LifecycleEventObserver() {

                    {
                        // The initializer stores the wrapper so that the observer can later remove
                        // itself through it, which again routes removal to the main thread.
                        setLifecycleRegistry(lifecycleRegisterExt);
                    }

                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (Lifecycle.Event.ON_DESTROY == event) {
                            L.d(TAG, source.getClass().getCanonicalName() + " ON_DESTROY.");
                            if (null != getLifecycleRegistry()) {
                                getLifecycleRegistry().removeObserver(this);
                                L.d(TAG, "remove LifecycleEventObserver success.");
                            }
                            // Clearing the reference makes a repeated ON_DESTROY skip removal.
                            setLifecycleRegistry(null);
                            dismissPanelCheckDialog();
                        }
                    }

                    private Lifecycle lifecycleRegistry;

                    public final Lifecycle getLifecycleRegistry() {
                        return lifecycleRegistry;
                    }

                    public final void setLifecycleRegistry(Lifecycle lifecycle) {
                        this.lifecycleRegistry = lifecycle;
                    }
                });

                L.d(TAG, "add LifecycleEventObserver success.");
            }
        }
        // Dismissing before reassigning keeps only one check dialog on screen and leaves no
        // earlier one unreferenced.
        dismissPanelCheckDialog();
        // A confirm label comes from resources and the cancel text is empty. Both listeners only
        // log and return true.
        this.mPanelCheckDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context, message, null, context.getString(R.string.panel_caller_dialog_confirm), "", false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                L.d(TAG, "onConfirmClick");
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                L.d(TAG, "onCancelClick");
                return true;
            }
        });
    }

    /**
     * 家庭若存在，则切换到该家庭
     */
    private void goPanelWithShiftFamily(final Context context, List<HomeBean> homeBeans, final String deviceId,
                                        final long ownerHomeId, String ownerHomeName) {
        // Looked up again here; a missing service ends the flow silently.
        AbsFamilyService familyService =
                (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (null == familyService) {
            return;
        }

        // ownerHomeId is already known to be non-null, because goPanelWithShiftFamilyOrDialog
        // checks it before calling, so unboxing it into this long parameter is fine.
        if (isHomeIdInHomeList(homeBeans, String.valueOf(ownerHomeId)) != null) {
            // 家庭 存在，则切换到当前家庭
            L.d(TAG, "There are families correspond to, shift home.");
            // The observer is registered before shiftCurrentFamily so that a shift reported during
            // that call is not missed. It unregisters itself on its first callback, so the panel
            // opens once.
            familyService.registerFamilyShiftObserver(new OnFamilyChangeObserver() {
                @Override
                public void onFamilyShift(long familyId, String familyName) {
                    // familyId is not compared with ownerHomeId, so the first shift notification
                    // received opens the panel.
                    familyService.unRegisterFamilyShiftObserver(this);
                    // 家庭切换成功后，进入面板跳转的流程
                    getPanelCallerService().goPanelWithCheckAndTip((Activity) context, deviceId);
                }
            });
            // 切换到所属家庭
            familyService.shiftCurrentFamily(ownerHomeId, ownerHomeName);
        } else {
            // 所属家庭不在家庭列表中，弹窗提示设备不属于当前家庭
            L.d(TAG, "There is no corresponding family");
            // This dialog is not stored in mPanelCheckDialog, so dismissPanelCheckDialog and
            // onDestroy do not close it.
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.panel_caller_device_not_belong_to), null,
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            L.d(TAG, "onConfirmClick");
                        }
                    });
        }
    }

    /**
     * 关闭面板检查弹窗
     */
    private void dismissPanelCheckDialog() {
        // Does nothing when no dialog exists or it is already hidden. The reference is kept after
        // dismissing.
        if (mPanelCheckDialog != null && mPanelCheckDialog.isShowing()) {
            mPanelCheckDialog.dismiss();
        }
    }

    /**
     * This override and those that follow pass their arguments straight to the looked-up panel
     * caller service without any home check.
     */
    @Override
    public void insertFirstClickDeal(boolean isDevice, BaseClickDeal deal) {
        getPanelCallerService().insertFirstClickDeal(isDevice, deal);
    }

    @Override
    public void insertLastClickDeal(boolean isDevice, BaseClickDeal deal) {
        getPanelCallerService().insertLastClickDeal(isDevice, deal);
    }

    /**
     * The device and group goPanel overloads differ only in which optional bundles and flags they
     * forward.
     */
    @Override
    public void goPanel(Activity context, DeviceBean device) {
        getPanelCallerService().goPanel(context, device);
    }

    @Override
    public void goPanel(Activity context, DeviceBean device, Bundle launchExtraData) {
        getPanelCallerService().goPanel(context, device, launchExtraData);
    }

    @Override
    public void goPanel(Activity context, DeviceBean device, Bundle launchExtraData, Bundle contextExtraData) {
        getPanelCallerService().goPanel(context, device, launchExtraData, contextExtraData);
    }

    @Override
    public void goPanel(Activity context, DeviceBean device, Bundle launchExtraData, Bundle contextExtraData,
                        boolean ignoreDuplicate) {
        getPanelCallerService().goPanel(context, device, launchExtraData, contextExtraData, ignoreDuplicate);
    }

    @Override
    public void goPanel(Activity context, GroupBean group, boolean isAdmin) {
        getPanelCallerService().goPanel(context, group, isAdmin);
    }

    @Override
    public void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData) {
        getPanelCallerService().goPanel(context, group, isAdmin, launchExtraData);
    }

    @Override
    public void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData,
                        Bundle contextExtraData) {
        getPanelCallerService().goPanel(context, group, isAdmin, launchExtraData, contextExtraData);
    }

    @Override
    public void goPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData,
                        Bundle contextExtraData, boolean ignoreDuplicate) {
        getPanelCallerService().goPanel(context, group, isAdmin, launchExtraData, contextExtraData,
                ignoreDuplicate);
    }

    /**
     * Unlike goPanelWithCheckAndDialog, these overloads perform no family check.
     */
    @Override
    public void goPanelWithCheckAndTip(Activity context, String devId) {
        getPanelCallerService().goPanelWithCheckAndTip(context, devId);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity context, String devId, Bundle launchExtraData) {
        getPanelCallerService().goPanelWithCheckAndTip(context, devId, launchExtraData);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity context, String devId, int toastStrId) {
        getPanelCallerService().goPanelWithCheckAndTip(context, devId, toastStrId);
    }

    @Override
    public void goPanelWithCheckAndTip(Activity context, long groupId, boolean isAdmin) {
        getPanelCallerService().goPanelWithCheckAndTip(context, groupId, isAdmin);
    }

    /**
     * The universal panel path is delegated entirely. The check classes for universal panels
     * handle the UiInfo type there.
     */
    @Override
    public void goUniversalPanel(Activity context, UiInfo uiInfo, String pid, long i18nTime, Bundle launchExtraData, Bundle contextExtraData) {
        getPanelCallerService().goUniversalPanel(context, uiInfo, pid, i18nTime, launchExtraData, contextExtraData);
    }

    @Override
    public void goPanel(Activity context, String devId, PanelUiBean panelUiBean, Bundle launchExtraData,
                        Bundle contextExtraData, boolean ignoreDuplicate) {
        getPanelCallerService().goPanel(context, devId, panelUiBean, launchExtraData, contextExtraData, ignoreDuplicate);
    }

    /**
     * Mini-app panels for devices and groups forward the mini-app id untouched.
     */
    @Override
    public void goMiniAppPanel(Activity context, DeviceBean deviceBean, Bundle bundle, String miniAppId) {
        getPanelCallerService().goMiniAppPanel(context, deviceBean, bundle, miniAppId);
    }

    @Override
    public void goMiniAppPanel(Activity context, GroupBean group, boolean isAdmin, Bundle launchExtraData,
                               String miniAppId) {
        getPanelCallerService().goMiniAppPanel(context, group, isAdmin, launchExtraData, miniAppId);
    }

    /**
     * Listener registration is held by the delegate service, not by this class.
     */
    @Override
    public void registerPanelOpenListener(OnPanelOpenListener observer) {
        getPanelCallerService().registerPanelOpenListener(observer);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener observer) {
        getPanelCallerService().unregisterPanelOpenListener(observer);
    }

    /**
     * Cancels only the delegate's work. A pending home query or family-shift observer started here
     * is not affected.
     */
    @Override
    public void cancel() {
        getPanelCallerService().cancel();
    }

    /**
     * The delegate is destroyed first, then this class's own check dialog is closed.
     */
    @Override
    public void onDestroy() {
        getPanelCallerService().onDestroy();
        dismissPanelCheckDialog();
    }


    /**
     * Lifecycle decorator: AndroidX requires addObserver and removeObserver on the main thread, so
     * off-thread calls are posted to the UI scheduler. State reads go straight to the wrapped
     * lifecycle.
     */
    private static class MainThreadInvokeLifecycleWrapper extends Lifecycle {

        private Lifecycle mActual;

        public MainThreadInvokeLifecycleWrapper(Lifecycle lifecycle) {
            // A null lifecycle is rejected at construction, so mActual is never null afterwards.
            if (null == lifecycle) {
                throw new IllegalArgumentException("LifecycleRegister not allow null value.");
            }
            this.mActual = lifecycle;
        }

        /**
         * The main thread is identified as the thread of the main Looper.
         */
        private boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (isMainThread()) {
                mActual.addObserver(observer);
            } else {
                // When posted, the observer is attached after addObserver has already returned.
                mUIScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "execute Method:addObserver in main thread.");
                        mActual.addObserver(observer);
                    }
                });
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            if (isMainThread()) {
                mActual.removeObserver(observer);
            } else {
                mUIScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "execute Method:removeObserver in main thread.");
                        mActual.removeObserver(observer);
                    }
                });
            }
        }

        @Override
        public State getCurrentState() {
            // Read on the calling thread without being posted to the main thread.
            return mActual.getCurrentState();
        }

        /**
         * Field initializers run before the constructor body, so the scheduler is ready even
         * though it is declared last.
         */
        private Scheduler mUIScheduler = ThreadEnv.ui();
    }
}
