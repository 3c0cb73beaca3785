/*
 * Presenter for the mobile-scan pairing screen. It starts activation of a scanned device
 * identified by its uuid, in the space returned by SDKOperateManager. The GPRS and NB paths each
 * build a new active manager with the same timeout. On success both paths hide loading and route
 * to the search result page with the activated device. On an error, GPRS shows a toast and NB
 * shows the view's failure screen, and both do this only when the error message is non-empty.
 * Bluetooth QR code devices are not activated here: they are routed straight to the search result
 * flow with their uuid and MAC.
 */
package com.calverex.smart.activator.device.guide.ui.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.device.guide.ui.contract.IDeviceScanView;
import com.calverex.smart.activator.ui.kit.route.RouterOperator;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ToastUtil;

public class DeviceMobileScanConfigPresenter extends BasePresenter {

    private Activity mContext;
    private IDeviceScanView mView;
    /**
     * Shared timeout value passed to setTimeOut for both GPRS and NB activation. Its unit is
     * defined by ThingDeviceActiveBuilder.
     */
    private static final long TIME_OUT = 120;

    public DeviceMobileScanConfigPresenter(Activity context, IDeviceScanView view) {
        mContext = context;
        mView = view;
    }

    public void bindGprsDevice(String uuid) {
        // Loading is shown before activation starts and is hidden only in onActiveSuccess or
        // onActiveError.
        mView.showLoading();
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(
                new ThingDeviceActiveBuilder().setContext(mContext).setTimeOut(TIME_OUT)
                        .setUuid(uuid)
                        .setRelationId(SDKOperateManager.INSTANCE.getSpaceId())
                        .setActiveModel(ThingDeviceActiveModeEnum.GPRS).setListener(new IThingDeviceActiveListener() {
                    // The discovery and bind progress callbacks are not used; only the final
                    // outcome changes the UI.
                    @Override
                    public void onFind(String s) {

                    }

                    @Override
                    public void onBind(String s) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        mView.hideLoading();
                        showSuccessPage(deviceBean);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean thingDeviceActiveErrorBean) {
                        mView.hideLoading();
                        // An error with an empty message only hides the loading indicator, so the
                        // user sees no message.
                        if (!TextUtils.isEmpty(thingDeviceActiveErrorBean.getErrMsg())) {
                            ToastUtil.showToast(mContext, thingDeviceActiveErrorBean.getErrMsg());

                        }
                    }

                    // A limited-activation result is not handled here.
                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean thingDeviceActiveLimitBean) {

                    }
                }));
    }

    /**
     * Same flow as bindGprsDevice but with the NB mode. It differs only in how errors are
     * reported: through the view's failure screen rather than a toast.
     */
    public void bindNboitDevice(String uuid) {
        mView.showLoading();
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().startActive(
                new ThingDeviceActiveBuilder().setContext(mContext).setTimeOut(TIME_OUT)
                        .setRelationId(SDKOperateManager.INSTANCE.getSpaceId())
                        .setUuid(uuid)
                        .setActiveModel(ThingDeviceActiveModeEnum.NB).setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String s) {

                    }

                    @Override
                    public void onBind(String s) {

                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        mView.hideLoading();
                        showSuccessPage(deviceBean);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean thingDeviceActiveErrorBean) {
                        mView.hideLoading();
                        if (!TextUtils.isEmpty(thingDeviceActiveErrorBean.getErrMsg())) {
                            showBindFailureView(thingDeviceActiveErrorBean.getErrMsg());
                        }
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean thingDeviceActiveLimitBean) {

                    }
                }));
    }

    /**
     * No loading indicator or activation call is made here. The Bluetooth QR mode type, uuid and
     * MAC are handed to the search-result route, which continues the pairing.
     */
    public void bindBTQRCodeDevice(String uuid, String mac) {
        RouterOperator.INSTANCE.goToSearchResult(mContext, ConfigModeEnum.BT_QRCODE.getType(), uuid, mac);
    }

    private void showBindFailureView(String errorMessage) {
        mView.showFailureView(errorMessage);
    }

    /**
     * Opens the QR scanner, tagging it with the caller's source and passing false as the router's
     * flag.
     */
    public void startScan(String sourceFrom) {
        RouterOperator.INSTANCE.openScanQrCode(mContext, sourceFrom,false);
    }

    /**
     * The true flag is passed along with the activated device to the search-result route.
     */
    private void showSuccessPage(DeviceBean deviceBean) {
        RouterOperator.INSTANCE.goToSearchResult(mContext, deviceBean, true);
    }
}
