/*
 * Drives a Matter device share screen. The constructor reads the device id from the launching
 * intent, looks up the cached device and creates a multi-fabric SDK instance for that id.
 * checkNetwork asks the instance for a setup code payload and pushes the result to the view: the
 * QR content and setup code on success, or an error layer chosen by error code. On success a
 * countdown of the payload's duration ticks the view each second and, when it ends, calls
 * checkNetwork again with refresh and loading on. The code therefore renews itself until onDestroy
 * cancels the timer and drops the SDK instance.
 */
package com.calverex.smart.device.sharedevice.matter.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.device.sharedevice.matter.R;
import com.calverex.smart.device.sharedevice.matter.view.IMatterShareView;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMultipleFabricCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MatterDeviceSharePresenter extends BasePresenter {

    private static final String TAG = "matter_share";

    private final Activity mActivity;
    private final IMatterShareView mMatterView;

    private String mDevId;
    private DeviceBean mDeviceBean;

    private IThingMatterMultipleFabricDevice mMatterMultipleFabricDevice;
    private CountDownTimer mCountDownTimer;
    private static final int COUNT_TIME = 3 * 60 * 1000;

    public MatterDeviceSharePresenter(Activity mActivity, IMatterShareView matterView) {
        this.mActivity = mActivity;
        this.mMatterView = matterView;

        // With no activity the constructor stops here, leaving the id, device and SDK instance
        // null. checkNetwork then returns at its first check.
        if (mActivity == null) return;

        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mDevId = intent.getStringExtra("devId");
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (devicePlugin != null) {
                // The device stays null if the id is missing from the cache, and every later
                // checkNetwork call returns without touching the view.
                mDeviceBean = devicePlugin.getDevListCacheManager().getDev(mDevId);
            }
        }
        mMatterMultipleFabricDevice = getMatterSdkInstance();
    }


    /**
     * 刷新 passCode
     */
    public void refreshPassCode(boolean isRefresh, boolean isNeedLoading) {
        // Only delegates, so refreshing and the first request take the same path.
        checkNetwork(isRefresh, isNeedLoading);
    }

    /**
     * 检查网络
     */
    public void checkNetwork(boolean isRefresh, boolean isNeedLoading) {

        // If any of these is null, nothing is requested and the view keeps whatever it already
        // shows.
        if (mActivity == null || mMatterView == null || mDeviceBean == null) {
            return;
        }

        // The running countdown is cancelled first, so an old timer cannot finish and start a
        // second request while this one is pending.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // updateLayerStatus gets 0 for the loading message here and 1 for every failure message
        // below.
        if (isNeedLoading) {
            mMatterView.updateLayerStatus(0, mActivity.getString(R.string.thing_matter_share_loading_desc));
        }

        // With no SDK instance, or no available pipeline, no request is sent and the network error
        // layer is shown at once.
        if (mMatterMultipleFabricDevice != null && mMatterMultipleFabricDevice.checkPipelineAvailable()) {
            mMatterMultipleFabricDevice.sendEnhancedCommissioningCommand(isRefresh, new IThingMultipleFabricCallback() {
                @Override
                public void onNetworkInfo(String ssid) {
                    mMatterView.updateWifiName(ssid);
                }

                @Override
                public void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload setupCodePayload) {
                    // Empty QR content shows the same over-limit message as error 3059, and no
                    // timer starts, so nothing refreshes automatically.
                    if (TextUtils.isEmpty(setupCodePayload.qrCodeContent)) {
                        mMatterView.updateLayerStatus(1, mActivity.getString(R.string.thing_matter_share_over_limit_desc));
                    } else {
                        mMatterView.updateQrCode(setupCodePayload.qrCodeContent);
                        mMatterView.updateSetUpCode(setupCodePayload.setupCode);
                        // The duration is taken as seconds, since startCounter multiplies it by
                        // 1000. A duration of 180 gives a 180000 ms timer ticking every 1000 ms.
                        startCounter(setupCodePayload.duration);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.e(TAG, "matter share errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    // Only 3027 and 3059 get their own messages. The listed codes and any unlisted
                    // code all fall through to the generic QR code failure message.
                    switch (errorCode) {
                        case "3027":
                            mMatterView.updateLayerStatus(1, mActivity.getString(R.string.thing_matter_share_network_error));
                            break;
                        case "3059":
                            mMatterView.updateLayerStatus(1, mActivity.getString(R.string.thing_matter_share_over_limit_desc));
                            break;
                        case "3037":
                        case "3051":
                        case "3055":
                        case "3057":
                        case "3058":
                        default:
                            mMatterView.updateLayerStatus(1, mActivity.getString(R.string.thing_matter_share_get_qrcode_fail));
                            break;
                    }
                }
            });
        } else {
            mMatterView.updateLayerStatus(1, mActivity.getString(R.string.thing_matter_share_network_error));
        }
    }

    /**
     * 启动 后再重新刷新
     */
    private void startCounter(int countDown) {
        // The timer is built and started inside a post to the main looper, so it runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A null SDK instance here means onDestroy has run, so no timer is started.
            if (mMatterMultipleFabricDevice == null) {
                return;
            }
            // The timer is rebuilt for every payload, so its length follows that payload's
            // duration.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(countDown * 1000L, 1000) {
                @Override
                public void onTick(long l) {
                    // l is the remaining time in milliseconds, so the view gets values falling by
                    // about 1000 per tick.
                    mMatterView.updateCountDown(l);
                }

                @Override
                public void onFinish() {
                    L.e(TAG, "reFresh");
                    // On expiry, a fresh code is requested with the loading layer shown, and a
                    // successful reply starts the next countdown.
                    checkNetwork(true, true);
                }
            };
            mCountDownTimer.start();
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer stops the refresh loop. Clearing the SDK instance
        // makes any still-pending startCounter post return without starting a timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mMatterMultipleFabricDevice != null) {
            mMatterMultipleFabricDevice = null;
        }
    }

    /**
     * Returns null when the Matter plugin service is absent. checkNetwork then shows the network
     * error layer.
     */
    private IThingMatterMultipleFabricDevice getMatterSdkInstance() {
        IThingMatterDevicePlugin thingMatterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        if (thingMatterDevicePlugin != null) {
            return thingMatterDevicePlugin.newMatterMultipleFabricDeviceInstance(mDevId);
        }
        return null;
    }

}
