/*
 * Abstract RelativeLayout base for a sweeper map view that holds the shared logic for drawing and
 * reading map overlays: sweep regions, forbidden zones in rectangular and polygon layouts, virtual
 * walls, an appoint point and room info. Subclasses create the child layouts in initView, return
 * them through the abstract getters, and supply the two coordinate conversions: calculateInView
 * maps map points to view points and calculateXYInMap maps them back. Add and update calls convert
 * incoming map coordinates to view coordinates. They then route each item by its type code (2
 * sweep, 3 forbidden, 4 wall, 1 appoint) and by areaType 1 for the polygon layouts, and post the
 * work to the view's message queue. While isAnimation is true, most of that work is held in
 * pendingDrawTask until a subclass calls dequeuePendingTask. Getters read points back from the
 * layouts and convert them to map coordinates.
 */
package com.calverex.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.calverex.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StateBaseMap extends RelativeLayout {
    private final String TAG = "StateBaseMap";
    /**
     * When true, drawAppoint, updateArea, addArea and addAreaList queue their runnables in
     * pendingDrawTask instead of posting them. This class only reads the flag; it is protected so
     * subclasses can set it.
     */
    protected AtomicBoolean isAnimation = new AtomicBoolean(false);
    /**
     * FIFO queue of deferred draw work, drained in insertion order by dequeuePendingTask.
     */
    protected LinkedList<Runnable> pendingDrawTask = new LinkedList<>();
    /**
     * Built from the construction time in milliseconds. It keys this view in
     * SweeperMapStateManager and is handed to every child layout in the constructor.
     */
    protected String mapId = String.valueOf(System.currentTimeMillis());
    protected Context mContext;


    public StateBaseMap(Context context) {
        this(context, null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateBaseMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView runs before the getters below so the subclass has created the layouts they
        // return.
        initView();
        getSweepRegionLayout().setMapId(mapId);
        getForbiddenLayout().setMapId(mapId);
        getPolygonForbiddenLayout().setMapId(mapId);
        getSweepPolygonRegionLayout().setMapId(mapId);
        getWallLayout().setMapId(mapId);
        // Registration happens here and again in onAttachedToWindow with the same id.
        // onDetachedFromWindow removes it, so a view that is detached and re-attached is
        // registered again.
        SweeperMapStateManager.getInstance().attachMap(mapId, this);
    }

    /**
     * Sends the mapId to JavaScript only when the context is a ThemedReactContext. It emits
     * "onMapId" once through RCTEventEmitter, targeted at this view's id, and once more through
     * RNComponentUtil.sendEvent.
     */
    private void sendMapIdToRN(Context context) {
        Map<String, String> mapIdMap = new HashMap<>();
        if (context instanceof ThemedReactContext) {
            mapIdMap.put("mapId", mapId);
            WritableMap writableMap = RNComponentUtil.parseToWritableMap(mapIdMap);
            // NO_ID means React has not assigned this view a tag yet, so there is no target for
            // receiveEvent and nothing is sent.
            if (getId() == View.NO_ID) {
                return;
            }
            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onMapId", writableMap);
            L.d(TAG, "send mapid:" + mapId + " viewid:" + getId());
            RNComponentUtil.sendEvent((ThemedReactContext) context, "onMapId", RNComponentUtil.parseToWritableMap(mapIdMap));
        }

    }

    public abstract void initView();

    public abstract boolean isInitMap();

    public abstract StickerLayout getSweepRegionLayout();

    public abstract StickerLayout getForbiddenLayout();

    public abstract com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout();

    public abstract com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout();

    public abstract VirtualWallLayout getWallLayout();

    public abstract AppointView getAppointIv();

    public abstract RoomPropertyView getRoomPropertyView();

    public abstract MapSplitView getSplitView();

    public abstract TextureLayout getTextureLayout();

    /**
     * Converts a point in view coordinates to map coordinates. Every read-back getter below relies
     * on it.
     */
    public abstract PointF calculateXYInMap(PointF point);

    /**
     * Converts a point in map coordinates to view coordinates. Every add and update path below
     * relies on it.
     */
    public abstract PointF calculateInView(PointF point);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().detachedMap(mapId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SweeperMapStateManager.getInstance().attachMap(mapId, this);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public String getMapId() {
        return mapId;
    }

    /**
     * The bounds keep the current position. For example, left=10 and width=200 give
     * layout(10, ..., 210, ...), so the width stays 200.
     */
    public void reLayout() {
        // Before the first layout the size is 0, so this does nothing, including for layout
        // requests made during construction.
        if (getWidth() > 0 && getHeight() > 0) {
            // EXACTLY specs pin the measure to the current size. A 1080x720 view is re-measured as
            // exactly 1080x720, so children are laid out against the existing bounds.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            measure(widthSpec, heightSpec);
            layout(getLeft(), getTop(), getWidth() + getLeft(), getHeight() + getTop());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The base version returns null, so subclasses must override it before
     * convertPointsListInViewWithoutOriginPoint can yield real points.
     */
    public PointF calculateXYInMap2(PointF point) {
        return null;
    }

    /**
     * 地图内坐标转视图内坐标,不带边距的
     *
     * @param point 地图内坐标
     * @return 视图内坐标
     */
    public PointF calculateInView2(PointF point) {
        return null;
    }

    /**
     * Scale factor passed to every add call on the child layouts.
     */
    public abstract float getMapPreScale();

    /**
     * colorType 3 goes to the forbidden layout and every other value to the sweep region layout.
     * The call is always posted, even while isAnimation is true.
     */
    public void addSticker(String id, int colorType) {
        post(new Runnable() {
            @Override
            public void run() {
                if (colorType == 3) {
                    getForbiddenLayout().addSticker(id, colorType, getMapPreScale());
                } else {
                    getSweepRegionLayout().addSticker(id, colorType, getMapPreScale());
                }
            }
        });
    }

    /**
     * Runs directly on the calling thread, with no post, unlike addSticker.
     */
    public void addVirtualWall(String id) {
        getWallLayout().addVirtualWallVisible(id, getMapPreScale());
    }

    public void addAppointView(float x, float y) {
        // Passes true as the third argument, while drawAppoint passes false. It also uses the
        // given x and y without calling calculateInView.
        getAppointIv().addPoint(x, y, true, getMapPreScale());
    }


    public void removeAppoint() {
        post(new Runnable() {
            @Override
            public void run() {
                getAppointIv().remove();
            }
        });
    }


    /**
     * Clears type-2 stickers from both the rectangular and the polygon sweep layouts, so neither
     * kind of sweep region is left.
     */
    public void removeSweeperRegion() {
        post(new Runnable() {
            @Override
            public void run() {
                getSweepRegionLayout().removeAllSticker(2);
                getSweepPolygonRegionLayout().removeAllSticker(2);
            }
        });

    }

    public void removeCurrentSelectedPoint() {
        post(new Runnable() {
            @Override
            public void run() {
                getSweepPolygonRegionLayout().removeCurrentSelectedPoint();
                getPolygonForbiddenLayout().removeCurrentSelectedPoint();
            }
        });

    }

    /**
     * Clears type-3 stickers from both forbidden layouts.
     */
    public void removeForbiddenArea() {
        post(new Runnable() {
            @Override
            public void run() {
                getForbiddenLayout().removeAllSticker(3);
                getPolygonForbiddenLayout().removeAllSticker(3);
            }
        });
    }

    /**
     * A null point removes the appoint marker. Otherwise the point is converted from map to view
     * coordinates before it is drawn.
     */
    public void drawAppoint(PointF appointShow) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (appointShow == null) {
                    getAppointIv().remove();
                    return;
                }
                PointF pointF = calculateInView(appointShow);
                getAppointIv().addPoint(pointF.x, pointF.y, false, getMapPreScale());
            }
        };
        // While an animation runs, the draw is deferred to pendingDrawTask. Otherwise it is posted
        // so it runs on the UI thread after messages already queued.
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawAppoint add pending ---");
            pendingDrawTask.add(runnable);
        } else {
            post(runnable);
        }

    }

    /**
     * The points of the caller's areaData are replaced in place with view coordinates, unlike
     * addArea which works on a clone. Passing the same object again would convert points that are
     * already in view coordinates.
     */
    public void updateArea(int colorType, MapAreaData areaData) {
        if (areaData == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (areaData.getPoints() != null) {
                    List<PointF> pointFList = convertPointsListInView(areaData.getPoints());
                    areaData.setPoints(pointFList);
                }
                // colorType 2 updates a sweep layout and 3 updates a forbidden layout; any other
                // value is ignored. areaType 1 selects the polygon layout.
                if (colorType == 2) {
                    if (areaData.getAreaType() == 1) {
                        getSweepPolygonRegionLayout().updateAreaInfo(areaData);
                    } else {
                        getSweepRegionLayout().updateAreaInfo(areaData);
                    }
                } else if (colorType == 3) {
                    if (areaData.getAreaType() == 1) {
                        getPolygonForbiddenLayout().updateAreaInfo(areaData);
                    } else {
                        getForbiddenLayout().updateAreaInfo(areaData);
                    }
                }
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(runnable);
        } else {
            post(runnable);
        }
    }

    /**
     * Routing uses the data's own getType(), not a parameter: 2 for sweep, 3 for forbidden, 4 for
     * wall. Any other type is ignored.
     */
    public void addArea(MapAreaData mapAreaData) {
        if (mapAreaData == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The clone receives the view coordinates, so the caller's object keeps its map
                // coordinates.
                MapAreaData tempAreaData = mapAreaData.clone();
                // Null or empty points make convertPointsListInView return null, so the clone then
                // carries null points.
                List<PointF> pointFList = convertPointsListInView(mapAreaData.getPoints());
                tempAreaData.setPoints(pointFList);
                if (mapAreaData.getType() == 2) {
                    if (mapAreaData.getAreaType() == 1) {
                        getSweepPolygonRegionLayout().addArea(tempAreaData, getMapPreScale(), false, true);
                    } else {
                        getSweepRegionLayout().addArea(tempAreaData, getMapPreScale(), false, true);
                    }
                } else if (mapAreaData.getType() == 3) {
                    if (mapAreaData.getAreaType() == 1) {
                        // Forbidden areas pass true as the third argument, while sweep areas pass
                        // false. Both pass true as the fourth.
                        getPolygonForbiddenLayout().addArea(tempAreaData, getMapPreScale(), true, true);
                    } else {
                        getForbiddenLayout().addArea(tempAreaData, getMapPreScale(), true, true);
                    }
                } else if (mapAreaData.getType() == 4) {
                    getWallLayout().addVirtualWall(tempAreaData, getMapPreScale(), true);
                }
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(runnable);
        } else {
            post(runnable);
        }
    }

    /**
     * Splits the list by type, drops items whose type is not 1 to 4, and replaces all four
     * categories. Every sub-list is dispatched even when empty, and each per-type call clears its
     * layouts first. A list holding only type-2 items therefore also clears the forbidden zones
     * and walls and removes the appoint marker.
     */
    public void addAreaList(List<MapAreaData> areaDataList) {
        if (areaDataList == null) return;
        List<MapAreaData> appointAreaList = new ArrayList<>();
        List<MapAreaData> virtualAreaList = new ArrayList<>();
        List<MapAreaData> sweeperAreaList = new ArrayList<>();
        List<MapAreaData> forbiddenAreaList = new ArrayList<>();
        for (MapAreaData areaData : areaDataList) {
            switch (areaData.getType()) {
                case 1:
                    appointAreaList.add(areaData);
                    break;
                case 2:
                    sweeperAreaList.add(areaData);
                    break;
                case 3:
                    forbiddenAreaList.add(areaData);
                    break;
                case 4:
                    virtualAreaList.add(areaData);
                    break;
            }
        }
        // Posted in this order and run in this order, because the message queue and
        // pendingDrawTask are both FIFO.
        addAreaList(appointAreaList, 1);
        addAreaList(virtualAreaList, 4);
        addAreaList(sweeperAreaList, 2);
        addAreaList(forbiddenAreaList, 3);
    }

    /**
     * Replaces one whole category with the given list. Both the conversion and the clearing happen
     * inside the runnable, so they run later on the UI thread.
     */
    public void addAreaList(List<MapAreaData> areaDataList, int type) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<MapAreaData> newAreaDataList = new ArrayList<>();
                for (MapAreaData mapAreaData : areaDataList) {
                    // Each item is cloned so the caller's list keeps its map coordinates.
                    MapAreaData data = mapAreaData.clone();
                    List<PointF> pointFList = convertPointsListInView(mapAreaData.getPoints());
                    data.setPoints(pointFList);
                    newAreaDataList.add(data);
                }
                L.d(TAG, "pointsOnViewDataList:" + newAreaDataList.toString());
                if (type == 2) {
                    getSweepRegionLayout().removeAllSticker(type);
                    getSweepPolygonRegionLayout().removeAllSticker(type);
                    int regionType = 0;
                    // The layout is chosen from the first item's areaType alone, and the whole
                    // list goes to that one layout. If the first item has areaType 1, every item
                    // is added to the polygon layout. An empty list leaves regionType 0, so the
                    // rectangular layout receives the empty list after both layouts are cleared.
                    if (newAreaDataList.size() > 0) {
                        regionType = newAreaDataList.get(0).getAreaType();
                    }
                    if (regionType == 1) {
                        getSweepPolygonRegionLayout().addAreaList(newAreaDataList, getMapPreScale(), false);
                    } else {
                        getSweepRegionLayout().addAreaList(newAreaDataList, getMapPreScale(), false);
                    }
                } else if (type == 3) {
                    getForbiddenLayout().removeAllSticker(type);
                    getPolygonForbiddenLayout().removeAllSticker(type);
                    int regionType = 0;
                    if (newAreaDataList.size() > 0) {
                        regionType = newAreaDataList.get(0).getAreaType();
                    }
                    if (regionType == 1) {
                        getPolygonForbiddenLayout().addAreaList(newAreaDataList, getMapPreScale(), false);
                    } else {
                        getForbiddenLayout().addAreaList(newAreaDataList, getMapPreScale(), false);
                    }
                } else if (type == 4) {
                    // Walls have a single layout, so clearing it and re-adding the list is enough.
                    getWallLayout().removeAllWall();
                    getWallLayout().addVirtualWallList(newAreaDataList, getMapPreScale());
                } else if (type == 1) {
                    // Uses the unconverted list because drawAppoint does its own conversion. The
                    // first item must hold at least one point. drawAppoint posts or queues again,
                    // so the marker is drawn one step later.
                    if (areaDataList.size() > 0) {
                        drawAppoint(areaDataList.get(0).getPoints().get(0));
                    } else {
                        drawAppoint(null);
                    }
                }
            }
        };

        if (isAnimation.get()) {
            L.w("LaserMapView", "drawVirtualWall add pending ---");
            pendingDrawTask.add(runnable);
        } else {
            post(runnable);
        }
    }

    /**
     * Runs synchronously with no post. Unlike addAreaList, it routes each item by its own
     * areaType. needCancelList is forwarded unchanged, and forbidden areas pass false here where
     * addArea passes true.
     */
    private void addVirtual(int type, List<MapAreaData> areaDataList, boolean needCancelList) {
        for (MapAreaData mapAreaData : areaDataList) {
            MapAreaData data = mapAreaData.clone();
            List<PointF> pointFList = convertPointsListInView(mapAreaData.getPoints());
            data.setPoints(pointFList);
            if (type == 2) {
                if (data.getAreaType() == 1) {
                    getSweepPolygonRegionLayout().addArea(data, getMapPreScale(), false, needCancelList);
                } else {
                    getSweepRegionLayout().addArea(data, getMapPreScale(), false, needCancelList);
                }
            } else if (type == 3) {
                if (data.getAreaType() == 1) {
                    getPolygonForbiddenLayout().addArea(data, getMapPreScale(), false, needCancelList);
                } else {
                    getForbiddenLayout().addArea(data, getMapPreScale(), false, needCancelList);
                }
            } else if (type == 4) {
                getWallLayout().addVirtualWall(data, getMapPreScale(), needCancelList);
            }
        }
    }

    /**
     * 移除所有的虚拟墙
     */
    public void removeAllWall() {
        getWallLayout().removeAllWall();
    }

    /**
     * 获取虚拟墙坐标点
     *
     * @return 虚拟墙点
     */
    public List<List<PointF>> getVirtualWallPoint() {
        // The wall layout returns view coordinates, which are converted to map coordinates for the
        // caller.
        List<List<PointF>> listVirtualWall = getWallLayout().getPointInfo();
        return convertPointInMap(listVirtualWall);

    }

    /**
     * 获取禁区点
     *
     * @return 禁区点
     */
    public List<List<PointF>> getForbiddenZonePoint() {
        // The rectangular forbidden layout is checked first, and the polygon layout is read only
        // when that returns null. If both return null, so does this method.
        List<List<PointF>> listForbiddenWall = getForbiddenLayout().getPointInfo(3);
        if (listForbiddenWall != null) {
            return convertPointInMap(listForbiddenWall);
        }
        List<List<PointF>> listForbiddenPolygonWall = getPolygonForbiddenLayout().getPointInfo(3);
        if (listForbiddenPolygonWall != null) {
            return convertPointInMap(listForbiddenPolygonWall);
        }
        return null;
    }

    /**
     * 获取清扫区域点
     *
     * @return 清扫区域点
     */
    public List<List<PointF>> getSweepRegionPoint() {
        // Same fallback as getForbiddenZonePoint: rectangular sweep regions first, then polygon
        // ones.
        List<List<PointF>> listSweepRegion = getSweepRegionLayout().getPointInfo(2);
        if (listSweepRegion != null) {
            return convertPointInMap(listSweepRegion);
        }
        List<List<PointF>> listSweepPolygonRegion = getSweepPolygonRegionLayout().getPointInfo(2);
        if (listSweepPolygonRegion != null) {
            return convertPointInMap(listSweepPolygonRegion);
        }

        return null;
    }

    /**
     * 视图内坐标转换为地图内坐标
     *
     * @return 地图内坐标
     */
    public List<PointF> getPointsInMap(List<PointF> pointInView) {
        if (pointInView == null) {
            return null;
        }
        // Each output point comes from calculateXYInMap, so the output list has the same size and
        // order as the input.
        List<PointF> listInMap = new ArrayList<>();
        for (PointF pointF : pointInView) {
            listInMap.add(calculateXYInMap(pointF));
        }
        return listInMap;
    }

    /**
     * 获取指哪点
     *
     * @return list中只有一个点
     */
    public List<PointF> getAppointPoint() {
        // Returns null when no marker is set. Otherwise it returns a one-element list holding the
        // map coordinate.
        PointF pointInView = getAppointIv().getCurrentPoint();

        if (pointInView == null) {
            return null;
        }
        PointF pointInMap = calculateXYInMap(pointInView);
        List<PointF> list = new ArrayList<>();
        list.add(pointInMap);
        return list;
    }

    /**
     * 获取颜色和房间名
     */
    public HashMap<String, RoomColorInfo> getRoomInfo() {
        // Delegates straight to the room property view.
        return getRoomPropertyView().getRoomInfo();
    }


    /**
     * 视图点坐标转换地图坐标点
     *
     * @param listPoint 视图点坐标
     * @return 地图坐标
     */
    private List<List<PointF>> convertPointInMap(List<List<PointF>> listPoint) {
        // A null or empty input gives null, not an empty list, so the getters above report "no
        // points" as null.
        if (CollectionUtils.isEmpty(listPoint)) {
            return null;
        }
        List<List<PointF>> result = new ArrayList<>();

        for (List<PointF> points : listPoint) {
            List<PointF> list = new ArrayList<>();
            // The nested shape is kept: one inner list of converted points per shape, in the same
            // order.
            for (PointF pointF : points) {
                PointF pointInMap = calculateXYInMap(pointF);
                list.add(pointInMap);
            }
            result.add(list);
        }
        return result;

    }

    /**
     * 地图内的点坐标转换为带手势的视图内坐标
     */
    public List<PointF> convertPointsListInView(List<PointF> listPoint) {
        // A null or empty input returns null, so callers that copy this result into a clone end up
        // with null points.
        if (CollectionUtils.isEmpty(listPoint)) {
            return null;
        }
        List<PointF> result = new ArrayList<>();
        for (PointF pointF : listPoint) {
            PointF pointInMap = calculateInView(pointF);
            result.add(pointInMap);
        }
        return result;
    }

    /**
     * 地图内的点坐标转换为不带手势的视图内坐标
     */
    public List<PointF> convertPointsListInViewWithoutOriginPoint(List<PointF> listPoint) {
        if (CollectionUtils.isEmpty(listPoint)) {
            return null;
        }
        List<PointF> result = new ArrayList<>();
        for (PointF pointF : listPoint) {
            // Uses calculateInView2, which returns null unless a subclass overrides it.
            PointF pointInMap = calculateInView2(pointF);
            result.add(pointInMap);
        }
        return result;
    }

    /**
     * 地图点坐标转换视图坐标点
     *
     * @param listPoint 地图点坐标
     * @return 视图坐标
     */
    private List<List<PointF>> convertPointInView(List<List<PointF>> listPoint) {
        // Mirror of convertPointInMap that uses calculateInView, with the same null result for
        // null or empty input.
        if (CollectionUtils.isEmpty(listPoint)) {
            return null;
        }
        List<List<PointF>> result = new ArrayList<>();

        for (List<PointF> points : listPoint) {
            List<PointF> list = new ArrayList<>();
            for (PointF pointF : points) {
                PointF pointInMap = calculateInView(pointF);
                list.add(pointInMap);
            }
            result.add(list);
        }
        return result;
    }


    /**
     * Protected and never called within this class. Each queued runnable is handed to post in FIFO
     * order, so the tasks run later on the message queue, not inside this call. The recursion goes
     * one level deeper for each queued task.
     */
    protected void dequeuePendingTask() {
        if (pendingDrawTask.isEmpty()) {
            return;
        }
        // poll removes the head, so each task is posted once and the queue ends up empty.
        post(pendingDrawTask.poll());
        dequeuePendingTask();
    }


}
