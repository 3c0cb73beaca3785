/*
 * Exposes sweeper map functions to React Native JavaScript. Cloud and path calls go through the
 * IThingSweeperPlugin, which is looked up from PluginManager on each call. Map-state calls go to
 * the SweeperMapStateManager singleton, with view updates posted to the main thread through
 * mHandler. The LZ4 methods decompress input into a lowercase hex string. Results return through
 * JavaScript callbacks, and most methods also send a success or failure statistics event tagged
 * with the current activity's devId.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeperDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperDataBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingSweeperPlugin;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.reactnative.view.laserMap.Lz4Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 镭扫插件
 */
public class TRCTLaserManager extends ReactContextBaseJavaModule implements com.calverex.smart.rnplugin.trctlasermanager.ITRCTLaserManagerSpec {

    private static final String TAG = "AbsTYRCTLaserManager";
    // An LZ4 block never expands to more than 255 bytes per compressed byte.
    private static final long LZ4_MAX_EXPANSION = 255L;
    /**
     * Bound to the main looper so the SweeperMapStateManager view work in refreshStateView and
     * addLaserMapRectWithType runs on the UI thread rather than on the thread that invoked the
     * method.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void updateCloudConfig(String deviceId, Callback successCallback, Callback errorCallback) {
        IThingSweeperPlugin iThingSweeperPlugin = PluginManager.service(IThingSweeperPlugin.class);
        if (iThingSweeperPlugin != null) {
            iThingSweeperPlugin.getSweeperInstance().updateCloudConfig(deviceId, new IThingCloudConfigCallback() {
                @Override
                public void onConfigSuccess(String bucket) {
                    successCallback.invoke(bucket);
                    StatUtils.pushSweeperLog("thing_xrki5ooe3mw9ygtdc7settkjqz5dwr8t", StatUtils.buildParams(getDeviceID(), "thing_sweeper_update_cloud_config", StatUtils.SUCCESS));

                }

                @Override
                public void onConfigError(String errorCode, String errorMsg) {
                    errorCallback.invoke(TRCTCommonUtil.toErrorResult(errorMsg));
                    // Unlike the missing-plugin branch, this failure event carries the plugin's
                    // errorCode, which is added only when it is non-empty.
                    StatUtils.pushSweeperLog("thing_xrki5ooe3mw9ygtdc7settkjqz5dwr8t", StatUtils.buildParams(getDeviceID(), "thing_sweeper_update_cloud_config", StatUtils.FAIL, errorCode));

                }
            });
        } else {
            errorCallback.invoke("error");
            StatUtils.pushSweeperLog("thing_xrki5ooe3mw9ygtdc7settkjqz5dwr8t", StatUtils.buildParams(getDeviceID(), "thing_sweeper_update_cloud_config", StatUtils.FAIL));

        }
    }

    @Override
    @ReactMethod
    public void getCloudFileUrl(String bucket, String path, Callback success, Callback error) {
        IThingSweeperPlugin iThingSweeperPlugin = PluginManager.service(IThingSweeperPlugin.class);
        if (iThingSweeperPlugin != null) {
            String url = iThingSweeperPlugin.getSweeperInstance().getCloudFileUrl(bucket, path);
            if (!TextUtils.isEmpty(url)) {
                success.invoke(url);
                StatUtils.pushSweeperLog("thing_me6rp2e9hcoyvihd7j3pc0qxuxrdjee4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_cloud_file_url", StatUtils.SUCCESS));

            } else {
                error.invoke("error");
                StatUtils.pushSweeperLog("thing_me6rp2e9hcoyvihd7j3pc0qxuxrdjee4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_cloud_file_url", StatUtils.FAIL));

            }
        } else {
            error.invoke("error");
            StatUtils.pushSweeperLog("thing_me6rp2e9hcoyvihd7j3pc0qxuxrdjee4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_cloud_file_url", StatUtils.FAIL));

        }
    }

    @Override
    @ReactMethod
    public void getSweeperCurrentPath(String devId, Callback successCallback, Callback errorCallback) {
        IThingSweeperPlugin iThingSweeperPlugin = PluginManager.service(IThingSweeperPlugin.class);
        if (iThingSweeperPlugin != null) {
            iThingSweeperPlugin.getSweeperInstance().getSweeperCurrentPath(devId, new IThingResultCallback<SweeperPathBean>() {
                @Override
                public void onSuccess(SweeperPathBean result) {
                    successCallback.invoke(TRCTCommonUtil.parseToWritableMap(result));
                    StatUtils.pushSweeperLog("thing_c6ss1qq4k027sn4ecuztl5i7vu7by1yp", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_sweeper_current_path", StatUtils.SUCCESS));
                }

                @Override
                public void onError(String code, String error) {
                    errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
                    StatUtils.pushSweeperLog("thing_c6ss1qq4k027sn4ecuztl5i7vu7by1yp", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_sweeper_current_path", StatUtils.FAIL, code));

                }
            });
        } else {
            errorCallback.invoke("error");
            StatUtils.pushSweeperLog("thing_c6ss1qq4k027sn4ecuztl5i7vu7by1yp", StatUtils.buildParams(getDeviceID(), "thing_sweeper_get_sweeper_current_path", StatUtils.FAIL));

        }
    }

    @Override
    @ReactMethod
    public void startConnectSweeperDataChannel() {
        L.d(TAG, " startConnectSweeperDataChannel ");
        IThingSweeperPlugin iThingSweeperPlugin = PluginManager.service(IThingSweeperPlugin.class);
        if (iThingSweeperPlugin != null) {
            iThingSweeperPlugin.getSweeperInstance().startConnectSweeperDataChannel(new IThingSweeperDataListener() {
                @Override
                public void onSweeperDataReceived(SweeperDataBean dataBean) {
                    L.i("---TRCTLaserManager---", dataBean.getMapPath());
                    // Only beans for the current activity's device pass. With no activity,
                    // getDeviceID returns an empty string and nothing matches; a missing devId
                    // extra gives null, which equals never accepts.
                    if (!TextUtils.isEmpty(dataBean.getDevId()) && dataBean.getDevId().equals(getDeviceID())) {
                        TRCTCommonUtil.sendEvent(getReactApplicationContext(), "laserMqttEventData", TRCTCommonUtil.parseToWritableMap(JSON.toJSONString(dataBean)));
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void stopConnectSweeperDataChannel() {
        L.d(TAG, "stop sweeper data channel");
        IThingSweeperPlugin iThingSweeperPlugin = PluginManager.service(IThingSweeperPlugin.class);
        if (iThingSweeperPlugin != null) {
            iThingSweeperPlugin.getSweeperInstance().stopConnectSweeperDataChannel();
        }
    }

    @Override
    @ReactMethod
    public void setLaserMapState(int status, Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + status + " callback=" + callback);

        SweeperMapStateManager.getInstance().setState(true, null, status);
        callback.invoke(status);
    }

    @Override
    @ReactMethod
    public void refreshStateView() {
        // Posted to the main thread, so the redraw happens after this method has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(true);
            }
        });
    }

    @Override
    @ReactMethod
    public void addLaserMapRectWithType(int type) {
        L.i(TAG, "addLaserMapRectWithType is called state=" + type);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().addLaserMapRectWithType(type);
            }
        });
    }

    @Override
    @ReactMethod
    public void getLaserMapPoints(Callback callback) {
        MapPointsData typePointData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (typePointData != null) {
            L.i(TAG, "getLaserMapPoints  " + typePointData);
        } else {
            typePointData = new MapPointsData();
        }
        if (typePointData.getData() == null) {
            typePointData.setData(new ArrayList<>());
        }
        callback.invoke(TRCTCommonUtil.parseToWritableMap(typePointData));
    }

    @Override
    @ReactMethod
    public void laserDecompressLZ4(String dataStr, int srcDataLength, Callback successCallback, Callback errCallback) {
        long startTime = System.nanoTime();

        if (TextUtils.isEmpty(dataStr) || srcDataLength <= 0) {

            errCallback.invoke("");

            StatUtils.pushSweeperLog("thing_yadh7pwtjo7uwyqv5fgcfdqvcvkruzn4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4", StatUtils.FAIL));

            return;
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is mapped to
            // the same failure path as a null result.
            bytes = Base64.decode(dataStr, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }

        if (bytes == null) {
            errCallback.invoke("");

            StatUtils.pushSweeperLog("thing_yadh7pwtjo7uwyqv5fgcfdqvcvkruzn4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4", StatUtils.FAIL));

            return;
        }
        // The capacity is the smaller of the expected size and the largest size the compressed
        // bytes could produce; for example, 10 compressed bytes with srcDataLength 5000 give
        // min(5000, 2550) = 2550.
        byte[] outBytes = new byte[lz4OutputCapacity(bytes.length, srcDataLength)];
        int realDecodeSize = Lz4Util.lz4DecompressSafe(bytes, outBytes);

        L.d(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " " );
        if (realDecodeSize <= 0) {
            L.w(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " illegal");

            errCallback.invoke("");

            StatUtils.pushSweeperLog("thing_yadh7pwtjo7uwyqv5fgcfdqvcvkruzn4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4", StatUtils.FAIL));

            return;
        }
        // Copies only the decoded prefix. Because the buffer is allocated at exactly
        // realDecodeSize, its backing array holds no unused tail bytes for byte2HexStr to encode.
        ByteBuffer realByteBuffer = ByteBuffer.allocate(realDecodeSize);
        realByteBuffer.put(outBytes, 0, realDecodeSize);
        realByteBuffer.flip();
        byte[] array = realByteBuffer.array();
        String str = byte2HexStr(array);
        successCallback.invoke(str);

        long consumingTime = System.nanoTime() - startTime;

        // The nanoTime difference divided by 1000000 gives whole milliseconds for
        // consumption_time.
        StatUtils.pushSweeperLog("thing_yadh7pwtjo7uwyqv5fgcfdqvcvkruzn4", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4", consumingTime / 1000000, StatUtils.SUCCESS));

        L.d(TAG, " i="+bytes.length +" byte2HexStr size=" + str.length());
    }

    @Override
    @ReactMethod
    public void laserBitmapToImageBase64(int width, int height, String points, int pointLength, String colorsMaps, int scale, String orientation, Callback successCallback, Callback errorCallback) {
        MapDataParseManager.laserBitmapToImageBase64(getDeviceID(),width, height, points, pointLength, colorsMaps, scale, orientation, successCallback, errorCallback);
    }

    @Override
    @ReactMethod
    public void laserDecompressLZ4ToByte(String dataStr, int srcDataLength, Callback successCallback, Callback errCallback) {
        long startTime = System.nanoTime();

        if (TextUtils.isEmpty(dataStr) || srcDataLength <= 0) {

            errCallback.invoke("");

            StatUtils.pushSweeperLog("thing_34murzxva0pc51m1d2pmodgzyumfjkrz", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4_to_byte", StatUtils.FAIL));

            return;
        }
        // getBytes uses the platform default charset, which on Android is UTF-8, so each character
        // above U+007F becomes two or more input bytes.
        byte[] srcBytes = dataStr.getBytes();
        byte[] outBytes = new byte[lz4OutputCapacity(srcBytes.length, srcDataLength)];
        int realDecodeSize = Lz4Util.lz4DecompressSafe(srcBytes, outBytes);

        if (realDecodeSize <= 0) {
            L.w(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " illegal");

            errCallback.invoke("");

            StatUtils.pushSweeperLog("thing_34murzxva0pc51m1d2pmodgzyumfjkrz", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4_to_byte", StatUtils.FAIL));

            return;
        }
        ByteBuffer realByteBuffer = ByteBuffer.allocate(realDecodeSize);
        realByteBuffer.put(outBytes, 0, realDecodeSize);
        realByteBuffer.flip();
        byte[] array = realByteBuffer.array();
        String str = byte2HexStr(array);
        successCallback.invoke(str);

        long consumingTime = System.nanoTime() - startTime;
        StatUtils.pushSweeperLog("thing_34murzxva0pc51m1d2pmodgzyumfjkrz", StatUtils.buildParams(getDeviceID(), "thing_sweeper_decompress_LZ4_to_byte", consumingTime / 1000000, StatUtils.SUCCESS));
        L.d(TAG, " byte2HexStr size=" + str.length());
    }

    @Override
    public void laserMqttEventData(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("laserMqttEventData",body);
        }
    }

    @Override
    public String getName() {
        return "TYRCTLaserManager";
    }

    /**
     * Multiplies in long so large inputs cannot overflow int: 10,000,000 compressed bytes times
     * 255 is 2,550,000,000, above Integer.MAX_VALUE. The min with srcDataLength keeps the result
     * within int for the cast.
     */
    private static int lz4OutputCapacity(int compressedLength, int srcDataLength) {
        return (int) Math.min((long) srcDataLength, (long) compressedLength * LZ4_MAX_EXPANSION);
    }

    /**
     * Masking with 0xFF reads each byte as unsigned, and single digits get a leading zero; for
     * example, bytes -1 and 10 become ff0a.
     */
    private static String byte2HexStr(byte[] b) {
        String str = "";
        StringBuilder stringBuilder = new StringBuilder(str);
        for (int n = 0; n < b.length; n++) {
            str = (Integer.toHexString(b[n] & 0XFF));
            if (str.length() == 1) {
                str = "0" + str;
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the devId extra from the current activity's intent; returns an empty string with no
     * activity and null when the extra is absent.
     */
    private String getDeviceID() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return "";
        }
        return activity.getIntent().getStringExtra("devId");
    }

}
