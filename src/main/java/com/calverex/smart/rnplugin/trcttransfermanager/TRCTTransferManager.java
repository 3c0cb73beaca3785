/*
 * Bridges React Native to two device channels and reports their results as JS events. The transfer
 * channel is opened by startConnect, which registers this module as data listener plus a
 * connection-state callback, and closed by stopConnect; subscribeDevice and disSubscribeDevice use
 * the same transfer instance. Data for the current device goes to JS as "transferData", and
 * connection outcomes go out as "transferState". The P2P channel needs initP2PSDK before connect,
 * observe or stop calls, which otherwise reject with "no init"; received map data goes out as
 * "onMapDataReceiveByP2P". Connection and subscribe outcomes are also logged through StatUtils,
 * and teardown runs when the React instance is destroyed.
 */
package com.calverex.smart.rnplugin.trcttransfermanager;

import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.calverex.smart.sweepe.p2p.manager.FileUtil;
import com.calverex.smart.sweepe.p2p.manager.SweeperP2P;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implements IThingDataCallback itself, so this module instance is what initConnect registers and
 * stopConnect unregisters as the transfer data listener.
 */
public class TRCTTransferManager extends ReactContextBaseJavaModule implements ITRCTTransferManagerSpec, IThingDataCallback<TransferDataBean> {
    private static final String TAG = "TRCTTransferManager";
    /**
     * The connection-state callback currently registered; kept so a later initConnect or
     * stopConnect can unregister it.
     */
    private IThingTransferCallback mCallBack;
    private final ReactApplicationContext mContext;

    private IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);

    @Deprecated
    private String mDeviceID;

    /**
     * Null until initP2PSDK runs with a non-empty device id and a current activity.
     */
    protected SweeperP2P mSweeperP2P;

    /**
     * Default relative path, replaced in the constructor by one rooted at FileUtil.getSDPath; both
     * forms end with a separator.
     */
    private String SWEEPER_CACHE_FILE = Environment.DIRECTORY_DCIM + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + "map" + File.separator;
    private static final String ALBUM_NAME = "ipc_sweeper_robot";

    private static final String MAP_TAG = "map";
    private static final String CLEANPATH_TAG = "cleanPath";
    private static final String NAVPATH_TAG = "navPath";

    public TRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        SWEEPER_CACHE_FILE = FileUtil.getSDPath(reactContext) + File.separator + "Sweeper" + File.separator + "Cache" + File.separator + "map" + File.separator;
    }

    private void initConnect() {
        // Runs on every startConnect, before the state callback is replaced.
        thingDevicePlugin.getTransferInstance().registerTransferDataListener(this);
        // Unregistering the previous callback first keeps repeated startConnect calls from leaving
        // several state callbacks that would each send "transferState".
        if (mCallBack != null) {
            thingDevicePlugin.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        mCallBack = new IThingTransferCallback() {
            @Override
            public void onConnectSuccess() {
                WritableMap params = Arguments.createMap();
                params.putBoolean("state", true);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG, "onConnectSuccess");
                // Status 1 is StatUtils.SUCCESS, so buildParams adds no error code.
                StatUtils.pushSweeperLog("thing_guZrjgkAsVYVOHFuO0ukthJ98hruDEBg", StatUtils.buildParams(getDeviceID(), StatUtils.Thing_SWEEPER_START_CONNECT, 1));
            }

            @Override
            public void onConnectError(String code, String error) {
                WritableMap params = Arguments.createMap();
                params.putBoolean("state", false);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG, "onConnectError");
                // The four-argument buildParams adds "error_code" only if the SDK passes a
                // non-empty code.
                StatUtils.pushSweeperLog("thing_guZrjgkAsVYVOHFuO0ukthJ98hruDEBg", StatUtils.buildParams(getDeviceID(), StatUtils.Thing_SWEEPER_START_CONNECT, 0,code));
            }
        };
        thingDevicePlugin.getTransferInstance().registerTransferCallback(mCallBack);
    }

    @Override
    public void onSuccess(TransferDataBean result) {
        String msgDevId = result.getDevId();
        L.i(TAG, "onReceived  TransferDataBean  from  devId=" + msgDevId + " currentPage devId=" + getDeviceID());
        if (!TextUtils.isEmpty(msgDevId) && msgDevId.equals(getDeviceID())) {
            WritableMap params = Arguments.createMap();
            String data = HexUtil.bytesToHexString(result.getData());
            params.putString("data", data);
            RNComponentUtil.sendEvent(mContext, "transferData", params);
            L.i(TAG, "sendEvent to RN  transferData:" + HexUtil.bytesToHexString(result.getData()));
        }
    }

    @Override
    public void onError(String code, String error) {

    }

    @Override
    @ReactMethod
    public void startConnect() {
        // initConnect must run before startConnect so the callbacks are in place for the first
        // connection result.
        initConnect();
        thingDevicePlugin.getTransferInstance().startConnect();
        L.i(TAG, "startConnect");
    }

    @Override
    @ReactMethod
    public void stopConnect() {
        // Stops the connection before removing the listeners.
        thingDevicePlugin.getTransferInstance().stopConnect();
        if (mCallBack != null) {
            thingDevicePlugin.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        thingDevicePlugin.getTransferInstance().unRegisterTransferDataListener(this);
        L.i(TAG, "stopConnect");
    }

    /**
     * Reports the outcome of a subscribe request to StatUtils under the device id captured when
     * the request was made. On error, status 0 makes buildParamsWithErrorCode include the code.
     */
    static class SubscribeDeviceCallback implements IResultCallback {
        String devId;

        public SubscribeDeviceCallback(String devId) {
            this.devId = devId;
        }

        @Override
        public void onError(String code, String error) {
            StatUtils.pushSweeperLog("thing_IlAnVaJZ9iTmxNTetHvVHYkMZFwUmE8w", StatUtils.buildParamsWithErrorCode(devId, StatUtils.Thing_SWEEPER_SUBSCRIBE_ON, 0, code));
        }

        @Override
        public void onSuccess() {
            StatUtils.pushSweeperLog("thing_IlAnVaJZ9iTmxNTetHvVHYkMZFwUmE8w", StatUtils.buildParams(devId, StatUtils.Thing_SWEEPER_SUBSCRIBE_ON, 1));
        }
    }

    static class DisSubscribeDeviceCallback implements IResultCallback {
        String devId;

        public DisSubscribeDeviceCallback(String devId) {
            this.devId = devId;
        }

        @Override
        public void onError(String code, String error) {

        }

        @Override
        public void onSuccess() {

        }
    }


    @Override
    @ReactMethod
    public void subscribeDevice() {
        L.i(TAG, "subscribeDevice  is called =" + getDeviceID());
        // The id is read twice; both reads go through getDeviceID and return the same cached value
        // unless the activity changes in between.
        thingDevicePlugin.getTransferInstance().subscribeDevice(getDeviceID(), new SubscribeDeviceCallback(getDeviceID()));
    }

    @Override
    @ReactMethod
    public void disSubscribeDevice() {
        L.i(TAG, "disSubscribeDevice  is called =" + getDeviceID());
        thingDevicePlugin.getTransferInstance().unSubscribeDevice(getDeviceID(), new DisSubscribeDeviceCallback(getDeviceID()));
    }


    @ReactMethod
    public void getMqttConnect(Callback success) {

    }

    @Override
    public void transferState(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("transferState", body);
        }
    }

    @Override
    public void transferData(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("transferData", body);
        }
    }

    @Override
    public void onMapDataReceiveByP2P(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onMapDataReceiveByP2P", body);
        }
    }

    @Override
    public void onP2PError(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onP2PError", body);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        disSubscribeDevice();
        stopConnect();
        deInitP2PSDK(getDeviceID());
    }

    @Override
    public String getName() {
        // The module is registered with JS under this name, not the class name.
        return "TYRCTTransferManager";
    }

    /**
     * Returns the cached id while an activity exists; looks it up from the activity only when the
     * cache is null or empty; resets to "" whenever there is no current activity. Example: the
     * first call with an activity caches its id, later calls reuse it, and a call with no activity
     * returns "" so the next call with an activity looks it up again.
     */
    private String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceID) && getCurrentActivity() != null) {
            mDeviceID = RNComponentUtil.getDeviceId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceID = "";
        }
        return mDeviceID;
    }

    @Override
    @ReactMethod
    public void initP2PSDK(String devId) {
        // The cache directory is created and handed to FileUtil.deleteFile before the device
        // check, so this happens even when init then returns early.
        FileUtil.createDir(SWEEPER_CACHE_FILE);
        File dir = new File(SWEEPER_CACHE_FILE);
        FileUtil.deleteFile(dir);

        if (TextUtils.isEmpty(devId) || getCurrentActivity() == null) {
            L.d(TAG, "init no found device");
            return;
        }
        // Each call replaces any earlier SweeperP2P instance without deinitializing it here.
        mSweeperP2P = new SweeperP2P();
        mSweeperP2P.initP2PSDK(devId, getCurrentActivity());
    }

    @Override
    @ReactMethod
    public void connectDeviceByP2P(String devId, Promise callback) {
        // Empty id or no activity is checked before the init check, so those cases reject with
        // "Device no found" even when uninitialized.
        if (TextUtils.isEmpty(devId) || getCurrentActivity() == null) {
            callback.reject("Device no found");
            return;
        }

        if (mSweeperP2P == null) {
            callback.reject("no init");
            return;
        }

        mSweeperP2P.connectDeviceByP2P(devId, new SweeperP2PCallbackImpl(mContext, callback));
    }

    /**
     * Holds the context weakly so a pending connect doesn't keep it alive. The promise is held
     * until the connect settles. If the context has been collected, the event is skipped.
     */
    private static class SweeperP2PCallbackImpl implements SweeperP2PCallback {

        // 使用弱引用防止内存泄漏
        private final WeakReference<ReactApplicationContext> outerClassRef;
        /**
         * Settled exactly once per connect, by whichever of onSuccess or onFailure the SDK calls.
         */
        private final Promise promise;

        SweeperP2PCallbackImpl(ReactApplicationContext outerClass, Promise callback) {
            this.outerClassRef = new WeakReference<>(outerClass);
            this.promise = callback;
        }

        @Override
        public void onSuccess() {
            promise.resolve(null);
        }

        @Override
        public void onFailure(int errCode) {
            ReactApplicationContext outerClass = outerClassRef.get();
            // The promise is rejected with the numeric code as a string before any event is sent.
            promise.reject(String.valueOf(errCode), "connect error");

            if (outerClass != null) {
                // Only this error code also emits "onP2PError" to JS, with an empty map.
                if (errCode == -9006) {
                    WritableMap params = Arguments.createMap();
                    RNComponentUtil.sendEvent(outerClass, "onP2PError", params);
                }
            }
        }
    }

    @Override
    @ReactMethod
    public void startObserverSweeperDataByP2P(String devId, final int downloadType, final Promise callback) {
        // Checks run in order: device known to the cache, device online, P2P initialized. Each
        // failure rejects with its own message.
        DeviceBean dev = null;
        if (!TextUtils.isEmpty(devId) && getCurrentActivity() != null) {
            dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }

        if (dev == null) {
            callback.reject("device no found");
            return;
        }

        if (!dev.getIsOnline()) {
            callback.reject("device no online");
            return;
        }

        if (mSweeperP2P == null) {
            callback.reject("no init");
            return;
        }

        DownloadType downloadTypeEnum;
        // Any value other than the Still type, including unknown ones, falls back to Once.
        if (downloadType == DownloadType.P2PDownloadTypeStill.getType()) {
            downloadTypeEnum = DownloadType.P2PDownloadTypeStill;
        } else {
            downloadTypeEnum = DownloadType.P2PDownloadTypeOnce;
        }
        // Success only logs; either failure callback rejects the promise. Received data reaches JS
        // as events through fileToByte, not through the promise.
        mSweeperP2P.startObserverSweeperDataByP2P(devId, downloadTypeEnum,
                new SweeperP2PCallback() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "queryAlbumFileIndex success");
                    }

                    @Override
                    public void onFailure(int errCode) {
                        callback.reject(String.valueOf(errCode), "queryAlbumFileIndex error");
                    }
                },
                new SweeperP2PDataCallback() {
                    @Override
                    public void receiveData(int type, SweeperP2PBean sweeperP2PBean) {
                        // The type argument is ignored; fileToByte uses the type stored in the
                        // bean.
                        fileToByte(sweeperP2PBean);
                    }

                    @Override
                    public void onFailure(int errCode) {
                        callback.reject(String.valueOf(errCode), "downloadFiles error");
                    }
                });
    }

    @Override
    @ReactMethod
    public void stopObserverSweeperDataByP2P(final Promise callback) {
        if (mSweeperP2P == null) {
            callback.reject("no init");
            return;
        }
        mSweeperP2P.stopObserverSweeperDataByP2P(new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                callback.resolve(null);
            }

            @Override
            public void onFailure(int errCode) {
                callback.reject(String.valueOf(errCode), "stopObserverSweeperDataByP2P error");
            }
        });
    }

    private void fileToByte(SweeperP2PBean sweeperP2PBean) {
        // A null bean is logged and nothing is sent. A bean with null data is still sent, with
        // only the size log skipped.
        if (sweeperP2PBean == null){
            L.e(TAG,"=====>>>>>>>> SweeperP2PBean is null");
            return;
        }
        if (sweeperP2PBean.getData() != null) {
            L.i(TAG, "send file data to RN: datatype-dataSize:" + sweeperP2PBean.getType() + "-" + sweeperP2PBean.getData().length());
        }
        WritableMap params = Arguments.createMap();
        params.putInt("type", sweeperP2PBean.getType());
        params.putString("data", sweeperP2PBean.getData());
        RNComponentUtil.sendEvent(mContext, "onMapDataReceiveByP2P", params);
    }

    @Override
    @ReactMethod
    public void deInitP2PSDK(String devId) {
        if (mSweeperP2P == null) {
            return;
        }
        mSweeperP2P.deInitP2PSDK(devId);
    }

    /**
     * Maps a file name to a type code by prefix: "cleanPath_x" gives 1, "map_x" gives 0,
     * "navPath_x" gives 3, anything else gives -1. A null name throws NullPointerException.
     */
    public int fileType(String fileName) {
        if (fileName.startsWith(CLEANPATH_TAG)) {
            return 1;
        } else if (fileName.startsWith(MAP_TAG)) {
            return 0;
        } else if (fileName.startsWith(NAVPATH_TAG)) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Each byte is masked to 0–255 and padded to two hex digits, then the whole string is
     * uppercased; {0x0A, (byte)0xFF} becomes "0AFF". An empty array gives "", and a null one
     * throws NullPointerException.
     */
    public static String byte2HexStr(byte[] b) {
        String hs = "";
        String stmp;
        for (int n = 0; n < b.length; n++) {
            stmp = (Integer.toHexString(b[n] & 0xFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }

    public static int getSDKProviderByDeviceBean(DeviceBean deviceBean) {
        return CameraConstant.getSdkProvider(deviceBean);
    }
}
