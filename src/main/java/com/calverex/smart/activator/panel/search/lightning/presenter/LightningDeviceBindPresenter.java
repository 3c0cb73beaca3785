/*
 * Activates the devices chosen on the lightning scan screen and collects a result per device for
 * the bind view. startActive gathers the scan beans, fetches a token for the current space and,
 * unless stopActive ran first, hands them to a new active manager with a 120 s timeout. Success
 * and limited callbacks each add one result row and count toward the found total; once every
 * device has one, pending handler work, including the local timeout, is dropped. The first error
 * or the timeout instead marks every device still without a result as failed in one pass.
 */
package com.calverex.smart.activator.panel.search.lightning.presenter;

import android.content.Context;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.activator.panel.search.lightning.bean.ActiveResultUiBean;
import com.calverex.smart.activator.panel.search.lightning.view.ILightningBindContract;
import com.calverex.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LightningDeviceBindPresenter extends BasePresenter implements ILightningBindContract.Presenter {

    private ILightningBindContract.View mView;

    private IThingActiveManager mIThingActiveManager;

    /**
     * Timeout in seconds, passed to the SDK builder and, multiplied by 1000, used for the local
     * fallback.
     */
    private static final long CONFIG_TIME_OUT = 120L;

    /**
     * Device beans of successful activations, in callback order.
     */
    public List<DeviceBean> deviceList = new ArrayList<>();

    /**
     * Limit beans from onActiveLimited callbacks, in callback order.
     */
    protected List<ThingDeviceActiveLimitBean> failureList = new ArrayList<>();

    /**
     * Config id of the last non-null scan bean passed to startActive.
     */
    private String configId;

    /**
     * Number of non-null scan beans sent for activation; success plus limit reaching it ends the
     * run.
     */
    private int fountCount;

    private int successCount;

    /**
     * Counts every error callback and the timeout, including those after the first has built the
     * failure rows.
     */
    private int failureCount;

    private int limitCount;

    /**
     * Rows for the result view: one per success or limit, plus one failed row per device still
     * unresolved at the first failure.
     */
    private List<ActiveResultUiBean> uiBeans;

    /**
     * Keeps the failure rows from being built more than once.
     */
    private boolean hasShowFailure;

    private List<DeviceScanConfigBean> scanList;

    /**
     * UUIDs of devices with a success or limit result; showActiveFailure skips scan beans whose
     * unique id appears here.
     */
    private ArrayList<String> successUuids;

    /**
     * Set by stopActive; once true, a token that arrives later no longer starts activation.
     */
    private boolean hasStop;

    public LightningDeviceBindPresenter(Context context, ILightningBindContract.View view) {
        super(context);
        mView = view;
        uiBeans = new ArrayList<>();
        successUuids = new ArrayList<>();
    }

    public String getConfigId() {
        return configId;
    }

    public ArrayList<String> getSuccessUuids() {
        return successUuids;
    }

    public int getFountCount() {
        return fountCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public List<ActiveResultUiBean> getUiBeans() {
        return uiBeans;
    }

    @Override
    public void startActive(List<DeviceScanConfigBean> list) {
        this.scanList = list;
        List<ThingActivatorScanDeviceBean> beanList = new ArrayList<>();
        // Null entries are skipped, so fountCount counts only real devices, and configId ends up
        // as the last non-null bean's.
        for (DeviceScanConfigBean scanConfigBean : list) {
            if (scanConfigBean != null) {
                beanList.add(scanConfigBean.getScanDeviceBean());
                configId = scanConfigBean.getDeviceConfigId();
            }
        }
        fountCount = beanList.size();
        // An empty or all-null list requests no token, so neither activation nor the timeout is
        // started.
        if (!beanList.isEmpty()) {
            ThingActivatorCoreKit.INSTANCE.getCommonBizOpt().getTokenByRelation(SDKOperateManager.INSTANCE.getSpaceId(), new IResultResponse<String>() {
                @Override
                public void onSuccess(String data) {
                    if (!hasStop) {
                        realActiveDevice(beanList, data);
                    }
                }

                @Override
                public void onError(String errorCode, String errMsg) {
                    L.e("LightningDeviceBindPresenter", "getToken error ! ,error = " + errorCode);
                }
            });
        }
    }

    private void realActiveDevice(List<ThingActivatorScanDeviceBean> beanList, String token) {

        // A fresh manager is created on each call; stopActive stops whichever one was created
        // last.
        mIThingActiveManager = ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager();
        mIThingActiveManager.startActive(new ThingDeviceActiveBuilder()
                .setLightningSearchBeans(beanList)
                .setToken(token)
                .setTimeOut(CONFIG_TIME_OUT)
                .setRelationId(SDKOperateManager.INSTANCE.getSpaceId())
                .setActiveModel(ThingDeviceActiveModeEnum.LIGHTNING)
                .setListener(new IThingDeviceActiveListener() {
                    @Override
                    public void onFind(String s) {
                    }

                    @Override
                    public void onBind(String s) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        deviceList.add(deviceBean);
                        ActiveResultUiBean bean = new ActiveResultUiBean();
                        bean.setDevId(deviceBean.getDevId());
                        bean.setIcon(deviceBean.getIconUrl());
                        bean.setName(deviceBean.getName());
                        bean.setUuid(deviceBean.getUuid());
                        bean.setSuccess(true);
                        showActiveResult(bean);
                    }

                    @Override
                    public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                        showActiveFailure(errorBean.getErrCode(), errorBean.getErrMsg());
                    }

                    @Override
                    public void onActiveLimited(ThingDeviceActiveLimitBean failureBean) {
                        failureList.add(failureBean);
                        ActiveResultUiBean bean = new ActiveResultUiBean();
                        bean.setDevId(failureBean.getId());
                        bean.setIcon(failureBean.getIconUrl());
                        bean.setName(failureBean.getName());
                        bean.setUuid(failureBean.getUuid());
                        bean.setErrorCode(failureBean.getErrorCode());
                        bean.setErrorMsg(failureBean.getErrorMsg());
                        bean.setSuccess(false);
                        showActiveResult(bean);
                    }
                }));

        // 120 s becomes 120000 ms, matching the timeout given to the SDK. This is cancelled once
        // every device has a result and, when it runs, counts as a failure with empty code
        // and message.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showActiveFailure("", "");
            }
        }, CONFIG_TIME_OUT * 1000);
    }

    private void showActiveFailure(String errorCode, String errorMsg) {
        failureCount++;
        if (!hasShowFailure) {
            hasShowFailure = true;
            // Failed rows take the scan bean's config name and icon and are added only for devices
            // not yet in successUuids; e.g. with three devices and one success, two failed rows
            // are added.
            for (DeviceScanConfigBean scanConfigBean : scanList) {
                if (!successUuids.contains(scanConfigBean.getScanDeviceBean().getUniqueId())) {
                    ActiveResultUiBean bean = new ActiveResultUiBean();
                    bean.setUuid(scanConfigBean.getScanDeviceBean().getUniqueId());
                    bean.setName(scanConfigBean.getDeviceConfigName());
                    bean.setIcon(scanConfigBean.getDeviceConfigIcon());
                    bean.setSuccess(false);
                    bean.setErrorCode(errorCode);
                    bean.setErrorMsg(errorMsg);
                    uiBeans.add(bean);
                }
            }
            mView.onShowActiveResult();
        }
    }

    private void showActiveResult(ActiveResultUiBean bean) {
        if (bean.isSuccess()) {
            successCount++;
        } else {
            limitCount++;
        }
        uiBeans.add(bean);
        mView.onShowActiveResult();
        successUuids.add(bean.getUuid());
        // With fountCount 3, the third success or limit result clears the handler, which cancels
        // the pending timeout.
        if (successCount + limitCount >= fountCount) {
            fakerDestroy();
        }
    }

    @Override
    public void stopActive() {
        // The flag is set even when no manager exists yet, so a call made while the token is
        // pending keeps activation from starting when the token arrives.
        if (!hasStop) {
            hasStop = true;
            if (mIThingActiveManager != null) {
                mIThingActiveManager.stopActive();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Going through stopActive also sets the stop flag, so a token arriving after destroy is
        // ignored.
        stopActive();
    }

    private void fakerDestroy() {
        // Null clears every callback and message on this handler, not only the timeout.
        mHandler.removeCallbacksAndMessages(null);
    }

}
