/*
 * Bridges JavaScript to phone, SMS and notification permission checks, and to BLE device
 * connection, transparent data and big-data channel calls delegated to an IThingBleManager looked
 * up once in the constructor. Permission requests store the JS callbacks in fields, ask the
 * PermissionAwareActivity with a request code and this module as listener, and
 * onRequestPermissionsResult routes by code to handlers that invoke those callbacks; the
 * notification page reports back through onActivityResult instead. BLE listeners turn device
 * callbacks into WritableMaps and emit them as device events. Transparent listeners are cached in
 * RCTBleHelper by devId so that unsubscribe can hand the same instance back to the manager.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.DataCustom2ChannelListener;
import com.calverex.smart.android.ble.api.DataCustomChannelListener;
import com.calverex.smart.android.ble.api.DeviceDataBean;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.messagepush.phonelib.PhoneHelper;
import com.calverex.smart.messagepush.utils.NotifyUtils;
import com.calverex.smart.messagepush.utils.PermissionsUtils;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ActivityEventListener for the notification settings result and PermissionListener for
 * runtime permission results, so one instance receives both kinds of asynchronous answers for the
 * requests it starts.
 */
public class TRCTBLEManager extends ReactContextBaseJavaModule implements ITRCTBLEManagerSpec, ActivityEventListener, PermissionListener {

    /**
     * Result callback for the call-phone request, set in requestCallPhonePermission and read in
     * callPhonePermissionsResult; it receives true on a full grant and false on a denial where
     * every checked rationale flag is true.
     */
    private Callback mCallPhoneCallback;

    /**
     * Failure callback for the call-phone request, invoked with false when at least one checked
     * rationale flag is false, then cleared.
     */
    private Callback mCallPhoneFail;

    /**
     * SMS counterparts of the two call-phone callbacks, set in requestSMSPermission and consumed
     * in smsPermissionsResult.
     */
    private Callback mSMSCallback;

    private Callback mSMSFail;

    /**
     * Set by openNotificationSettingPage and invoked from onActivityResult with the
     * listener-enabled state read at that moment.
     */
    private Callback mNotifyCallback;

    /**
     * The three request codes are distinct so that onRequestPermissionsResult and onActivityResult
     * can tell which pending request an answer belongs to.
     */
    private static final int REQUEST_CALL_PHONE = 10001;

    private static final int REQUEST_NOTIFICATION = 10002;

    private static final int REQUEST_SMS = 10003;

    /**
     * Stays null when no IThingBlePlugin service is registered, in which case most BLE methods
     * below skip their work and invoke no callback.
     */
    private IThingBleManager mThingBleManager;

    public TRCTBLEManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registered before the plugin lookup so that notification results still arrive when the
        // BLE plugin is absent and the constructor returns early.
        reactContext.addActivityEventListener(this);
        IThingBlePlugin thingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (thingBlePlugin == null)
            return;
        mThingBleManager = thingBlePlugin.getThingBleManager();
    }

    @Override
    @ReactMethod
    public void isCallPhoneGranted(final Callback callback) {
        // Without an activity the callback is never invoked, so the JS caller gets no answer.
        if (getCurrentActivity() == null) {
            return;
        }
        L.d("MessagePush_TAG", "isCallPhoneGranted");
        boolean permissionPhone = PermissionsUtils.isPermissionPhone();
        boolean isReadContact = PermissionsUtils.isPermissionExist(Manifest.permission.READ_CONTACTS);
        // Three cases: with both checks true the answer comes from PhoneHelper; with only
        // isPermissionPhone true it checks CALL_PHONE alone; with isPermissionPhone false it
        // reports true without checking any permission.
        if (permissionPhone && isReadContact) {
            boolean isGranted = PhoneHelper.Companion.get().isGranted(getCurrentActivity());
            L.d("MessagePush_TAG", "isGranted:" + isGranted);
            callback.invoke(isGranted);
        } else if (permissionPhone) {
            boolean isGranted = ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            callback.invoke(isGranted);
        } else
            callback.invoke(true);
    }

    @Override
    @ReactMethod
    public void isPermissionPhoneSMSExist(final Callback callback) {
        L.d("MessagePush_TAG", "isPermissionPhoneSMSExist");
        // True only if both checks pass; unlike the other methods here, a null callback is
        // tolerated.
        boolean result = PermissionsUtils.isPermissionPhone() && PermissionsUtils.isPermissionSMS();
        if (callback != null)
            callback.invoke(result);
    }

    /**
     * 申请拨打电话权限
     */
    @Override
    @ReactMethod
    public void requestCallPhonePermission(final Callback callback, final Callback failed) {
        L.d("MessagePush_TAG", "requestCallPhonePermission");
        Activity mActivity = getCurrentActivity();
        if (mActivity == null) {
            return;
        }
        // Stored before branching so the asynchronous result handler can reach them; the branch
        // that needs no request clears them again after answering at once.
        mCallPhoneCallback = callback;
        mCallPhoneFail = failed;
        if (PermissionsUtils.isPermissionPhone()) {
            // Throws instead of returning quietly, because without PermissionAwareActivity there
            // is no way to route the result back to this listener.
            if (!(mActivity instanceof PermissionAwareActivity)) {
                throw new UnsupportedOperationException(
                        mActivity.getClass().getSimpleName()
                                + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
            // The requested list depends on the API level: S and later use getPermissionsList,
            // four or five entries; P up to S asks for four, including ANSWER_PHONE_CALLS; below P
            // asks for three, without it. On API 28, for example, four permissions are requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ((PermissionAwareActivity) mActivity).requestPermissions(getPermissionsList(),
                        REQUEST_CALL_PHONE, this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ((PermissionAwareActivity) mActivity).requestPermissions(new String[]{
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS
                        },
                        REQUEST_CALL_PHONE, this);
            } else {
                ((PermissionAwareActivity) mActivity).requestPermissions(new String[]{
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_CONTACTS
                        },
                        REQUEST_CALL_PHONE, this);
            }
        } else {
            // When isPermissionPhone is false nothing is requested and the caller is told the
            // permission is granted.
            callback.invoke(true);
            mCallPhoneCallback = null;
            mCallPhoneFail = null;
        }


    }

    /**
     * Used only on API S and later; adds READ_PHONE_STATE when isPermissionExist reports it,
     * giving five entries instead of four. The order of entries differs from the older lists,
     * which does not matter because the result handler checks every grant result.
     */
    private String[] getPermissionsList() {
        if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) {
            L.i("MessagePush_TAG", "getPermissionsList add READ_PHONE_STATE");
            return new String[]{
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
            };
        } else {
            L.i("MessagePush_TAG", "getPermissionsList not READ_PHONE_STATE");
            return new String[]{
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.CALL_PHONE
            };
        }
    }


    /**
     * 是否已授予短信权限
     */
    @Override
    @ReactMethod
    public void isSMSGranted(final Callback callback) {
        L.d("MessagePush_TAG", "isSMSGranted");
        // Unlike the phone check, the log line is written before the activity check.
        if (getCurrentActivity() == null) {
            return;
        }
        // Only RECEIVE_SMS is checked; when isPermissionSMS is false the answer is true without
        // any check.
        if (PermissionsUtils.isPermissionSMS()) {
            boolean isGranted = ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
            callback.invoke(isGranted);
        } else
            callback.invoke(true);
    }

    /**
     * 申请系统短信权限
     */
    @Override
    @ReactMethod
    public void requestSMSPermission(final Callback callback, final Callback failed) {
        L.d("MessagePush_TAG", "requestSMSPermission");
        Activity mActivity = getCurrentActivity();
        if (mActivity == null) {
            return;
        }
        // Same pattern as the call-phone request: stored first, cleared on the branch that answers
        // immediately.
        mSMSCallback = callback;
        mSMSFail = failed;
        if (PermissionsUtils.isPermissionSMS()) {
            if (!(mActivity instanceof PermissionAwareActivity)) {
                throw new UnsupportedOperationException(
                        mActivity.getClass().getSimpleName()
                                + " must implement " + PermissionAwareActivity.class.getSimpleName());
            }
            ((PermissionAwareActivity) mActivity).requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS},
                    REQUEST_SMS, this);
        } else {
            callback.invoke(true);
            mSMSCallback = null;
            mSMSFail = null;
        }
    }


    /**
     * 是否启用了通知监听权限
     */
    @Override
    @ReactMethod
    public void isNotificationGranted(final Callback callback) {
        // The activity is required even though the check does not use it; without one the callback
        // is never invoked.
        if (getCurrentActivity() == null) {
            return;
        }
        boolean isGranted = NotifyUtils.isNotificationListenerEnabled();
        callback.invoke(isGranted);
    }

    /**
     * 跳转通知监听权限设置
     */
    @Override
    @ReactMethod
    public void openNotificationSettingPage(final Callback callback) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The answer arrives later through onActivityResult under REQUEST_NOTIFICATION, where the
        // state is read again rather than taken from the result code.
        mNotifyCallback = callback;
        NotifyUtils.openNotificationSettingPage(getCurrentActivity(), REQUEST_NOTIFICATION);
    }


    /**
     * 获取当前支持的应用列表
     */
    @Override
    @ReactMethod
    public void getLocalSupportAppList(final Callback callback) {
        if (getCurrentActivity() == null) {
            return;
        }
        // The list is copied into a WritableArray because the bridge passes arrays, not Java
        // lists; a list of 1 and 3 reaches JS as [1, 3], and an empty list as [].
        List<Integer> localSupportList = NotifyUtils.getLocalSupportAppList(getCurrentActivity());
        WritableArray array = Arguments.createArray();
        for (int id : localSupportList) {
            array.pushInt(id);
        }
        callback.invoke(array);
    }

    /**
     * 打开设置页
     */
    @Override
    @ReactMethod
    public void openAppSettingPage() {
        if (getCurrentActivity() == null) {
            return;
        }
        PhoneHelper.Companion.get().openAppSettingPage(getCurrentActivity());
    }

    /**
     * Only REQUEST_NOTIFICATION is handled; resultCode and data are ignored because the listener
     * state is read fresh from NotifyUtils.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (getCurrentActivity() == null) {
            return;
        }
        if (requestCode == REQUEST_NOTIFICATION) {
            if (mNotifyCallback != null) {
                mNotifyCallback.invoke(NotifyUtils.isNotificationListenerEnabled());
            }
        }
    }

    /**
     * Returning true tells the React Native activity that this listener is done, so it is dropped
     * after one result; the next request passes it again.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the arrays are null or no activity is current, no callback is invoked for the pending
        // request.
        if (permissions != null && grantResults != null && getCurrentActivity() != null) {
            if (requestCode == REQUEST_CALL_PHONE) {
                callPhonePermissionsResult(getCurrentActivity(), grantResults);
            } else if (requestCode == REQUEST_SMS) {
                smsPermissionsResult(getCurrentActivity(), grantResults);
            }
        }
        return true;
    }

    /**
     * An empty grantResults array, as from a cancelled request with no results, is treated as a
     * failure. Any single denied entry makes the whole request a failure.
     */
    private void callPhonePermissionsResult(@NonNull Activity activity, @NonNull int[] grantResults) {
        // Starts as true only for a non-empty array, so a result with no entries counts as a
        // failure even though the loop body never runs.
        boolean isSuccess = grantResults.length > 0;
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isSuccess = false;
                break;
            }
        if (mCallPhoneCallback != null) {
            if (isSuccess) {
                // The phone service is started before JS hears of the grant.
                PhoneHelper.Companion.get().startPhoneService(activity);
                mCallPhoneCallback.invoke(true);
            } else {
                // shouldShowRequestPermissionRationale returns false when the user has blocked
                // further prompts, so one false among the three routes to the failure callback.
                // For example, with CALL_PHONE true and READ_CONTACTS false the AND is false and
                // mCallPhoneFail is invoked. Only three of the requested permissions are checked.
                boolean showRequestBool = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALL_LOG)
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS);
                if (!showRequestBool) {
                    if (mCallPhoneFail != null) {
                        mCallPhoneFail.invoke(false);
                        mCallPhoneFail = null;
                    }
                } else {
                    mCallPhoneCallback.invoke(false);
                    mCallPhoneCallback = null;
                }
            }
        }
    }


    /**
     * This follows the same rule as callPhonePermissionsResult, but uses only RECEIVE_SMS. An
     * empty grantResults array counts as a failure. A denial without a rationale goes to mSMSFail,
     * and a denial with one goes to mSMSCallback with false.
     */
    private void smsPermissionsResult(@NonNull Activity activity, @NonNull int[] grantResults) {
        boolean isSuccess = grantResults.length > 0;
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isSuccess = false;
                break;
            }
        if (mSMSCallback != null) {
            if (isSuccess) {
                // Unlike the call-phone path, a grant starts no service.
                mSMSCallback.invoke(true);
            } else {
                boolean showRequestBool = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECEIVE_SMS);
                if (!showRequestBool) {
                    if (mSMSFail != null) {
                        mSMSFail.invoke(false);
                        mSMSFail = null;
                    }
                } else {
                    mSMSCallback.invoke(false);
                    mSMSCallback = null;
                }
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are not used.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    @Override
    public void subscribeBleConnectStatus(String devId) {
        if (mThingBleManager != null) {
            // A new listener is registered on each call; unsubscribing is done by devId, so no
            // reference is kept here.
            mThingBleManager.registerDeviceConnectStatus(devId, new BleConnectStatusListener() {
                @Override
                public void onConnectStatusChanged(String deviceId, String status) {
                    WritableMap map = Arguments.createMap();
                    // The event map is keyed by the device id itself, with the status as its
                    // value, rather than by fixed key names.
                    map.putString(deviceId, status);
                    bleConnectStatusChange(map);
                }
            });
        }

    }

    @ReactMethod
    @Override
    public void unsubscribeBleConnectStatus(String devId) {
        if (mThingBleManager != null) {
            mThingBleManager.unregisterDevcieConnectStatus(devId);
        }
    }

    @ReactMethod
    @Override
    public void startConnectBleDevice(String devId) {
        if (mThingBleManager != null) {
            List<BleConnectBuilder> builderList = new ArrayList<>();
            // Builds one direct, FORCE-level connect request; the manager call returns no result,
            // so callers learn the outcome by other means.
            BleConnectBuilder builder = new BleConnectBuilder()
                    .setDirectConnect(true)
                    .setLevel(BleConnectBuilder.Level.FORCE)
                    .setDevId(devId);
            builderList.add(builder);
            mThingBleManager.connectBleDevice(builderList);
        }

    }

    @ReactMethod
    @Override
    public void connectBleDevice(String devId, Callback successCallback, Callback errorCallback) {
        // The device must be in the core device cache; otherwise the error callback fires at once
        // and no connection is started.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            errorCallback.invoke("error");
            return;
        }
        startConnectBleDevice(devId);
        // Waits up to 40 * 1000L = 40000 ms for a local online report. The check runs even when
        // mThingBleManager is null, in which case no connection is started first. Success gets ""
        // and failure gets "error".
        ThingAutoCheckHelper.getInstance().checkoutLocalOnline(40 * 1000L, devId,
                new ThingBluetoothDeviceOnlineCheck.OnlineCheckCallback() {

                    @Override
                    public void onResult(boolean isChecked) {
                        if (isChecked) {
                            successCallback.invoke("");
                        } else {
                            errorCallback.invoke("error");
                        }
                    }
                });
    }

    @ReactMethod
    @Override
    public void disconnectBleDevice(String devId, Callback successCallback, Callback errorCallback) {

        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            errorCallback.invoke("error");
            return;
        }
        // Success is reported right after the disconnect is requested, not after the device drops;
        // with a null manager neither callback fires.
        if (mThingBleManager != null) {
            List<BleConnectBuilder> builderList = new ArrayList<>(1);
            builderList.add(new BleConnectBuilder().setDevId(devId));
            mThingBleManager.disconnectBleDevice(builderList);
            successCallback.invoke("");
        }

    }


    @ReactMethod
    @Override
    public void getBLEOnlineState(String devId, Callback callback) {
        // With a null manager the callback is never invoked.
        if (mThingBleManager != null) {
            boolean isBleOnline = mThingBleManager.isBleLocalOnline(devId);
            callback.invoke(isBleOnline);
        }
    }

    @ReactMethod
    @Override
    public void subscribeBleTransparentDataReport(String devId) {
        // An empty devId is ignored, since the listener cache is keyed by it.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleDataTransferListener customTransferListener = new OnBleDataTransferListener() {
                @Override
                public void onReceive(byte[] bytes) {
                    WritableMap map = Arguments.createMap();
                    map.putString("devId", devId);
                    // Incoming bytes are sent to JS as a hex string produced by RCTBleHelper.
                    map.putString("data", RCTBleHelper.getInstance().bytesToHexString(bytes));
                    bleTransparentDataReport(map);
                }
            };
            // Cached before registration so that unsubscribe can pass the very same instance to
            // unregisterTransferListener.
            RCTBleHelper.getInstance().cacheDevDataTransferListener(devId, customTransferListener);
            mThingBleManager.registerTransferListener(devId, customTransferListener);
        }

    }

    @ReactMethod
    @Override
    public void unsubscribeBleTransparentDataReport(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleDataTransferListener customTransferListener = RCTBleHelper.getInstance().getDevDataTransferListener(devId);
            // Does nothing when no listener was cached for this devId; otherwise removes it from
            // the cache and then from the manager.
            if (customTransferListener != null) {
                RCTBleHelper.getInstance().removeCacheDevDataTransferListener(devId);
                mThingBleManager.unregisterTransferListener(devId, customTransferListener);
            }
        }
    }

    @ReactMethod
    @Override
    public void publishBleTransparentData(String devId, String data, Callback success, Callback failed) {
        // The empty-data check runs before the manager check, so it reports failure even when the
        // manager is null.
        if (TextUtils.isEmpty(data)) {
            failed.invoke("data is empty");
            return;
        }
        if (mThingBleManager != null) {
            // The hex string is converted back to bytes by RCTBleHelper; on error only the message
            // reaches JS and the code is dropped.
            mThingBleManager.publishTransferData(devId, RCTBleHelper.getInstance().hexStringToBytes(data), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    failed.invoke(error);
                }

                @Override
                public void onSuccess() {
                    success.invoke("");
                }
            });
        }

    }

    @ReactMethod
    @Override
    public void subscribeBleTransparentPackReport(String devId) {
        L.i(getName(), "subscribeBleTransparentPackReport:" + devId);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleToDeviceListener respCallback = new OnBleToDeviceListener() {

                @Override
                public void onReceive(String deviceId, DeviceDataBean deviceDataBean) {
                    // Packs from any other device are dropped here.
                    if (!TextUtils.equals(devId, deviceId)) {
                        return;
                    }
                    L.i(getName(), "bleTransparentPackReport:" + RCTBleHelper.getInstance().bytesToHexString(deviceDataBean.getData()));
                    WritableMap map = Arguments.createMap();
                    map.putString("devId", devId);
                    map.putString("data", RCTBleHelper.getInstance().bytesToHexString(deviceDataBean.getData()));
                    bleTransparentPackReport(map);
                }
            };
            // Cached by devId so unsubscribe can find the instance to pass to
            // unRegisterBleRespListener.
            RCTBleHelper.getInstance().cacheDevPackTransferListener(devId, respCallback);
            // registerBleRespListener takes no devId, so this listener receives packs from every
            // device and reports only those of the subscribed devId.
            mThingBleManager.registerBleRespListener(respCallback);
        }
    }

    @ReactMethod
    @Override
    public void unsubscribeBleTransparentPackReport(String devId) {
        L.i(getName(), "unsubscribeBleTransparentPackReport:" + devId);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (mThingBleManager != null) {
            OnBleToDeviceListener respCallback = RCTBleHelper.getInstance().getDevPackTransferListener(devId);
            // Without a cached listener nothing is unregistered.
            if (respCallback != null) {
                RCTBleHelper.getInstance().removeCacheDevPackTransferListener(devId);
                mThingBleManager.unRegisterBleRespListener(respCallback);
            }

        }
    }

    @ReactMethod
    @Override
    public void publishBleTransparentPack(String devId, String data, Callback success, Callback failed) {
        L.i(getName(), "publishBleTransparentPack:" + data);
        if (TextUtils.isEmpty(data)) {
            failed.invoke("data is empty");
            return;
        }
        if (mThingBleManager != null) {
            // Uses publishTransparentData with a send-channel listener, unlike
            // publishBleTransparentData, which uses publishTransferData; here both callbacks are
            // checked for null.
            mThingBleManager.publishTransparentData(devId, RCTBleHelper.getInstance().hexStringToBytes(data), new OnBleSendChannelListener() {
                @Override
                public void onSuccess() {
                    L.i(getName(), "publishBleTransparentPack onSuccess");
                    if (success != null) {
                        success.invoke("");
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    // Only the message reaches JS; the numeric code is logged neither to JS nor
                    // kept.
                    L.e(getName(), "publishBleTransparentPack onFailure:" + msg);
                    if (failed != null) {
                        failed.invoke(msg);
                    }
                }
            });

        }

    }

    @ReactMethod
    @Override
    public void getEncryptLocalKeyWithDevId(String devId, String keyDevId, Callback callback) {
        // Delegated entirely to RCTBleHelper, with no manager check here.
        RCTBleHelper.getInstance().getEncryptLocalKeyWithDevId(devId, keyDevId, callback);
    }

    @ReactMethod
    @Override
    public void postBleBigDataChannel(String devId, ReadableMap param, final Callback success, final Callback failed) {
        if (mThingBleManager != null) {
            // param must hold "command" as a string and "type" as an int; devId is added from the
            // argument. The three postBleBigDataChannel variants build the same map and differ
            // only in the listener, which decides which events are emitted.
            Map<String, Object> map = new HashMap<>();
            map.put("command", param.getString("command"));
            map.put("type", param.getInt("type"));
            map.put("devId", devId);

            mThingBleManager.postDataChannel(map, new DataChannelListener() {
                @Override
                public void onSuccess(String s) {
                    // The string from the manager is passed to JS unchanged.
                    success.invoke(s);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }
    }

    @ReactMethod
    @Override
    public void postBleBigDataChannelWithProgress(String devId, ReadableMap param, final Callback success, final Callback failed) {
        if (mThingBleManager != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("command", param.getString("command"));
            map.put("type", param.getInt("type"));
            map.put("devId", devId);

            mThingBleManager.postDataChannel(map, new DataCustomChannelListener() {
                @Override
                public void onDataFinish(Map<String, Object> map) {
                    // The finished map is not forwarded; JS receives an empty map.
                    success.invoke(Arguments.createMap());
                }

                @Override
                public void onProgress(int i) {
                    // Each progress value is emitted as an event with its devId, so JS listeners
                    // can tell concurrent transfers apart.
                    WritableMap map = Arguments.createMap();
                    map.putInt("progress", i);
                    map.putString("devId", devId);
                    onBleBigDataChannelProgress(map);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }

    }

    @ReactMethod
    @Override
    public void postBleBigDataChannelWithUploadCloudProgress(String devId, ReadableMap param, final Callback success, final Callback failed) {
        if (mThingBleManager != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("command", param.getString("command"));
            map.put("type", param.getInt("type"));
            map.put("devId", devId);
            mThingBleManager.postDataChannel(map, new DataCustom2ChannelListener() {
                @Override
                public void onDataFinish(Map<String, Object> map) {
                    // Unlike the plain progress variant, the finished map is converted and passed
                    // to JS.
                    success.invoke(Arguments.makeNativeMap(map));
                }

                @Override
                public void onProgress(int i) {
                    WritableMap map = Arguments.createMap();
                    map.putInt("progress", i);
                    map.putString("devId", devId);
                    onBleBigDataChannelProgress(map);
                }

                @Override
                public void onUploadProgress(int i) {
                    // Upload progress uses its own event name, separate from transfer progress.
                    WritableMap map = Arguments.createMap();
                    map.putInt("progress", i);
                    map.putString("devId", devId);
                    onBleBigDataChannelUploadCloudProgress(map);
                }

                @Override
                public void onDpsReceived(List<ChannelDataDps> list) {
                    WritableArray array = Arguments.createArray();
                    // A null or empty list still emits an event whose data is an empty array.
                    if (list != null && list.size() > 0) {

                        for (ChannelDataDps dps : list) {
                            WritableMap params = Arguments.createMap();
                            params.putString("dpsTime", dps.getDpsTime());
                            // Each entry becomes a map with dpsTime and the dps converted by
                            // TRCTCommonUtil.
                            params.putMap("dps", TRCTCommonUtil.parseToWritableMap(dps.getDps()));
                            array.pushMap(params);
                        }
                    }
                    WritableMap data = Arguments.createMap();
                    data.putArray("data", array);
                    onBleBigDataChannelDeviceToAppSuccess(data);
                }

                @Override
                public void onFail(int i, String s) {
                    failed.invoke(s);
                }
            });
        }
    }

    @Override
    public void onBleBigDataChannelProgress(ReadableMap data) {
        // Events are emitted only while a React context exists; the event name must match the one
        // JS listens for.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelProgress", data);
        }
    }

    /**
     * Also exposed to JS as a method, so JS can emit this event through the native emitter itself.
     */
    @ReactMethod
    @Override
    public void bleConnectStatusChange(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleConnectStatusChange", body);
        }
    }

    @ReactMethod
    @Override
    public void bleTransparentDataReport(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleTransparentDataReport", body);
        }
    }

    @ReactMethod
    @Override
    public void bleTransparentPackReport(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("bleTransparentPackReport", body);
        }

    }


    @Override
    public void onBleBigDataChannelUploadCloudProgress(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelUploadCloudProgress", body);
        }
    }

    @Override
    public void onBleBigDataChannelDeviceToAppSuccess(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onBleBigDataChannelDeviceToAppSuccess", body);
        }
    }

    @Override
    public String getName() {
        // The name JS uses for this module; it differs from the class name and is also used as the
        // log tag above.
        return "TYRCTBLEManager";
    }

}
