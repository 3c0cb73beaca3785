/*
 * Bridges a container's OTA firmware requests to the platform's OTA services. Each public request
 * checks the context, the device ID and the needed service, in that order. The first failure is
 * reported once through the fail callback and the method returns. The two status queries ask the
 * caller service whether the device can be upgraded, then run an asynchronous check whose upgrade
 * list is reduced to 0, 1 or 2. The instance is registered on the SDK event bus from construction
 * until container destroy; OTA result events that arrive in that window are forwarded to the
 * container as onOtaCompleted events.
 */
package com.calverex.smart.plugin.tuniotamanager;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.panel.ota.OTAResultEvent;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusParams;
import com.calverex.smart.plugin.tuniotamanager.bean.CheckOTAUpgradeStatusResponse;
import com.calverex.smart.plugin.tuniotamanager.bean.OpenOTAUpgradeParams;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaCompletedParams;
import com.calverex.smart.plugin.tuniotamanager.bean.OtaStatusResponse;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.List;

@Keep
public class TUNIOTAManager extends ThingBaseUniPlugin implements ITUNIOTAManagerSpec {

    private static final String TAG = "TUNIOTAManager";

    /**
     * Both services stay null until a lookup succeeds; while null, each request repeats the
     * lookup.
     */
    private AbsOtaCallerService otaCallerService;
    private AbsOTACheckService otaCheckService;

    public TUNIOTAManager(TUNIContext mUniContext) {
        super(mUniContext);
        // Registering here lets onEvent fire as soon as the instance exists; onContainerDestroy
        // must unregister it so the bus drops this reference.
        ThingBaseSdk.getEventBus().register(this);
    }

    /**
     * Returns true when the caller service is available; on false the error has already gone to
     * fail, so callers only need to return.
     */
    private boolean checkOtaCallerServiceWithFailCB(@NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (otaCallerService == null) {
            otaCallerService = MicroContext.findServiceByInterface(AbsOtaCallerService.class.getName());
        }
        if (otaCallerService == null) {
            L.w(TAG, "AbsOtaCallerService not found");
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "AbsOtaCallerService not found");
            return false;
        }
        return true;
    }

    /**
     * Same contract as the caller-service helper; it is only reached once a device has been
     * reported as upgradable.
     */
    private boolean checkOTACheckServiceWithFailCB(@NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (otaCheckService == null) {
            otaCheckService = MicroContext.findServiceByInterface(AbsOTACheckService.class.getName());
        }
        if (otaCheckService == null) {
            L.w(TAG, "AbsOTACheckService not found");
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "AbsOTACheckService not found");
            return false;
        }
        return true;
    }

    @Override
    public void checkOTAUpgradeStatus(@NonNull CheckOTAUpgradeStatusParams params, @NonNull ITUNIChannelCallback<ThingPluginResult<CheckOTAUpgradeStatusResponse>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        // checkDeviceID returns true on failure, which is why this test is not negated.
        if (checkDeviceID(params.deviceId, fail)) {
            return;
        }

        if (!checkOtaCallerServiceWithFailCB(fail)) {
            return;
        }
        // An unsupported device answers status 0 right away, without needing the check service.
        if (!otaCallerService.isSupportUpgrade(params.deviceId)) {
            CheckOTAUpgradeStatusResponse res = new CheckOTAUpgradeStatusResponse();
            res.status = 0;
            TUNIResultUtil.success(success, res);
            return;
        }

        if (!checkOTACheckServiceWithFailCB(fail)) {
            return;
        }
        // The answer comes asynchronously through exactly one of onError or onSuccess; the
        // checkStatusEnum argument is not used.
        otaCheckService.check(getContext(), params.deviceId, new IOTACheckResult() {
            @Override
            public void onError(String errorCode, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_CHECK_OTA_UPGRADE_STATUS_ERROR, errorCode, msg);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum checkStatusEnum) {
                CheckOTAUpgradeStatusResponse res = new CheckOTAUpgradeStatusResponse();
                res.status = checkOTAUpgradeStatus(list);
                TUNIResultUtil.success(success, res);
            }
        });
    }

    /**
     * Same steps as checkOTAUpgradeStatus, differing only in the response type.
     */
    @Override
    public void otaStatus(@NonNull CheckOTAUpgradeStatusParams params, @NonNull ITUNIChannelCallback<ThingPluginResult<OtaStatusResponse>> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        if (checkDeviceID(params.deviceId, fail)) {
            return;
        }

        if (!checkOtaCallerServiceWithFailCB(fail)) {
            return;
        }
        if (!otaCallerService.isSupportUpgrade(params.deviceId)) {
            OtaStatusResponse res = new OtaStatusResponse();
            res.status = 0;
            TUNIResultUtil.success(success, res);
            return;
        }

        if (!checkOTACheckServiceWithFailCB(fail)) {
            return;
        }
        otaCheckService.check(getContext(), params.deviceId, new IOTACheckResult() {
            @Override
            public void onError(String errorCode, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_CHECK_OTA_UPGRADE_STATUS_ERROR, errorCode, msg);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum checkStatusEnum) {
                OtaStatusResponse res = new OtaStatusResponse();
                res.status = checkOTAUpgradeStatus(list);
                TUNIResultUtil.success(success, res);
            }
        });
    }

    /**
     * Scans entries in list order and the first match wins, so the result depends on order. A
     * status of 2 or 5 yields 2 and a status of 1 yields 1. For example, statuses [1, 5] give 1,
     * while [3, 5] give 2. Null entries are skipped. A null or empty list, or one with no match,
     * gives 0.
     */
    private int checkOTAUpgradeStatus(List<UpgradeInfoBean> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        for (UpgradeInfoBean upgradeInfoBean : list) {
            if (upgradeInfoBean == null) {
                continue;
            }

            if (upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 5) {
                return 2;
            }

            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void openOTAUpgrade(@NonNull OpenOTAUpgradeParams params, @NonNull ITUNIChannelCallback<ThingPluginResult> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (getContext() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }

        if (checkDeviceID(params.deviceId, fail)) {
            return;
        }
        if (!checkOtaCallerServiceWithFailCB(fail)) {
            return;
        }
        // Success is reported right after the upgrade flow is started, not when the upgrade
        // finishes.
        otaCallerService.goFirmwareUpgrade(getContext(), params.deviceId, false);
        TUNIResultUtil.success(success);
    }

    @Override
    public void registerOTACompleted(@NonNull ITUNIChannelCallback<ThingPluginResult> success, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only acknowledges the call; completion notices reach the container through onEvent
        // whether or not this is called.
        TUNIResultUtil.success(success);
    }

    /**
     * true - fail;
     * false - success;
     */
    private boolean checkDeviceID(String deviceId, @NonNull ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return true;
        }
        // A non-empty ID must also resolve to a device in the core cache; the empty check comes
        // first, so the cache is never queried with an empty ID.
        if (BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId) == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return true;
        }
        return false;
    }

    @Override
    public void onOtaCompleted(@NonNull OtaCompletedParams response) {
        // With no uni context the event is dropped silently, because there is nowhere to send it.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIOTAManager.onOtaCompleted", response);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Balances the registration done in the constructor, so no bus events reach a destroyed
        // container.
        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Keep
    public void onEvent(OTAResultEvent model) {
        OtaCompletedParams otaCompletedParams = new OtaCompletedParams();
        // A null event is still forwarded, with deviceId and result left at their defaults.
        if (model != null) {
            otaCompletedParams.deviceId = model.getDeviceId();
            otaCompletedParams.result = model.getResult();
        }
        onOtaCompleted(otaCompletedParams);
    }
}
