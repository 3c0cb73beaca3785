/*
 * Bridges Matter requests from the plugin channel to the Matter activator in ThingHomeSdk.
 * checkCanJoinMatter and fetchAvailableMatterGatewayList search a space's device list for Thread
 * gateways, and checkShowMatterMutilpleShare decides from a device's Thread flags.
 * changeDeviceAdvMatterState obtains a manual pairing code, which pairDeviceIntoHomeKit hands to
 * the Google Home app by intent. That call's success callback is held in instance fields until
 * onContainerResume runs. pairMatterDevice runs connectDevice and then commissionDevice, and both
 * stages share one AtomicBoolean so the caller hears at most one result from them.
 */
package com.calverex.smart.plugin.tunimatterdevicemanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.AvailableGatewayModel;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.Device;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.MatterActivatorParam;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.MatterManualCode;
import com.calverex.smart.plugin.tunimatterdevicemanager.bean.Space;
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TUNIMatterDeviceManager extends ThingBaseUniPlugin implements ITUNIMatterDeviceManagerSpec {

    private static final String TAG = "TUNIMatterDeviceManager";

    /**
     * Set once the Google Home activity has started, and cleared by onContainerResume after it
     * delivers the stored success callback.
     */
    private boolean requestHomeKit = false;
    private ITUNIChannelCallback<ThingPluginResult> homeKitSuccessCallback;

    public TUNIMatterDeviceManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void checkCanJoinMatter(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Without an activator instance the request fails with "matter not support" before any
        // lookup.
        if (ThingHomeSdk.getMatterDevActivatorInstance() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matter not support");
            return;
        }
        boolean isHaveGw = false;
        // Any exception in this search, such as an owner id that is not numeric, is swallowed and
        // leaves isHaveGw false. The request then goes on to the Google services check.
        try {
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(params.deviceId);
            if (deviceBean != null) {
                // The device's owner id is used as the space id whose device list is searched.
                long spaceId = Long.parseLong(deviceBean.getOwnerId());
                List<DeviceBean> deviceBeans = ThingHomeSdk.getDataInstance().getHomeDeviceList(spaceId);
                if (deviceBeans != null && !deviceBeans.isEmpty()) {
                    for (DeviceBean bean : deviceBeans) {
                        if (bean.isThreadGwDev()) {
                            HgwBean gwBean = bean.getHgwBean();
                            // A Thread gateway counts only if it is locally online and has the
                            // lowest bit of proAbility set. proAbility 5 gives 5 & 1 = 1 and
                            // qualifies, while 4 gives 0 and does not.
                            if (bean.getIsLocalOnline() && gwBean != null && (gwBean.proAbility & 1) > 0) {
                                isHaveGw = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Google Play services is required only when no qualifying gateway was found; with one,
        // this check is skipped.
        if (!isHaveGw) {
            boolean isInstalledGoogleService = isGoogleServiceInstalled();
            if (!isInstalledGoogleService) {
                TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "google service not installed");
                return;
            }
        }
        L.i(TAG, "checkCanJoinMatter: ");
        // The final answer comes asynchronously from the SDK. true maps to success, and false maps
        // to INTERNAL_ERROR with the message "false".
        ThingHomeSdk.getMatterDevActivatorInstance().getMatterSupport().isThreadDeviceCanAttachedToMatter(params.deviceId, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                L.i(TAG, "checkCanJoinMatter: result " + result);
                if (result) {
                    TUNIResultUtil.success(success);
                } else {
                    TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "false");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
            }
        });
    }

    private boolean isGoogleServiceInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only path to false. Other exceptions propagate to the caller.
            getContext().getPackageManager().getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public void fetchAvailableMatterGatewayList(Space params, ITUNIChannelCallback<ThingPluginResult<List<AvailableGatewayModel>>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        try {
            List<AvailableGatewayModel> result = new ArrayList<>();
            // A spaceId that is not numeric throws NumberFormatException. The catch turns it into
            // INTERNAL_ERROR carrying the exception message.
            long spaceId = Long.parseLong(params.spaceId);
            List<DeviceBean> deviceBeans = ThingHomeSdk.getDataInstance().getHomeDeviceList(spaceId);
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean bean : deviceBeans) {
                    // Every Thread gateway is listed, online or not. isLocalOnline uses the same
                    // three-part test as checkCanJoinMatter. An empty or null device list gives
                    // success with an empty list.
                    if (bean.isThreadGwDev()) {
                        AvailableGatewayModel availableGatewayModel = new AvailableGatewayModel();
                        availableGatewayModel.deviceId = bean.getDevId();
                        availableGatewayModel.deviceName = bean.getName();
                        availableGatewayModel.isLocalOnline = false;
                        HgwBean gwBean = bean.getHgwBean();
                        if (bean.getIsLocalOnline() && gwBean != null && (gwBean.proAbility & 1) > 0) {
                            availableGatewayModel.isLocalOnline = true;
                        }
                        result.add(availableGatewayModel);
                    }
                }
            }
            TUNIResultUtil.success(success, result);
        } catch (Exception e) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void checkShowMatterMutilpleShare(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(params.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, ",deviceId is invalid");
            return;
        }
        // Only Thread sub-devices can fail here. A tripartite Matter device succeeds and one with
        // an empty parent device id fails. Any other device, Thread or not, succeeds.
        if (deviceBean.isThreadSubDev()) {
            if (deviceBean.isTripartiteMatter()) {
                TUNIResultUtil.success(success);
                return;
            }
            if (TextUtils.isEmpty(deviceBean.getParentDevId())) {
                TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR);
                return;
            }
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void changeDeviceAdvMatterState(Device params, ITUNIChannelCallback<ThingPluginResult<MatterManualCode>> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (ThingHomeSdk.getMatterDevActivatorInstance() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matter not support");
            return;
        }
        // The string the SDK returns is passed back unchanged as matterCode, which is the input
        // pairDeviceIntoHomeKit expects.
        ThingHomeSdk.getMatterDevActivatorInstance().getMatterSupport().attachThreadDeviceToMatter(params.deviceId, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //result is the matter code
                MatterManualCode manualCode = new MatterManualCode();
                manualCode.matterCode = result;
                TUNIResultUtil.success(success, manualCode);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void pairDeviceIntoHomeKit(MatterManualCode params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (ThingHomeSdk.getMatterDevActivatorInstance() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matter not support");
            return;
        }
        // A code the SDK cannot parse into a SetupPayload fails here, before any intent is built.
        SetupPayload payload = ThingHomeSdk.getMatterDevActivatorInstance().parseSetupCode(params.matterCode);
        if (payload == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matterCode is invalid. can't parse SetupPayload");
            return;
        }
        try {
            Intent intent = newShareIntent(payload);
            // The intent names one activity in the Google Home app explicitly. If that app or
            // activity is missing, startActivity throws, and the Throwable is reported as
            // UNDEFINED_SERVICE_ERROR.
            intent.setClassName(
                    "com.google.android.apps.chromecast.app",
                    "com.google.android.apps.chromecast.app.setup.discovery.packages.matter.proxy.MatterSetupProxyActivity");
            getActivity().startActivity(intent);
            // Success is not reported yet. The callback is stored and sent when onContainerResume
            // next runs, without any check of what happened in the other app.
            requestHomeKit = true;
            homeKitSuccessCallback = success;
        } catch (Throwable throwable) {
            TUNIResultUtil.error(failure, TUNIPluginError.UNDEFINED_SERVICE_ERROR, throwable.getMessage());
        }
    }

    @Override
    public void onContainerResume() {
        super.onContainerResume();
        // Clearing the flag makes delivery happen once. Later resumes see false and send nothing,
        // although the callback field is kept.
        if (requestHomeKit && homeKitSuccessCallback != null) {
            TUNIResultUtil.success(homeKitSuccessCallback);
            requestHomeKit = false;
        }
    }

    private Intent newShareIntent(SetupPayload payload) {
        Intent intent = new Intent();
        intent.setAction("com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE", payload.manualCode);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_DEVICE_NAME", "");
        // The commissioning window expiry is an elapsedRealtime timestamp: at an uptime of
        // 5,000,000 ms the extra is 5,120,000.
        final long TWO_MINUTES_MS = 120000L;
        intent.putExtra(
                "com.google.android.gms.home.matter.EXTRA_COMMISSIONING_WINDOW_EXPIRATION",
                SystemClock.elapsedRealtime() + TWO_MINUTES_MS);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_VENDOR_ID", payload.vendorId);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_PRODUCT_ID", payload.productId);
        return intent;
    }


    @Override
    public void pairMatterDevice(MatterActivatorParam params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (ThingHomeSdk.getMatterDevActivatorInstance() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matter not support");
            return;
        }
        AtomicBoolean hasReturn = new AtomicBoolean(false);
        // -1 marks a spaceID that failed to parse, including a null one. A literal spaceID of "-1"
        // is therefore rejected too, as is an empty gwID or matterCode.
        long spaceId = -1L;
        String gwId = params.gwID;
        String matterCode = params.matterCode;
        try {
            spaceId = Long.parseLong(params.spaceID);
        } catch (Throwable ignored) {
        }
        if (spaceId == -1L || TextUtils.isEmpty(gwId) || TextUtils.isEmpty(matterCode)) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "params is invalid");
            return;
        }

        SetupPayload setupPayload = ThingHomeSdk.getMatterDevActivatorInstance().parseSetupCode(params.matterCode);
        if (setupPayload == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "pairMatterDevice matterCode is invalid. can't parse SetupPayload");
            return;
        }

        long spaceHomeId = spaceId;
        // In stage one, connectDevice looks for and connects to the device described by the setup
        // payload, with a timeout value of 60 * 1000. onFound only observes, and the flow
        // continues in onConnected.
        ConnectDeviceBuilder builder = new ConnectDeviceBuilder().setSetupPayload(setupPayload).setTimeout(60 * 1000).setSpaceId(spaceHomeId).setConnectCallback(new IThingConnectDeviceCallback() {
            @Override
            public void onFound(boolean isBleDeviceFound, MatterDeviceTypeEnum type) {
                // Find device
            }

            @Override
            public void onConnected(ConnectResult connectResult) {
                // Device connected
                commissionDevice(hasReturn, spaceHomeId, gwId, connectResult, setupPayload, success, failure);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Onboarding failed
                if (!hasReturn.get()) {
                    hasReturn.set(true);
                    TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMsg);
                }
            }
        });
        ThingHomeSdk.getMatterDevActivatorInstance().connectDevice(builder);
    }

    private void commissionDevice(AtomicBoolean hasReturn, long spaceId, String gwId ,ConnectResult connectResult, SetupPayload payload, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        // Stage two commissions the connected device into the given space through gateway gwId,
        // with its own timeout value of 100000.
        CommissioningParameters commissioningParameters = new CommissioningParameters.Builder().connectDeviceResult(connectResult).setupPayload(payload).spaceId(spaceId).atm(true).gwId(gwId).timeOut(100000L).build();
        ThingHomeSdk.getMatterDevActivatorInstance().commissionDevice(commissioningParameters, new MatterActivatorCallback() {
            @Override
            public void onActivatorSuccess(DeviceBean result) {
                // Each callback checks and sets hasReturn, so success and failure are sent at most
                // once across both stages.
                if (!hasReturn.get()) {
                    hasReturn.set(true);
                    TUNIResultUtil.success(success);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (!hasReturn.get()) {
                    hasReturn.set(true);
                    TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
                }
            }

            @Override
            public void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode) {
                // The SDK is answered with false for the paused commissioning before the
                // attestation error code is reported as failure.
                ThingHomeSdk.getMatterDevActivatorInstance().continueCommissioningDevice(deviceControllerPtr, devicePtr, false);
                if (!hasReturn.get()) {
                    hasReturn.set(true);
                    TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, String.valueOf(errorCode), "device attestation failed");
                }
            }
        });
    }

    @Override
    public void cancelMatterActivator(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure) {
        if (ThingHomeSdk.getMatterDevActivatorInstance() == null) {
            TUNIResultUtil.error(failure, TUNIPluginError.INTERNAL_ERROR, "matter not support");
            return;
        }
        // Success is reported right after cancelActivator is called, without waiting for any
        // callback from the activator.
        ThingHomeSdk.getMatterDevActivatorInstance().cancelActivator();
        TUNIResultUtil.success(success);
    }

}
