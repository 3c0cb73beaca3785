/*
 * Connects JavaScript to the sweeper map-state singleton: every bridge method hands its map id to
 * SweeperMapStateManager.getInstance() and reports back through React Native callbacks. Add and
 * update take area JSON, reject an empty id or JSON, parse it with fastjson into MapAreaData and
 * check it before calling the manager. Reads turn the manager's bean into a WritableMap with
 * TRCTCommonUtil. Redraws are posted to a main-thread handler instead of running on the calling
 * thread. The module registers as "TYRCTTypeMapManager", and its subclass registers the same
 * behaviour under another name.
 */
package com.calverex.smart.rnplugin.trcttypemapmanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.calverex.reactnativesweeper.bean.MapAppointBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapRoomOrderBean;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

/**
 * @apiNote 按类型划分区域（适用）
 */
public class TRCTTypeMapManager extends ReactContextBaseJavaModule implements ITRCTTypeMapManagerSpec {

    private static final String TAG = "TRCTTypeMapManager";
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TRCTTypeMapManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void addArea(String mapId, String mapAreaJson, Callback success, Callback failed) {
        L.i(TAG, "addArea:" + mapAreaJson + " mapId:" + mapId);

        // The empty check comes before parsing, so blank input never reaches fastjson. Each exit
        // path invokes exactly one of the two callbacks, because a React Native callback may be
        // invoked only once.
        if (TextUtils.isEmpty(mapAreaJson) || TextUtils.isEmpty(mapId)) {
            L.w(TAG, "addArea areaJson is empty or mapId empty");
            failed.invoke();
            return;
        }

        MapAreaData area = JSON.parseObject(mapAreaJson, MapAreaData.class);

        // Parsing can yield null, and checkAreaData treats null as invalid, so no null area
        // reaches the manager.
        if (!checkAreaData(area)) {
            failed.invoke();
            return;
        }

        // The boolean from addAreaWithoutCache alone decides which callback fires.
        boolean isSuccess = SweeperMapStateManager.getInstance().addAreaWithoutCache(mapId, area);
        if (isSuccess) {
            success.invoke();
        } else {
            failed.invoke();
        }
    }

    @ReactMethod
    @Override
    public void updateAreaInfo(String mapId, String mapAreaJson, Callback success, Callback failed) {
        L.d(TAG, "updateAreaInfo mapid:" + mapId + "  json:" + mapAreaJson);

        if (TextUtils.isEmpty(mapAreaJson) || TextUtils.isEmpty(mapId)) {
            L.w(TAG, "addArea areaJson is empty or mapId empty");
            failed.invoke();
            return;
        }

        MapAreaData area = JSON.parseObject(mapAreaJson, MapAreaData.class);

        if (!checkAreaData(area)) {
            failed.invoke();
            return;
        }
        // The updateArea result is not inspected, so success is reported whenever validation
        // passes.
        SweeperMapStateManager.getInstance().updateArea(mapId, area);
        success.invoke();
    }

    @ReactMethod
    @Override
    public void removeAreaList(String mapId, String areaIds, Callback success, Callback failed) {
        success.invoke();
    }

    @ReactMethod
    @Override
    public void getMapPointsInfo(String mapId, Callback callback) {
        // The current state for this map selects the bean returned: 1 gives appoint info, 6 gives
        // room-order info, and any other value gives the type-area bean.
        int state = SweeperMapStateManager.getInstance().getState(mapId);

        if (state == 1) {
            // 定点清扫数据
            MapAppointBean appointData = SweeperMapStateManager.getInstance().getAppointInfo(mapId);
            // When the manager holds no appoint data, an empty bean typed 1 is sent so the JS side
            // still gets a type field. For state 1 the result is type 1 with no other values set.
            if (appointData == null) {
                appointData = new MapAppointBean();
                appointData.setType(1);
            }
            WritableMap map = TRCTCommonUtil.parseToWritableMap(appointData);
            callback.invoke(map);
        } else if (state == 6) {
            // 区域排序数据
            MapRoomOrderBean orderInfo = SweeperMapStateManager.getInstance().getRoomOrderInfo(mapId);
            // Same fallback for state 6: an empty MapRoomOrderBean tagged with type 6.
            if (orderInfo == null) {
                orderInfo = new MapRoomOrderBean();
                orderInfo.setType(6);
            }
            WritableMap map = TRCTCommonUtil.parseToWritableMap(orderInfo);
            callback.invoke(map);
        }

        // 类型划区
        else {
            MapTypeAreaBean mapTypeAreaBean = SweeperMapStateManager.getInstance().getMapPointsInfo(mapId);
            if (mapTypeAreaBean != null) {
                L.i(TAG, "MapTypeAreaBean:" + mapTypeAreaBean.toString());
            } else {
                L.i(TAG, "MapTypeAreaBean = null");
            }
            // Unlike the two branches above, no default bean is built here, so a null from the
            // manager goes to the converter unchanged.
            WritableMap map = TRCTCommonUtil.parseToWritableMap(mapTypeAreaBean);
            callback.invoke(map);
        }
    }

    @ReactMethod
    @Override
    public void setMapStateAndEdit(String mapId, int state, boolean edit, Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + state + " mapid:" + mapId + " edit:" + edit);
        // The map id, state and edit flag go to the manager together. The callback then echoes
        // back the requested state, not a value read from the manager.
        SweeperMapStateManager.getInstance().setState(true, mapId, state, edit);
        callback.invoke(state);
    }

    @ReactMethod
    @Override
    public void refreshStateViewWithMapId(String mapId) {
        L.i(TAG, "refreshStateViewWithMapId:" + mapId);
        // Only schedules the redraw and returns right away, so the drawing has not happened by the
        // time JS continues.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(mapId, true);
            }
        });
    }

    @ReactMethod
    @Override
    public void getMapSplitPointWithMapId(String mapId, Callback callback) {
        L.d(TAG, "getMapSplitPoint");
        MapSplitData mapSplitData = SweeperMapStateManager.getInstance().getMapSplitData(mapId);
        if (mapSplitData != null) {
            L.d(TAG, "mapSplitData :" + mapSplitData.toString());
        }
        // mapSplitData goes to the converter even when null. The null check above only guards the
        // log call.
        callback.invoke(TRCTCommonUtil.parseToWritableMap(mapSplitData));
    }

    @ReactMethod
    @Override
    public void setMapSplitTypeWithMapId(String mapId, int type, Callback success, Callback failed) {
        L.d(TAG, "setMapSplitType:" + type);
        SweeperMapStateManager.getInstance().setMapSplitType(mapId, type);
        // The callback echoes the type that was passed in once the manager has been told.
        success.invoke(type);
    }

    @ReactMethod
    @Override
    public void setPolygonState(String mapId, int type) {
        SweeperMapStateManager.getInstance().setPolygonState(mapId, type);
    }

    @ReactMethod
    @Override
    public void deletePolygonSelectPoint(String mapId) {
        SweeperMapStateManager.getInstance().deletePolygonSelectPoint(mapId);
    }


    @Override
    public String getName() {
        // The JavaScript module name. ThingRCTTypeMapManager overrides it so the same code can
        // also be reached as "TRCTTypeMapManager".
        return "TYRCTTypeMapManager";
    }

    /**
     * Checks only that the area is non-null and has a non-empty id. For example, {"id":""} fails
     * and {"id":"a1"} passes whatever its other fields hold.
     */
    private boolean checkAreaData(MapAreaData area) {
        if (area == null) {
            return false;
        }
        if (TextUtils.isEmpty(area.getId())) {
            L.w(TAG, "checkAreaData  Id  empty ");
            return false;
        }

        return true;
    }
}
