/*
 * Bridges JavaScript to the sweeper map-state singleton for a vision map, using the same pattern
 * as the type-map module but with no map id. State changes go through a setState call with a null
 * map id. Redraws and rectangle additions are posted to a main-thread handler. Point data is
 * turned into a WritableMap with RNComponentUtil. The module registers as "TYRCTVisionManager" and
 * its subclass as "TRCTVisionManager".
 */
package com.calverex.smart.rnplugin.trctvisionmanager;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.smart.android.common.utils.L;

public class TRCTVisionManager extends ReactContextBaseJavaModule implements ITRCTVisionManagerSpec {
    private static final String TAG = "TRCTVisionManager";
    /**
     * Main-looper handler, so posted drawing work runs on the UI thread instead of the bridge
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTVisionManager";
    }

    @ReactMethod
    @Override
    public void setVisionMapState(int state, Callback callback) {
        L.i(TAG, "setVisionMapState is called status=" + state + " callback=" + callback);
        // Uses the three-argument setState with a null map id and no edit flag, unlike the
        // type-map module. The callback echoes back the requested state.
        SweeperMapStateManager.getInstance().setState(true, null, state);
        callback.invoke(state);
    }

    @ReactMethod
    @Override
    public void refreshStateView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(true);
            }
        });
    }

    @ReactMethod
    @Override
    public void addVisionMapRectWithType(int state) {
        L.i(TAG, "addVisionMapRectWithType is called state=" + state);
        // The state parameter is captured by the Runnable and used when it runs on the main
        // thread, so this method returns before the rectangle is added.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().addLaserMapRectWithType(state);
            }
        });

    }

    @ReactMethod
    @Override
    public void getVisionMapPoints(Callback callback) {
        // Has no null check before conversion: a null pointData goes to RNComponentUtil unchanged,
        // and only logging is skipped.
        MapPointsData pointData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (pointData != null) {
            L.i(TAG, "getVisionMapPoints  " + pointData);
        }
        WritableMap map = RNComponentUtil.parseToWritableMap(pointData);
        callback.invoke(map);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
}
