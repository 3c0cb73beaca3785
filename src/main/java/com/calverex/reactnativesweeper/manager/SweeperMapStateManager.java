/*
 * Singleton that keeps the shared state behind sweeper map views. Each view registers under a
 * mapId through attachMap, and the first one becomes the main map used by the calls that take no
 * mapId. Per map it records a numeric mode (getState, 0 when unset), an edit flag, split
 * attributes and a cache of MapAreaData; the cache is filled by the set*Data/set*Color,
 * addAreaList and addArea paths and pushed into a view only once that view reports isInitMap.
 * Readers such as getMapPointsInfo pull points back out of the views and return copies. Listener
 * lists fan out mode, split and refresh changes. Call attachMap before setSplitColor or
 * setMapSplitType, because those refuse mapIds with no attribute entry.
 */
package com.calverex.reactnativesweeper.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.calverex.reactnativesweeper.bean.MapAppointBean;
import com.calverex.reactnativesweeper.bean.MapAreaBoxBean;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapLineBean;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.bean.MapRoomOrderBean;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.bean.TextureData;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.sweepercommon.ISweeperMapView;
import com.calverex.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.calverex.reactnativesweeper.view.sweepercommon.map.ISweeperDataObserver;
import com.calverex.reactnativesweeper.view.sweepercommon.map.ISweeperMapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.map.ISweeperTypeData;
import com.calverex.reactnativesweeper.view.sweepercommon.materials.bean.MaterialsData;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SweeperMapStateManager implements ISweeperMapView {
    private static final String TAG = SweeperMapStateManager.class.getSimpleName();

    private int mState;

    private String mSweepRegionColor;

    private String mVirtualAreaColor;

    private String mVirtualWallColor;

    /**
     * Last point given to drawAppointView; the drawAllStateView methods redraw it when non-null,
     * and draw the cached type 1 areas instead when it is null.
     */
    private PointF mAppoint;

    /**
     * Raw polygons last given to setSweepRegionData; they are rebuilt into type 2 MapAreaData
     * whenever the data or the color changes.
     */
    private List<List<PointF>> mSweepRegionList;

    /**
     * Raw polygons last given to setVirtualAreaData, rebuilt into type 3 areas.
     */
    private List<List<PointF>> mVirtualAreaList;

    /**
     * Raw polylines last given to setVirtualWallData, rebuilt into type 4 areas.
     */
    private List<List<PointF>> mVirtualWallList;

    private Bitmap appointIcon;

    /**
     * Copy-on-write, so iteration in setState works on a snapshot and a listener may unregister
     * itself during its callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<SweeperStateListener> sweeperStateListener = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<SweeperPolygonStateListener> sweeperPolygonStateListeners = new CopyOnWriteArrayList<>();

    private boolean isRotate = false;

    /**
     * Written by setMapSplitType before its mapId check, so it holds the last value passed for any
     * map, known or not; the per-map value lives in mAttributeMap under "split_type".
     */
    private int mapSplitType = 0;//默认的地图没有地图分割功能

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile SweeperMapStateManager instance;

    /**
     * Keyed by the location string that setRoomInfo and getRoomInfo receive.
     */
    private HashMap<String, HashMap<String, RoomColorInfo>> roomInfo = new HashMap<>(); //key1: mapId，Value1: Map(key2: ocation,value2:RoomColorInfo)

    private HashMap<String, MaterialsData> materialInfo = new HashMap<>();

    private HashMap<String, List<TextureData>> textureInfo = new HashMap<>();

    private Map<View, Boolean> mLaserEditMap = new HashMap<>();


    /**
     * View used by every call that does not name a map. It is set only when a view attaches to an
     * empty registry, and it is reassigned in detachedMap.
     */
    private StateBaseMap mMainMap;

    private List<StateBaseMap> mMapList = new ArrayList<>();

    /**
     * Registry of attached views. Methods that take a mapId find their view here, so an unattached
     * id makes them return null, false or do nothing.
     */
    private Map<String, StateBaseMap> mSweeperViewMap = new HashMap<>();

    /**
     * 记录每一张地图的状态
     */
    private Map<String, Integer> mStateRecordMap = new HashMap<>();

    /**
     * Area type of the last type 2 area recorded per map by addAreaList or addAreaWithoutCache. A
     * value of 1 makes getMapPointsInfo read the polygon region layout; any other value reads the
     * rectangular layout.
     */
    private Map<String, Integer> mRegionAreaType = new HashMap<>();

    /**
     * Same as mRegionAreaType, but for type 3 areas and the forbidden layouts.
     */
    private Map<String, Integer> mForbiddenAreaType = new HashMap<>();

    /**
     * Area cache per map holding every type together; addAreaViewList filters it by type before
     * drawing.
     */
    private Map<String, List<MapAreaData>> mAreaDataMap = new HashMap<>();

    /**
     * Edit flag per map; missing entries read as false in isEdit.
     */
    private Map<String, Boolean> mEditRecordMap = new HashMap<>();

    /**
     * mapData 数组
     */
    private int [][] dataArray;

    /**
     * pointD类型的映射
     */
    private HashMap<String, String> pointTypeColorMap;


    /**
     * 返回房间Id和相应的房间颜色的映射
     */
    private HashMap<String, String> roomIdColorMap;

    /**
     * 地图尺寸大小
     */
    private Pair<Integer, Integer> mapSize;

    /**
     * 全局宽度
     */
    private float globalStrokeWidth;

    private HashMap<String, Object> zoomFactor;

    private CopyOnWriteArrayList<LaserMapRefreshListener> mapRefreshListeners = new CopyOnWriteArrayList<>();

    /**
     * Split views asked in registration order by getMapSplitData and told about every
     * setMapSplitType.
     */
    private CopyOnWriteArrayList<ISweeperMapSplitView> iSweeperMapView = new CopyOnWriteArrayList<>();

    /**
     * When true, the sweep region and virtual area setters return at once, while addArea and
     * addAreaWithoutCache become active. It also changes the skip rule in drawAllStateView(String,
     * boolean).
     */
    private boolean isMapType;

    /**
     * Data providers per map and per mode number, filled by registerSweepTypeListener;
     * getMapPointsInfo reads only key 6.
     */
    private ConcurrentHashMap<String, HashMap<Integer, ISweeperTypeData>> iSweeperTypeDataMap = new ConcurrentHashMap<>();

    private PointF scalePoint;

    private float scale;

    private float minAreaWidth;


    /**
     * Per-map attributes holding "split_color" and "split_type". The entry is created by
     * attachMap, and the split setters log an error without storing anything for ids that lack
     * one.
     */
    private HashMap<String, HashMap<String, Object>> mAttributeMap = new HashMap<>();

    /**
     * Observers told by setSplitColor when a known map gets a new split color.
     */
    private CopyOnWriteArrayList<ISweeperDataObserver> iSweeperDataObservers = new CopyOnWriteArrayList<>();


    private SweeperMapStateManager() {

    }

    /**
     * Double-checked locking: only the first caller takes the class lock. Because release sets
     * instance to null, the next call builds a new manager with empty registries. Any caller still
     * holding the old reference keeps working on the old state.
     */
    public static SweeperMapStateManager getInstance() {
        if (instance == null) {
            synchronized (SweeperMapStateManager.class) {
                if (instance == null) {
                    instance = new SweeperMapStateManager();
                }
            }
        }
        return instance;
    }

    public void setZoomFactor(HashMap<String, Object> zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public void setGlobalStrokeWidth(float globalStrokeWidth) {
        this.globalStrokeWidth = globalStrokeWidth;
    }

    public float getGlobalStrokeWidth() {
        return this.globalStrokeWidth;
    }

    public HashMap<String, Object> getZoomFactor() {
        return this.zoomFactor;
    }

    public Bitmap getAppointIcon() {
        return appointIcon;
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
    }

    public String getSweepRegionColor() {
        return mSweepRegionColor;
    }

    public String getVirtualAreaColor() {
        return mVirtualAreaColor;
    }

    public String getVirtualWallColor() {
        return mVirtualWallColor;
    }

    /**
     * Stores the color and notifies observers only when attachMap has created the map's attribute
     * entry; otherwise it only logs.
     */
    public void setSplitColor(String mapId, String splitColor) {
        HashMap<String, Object> attribute = mAttributeMap.get(mapId);
        if (attribute != null) {
            attribute.put("split_color", splitColor);
            for (ISweeperDataObserver dataObserver : iSweeperDataObservers) {
                dataObserver.onSplitColorChanaged(mapId, splitColor);
            }
        } else {
            L.e(TAG, "setSplitColor mapid :" + mapId + "not exist in cache");
        }
    }

    /**
     * Returns null for a map that was never attached, and an empty string for an attached map with
     * no split color yet, so callers can tell the two cases apart.
     */
    public String getSplitColor(String mapId) {
        HashMap<String, Object> attribute = mAttributeMap.get(mapId);
        if (attribute != null) {
            Object value = attribute.get("split_color");
            if (value == null) {
                return "";
            }
            return (String) value;
        }
        return null;
    }

    /**
     * Reference comparison against the current main map, so it is false when no main map exists
     * and the view is non-null.
     */
    public boolean isMainMap(View view) {
        return view == mMainMap;
    }

    public void setEdit(String mapId, boolean isEdit) {
        L.i(TAG, "setEdit mapId=" + mapId + " edit=" + isEdit);
        mEditRecordMap.put(mapId, isEdit);
    }

    public boolean isEdit(String mapId) {
        if (TextUtils.isEmpty(mapId)) {
            return false;
        }
        Boolean result = mEditRecordMap.get(mapId);
        if (result == null) {
            return false;
        }
        return result.booleanValue();
    }


    /**
     * Replacing the view under an existing mapId does not move mMainMap. The main map changes here
     * only when the registry was empty before this call.
     */
    public void attachMap(String mapId, StateBaseMap sweeperView) {
        if (TextUtils.isEmpty(mapId) || sweeperView == null) {
            return;
        }
        // The first view attached while no map is registered becomes the main map. Attaching again
        // under an existing mapId keeps its attributes (split color and split type).
        if (mSweeperViewMap.size() == 0) {
            mMainMap = sweeperView;
        }
        mSweeperViewMap.put(mapId, sweeperView);
        if (!mAttributeMap.containsKey(mapId)) {
            mAttributeMap.put(mapId, new HashMap<>());
        }
    }

    /**
     * The map's state, edit flag, attributes and area cache stay behind. Removing the last view
     * runs release, which drops the singleton. Removing the main view while others remain promotes
     * whichever view the HashMap iterator yields first.
     */
    public void detachedMap(String mapId) {
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        StateBaseMap removed = mSweeperViewMap.remove(mapId);
        if (mSweeperViewMap.size() == 0) {
            mMainMap = null;
            release();
        } else if (removed != null && removed == mMainMap) {
            mMainMap = mSweeperViewMap.values().iterator().next();
        }
    }


    /**
     * Recycles the appoint bitmap only if it is still live, then clears the static instance so the
     * next getInstance starts from empty state.
     */
    public void release() {
        if (appointIcon != null && !appointIcon.isRecycled()) {
            appointIcon.recycle();
            appointIcon = null;
        }
        instance = null;
    }

    /**
     * The contains check keeps each split view registered once, so it is not notified twice per
     * change.
     */
    public void registerMapSplitDataChannel(ISweeperMapSplitView iSweeperMapView) {
        if (!this.iSweeperMapView.contains(iSweeperMapView)) {
            this.iSweeperMapView.add(iSweeperMapView);
        }
    }

    public void unRegisterMapSplitDataChannel(ISweeperMapSplitView iSweeperMapView) {
        if (this.iSweeperMapView != null) {
            this.iSweeperMapView.remove(iSweeperMapView);
        }
    }

    /**
     * 设置地图状态
     *
     * @param isMain 是否使用主地图的 mapId
     * @param mapId
     * @param state
     */
    public void setState(boolean isMain, String mapId, int state) {
        if (isMain && mMainMap != null) {
            mapId = mMainMap.getMapId();
        }
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        L.i(TAG, "setState mapId=" + mapId + " state=" + state);
        mStateRecordMap.put(mapId, state);
        for (SweeperStateListener listener : sweeperStateListener) {
            listener.onStateChanged(mapId, state);
        }
    }

    /**
     * Unlike the three-argument form, a non-empty mapId always wins here; the main map's id is
     * used only when mapId is empty and isMain is set. The edit flag is stored before the
     * listeners run, so they see both values.
     */
    public void setState(boolean isMain, String mapId, int state, boolean isEdit) {
        if (TextUtils.isEmpty(mapId) && isMain && mMainMap != null) {
            mapId = mMainMap.getMapId();
        }
        L.i(TAG, "setState mapId=" + mapId + " state=" + state + " isEdit:" + isEdit);
        mStateRecordMap.put(mapId, state);
        setEdit(mapId, isEdit);
        for (SweeperStateListener listener : sweeperStateListener) {
            listener.onStateChanged(mapId, state);
        }

    }


    public void registerStateListener(SweeperStateListener listener) {
        if (!sweeperStateListener.contains(listener)) {
            sweeperStateListener.add(listener);
        }
    }

    public void unRegisterStateListener(SweeperStateListener listener) {
        if (sweeperStateListener.contains(listener)) {
            sweeperStateListener.remove(listener);
        }
    }

    public void registerPolygonStateListener(SweeperPolygonStateListener listener) {
        if (!sweeperPolygonStateListeners.contains(listener)) {
            sweeperPolygonStateListeners.add(listener);
        }
    }

    public void unRegisterPolygonStateListener(SweeperPolygonStateListener listener) {
        if (sweeperPolygonStateListeners.contains(listener)) {
            sweeperPolygonStateListeners.remove(listener);
        }
    }

    /**
     * 获取主地图当前状态下的点位信息
     */
    public MapPointsData getTypePointsInfo() {
        if (mMainMap == null) {
            return null;
        }
        if (!mMainMap.isInitMap()) {
            L.w(TAG, "Map not init getTypePointsInfo do nothing");
            return null;
        }
        int state = getState(mMainMap.getMapId());
        MapPointsData mapPointsData = null;
        switch (state) {
            case 1:
                mapPointsData = new MapPointsData<PointF>();
                mapPointsData.setData(transformPoint(mMainMap.getAppointPoint()));
                mapPointsData.setType(state);
                break;
            case 2:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(mMainMap.getSweepRegionPoint()));
                mapPointsData.setType(state);
                break;
            case 3:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(mMainMap.getForbiddenZonePoint()));
                mapPointsData.setType(state);
                break;
            case 4:
                mapPointsData = new MapPointsData<List<PointF>>();
                mapPointsData.setData(transformPointList(mMainMap.getVirtualWallPoint()));
                mapPointsData.setType(state);
                break;
            default:
                break;
        }
        return mapPointsData;
    }

    /**
     * laser map point
     * @param mapId
     * @return
     */
    public MapTypeAreaBean getMapPointsInfo(String mapId) {
        // Builds the area description for the map's current mode and returns null for any mode
        // other than 1, 2, 3, 4 or 6. Modes 2 and 3 also return null until an area of that type
        // has been recorded in mRegionAreaType or mForbiddenAreaType. Every result except type 1
        // then has its points converted by the view's getPointsInMap and copied.
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null) {
            return null;
        }
        int state = getState(sweeperMap.getMapId());
        MapTypeAreaBean mapTypeAreaBean = null;
        switch (state) {
            case 1:
                mapTypeAreaBean = new MapTypeAreaBean();
                mapTypeAreaBean.setType(1);
                MapTypeAreaBean.DataBean data = new MapTypeAreaBean.DataBean();
                // Mode 1 is answered from the main map's appoint points even when mapId names
                // another view.
                data.setId("appoint_0");
                data.setPoints(transformPoint(mMainMap.getAppointPoint()));
                List<MapTypeAreaBean.DataBean> dataList = new ArrayList<>();
                dataList.add(data);
                mapTypeAreaBean.setData(dataList);
                break;
            case 2:
                // The polygon or rectangle layout is chosen by the area type recorded when areas
                // were added, not by anything in the view.
                if (mRegionAreaType.containsKey(mapId)) {
                    int areaType = mRegionAreaType.get(mapId);
                    if (areaType == 1) {
                        mapTypeAreaBean = sweeperMap.getSweepPolygonRegionLayout().getMapAreaInfo(2);
                    } else {
                        mapTypeAreaBean = sweeperMap.getSweepRegionLayout().getMapAreaInfo(2);
                    }
                }
                break;
            case 3:
                if(mForbiddenAreaType.containsKey(mapId)){
                    int areaType = mForbiddenAreaType.get(mapId);
                    if (areaType == 1) {
                        mapTypeAreaBean = sweeperMap.getPolygonForbiddenLayout().getMapAreaInfo(3);
                    } else {
                        mapTypeAreaBean = sweeperMap.getForbiddenLayout().getMapAreaInfo(3);
                    }
                }
                break;
            case 4:
                mapTypeAreaBean = sweeperMap.getWallLayout().getVirtualWallInfo();
                break;
            case 6:
                // Mode 6 is delegated to the provider registered for this map under key 6, which
                // builds the bean itself.
                HashMap<Integer, ISweeperTypeData> typeDataMap = iSweeperTypeDataMap.get(mapId);
                ISweeperTypeData iSweeperTypeData = typeDataMap != null ? typeDataMap.get(6) : null;
                if (iSweeperTypeData != null) {
                    mapTypeAreaBean = iSweeperTypeData.getMapTypeData(mapId, 6);
                } else {
                    L.e(TAG, "MAP_SPILIT_CLEAN interface is null");
                }
                break;
            default:

                return null;
        }

        if (mapTypeAreaBean == null) {
            return null;
        }
        // Type 1 points are left as read; all other types pass through the view's conversion and
        // are copied into new PointF objects.
        if (mapTypeAreaBean.getData() != null && mapTypeAreaBean.getType() != 1) {
            List<MapTypeAreaBean.DataBean> dataList = mapTypeAreaBean.getData();
            for (MapTypeAreaBean.DataBean data : dataList) {
                data.setPoints(transformPoint(sweeperMap.getPointsInMap(data.getPoints())));
            }
        }
        return mapTypeAreaBean;
    }

    /**
     * laser map point
     * @param mapId
     * @return
     */
    public MapAppointBean getAppointInfo(String mapId) {
        // Answers only in mode 1 and returns null otherwise. It takes the first of the main map's
        // appoint points; if that list is null, the single data entry is returned with no points
        // set.
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null) {
            return null;
        }
        int state = getState(sweeperMap.getMapId());
        MapAppointBean mapAppointBean;
        switch (state) {
            case 1:
                mapAppointBean = new MapAppointBean();
                mapAppointBean.setType(1);
                MapAppointBean.DataBean data = new MapAppointBean.DataBean();
                data.setId("appoint_0");
                if (mMainMap.getAppointPoint() != null) {
                    data.setPoints(transformPoint(mMainMap.getAppointPoint().get(0)));
                }
                List<MapAppointBean.DataBean> dataList = new ArrayList<>();
                dataList.add(data);
                mapAppointBean.setData(dataList);
                return mapAppointBean;
            default:
                break;
        }
        return null;
    }

    /**
     * Answers only in mode 6. It lists each room of the view's room map whose default order is
     * above 0 and uses the map key as the pixel value. For example, {"3": order 2, "5": order 0}
     * yields one entry, pixel "3" with order 2. Entries follow the key set's iteration order and
     * are not sorted by order.
     */
    public MapRoomOrderBean getRoomOrderInfo(String mapId) {
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null) {
            return null;
        }
        int state = getState(sweeperMap.getMapId());
        MapRoomOrderBean mapRoomOrderBean;
        switch (state) {
            case 6:
                mapRoomOrderBean = new MapRoomOrderBean();
                mapRoomOrderBean.setType(6);
                HashMap<String, RoomColorInfo> roomInfoMap = sweeperMap.getRoomInfo();
                List<MapRoomOrderBean.DataBean> dataList = new ArrayList<>();
                if (roomInfoMap != null && roomInfoMap.size() > 0) {
                    List<String> keys = new ArrayList<>(roomInfoMap.keySet());
                    for (String key : keys) {
                        MapRoomOrderBean.DataBean data = new MapRoomOrderBean.DataBean();
                        RoomColorInfo roomColorInfo = roomInfoMap.get(key);
                        if (roomColorInfo != null && roomColorInfo.getDefaultOrder() > 0) {
                            data.setOrder(roomColorInfo.getDefaultOrder());
                            data.setPixel(key);
                            data.setExtend(roomColorInfo.getExtend());
                            dataList.add(data);
                        }
                    }
                }
                mapRoomOrderBean.setData(dataList);
                return mapRoomOrderBean;
            default:
                break;
        }
        return null;
    }

    /**
     * 按状态类型在主地图上添加区域或虚拟墙
     */
    public void addLaserMapRectWithType(int type) {
        if (mMainMap == null) {
            return;
        }
        if (!mMainMap.isInitMap()) {
            L.w(TAG, "Map not init addLaserMapRectWithType do nothing");
            return;
        }
        switch (type) {
            case 1:
                break;
            case 2:
                mMainMap.addSticker(mSweepRegionColor, type);
                break;
            case 3:
                mMainMap.addSticker(mVirtualAreaColor, type);
                break;
            case 4:
                mMainMap.addVirtualWall(mVirtualWallColor);
                break;
            case 5:
                mMainMap.addVirtualWall(mVirtualWallColor);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 for an empty mapId or for a map whose state was never set, so 0 serves as the
     * default mode throughout this class.
     */
    public int getState(String mapId) {
        if (TextUtils.isEmpty(mapId)) {
            return 0;
        }
        Integer result = mStateRecordMap.get(mapId);
        if (result == null) {
            return 0;
        }
        return result.intValue();
    }

    /**
     * 供多边形地图使用的监听器
     *
     * @param mapId mapId
     * @param state 状态
     */
    public void setPolygonState(String mapId, int state) {
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        L.i(TAG, "setPolygonState mapId=" + mapId + " state=" + state);
        for (SweeperPolygonStateListener listener : sweeperPolygonStateListeners) {
           listener.onPolygonStateListener(mapId, state);
        }

    }



    /**
     * 供外部调用删除已选的点
     */
    public void deletePolygonSelectPoint(String mapId) {
        StateBaseMap sweeperView = mSweeperViewMap.get(mapId);
        if (sweeperView == null){
            return;
        }
        sweeperView.removeCurrentSelectedPoint();
    }

    /**
     * 点云图特性中-判断地图是否支持分区清扫功能
     * 1：地图支持分区功能（分区清扫，自定义分区） 0：地图不支持分区功能
     *
     * @param map_split_type
     */
    public void setMapSplitType(String mapId, int map_split_type) {
        L.d(TAG, "map split type:" + map_split_type);
        mapSplitType = map_split_type;
        HashMap<String, Object> attribute = mAttributeMap.get(mapId);
        if (attribute == null) {
            L.e(TAG, "setMapSplitType mapId :" + mapId + " not exist in Cache");
            return;
        } else {
            attribute.put("split_type", map_split_type);
        }
        if (iSweeperMapView != null) {
            for (ISweeperMapSplitView view : iSweeperMapView) {
                view.updateSplitType(mapId, map_split_type);
            }
        }
    }

    /**
     * Returns 0 both for unknown maps and for maps where no split type was set.
     */
    public int getMapSplitType(String mapId) {
        HashMap<String, Object> attribute = mAttributeMap.get(mapId);
        if (attribute == null) {
            return 0;
        } else {
            Object value = attribute.get("split_type");
            if (value == null) {
                return 0;
            }
            return (int) value;
        }
    }

    /**
     * add point of appoint mode
     */
    public void addAppoint(StateBaseMap baseMap, float x, float y) {
        if (baseMap == null) {
            return;
        }
        if (!baseMap.isInitMap()) {
            L.w(TAG, "Map not init addAppoint do nothing");
            return;
        }
        int state = getState(baseMap.getMapId());
        if (state != 1) {
            L.w(TAG, "state is " + state + " addAppoint do nothing");
            return;
        }
        if (!isEdit(baseMap.getMapId())) {
            L.w(TAG, "main map is not edit mode so addAppoint do nothing");
            return;
        }
        if (appointIcon == null) {
            L.w(TAG, "addAppoint Icon null  addAppoint do nothing");
            return;
        }
        mMainMap.addAppointView(x, y);
    }

    /**
     * 在主地图上绘制所有状态的区域，主地图编辑中且非强制时不绘制
     */
    public void drawAllStateView(boolean isForce) {
        if (mMainMap == null) {
            L.e(TAG, "main map is null");
            return;
        }
        String mapId = mMainMap.getMapId();
        if (isEdit(mapId) && !isForce) {
            L.w(TAG, "drawAllStateView  mainMap is editing draw nothing ");
            return;
        }
        addAreaViewList(mapId, 2);
        addAreaViewList(mapId, 3);
        addAreaViewList(mapId, 4);
        if( mAppoint != null ) {
            drawAppointView(mapId, mAppoint);
        }else{
            addAreaViewList(mapId, 1);
        }

    }

    public void drawAllStateView(String mapId) {
        L.d(TAG, "drawAllStateView mapId:" + mapId);
        drawAllStateView(mapId, false);
    }

    /**
     * Without isForce, the skip rule depends on isMapType. When isMapType is false, any non-zero
     * mode skips drawing. When it is true, drawing is skipped only for a non-zero mode combined
     * with edit on. For example, mode 2 with edit off draws when isMapType is true and skips when
     * it is false.
     */
    public void drawAllStateView(String mapId, boolean isForce) {
        L.d(TAG, "drawAllStateView mapId:" + mapId + " isForce:" + isForce);
        if (TextUtils.isEmpty(mapId)) {
            return;
        }
        if (!isForce) {
            //laser map
            if (!isMapType) {
                if (getState(mapId) != 0) {
                    return;
                }
            } else {
                //Edit
                if (getState(mapId) != 0 && isEdit(mapId)) {
                    return;
                }
            }
        }
        addAreaViewList(mapId, 2);
        addAreaViewList(mapId, 3);
        addAreaViewList(mapId, 4);
        if( mAppoint != null ) {
            drawAppointView(mapId, mAppoint);
        } else {
            addAreaViewList(mapId, 1);
        }
    }

    /**
     * 在指定地图上绘制指哪扫点位，传入空点时清除
     *
     * @param mapId
     * @param pointF
     */
    public void drawAppointView(String mapId, PointF pointF) {
        mAppoint = pointF;
        StateBaseMap stateBaseMap = mSweeperViewMap.get(mapId);
        if (stateBaseMap == null || !stateBaseMap.isInitMap()) {
            L.w(TAG, "drawAppointView  mapId=" + mapId + " not init do nothing ");
            return;
        }
        if( mAppoint == null){
            L.d(TAG, "drawAppointView  mAppoint is empty CLEAR ");
        }else {
            L.d(TAG, "drawAppointView  is called " + mAppoint.toString());
        }
        stateBaseMap.drawAppoint(mAppoint);
    }

    /**
     * Rebuilds the cached type 4 areas from the stored wall polylines with the new color and
     * redraws them. If no polylines were set yet, or the color is empty, the cache is left as is
     * and the old walls are drawn again. Unlike the region setters, this is not blocked by
     * isMapType.
     */
    public void setVirtualWallColor(String mapId, String color) {
        this.mVirtualWallColor = color;
        generateAreaList(mapId, mVirtualWallList, color, 4);
        addAreaViewList(mapId, 4);
    }

    /**
     * Stores the polylines, rebuilds the type 4 cache with the current wall color and redraws.
     * With no color set yet, nothing is rebuilt until setVirtualWallColor runs.
     */
    public void setVirtualWallData(String mapId, List<List<PointF>> data) {
        this.mVirtualWallList = data;
        generateAreaList(mapId, mVirtualWallList, mVirtualWallColor, 4);
        addAreaViewList(mapId, 4);
    }

    /**
     * Ignored when isMapType is set; otherwise it rebuilds and redraws the type 3 areas from the
     * stored polygons.
     */
    public void setVirtualAreaColor(String mapId, String color) {
        if (isMapType) {
            return;
        }
        this.mVirtualAreaColor = color;
        generateAreaList(mapId, mVirtualAreaList, color, 3);
        addAreaViewList(mapId, 3);
    }

    /**
     * Ignored when isMapType is set; the polygons are kept for later color changes.
     */
    public void setVirtualAreaData(String mapId, List<List<PointF>> data) {
        if (isMapType) {
            return;
        }
        this.mVirtualAreaList = data;
        generateAreaList(mapId, mVirtualAreaList, mVirtualAreaColor, 3);
        addAreaViewList(mapId, 3);
    }

    /**
     * Ignored when isMapType is set; otherwise it rebuilds and redraws the type 2 areas with the
     * new color.
     */
    public void setSweepRegionColor(String mapId, String color) {
        if (isMapType) {
            return;
        }
        this.mSweepRegionColor = color;
        generateAreaList(mapId, mSweepRegionList, color, 2);
        addAreaViewList(mapId, 2);
    }

    /**
     * Ignored when isMapType is set; otherwise it replaces the type 2 polygons and redraws them
     * with the current color.
     */
    public  void setSweepRegionData(String mapId, List<List<PointF>> data) {
        if (isMapType) {
            return;
        }
        this.mSweepRegionList = data;
        generateAreaList(mapId, mSweepRegionList, mSweepRegionColor, 2);
        addAreaViewList(mapId, 2);
    }

    public HashMap<String, String> getPointTypeColorMap() {
        return pointTypeColorMap;
    }

    public void setPointTypeColorMap(HashMap<String, String> pointTypeColorMap) {
        this.pointTypeColorMap = pointTypeColorMap;
    }

    public HashMap<String, String> getRoomIdColorMap() {
        return roomIdColorMap;
    }

    public void setRoomIdColorMap(HashMap<String, String> roomIdColorMap) {
        this.roomIdColorMap = roomIdColorMap;
    }

    /**
     * An unknown location yields a new empty map that is not stored, so changes made to it are
     * lost.
     */
    public HashMap<String, RoomColorInfo> getRoomInfo(String location) {
        if (roomInfo.containsKey(location)) {
            return roomInfo.get(location);
        } else {
            return new HashMap<>();
        }
    }

    public MaterialsData getMaterialInfo(String location) {
        if (materialInfo.containsKey(location)) {
            return materialInfo.get(location);
        } else {
            return null;
        }
    }

    public List<TextureData> getTextureInfo(String location) {
        if (textureInfo.containsKey(location)) {
            return textureInfo.get(location);
        } else {
            return null;
        }
    }

    public void setRoomInfo(String location, HashMap<String, RoomColorInfo> roomInfo) {
        this.roomInfo.put(location, roomInfo);
    }

    /**
     * An empty material string stores an explicit null, which getMaterialInfo then returns just as
     * it does for a missing location.
     */
    public void setMaterialInfo(String location, String materialInfo) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        if (!TextUtils.isEmpty(materialInfo)) {
            MaterialsData data = JSON.parseObject(materialInfo, MaterialsData.class);
            this.materialInfo.put(location, data);
        } else {
            this.materialInfo.put(location, null);
        }
    }

    /**
     * Returns true when the stored texture list changed, judged by comparing the JSON of the old
     * list with the JSON of the new one. Width and height are stamped on every parsed entry before
     * serializing, so a new size with the same texture string still counts as a change. Sending
     * the same string and size twice returns false the second time.
     */
    public boolean setTextureInfo(String location, String textureInfo, int width, int height) {
        if (TextUtils.isEmpty(location)) {
            return false;
        }
        List<TextureData> oldData = this.textureInfo.get(location);
        String oldTexture = JSON.toJSONString(oldData);
        String newTexture = null;
        if (!TextUtils.isEmpty(textureInfo)) {
            List<TextureData> data = JSON.parseArray(textureInfo, TextureData.class);
            if (data != null && data.size() > 0) {
                for (TextureData textureData : data) {
                    textureData.setWidth(width);
                    textureData.setHeight(height);
                }
            }
            this.textureInfo.put(location, data);
            newTexture = JSON.toJSONString(data);
        } else {
            this.textureInfo.put(location, null);
        }
        return !TextUtils.equals(oldTexture, newTexture);
    }

    /**
     * Takes the cached areas of one type for the map and hands them to the view with that type.
     * When no area of the type is cached, an empty list is still passed. Does nothing until the
     * view exists and reports isInitMap.
     */
    private void addAreaViewList(String mapId, int type) {
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null || !sweeperMap.isInitMap()) {
            return;
        }
        List<MapAreaData> mapAreaDataList = mAreaDataMap.get(mapId);
        List<MapAreaData> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mapAreaDataList)) {
            for (MapAreaData data : mapAreaDataList) {
                if (type == data.getType()) {
                    result.add(data);
                }
            }
        }
        sweeperMap.addAreaList(result, type);
    }

    /**
     * 替换地图的区域缓存，并在地图已初始化时绘制
     *
     * @param mapId
     * @param dataList
     */
    public void addAreaList(String mapId, List<MapAreaData> dataList) {
        clearCache(mapId);
        if (TextUtils.isEmpty(mapId) || dataList == null) {
            return;
        }
        putInCache(mapId, dataList);
        for (MapAreaData mapAreaData : dataList) {
            if(3 == mapAreaData.getType()){
               mForbiddenAreaType.put(mapId, mapAreaData.getAreaType());
            }
            if(2 == mapAreaData.getType()){
                mRegionAreaType.put(mapId, mapAreaData.getAreaType());
            }
        }
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null || !sweeperMap.isInitMap()) {
            L.w(TAG, "addArea  mMainMap  not init do nothing ");
            return;
        }
        for( MapAreaData data: dataList) {
            if( !checkAreaData(data)) {
                L.d(TAG,"data is wrong");
                return;
            }
        }
        sweeperMap.addAreaList(dataList);
    }

    /**
     * Active only when isMapType is set. The area is cached, replacing any entry with the same id,
     * before the view check; it therefore returns false for a view that is not ready yet while the
     * cache keeps the area. Only types 2, 3 and 4 are drawn. The recorded area types are left
     * unchanged.
     */
    public boolean addArea(String mapId, MapAreaData mapAreaData) {
        if (!isMapType) {
            return false;
        }
        if (TextUtils.isEmpty(mapId) || mapAreaData == null) {
            return false;
        }
        putInCache(mapId, mapAreaData);
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null || !sweeperMap.isInitMap()) {
            L.w(TAG, "addArea  mMainMap  not init do nothing ");
            return false;
        }
        int type = mapAreaData.getType();
        if (type == 3 || type == 2 || type == 4) {
            sweeperMap.addArea(mapAreaData);
        }
        return true;
    }

    /**
     * Draws without touching the cache, so a later addAreaViewList or drawAllStateView redraws
     * from the cache and leaves this area out. It also records the area type for types 2 and 3 so
     * that getMapPointsInfo picks the matching layout.
     */
    public boolean addAreaWithoutCache(String mapId, MapAreaData mapAreaData) {
        if (!isMapType) {
            return false;
        }
        if (TextUtils.isEmpty(mapId) || mapAreaData == null) {
            return false;
        }
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null || !sweeperMap.isInitMap()) {
            L.w(TAG, "addArea  mMainMap  not init do nothing ");
            return false;
        }
        int type = mapAreaData.getType();
        if (type == 3 || type == 2 || type == 4) {
            sweeperMap.addArea(mapAreaData);
        }
        if(3 == mapAreaData.getType()){
           mForbiddenAreaType.put(mapId, mapAreaData.getAreaType());
        }
        if(2 == mapAreaData.getType()){
            mRegionAreaType.put(mapId, mapAreaData.getAreaType());
        }
        return true;
    }

    /**
     * 更新区域，不更新缓存
     *
     * @param mapId
     * @param mapAreaData
     */
    public boolean updateArea(String mapId, MapAreaData mapAreaData) {
        if (TextUtils.isEmpty(mapId) || mapAreaData == null) {
            return false;
        }
        StateBaseMap sweeperMap = mSweeperViewMap.get(mapId);
        if (sweeperMap == null || !sweeperMap.isInitMap()) {
            L.w(TAG, "addArea  mMainMap  not init do nothing ");
            return false;
        }
        if (TextUtils.isEmpty(mapAreaData.getId())) {
            L.e(TAG, "updateArea id is null");
            return false;
        }

        if (mapAreaData.getType() != -1) {
            sweeperMap.updateArea(mapAreaData.getType(), mapAreaData);
        } else {
            sweeperMap.updateArea(getState(mapId), mapAreaData);
        }
        return true;
    }

    /**
     * A non-null area with a non-empty id passes; addAreaList uses this to gate drawing.
     */
    public boolean checkAreaData(MapAreaData mapAreaData) {
        if (mapAreaData == null) {
            return false;
        }
        if(TextUtils.isEmpty(mapAreaData.getId())){
            L.w(TAG, "checkAreaData  Id  empty ");
            return false;
        }
        return true;
    }

    /**
     * Any cached entry with the same id is removed and the new one is appended, so an update moves
     * the area to the end of the list.
     */
    private void putInCache(String mapId, MapAreaData mapAreaData) {
        List<MapAreaData> mapAreaDataList = mAreaDataMap.get(mapId);
        if (mapAreaDataList == null) {
            mapAreaDataList = new ArrayList<>();
            mapAreaDataList.add(mapAreaData);
            mAreaDataMap.put(mapId, mapAreaDataList);
        } else {
            Iterator<MapAreaData> iterator = mapAreaDataList.iterator();
            while (iterator.hasNext()) {
                MapAreaData item = iterator.next();
                if (item.getId().equals(mapAreaData.getId())) {
                    iterator.remove();
                }
            }
            mapAreaDataList.add(mapAreaData);
        }
    }

    /**
     * Refills the existing list object in place, or creates and stores a new one when the map has
     * none.
     */
    private void putInCache(String mapId, List<MapAreaData> mapAreaDataList) {
        List<MapAreaData> mapAreaData = mAreaDataMap.get(mapId);
        if (mapAreaData == null) {
            mapAreaData = new ArrayList<>();
            mapAreaData.addAll(mapAreaDataList);
            mAreaDataMap.put(mapId, mapAreaData);
        } else {
            mapAreaData.clear();
            mapAreaData.addAll(mapAreaDataList);
        }
    }

    private void clearCache(String mapId) {
        mAreaDataMap.remove(mapId);
    }

    /**
     * Linear search returning the first cached area with the given id, or null when none matches.
     */
    public MapAreaData getMapAreaDataFromCache(String mapId, String id) {
        List<MapAreaData> mapAreaDataList = mAreaDataMap.get(mapId);
        if (mapAreaDataList == null) {
            return null;
        }
        Iterator<MapAreaData> iterator = mapAreaDataList.iterator();
        while (iterator.hasNext()){
            MapAreaData data = iterator.next();
            if (data.getId().equals(id)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Replaces every cached entry of the given type with the supplied list and keeps entries of
     * other types.
     */
    public void updateCache(String mapId, List<MapAreaData> list, int type) {
        List<MapAreaData> mapAreaDataList = mAreaDataMap.get(mapId);
        if (mapAreaDataList == null) {
            mapAreaDataList = new ArrayList<>();
            mapAreaDataList.addAll(list);
            mAreaDataMap.put(mapId, mapAreaDataList);
        } else {
            Iterator<MapAreaData> iterator = mapAreaDataList.iterator();
            while (iterator.hasNext()) {
                MapAreaData item = iterator.next();
                if (item.getType() == type) {
                    iterator.remove();
                }
            }
            mapAreaDataList.addAll(list);
        }
    }



    /**
     * 根据点位生成指定类型的区域数据，并替换缓存中该类型的区域
     *
     * @param areaPoints
     */
    private void generateAreaList(String mapId, List<List<PointF>> areaPoints, String color, int type) {
        if (areaPoints == null || TextUtils.isEmpty(color)) {
            return;
        }
        List<MapAreaData> result = new ArrayList<>();
        for (List<PointF> pointFList : areaPoints) {
            MapAreaData data = generateAreaData(pointFList, color, type);
            if (data == null) {
                continue;
            }
            result.add(data);
        }
        List<MapAreaData> list = mAreaDataMap.get(mapId);
        if (list == null) {
            mAreaDataMap.put(mapId, result);
        } else {
            Iterator<MapAreaData> iterator = list.iterator();
            while (iterator.hasNext()) {
                MapAreaData next = iterator.next();
                if (type == next.getType()) {
                    iterator.remove();
                }
            }
            list.addAll(result);
        }
    }

    /**
     * Types 2 and 3 fill the box with the color and draw a white border, type 4 colors the line,
     * and any other type leaves both beans empty. Null is returned only for an empty color, which
     * generateAreaList has already ruled out.
     */
    private MapAreaData generateAreaData(List<PointF> areaData, String color, int type) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        MapLineBean lineBean = new MapLineBean();
        MapAreaBoxBean boxBean = new MapAreaBoxBean();
        switch (type) {
            case 2:
                boxBean.setBgColor(color);
                boxBean.setBorderColor("#FFFFFF");
                break;
            case 3:
                boxBean.setBgColor(color);
                boxBean.setBorderColor("#FFFFFF");
                break;
            case 4:
                lineBean.setBgColor(color);
                break;
            default:
                break;
        }
        MapAreaData data = new MapAreaData.Builder()
                .box(boxBean)
                .line(lineBean)
                .type(type)
                .points(areaData)
                .build();
        return data;
    }

    /**
     * mapData must hold at least valueW × valueH values in row-major order, or toArray throws when
     * List.get goes out of range. Refresh listeners are notified only for a non-empty list.
     */
    public void setMapData(String deviceId, List<Integer> mapData, int valueW, int valueH) {
        mapSize = new Pair<>(valueW, valueH);
        toArray(mapData, valueW, valueH);
        if (mapData.size() > 0) {
            for (LaserMapRefreshListener listener : mapRefreshListeners) {
                listener.onMapDataReached(deviceId);
            }
        }
    }

    /**
     * Requires an initialized main map. Each split view is asked in turn, and the first non-null
     * answer is returned; null means no view has data for this mapId.
     */
    public MapSplitData getMapSplitData(String mapId) {
        if (mMainMap == null || !mMainMap.isInitMap()) {
            L.w(TAG, "getMapSplitData  mMainMap not init do nothing ");
            return null;
        }
        if (iSweeperMapView != null) {
            for (ISweeperMapSplitView iSweeperMapView : iSweeperMapView) {
                if (iSweeperMapView.getMapPointsData(mapId) == null) {
                    continue;
                } else {
                    return iSweeperMapView.getMapPointsData(mapId);
                }
            }
        }
        return null;

    }

    /**
     * Row-major unpacking into [height][width]. With width 3 and height 2, dataArray[1][2] takes
     * mapData index 1 × 3 + 2 = 5.
     */
    private void toArray(List<Integer> mapData, int valueW, int valueH) {
        dataArray = new int[valueH][valueW];
        for (int i = 0; i < valueH; i++) {
            for (int j = 0; j < valueW; j++) {
                dataArray[i][j] = mapData.get(i * valueW + j);
            }
        }
    }


    public Pair<Integer, Integer> getMapSize() {
        return mapSize;
    }


    public int[][] getDataArray() {
        return dataArray;
    }

    /**
     * 根据坐标点获取再MapView中的点的位置
     *
     * @param point
     * @return
     */
    @Deprecated
    public PointF getXYInMap(PointF point) {
        // The result is copied into a new PointF, so callers cannot change the object the view
        // returned.
        PointF result = mMainMap.calculateXYInMap(point);
        PointF temp = new PointF();
        temp.x = result.x;
        temp.y = result.y;
        return temp;
    }


    /**
     * Falls back to the main map when the id is not attached. With no main map either, it returns
     * a point at (0, 0).
     */
    public PointF getXYInMap(String mapId, PointF point) {
        StateBaseMap stateBaseMap = mSweeperViewMap.get(mapId);
        if (stateBaseMap == null) {
            L.e(TAG, "getXYInMap mapid is " + mapId + " stateBaseMap = null");
            stateBaseMap = mMainMap;
        }
        PointF temp = new PointF();
        if (stateBaseMap != null) {
            PointF result = stateBaseMap.calculateXYInMap(point);
            temp.x = result.x;
            temp.y = result.y;
        }
        return temp;
    }

    /**
     * 根据坐标点获取再MapView中的点的位置
     *
     * @param point
     * @return
     */
    @Deprecated
    public PointF getXYInView( PointF point) {
        PointF result = mMainMap.calculateInView(point);
        PointF temp = new PointF();
        temp.x = result.x;
        temp.y = result.y;
        return temp;
    }

    /**
     * Falls back to the main map when the id is not attached, and returns a copy of the view's
     * result.
     */
    public PointF getXYInView(String mapId, PointF point) {
        StateBaseMap sweeperView = mSweeperViewMap.get(mapId);
        if (sweeperView == null) {
            L.e(TAG, "getXYInView mapid is " + mapId + " stateBaseMap = null");
            sweeperView = mMainMap;
        }
        PointF result = sweeperView.calculateInView(point);
        PointF temp = new PointF();
        temp.x = result.x;
        temp.y = result.y;
        return temp;
    }

    /**
     * Same lookup and fallback as getXYInView, but converts with the view's calculateInView2.
     */
    public PointF getXYInView2(String mapId, PointF point) {
        StateBaseMap sweeperView = mSweeperViewMap.get(mapId);
        if (sweeperView == null) {
            L.e(TAG, "getXYInView mapid is " + mapId + " stateBaseMap = null");
            sweeperView = mMainMap;
        }
        PointF result = sweeperView.calculateInView2(point);
        PointF temp = new PointF();
        temp.x = result.x;
        temp.y = result.y;
        return temp;
    }


    /**
     * Copies a single point so the caller's object is independent of the view's.
     */
    private PointF transformPoint(PointF pointF) {
        PointF point = new PointF();
        point.x = pointF.x;
        point.y = pointF.y;
        return point;
    }

    /**
     * Null stays null and an empty list gives a new empty list; otherwise each point is copied
     * into a new PointF.
     */
    private List<PointF> transformPoint(List<PointF> pointFList) {
        if (pointFList == null) {
            return null;
        }
        List<PointF> result = new ArrayList<>();
        if (pointFList.isEmpty()) {
            return result;
        }
        for (PointF pointF : pointFList) {
            result.add(new PointF(pointF.x, pointF.y));
        }
        return result;
    }

    /**
     * Deep copy of a list of point lists; null inner lists stay null through transformPoint.
     */
    private List<List<PointF>> transformPointList(List<List<PointF>> originList) {
        if (originList == null) {
            return null;
        }
        List<List<PointF>> resultList = new ArrayList<>();
        if (originList.isEmpty()) {
            return resultList;
        }
        for (List<PointF> pointFList : originList) {
            List<PointF> sublist = transformPoint(pointFList);
            resultList.add(sublist);
        }
        return resultList;
    }

    /**
     * 存储地图的最小宽度，用于给绘制编辑区域做校验
     *
     * @param realMinAreaWidth
     */
    public void setMinAreaWidth(float realMinAreaWidth) {
        this.minAreaWidth = realMinAreaWidth;
    }

    public float getMinAreaWidth() {
        return this.minAreaWidth;
    }


    public void setIsRotate(Boolean isRotate) {
        this.isRotate = isRotate;
    }

    public boolean isRotate() {
        return this.isRotate;
    }

    public boolean isMapType() {
        return isMapType;
    }

    public void setMapType(boolean mapType) {
        isMapType = mapType;
    }

    /**
     * Sets both values in one call; the single-value setters below change only one of them.
     */
    public void setScale(float scale, PointF point) {
        this.scale = scale;
        this.scalePoint = point;
    }

    public float getScale() {
        return this.scale;
    }
    public void setScale(float scale) {
        this.scale = scale;
    }

    public PointF getScalePoint() {
        return this.scalePoint;
    }
    public void setScalePoint(PointF point) {
        this.scalePoint = point;
    }

    /**
     * LaserMapRefreshListener
     */
    public interface LaserMapRefreshListener {
        void onMapDataReached(String deviceId);
    }

    /**
     * 注册监听地图的加载数据完毕
     *
     * @param listener
     */
    public void registerMapRefreshListener(LaserMapRefreshListener listener) {
        // The contains check keeps a listener from being notified twice for the same data.
        if (mapRefreshListeners != null && !mapRefreshListeners.contains(listener)) {
            mapRefreshListeners.add(listener);
        }
    }

    /**
     * 注销监听
     *
     * @param listener
     */
    public void unRegisterMapRefreshListener(LaserMapRefreshListener listener) {
        if (mapRefreshListeners != null) {
            mapRefreshListeners.remove(listener);
        }
    }

    /**
     * The first provider registered for a mapId and type wins. Later registrations for the same
     * pair are ignored until unregisterSweepTypeListener removes the earlier one.
     */
    public void registerSweepTypeListener(String mapId, int type, ISweeperTypeData iData) {
        HashMap<Integer, ISweeperTypeData> iSweeperTypeDataMap = this.iSweeperTypeDataMap.get(mapId);
        if (iSweeperTypeDataMap == null) {
            iSweeperTypeDataMap = new HashMap<>();
            iSweeperTypeDataMap.put(type, iData);
            this.iSweeperTypeDataMap.put(mapId, iSweeperTypeDataMap);
        } else {
            if (iSweeperTypeDataMap.get(type) == null) {
                iSweeperTypeDataMap.put(type, iData);
            }
        }
    }

    public void unregisterSweepTypeListener(String mapId, int type) {
        HashMap<Integer, ISweeperTypeData> iSweeperTypeDataMap = this.iSweeperTypeDataMap.get(mapId);
        if (iSweeperTypeDataMap != null) {
            iSweeperTypeDataMap.remove(type);
        }
    }



    /**
     * Null observers are ignored, and duplicates are kept out by the contains check.
     */
    public void registerMapAttributeChangedListener(ISweeperDataObserver iSweeperDataObserver) {
        if(iSweeperDataObserver != null && !iSweeperDataObservers.contains(iSweeperDataObserver)){
            iSweeperDataObservers.add(iSweeperDataObserver);
        }
    }

    public void unregisterMapAttributeChangedListener(ISweeperDataObserver iSweeperDataObserver) {
        iSweeperDataObservers.remove(iSweeperDataObserver);
    }

    /**
     * 实时的回调接口，地图切换状态的listener
     */
    public interface SweeperStateListener {
        void onStateChanged(String mapId, int state);
    }

    /**
     * 实时的回调接口，地图切换多边形状态的listener
     */
    public interface SweeperPolygonStateListener {
        void onPolygonStateListener(String mapId, int state);
    }
}
