/*
 * Handles the page that lists scanned devices. It opens the lightning bind page for chosen Wi-Fi
 * lightning devices, cancels or resets devices through the core kit's active manager, and turns
 * selected gateway sub-device results into a routed result page. Selected sub-devices with an
 * error bean go to mConfigErrorDevs, those with a device bean supply ids and uuids, and the view
 * is refreshed and the result page opened only when at least one uuid exists. The bind page's
 * outcome arrives through onWifiLightningConfigResult, which either routes to results or shows a
 * failure dialog with a help link.
 */
package com.calverex.smart.activator.panel.search.lightning.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.panel.search.R;
import com.calverex.smart.activator.panel.search.lightning.activity.LightningDeviceBindActivity;
import com.calverex.smart.activator.panel.search.lightning.view.IScanFindConfigView;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.ActiveGlobalConfigKt;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.user.api.IQurryDomainCallback;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigDevicePresenter extends BasePresenter {

    public static final int BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING = 0x802;

    /**
     * Device ids of selected sub-devices that succeeded; cleared at the start of each
     * startGatewaySubDevs call that has input.
     */
    private ArrayList<String> mSuccessBeans = new ArrayList<>();

    /**
     * Error beans of selected sub-devices, rebuilt on each startGatewaySubDevs call that has
     * input.
     */
    protected List<ThingDeviceActiveLimitBean> mConfigErrorDevs = new ArrayList<>();

    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();

    protected Context mContext;

    private IScanFindConfigView mView;

    public ScanConfigDevicePresenter(Context mContext, IScanFindConfigView mView) {
        super(mContext);
        this.mContext = mContext;
        this.mView = mView;
    }

    public void setScanedDevBeans(List<DeviceScanConfigBean> beans) {
        // Replaces the contents instead of the reference, so the held list stays the same object.
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(beans);
    }

    public void startWifiLightningDeviceConfig(List<DeviceScanConfigBean> bindBeans) {
        LightningDeviceBindActivity.openLightningBindAction(mContext, bindBeans);
    }

    public void cancelWifiLightningDeviceStatus(List<ThingActivatorScanDeviceBean> beans) {
        ThingActivatorCoreKit.INSTANCE.getActiveManager().canelLightningDeviceStatus(beans);
    }

    public void startGatewaySubDevs(List<DeviceScanConfigBean> bindBeans) {
        // Null or empty input returns before the two result lists are cleared, so they keep the
        // previous call's contents.
        if (null == bindBeans || bindBeans.size() == 0)
            return;

        mConfigErrorDevs.clear();
        mSuccessBeans.clear();
        List<String> uuids = new ArrayList<>();
        for (DeviceScanConfigBean configBeans : bindBeans) {
            if (configBeans != null) {
                if (configBeans.isSelected()) {
                    // An error bean takes precedence: a selected entry with one counts as failed
                    // even if it also has a device bean, and entries with neither are skipped.
                    if (configBeans.getErrorRespBean() != null) {
                        mConfigErrorDevs.add(configBeans.getErrorRespBean());
                    } else if (configBeans.getDeviceBean() != null) {
                        mSuccessBeans.add(configBeans.getDeviceBean().getDevId());
                        uuids.add(configBeans.getDeviceBean().getUuid());
                    }
                }
            }
        }
        // With no successful selected device nothing is shown or routed, even when errors were
        // collected.
        if (uuids.size() > 0) {
            mView.onSuccessedRefreshUI(uuids);
            gotoConfigCompleteActivity(mSuccessBeans);
        }
    }

    // 重置
    public void resetDevice(List<String> tokens, List<String> localKeys) {
        ThingActivatorCoreKit.INSTANCE.getActiveManager().resetDeviceList(tokens, localKeys);
    }


    public void gotoConfigCompleteActivity(ArrayList<String> deviceIDss) {
        // An empty id list opens nothing.
        if (!deviceIDss.isEmpty()) {
            RouterOperator.INSTANCE.goToSearchResultByDevId(mContext, deviceIDss, false, null);
        }
    }

    public void onWifiLightningConfigResult(boolean resultSuccess, ArrayList<String> devIds) {
        // A success routes the returned ids to the result page; a failure shows the failure dialog
        // instead.
        if (resultSuccess) {
            gotoConfigCompleteActivity(devIds);
        } else {
            showFailureTip(9);
        }
    }

    private void goHelpUrl(String bizCode, String key) {
        // Only a non-empty address is opened, passed under the key Uri to the thingweb route; a
        // lookup error is ignored.
        ActiveGlobalConfigKt.queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", result);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "thingweb", bundle));
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    public void showFailureTip(int devType) {
        // mContext must be an Activity here, since it is cast for the dialog.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext,
                "",
                "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.thing_ez_help),
                mContext.getString(R.string.thing_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        goHelpUrl("faq", "network");
                        return true;
                    }
                });
    }

    public void removeDevList(List<String> successBeans) {
        // Null or empty input does nothing.
        if (successBeans == null || successBeans.size() == 0) {
            return;
        }
        for (String devId : successBeans) {
            // Ids missing from the cached device data are skipped without any request.
            DeviceBean deviceBean = ThingActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(devId);
            if (deviceBean == null) {
                continue;
            }
            IThingDevice mThingDevice = ThingActivatorDeviceCoreKit.INSTANCE.newDeviceInstance(devId);
            if (mThingDevice != null) {
                // The result of each removal is ignored, so failures are silent and the caller
                // gets no completion signal.
                mThingDevice.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }


}
