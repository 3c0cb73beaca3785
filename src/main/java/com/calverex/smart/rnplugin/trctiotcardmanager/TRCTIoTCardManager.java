/*
 * Exposes IoT card recharge and real-name authentication checks to React Native JavaScript,
 * delegating each call to an IIotCardLogic obtained from a service registered with MicroContext.
 * The logic object is bound to the current Activity and fetched lazily. The constructor tries
 * once, each bridge method retries while the field is still null, and a method whose retry also
 * fails returns without invoking any callback. Lifecycle registration lets onHostDestroy release
 * the logic and clear the field, so the next call obtains a fresh one.
 */
package com.calverex.smart.rnplugin.trctiotcardmanager;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sim.api.AbsIotCardFlowService;
import com.calverex.smart.sim.api.listener.IAuthorizationResultCallback;
import com.calverex.smart.sim.api.plugin.IIotCardLogic;
import com.calverex.utilscore.logger.ThingLogUtil;

public class TRCTIoTCardManager extends ReactContextBaseJavaModule implements ITRCTIoTCardManagerSpec, LifecycleEventListener {
    private static final String TAG = TRCTIoTCardManager.class.getSimpleName();
    private IIotCardLogic mIotCardLogic;

    public TRCTIoTCardManager(ReactApplicationContext context) {
        super(context);
        initializeData();
    }

    @Override
    public void initialize() {
        // Registering here is what makes onHostDestroy fire for this module.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    private void initializeData() {
        // At construction no Activity may be attached yet, and in that case the field stays null
        // until a later call succeeds.
        Activity activity = getCurrentActivity();
        if (null == activity) {
            ThingLogUtil.w(TAG, "the activity get null.");
            return;
        }

        // If the service is not registered, mIotCardLogic stays null and the bridge methods return
        // early.
        AbsIotCardFlowService service = MicroContext.findServiceByInterface(AbsIotCardFlowService.class.getName());
        if (service != null) {
            mIotCardLogic = service.obtainLogic(activity);
        }

    }

    /**
     * 物联网卡充值，检查物联网卡状态
     */
    @Override
    @ReactMethod
    public void ioTcardRechargeHander(String devId, Callback callback){
        ThingLogUtil.i(TAG, "ioTcardRechargeHander in process.");
        if (null == mIotCardLogic) {
            initializeData();
        }
        if (mIotCardLogic != null) {
            mIotCardLogic.checkIotCardState(devId);
        }
    }

    /**
     * 是否进行实名认证的签约
     */
    @Override
    @ReactMethod
    public void realNameAuthSign(String devId, Callback callback) {
        if (null == mIotCardLogic) {
            initializeData();
        }
        if (mIotCardLogic == null) {
            return;
        }

        // The answer is computed synchronously and passed to JavaScript as {sign: boolean}.
        boolean needCertification = mIotCardLogic.needCertification(devId);
        WritableMap resultMap = Arguments.createMap();
        resultMap.putBoolean("sign", needCertification);

        ThingLogUtil.i(TAG, "realNameAuthSign in process, callback: " + resultMap.toString());

        if (callback != null) {
            callback.invoke(resultMap);
        }

    }


    /**
     * 查询实名认证状态
     */
    @Override
    @ReactMethod
    public void realNameAuthCheck(String devId, Callback sucessCallback, Callback errorCallback) {
        if (null == mIotCardLogic) {
            initializeData();
        }
        if (mIotCardLogic == null) {
            return;
        }
        mIotCardLogic.checkRealNameAuthStatus(devId, new IAuthorizationResultCallback() {
            @Override
            public void onSuccess(RealNameAuthBean bean) {
                // Nothing is sent if the bean is null. A bean without authVo yields an empty map,
                // and otherwise the map carries isAuth and authUrl.
                if (sucessCallback != null && bean != null) {
                    WritableMap result = Arguments.createMap();
                    if (bean.getAuthVo() != null) {
                        result.putBoolean("isAuth", bean.getAuthVo().isNeedAuth());
                        result.putString("authUrl", bean.getAuthVo().getAuthUrl());
                        ThingLogUtil.i(TAG, "realNameAuthCheck success, callback: " + result.toString());
                    }
                    sucessCallback.invoke(result);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                ThingLogUtil.i(TAG, "realNameAuthCheck failed, error: " + errorMessage);
                if (errorCallback != null) {
                    WritableMap errorMap = Arguments.createMap();
                    // Only the message is forwarded, under "ret", and errorCode is dropped.
                    errorMap.putString("ret", errorMessage);
                    errorCallback.invoke(errorMap);
                }
            }
        });
    }

    /**
     * 是否开启流量充值
     */
    @Override
    @ReactMethod
    public void flowRechargeSign(String devId, Callback callback) {

        if (null == mIotCardLogic) {
            initializeData();
        }
        if (mIotCardLogic == null) {
            return;
        }

        // Uses the same {sign: boolean} shape as realNameAuthSign, here reporting whether data
        // recharge is supported for the device.
        boolean supportDataRecharge = mIotCardLogic.supportDataRecharge(devId);
        WritableMap resultMap = Arguments.createMap();
        resultMap.putBoolean("sign", supportDataRecharge);
        ThingLogUtil.i(TAG, "flowRechargeSign in process, callback: " + resultMap.toString());

        if (callback != null) {
            callback.invoke(resultMap);
        }
    }


    @Override
    @ReactMethod
    public void flowRechargeCheck(String devId, Callback successCallback, Callback errorCallback) {
        // 暂不实现
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mIotCardLogic != null) {
            // Releases the logic and nulls the field, so a later call obtains it again against the
            // current Activity.
            mIotCardLogic.onDestroy();
            mIotCardLogic = null;
        }
    }

    @Override
    public String getName() {
        // This is the JavaScript name for the module, and the ThingRCTIoTCardManager subclass
        // registers the same behaviour under another name.
        return "TYRCTIoTCardManager";
    }
}
