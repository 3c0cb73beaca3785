/*
 * Opens a panel for an incoming route whose bundle carries string parameters. The "type" value
 * picks the branch. Type 1 resolves product panel info by product id and version and opens a
 * universal panel. Type 2 opens a device's panel, first switching the current home when the
 * requested one differs and then waiting for the device to appear. Results flow through the
 * private VoidCallback interface, and failures end in a log entry or a confirm dialog. Nothing
 * opens without the panel caller service.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

public class RNLinkRouterApp extends ModuleApp {

    private static final String TAG = "RNLinkRouterApp";
    private static final String PARAMS_PID = "pid";
    private static final String PARAMS_PID_VERSION = "pidVersion";
    private static final String PARAMS_TYPE = "type";
    private static final String PARAMS_HOME_ID = "homeId";
    private static final String PARAMS_DEVICE_ID = "deviceId";
    private static final int PARAMS_TYPE_PANEL_PRODUCT = 1;
    private static final int PARAMS_TYPE_PANEL_DEVICE = 2;

    public static final String RN_CONTAINER = "rnContainer";

    /**
     * Assumes the family service is registered. The value is the default home for device routes
     * and the reference for deciding whether a home switch is needed.
     */
    public static long getCurrentHomeId() {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return familyService.getCurrentHomeId();
    }

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        RNLog.i(TAG, "route,bundle=" + bundle);

        // A missing type also lands in the catch, because parsing a null string throws
        // NumberFormatException. For example, "2" picks the device branch, while "3" only logs the
        // allowed values.
        int type;
        try {
            type = Integer.parseInt(bundle.getString(PARAMS_TYPE));
        } catch (NumberFormatException e) {
            RNLog.e(TAG, "type is not Integer");
            return;
        }

        // Resolved before branching, so neither route continues without it.
        AbsPanelCallerService panelCallerService = (AbsPanelCallerService) MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        if (panelCallerService == null) {
            RNLog.e(TAG, "error: panelCallerService == null");
            return;
        }

        if (type == PARAMS_TYPE_PANEL_PRODUCT) {
            routeUniversal(context, bundle, panelCallerService);
        } else if (type == PARAMS_TYPE_PANEL_DEVICE) {
            routePanel(context, bundle, panelCallerService);
        } else {
            RNLog.e(TAG, "type must " + PARAMS_TYPE_PANEL_PRODUCT + " or " + PARAMS_TYPE_PANEL_DEVICE);
        }
    }

    private void routeUniversal(Context context, Bundle bundle, AbsPanelCallerService panelCallerService) {
        RNLog.i(TAG, "routeUniversal");
        String pid = bundle.getString(PARAMS_PID);
        // When the bundle has no version, "1.0.0" is requested.
        String pidVersion = bundle.getString(PARAMS_PID_VERSION, "1.0.0");

        final String finalPid = pid;

        getProductPanelInfoBean(finalPid, pidVersion, new VoidCallback<ProductPanelInfoBean>() {
            @Override
            public void onSuccess(ProductPanelInfoBean bean) {
                // The bean's UI info and i18n time travel with the full incoming bundle to the
                // universal panel.
                panelCallerService.goUniversalPanelByContext(context, bean.getUiInfo(), finalPid, bean.getI18nTime(), bundle, null);
            }

            @Override
            public void onError(String msg) {
                RNLog.e(TAG, "getProductPanelInfoBean error:" + msg);
            }
        });
    }

    private void routePanel(Context context, Bundle bundle, AbsPanelCallerService panelCallerService) {
        RNLog.i(TAG, "routePanel");
        // The current home is the fallback: a missing or non-numeric homeId is logged and the
        // current id kept. For example, "abc" leaves it unchanged, while "123" replaces it.
        long homeId = getCurrentHomeId();
        try {
            homeId = Long.parseLong(bundle.getString(PARAMS_HOME_ID));
        } catch (NumberFormatException e) {
            RNLog.e(TAG, "homeId is not long");
        }

        String deviceId = bundle.getString(PARAMS_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            RNLog.e(TAG, "deviceId cannot be empty");
            return;
        }
        // checkCurrentHome may answer on the calling thread, on a callback thread or on an io
        // thread, so errors are posted to the UI thread before the dialog is shown.
        checkCurrentHome(deviceId, homeId, new MyVoidCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // A null bean means the device was not found after the home check; the dialog's
                // confirm action only logs.
                if (deviceBean == null) {
                    String errorMsg = MicroContext.getApplication().getString(R.string.panel_caller_device_not_belong_to);
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                            context,
                            errorMsg,
                            null,
                            () -> RNLog.d(TAG, "onConfirmClick")
                    );
                    return;
                }
                // goPanel needs an Activity, so any other context only logs.
                if (context instanceof Activity) {
                    panelCallerService.goPanel((Activity) context, deviceBean, bundle);
                } else {
                    RNLog.e(TAG, "context is not activity");
                }
            }

            @Override
            public void onError(String msg) {
                RNLog.e(TAG, "checkCurrentHome onError=" + msg);
                ThreadEnv.ui().execute(() ->
                        FamilyDialogUtils.showConfirmAndCancelDialog(
                        context,
                        msg,
                        null,
                        () -> RNLog.d(TAG, "onConfirmClick")
                ));
            }
        });
    }

    /**
     * Two-outcome callback used by the lookups below; error strings are shown to the user or
     * logged as they are.
     */
    private interface VoidCallback<T> {
        void onSuccess(T t);

        void onError(String msg);
    }

    /**
     * Inner class with an empty onError, so callers can override only onSuccess; routePanel
     * overrides both.
     */
    abstract class MyVoidCallback<T> implements VoidCallback<T> {
        @Override
        public void onError(String msg) {
        }
    }

    /**
     * Asks the device plugin's device list manager for the device and returns null when the plugin
     * is missing.
     */
    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return null;
        }
        return plugin.getThingSmartDeviceInstance().getDev(devId);
    }

    /**
     * In the same home, it answers at once with the device looked up now, which may be null. In a
     * different home, it fetches the home list and reports an error if the requested id is absent.
     * Otherwise it registers a one-shot observer and shifts the family, and the device is polled
     * once the shift is reported.
     */
    private void checkCurrentHome(String deviceId, long paramsHomeId, final VoidCallback<DeviceBean> callback) {
        if (paramsHomeId == getCurrentHomeId()) {
            callback.onSuccess(getDeviceBean(deviceId));
            return;
        }
        getCurrentHomeList(new MyVoidCallback<List<HomeBean>>(){
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                String errorMsg = MicroContext.getApplication().getString(R.string.panel_caller_device_not_belong_to);
                HomeBean findHome = isHomeIdInHomeList(homeBeans, String.valueOf(paramsHomeId));
                if (findHome == null) {
                    callback.onError(errorMsg);
                    return;
                }
                //找到当前Home
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                familyService.registerFamilyShiftObserver(new OnFamilyChangeObserver() {
                    @Override
                    public void onFamilyShift(long homeId, String shiftName) {
                        // Unregistered on the first shift, so later home changes do not rerun the
                        // lookup.
                        familyService.unRegisterFamilyShiftObserver(this);
                        ThreadEnv.io().execute(() -> {
                            // Polls up to 500 times with a 5 ms sleep, about 2.5 seconds plus
                            // lookup time, because the device may not be available right after the
                            // home shift. The first non-null bean is passed on; otherwise the
                            // not-belong-to message is reported. An interrupt ends the loop with a
                            // RuntimeException.
                            for (int j = 0; j < 500; j++) {
                                RNLog.d(TAG, "try count=" + j);
                                DeviceBean deviceBean = getDeviceBean(deviceId);
                                if (deviceBean != null) {
                                    callback.onSuccess(deviceBean);
                                    return;
                                }
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            callback.onError(errorMsg);
                        });
                    }
                });
                // The observer is registered before the shift, so the shift notification cannot be
                // missed.
                familyService.shiftCurrentFamily(findHome.getHomeId(), findHome.getName());
            }
        });
    }

    /**
     * A failed query still reports success, using the family service's current home list, so
     * routing continues on that data.
     */
    private void getCurrentHomeList(final VoidCallback<List<HomeBean>> callback) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        familyService.getHomeProxy().getHomeManager().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                callback.onSuccess(homeBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                List<HomeBean> homeBeans = familyService.getCurrentHomeBeanList();
                callback.onSuccess(homeBeans);
            }
        });
    }

    /**
     * Compares the decimal string of each home id. It returns the first match, or null when none
     * matches or the id is null.
     */
    private HomeBean isHomeIdInHomeList(List<HomeBean> homeBeans, String homeId) {
        HomeBean isMatchHome = null;
        if (homeId != null) {
            for (HomeBean h : homeBeans) {
                if (homeId.equals(String.valueOf(h.getHomeId()))) {
                    isMatchHome = h;
                    break;
                }
            }
        }
        return isMatchHome;
    }

    /**
     * Stops at the first non-null bean. A missing plugin or manager is reported as an error before
     * any lookup.
     */
    private void getProductPanelInfoBean(String pid, String pidVersion, final VoidCallback<ProductPanelInfoBean> callback) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            callback.onError("iThingDevicePlugin == null");
            return;
        }

        IThingDeviceListManager deviceListManager = iThingDevicePlugin.getThingSmartDeviceInstance();
        if (deviceListManager == null) {
            callback.onError("deviceListManager == null");
            return;
        }

        // 通过pid和版本获取
        ProductPanelInfoBean productPanelInfoBean = deviceListManager.getDeviceProductPanelInfoBeanByVer(pid, pidVersion);
        if (productPanelInfoBean != null) {
            callback.onSuccess(productPanelInfoBean);
            return;
        }

        // 没有 --> 从本地
        productPanelInfoBean = deviceListManager.getDeviceProductPanelInfoBeanLocalByVer(pid, pidVersion);
        if (productPanelInfoBean != null) {
            callback.onSuccess(productPanelInfoBean);
            return;
        }

        // 没有 --> 拉接口
        deviceListManager.getProductPanelInfoBean(pid, pidVersion, new IThingDataCallback<ProductPanelInfoBean>() {
            @Override
            public void onSuccess(ProductPanelInfoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The caller receives the message followed by the code in parentheses, e.g.
                // "timeout(500)".
                callback.onError(errorMessage + "(" + errorCode + ")");
            }
        });

    }
}
