/*
 * Shows a zoomable laser map for a React Native sweeper component, built from stacked overlay
 * layers. initView inflates the layers, orders them by translationZ and hands most of them to a
 * ScaleLayout through addMatrixView. Map bitmaps, paths and the current point go to separate layer
 * views. When laserMapView finishes drawing, a snapshot of it feeds the split and room-property
 * layers. Map init and refresh ask the singleton SweeperMapStateManager to redraw every state view
 * for this mapId, and that manager calls back into onStateChanged and updateSplitType. On each
 * attach the mapId is sent to JavaScript as an onMapId event.
 */
package com.calverex.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapSplitEnum;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.reactnativesweeper.view.sweepercommon.AppointView;
import com.calverex.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.calverex.reactnativesweeper.view.sweepercommon.map.ISweeperMapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.materials.MaterialsView;
import com.calverex.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.calverex.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.rnplugin.trctlasermap.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most interface methods just return one of the inflated layers or pass a call to laserMapView, so
 * the layers must exist before they are used, that is, after initView.
 */
public class TRCTLaserView extends StateBaseMap implements SweeperMapStateManager.SweeperStateListener, ISweeperMapSplitView {

    private static final String TAG = "TRCTLaserView";

    /**
     * Assigned only in drawMap, from the origin point the caller gives.
     */
    protected PointF originPointF; // 地图原点

    protected Context mContext;
    protected PointF mAppoint;                      //指哪扫的预视点
    protected List<List<PointF>> mVirtualWallList;  //虚拟墙的点
    protected List<List<PointF>> mVirtualAreaList;   //虚拟禁区的点
    protected List<List<PointF>> mSweepRegionList;  //自定义扫区的点

    private LaserMapView laserMapView;              //地图层
    private LaserLayerView pathView;
    private LaserLayerView pileView;
    private ScaleLayout scaleLayout;                //放大缩小层
    private TextureLayout textureLayout;            //自定义地图纹理层
    private RoomPropertyView roomPropertyView;      //房间属性编辑层
    private MaterialsView materialsView ;           //材质层
    private StickerLayout stickerLayout;            //划区清扫层
    private StickerLayout forbiddenLayout;
    private com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonStickerLayout;
    private com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonForbiddenLayout;
    private VirtualWallLayout virtualWallLayout;    //虚拟墙层
    private AppointView appointIv;                  //指哪扫层
    private MapSplitView splitView;                 //地图分区编辑层
    private float maxZoomScale = 4.0f;

    public TRCTLaserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so that onAttachedToWindow can check whether the context is a ThemedReactContext
        // before it sends the mapId event.
        mContext = context;
    }

    public TRCTLaserView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TRCTLaserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public void setMaxZoomScale(float maxZoomScale) {
        this.maxZoomScale = maxZoomScale;
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        scaleLayout = view.findViewById(R.id.panel_laser_map_scale_layout);
        textureLayout = view.findViewById(R.id.panel_laser_texture_layer);
        // inflate with this view as root attaches the layout to this view and returns it, so
        // findViewById on this reaches the same children as view.findViewById.
        roomPropertyView = findViewById(R.id.panel_laser_room_property_view);
        materialsView = findViewById(R.id.panel_laser_materials_view);
        stickerLayout = view.findViewById(R.id.sticker_layout);
        polygonStickerLayout = view.findViewById(R.id.polygon_sticker_layout);
        polygonForbiddenLayout = view.findViewById(R.id.polygon_forbidden_layout);
        virtualWallLayout = view.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = view.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView = view.findViewById(R.id.panel_laser_virtual_map_layer);
        forbiddenLayout = view.findViewById(R.id.forbidden_layout);
        pathView = view.findViewById(R.id.panel_laser_virtual_path_layer);
        pileView = view.findViewById(R.id.panel_laser_virtual_pile_layer);
        splitView = view.findViewById(R.id.spit_map);
        // Higher translationZ draws above siblings, giving this stack from bottom to top: map and
        // split 1, texture 1.2, sticker 2, polygon sticker 2.1, path 3, pile 4, forbidden, wall
        // and appoint 6, polygon forbidden 6.1, materials 7, room property 8.
        laserMapView.setTranslationZ(1);
        textureLayout.setTranslationZ(1.2f);
        forbiddenLayout.setTranslationZ(6);
        polygonForbiddenLayout.setTranslationZ(6.1f);
        virtualWallLayout.setTranslationZ(6);
        appointIv.setTranslationZ(6);
        pathView.setTranslationZ(3);
        pileView.setTranslationZ(4);
        splitView.setTranslationZ(1);
        stickerLayout.setTranslationZ(2);
        polygonStickerLayout.setTranslationZ(2.1f);
        roomPropertyView.setTranslationZ(8);
        materialsView.setTranslationZ(7);

        // pathView, roomPropertyView and materialsView are not passed to addMatrixView here.
        scaleLayout.addMatrixView(laserMapView);
        scaleLayout.addMatrixView(pileView);
        scaleLayout.addMatrixView(stickerLayout); //划区清扫层
        scaleLayout.addMatrixView(polygonStickerLayout);
        scaleLayout.addMatrixView(textureLayout);
        scaleLayout.addMatrixView(virtualWallLayout); //虚拟墙层
        scaleLayout.addMatrixView(forbiddenLayout); //禁区层
        scaleLayout.addMatrixView(polygonForbiddenLayout);
        scaleLayout.addMatrixView(appointIv); //指哪扫层
        scaleLayout.addMatrixView(splitView);

        // Must run after all the findViewById calls, because it registers listeners on these
        // layers and dereferences them.
        setListener();

        // The state manager is a singleton: onDetachedFromWindow unregisters this view and
        // onAttachedToWindow registers it again.
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerMapSplitDataChannel(splitView);

        // Each layer gets the mapId of the base class as it stands when initView runs.
        laserMapView.setMapId(mapId);
        pileView.setMapId(mapId);
        pathView.setMapId(mapId);
        splitView.setMapId(mapId);
        roomPropertyView.setMapId(mapId);
        materialsView.setMapId(mapId);
        splitView.setParentView(scaleLayout);
        // roomPropertyView receives the select-clean callbacks of splitView.
        splitView.registerSelectCleanListener(roomPropertyView);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens again on every attach, so a view that was detached and then
        // re-attached receives manager events again.
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerMapSplitDataChannel(splitView);
        sendMapIdToRN(mContext);
    }

    @Override
    public RoomPropertyView getRoomPropertyView() {
        return roomPropertyView;
    }

    @Override
    public StickerLayout getSweepRegionLayout() {
        return stickerLayout;
    }

    @Override
    public com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout() {
        return polygonStickerLayout;
    }

    @Override
    public com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout() {
        return polygonForbiddenLayout;
    }

    @Override
    public TextureLayout getTextureLayout() {
        return textureLayout;
    }

    @Override
    public StickerLayout getForbiddenLayout() {
        return forbiddenLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public MapSplitView getSplitView() {
        return splitView;
    }

    @Override
    public float getMapPreScale() {
        return laserMapView.getPreScale();
    }

    /**
     * The conversions between map and view coordinates are all done by laserMapView, so the
     * overlays that call these methods use its current transform.
     */
    @Override
    public PointF calculateInView(PointF pointF) {
        return laserMapView.calculateInView(pointF);
    }

    @Override
    public PointF calculateXYInMap(PointF pointF) {
        return laserMapView.calculateXYInMap(pointF);
    }

    @Override
    public PointF calculateXYInMap2(PointF pointF) {
        return laserMapView.calculateXYInMap2(pointF);
    }

    @Override
    public PointF calculateInView2(PointF pointF) {
        return laserMapView.calculateInView2(pointF);
    }

    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Before the base class detaches the map, which drops the manager with the last map.
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
        SweeperMapStateManager.getInstance().unRegisterMapSplitDataChannel(splitView);
        super.onDetachedFromWindow();
    }

    private void sendMapIdToRN(Context context) {
        Map<String, String> event = new HashMap<>();
        // If the context is not a ThemedReactContext, no event is sent. receiveEvent is keyed by
        // this view's id, so the onMapId event goes to the matching JS component.
        if (context instanceof ThemedReactContext) {
            event.put("mapId", mapId);
            WritableMap eventData = RNComponentUtil.parseToWritableMap(event);

            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(this.getId(),
                  "onMapId",
                  eventData);;
            L.d(TAG,"send mapid:" + mapId + " viewid:" + getId());
        }
    }

    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                reset();
            }

            @Override
            public void onSingleClick(float x,float y) {
                SweeperMapStateManager.getInstance().addAppoint(TRCTLaserView.this,x,y);
            }
        });

        laserMapView.registerOnDrawMapListener(new LaserMapView.OnDrawMapListener() {
            @Override
            public void onDrawFinished(View mapLayerView) {
                // A snapshot of the map layer as it was just drawn. It is null when the allocation
                // fails, and then the split and room-property layers keep their previous bitmap.
                Bitmap bitmap = loadBitmapFromViewBySystem(mapLayerView);
                if (bitmap == null) {
                    L.d(TAG, "bitmap is null");
                    return;
                }
                splitView.setMapBitmap(bitmap);
                roomPropertyView.setMapBitmap(bitmap);
            }
        });

        laserMapView.registerOnOriginalBitmapUpdateListener(new LaserMapView.OnOriginalBitmapUpdateListener() {
            @Override
            public void onBitmapReach(Bitmap bitmap) {
                // The original, unscaled map bitmap goes only to the room-property layer.
                roomPropertyView.setMapOriginalBitmap(bitmap);
            }
        });

        laserMapView.setListener(new LaserMapListener() {
            @Override
            public void onMapInit() {
                //激光地图 第一次显示时初始化禁区虚拟墙等
                SweeperMapStateManager.getInstance().drawAllStateView(mapId);
            }

            @Override
            public void onMapRefresh() {
                SweeperMapStateManager.getInstance().drawAllStateView(mapId);//地图刷新时同时重绘禁区虚拟墙等
            }
        });

        pileView.setCurrentPointListener(new CurrentPointListener() {
            @Override
            public void currentPointChange(PointF pointF) {
                // The robot position reported by pileView is passed to both the forbidden layout
                // and the sweep-region layout. The null checks skip a layout that was not found in
                // the inflated layout.
                StickerLayout forbiddenLayout = getForbiddenLayout();
                StickerLayout stickerLayout = getSweepRegionLayout();
                if (forbiddenLayout != null) {
                    forbiddenLayout.setCurrentPoint(pointF);
                }
                if (stickerLayout != null) {
                    stickerLayout.setCurrentPoint(pointF);
                }
            }
        });

        // These six layers get map-state callbacks from laserMapView. The sticker, forbidden, wall
        // and appoint layers are not registered here.
        laserMapView.registerMapStateListener(pileView);
        laserMapView.registerMapStateListener(pathView);
        laserMapView.registerMapStateListener(splitView);
        laserMapView.registerMapStateListener(roomPropertyView);
        laserMapView.registerMapStateListener(materialsView);
        laserMapView.registerMapStateListener(textureLayout);
    }

    /**
     * Only OutOfMemoryError is caught, and then null is returned. ARGB_8888 uses 4 bytes per
     * pixel, so a 1080 x 1920 view needs 1080 * 1920 * 4 = 8,294,400 bytes.
     */
    public Bitmap loadBitmapFromViewBySystem(View v) {
        Bitmap bp;
        try {
            bp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), 
        Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            L.e(TAG, "loadBitmapFromViewBySystem: OutOfMemoryError " + e.getMessage());
            return null;
        }
        Canvas canvas = new Canvas(bp);
        // Draws the view in its current state into the new bitmap, at the view's own width and
        // height.
        v.draw(canvas);
        return bp;
    }

    /**
     * 双击reset 缩放
     */
    public void reset() {
        L.d("LaserMapView", " animation is called ----");
        // The isAnimation flag is cleared only in onAnimationEnd, and dequeuePendingTask is called
        // right after it.
        isAnimation.set(true);
        Matrix invertMatrix = new Matrix();
        // The inverse is taken before laserMapView.reset starts, so it undoes the transform in use
        // at the moment of the double tap. If the matrix cannot be inverted, invert returns false
        // and invertMatrix stays the identity.
        laserMapView.getCurrentImageMatrix().invert(invertMatrix);
        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView", " animation is end ----");
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });
        // The overlays get the inverse matrix at once, not per animation frame. The texture, path
        // and pile layers are not reset here.
        stickerLayout.reset(invertMatrix);
        polygonStickerLayout.reset(invertMatrix);
        polygonForbiddenLayout.reset(invertMatrix);
        forbiddenLayout.reset(invertMatrix);
        virtualWallLayout.reset(invertMatrix);
        appointIv.reset(invertMatrix);
        splitView.reset(invertMatrix);
    }

    public void setViewSize(float width, float height) {

    }

    public void drawMap(Bitmap bitmap, int originalMapWidth, int originalMapHeight, PointF origialPoint) {
        // Stored before the bitmap, width, height and origin are passed on to laserMapView.
        originPointF = origialPoint;
        laserMapView.drawMap(bitmap, originalMapWidth, originalMapHeight, origialPoint);
    }

    public void setPathWidth(float width) {
        pathView.setPathWidth(width);
    }

    public void setIsSmoothed(boolean isSmoothed) {
        pathView.setIsSmoothed(isSmoothed);
    }

    public void setPathColor(String color) {
        pathView.setPathColor(color);
    }

    public void drawPath(List<LaserPoint> path) {
        pathView.setPathList(path);
    }

    /**
     * The type map is passed to pathView without any change, and pathView decides how to use it.
     */
    public void drawPathWithType(List<LaserPoint> path, HashMap paramsWithTypeMap) {
        pathView.setPathWithType(path, paramsWithTypeMap);
    }

    public void drawCurrentPoint(PointF pointF) {
        // Sets the robot marker on pileView. Through the CurrentPointListener in setListener, this
        // can also reach the forbidden and sweep-region layouts.
        pileView.setCurrentPoint(pointF);
    }

    public void drawCurrentPointWithMap(HashMap paramsWithMap) {
        pileView.setCurrentPoint(paramsWithMap);
    }

    public void setPlanPathWidth(float width) {
        pathView.setPlanPathWidth(width);
    }

    public void setPlanPathColor(String color) {
        pathView.setPlanPathColor(color);
    }

    public void drawPlanPath(List<PointF> planPath) {
        pathView.setPlanPathList(planPath);
    }

    public void setMarkerIcon(Bitmap icon) {
        pileView.setCurrentPointIcon(icon);
    }

    public void setPileIcon(Bitmap icon) {
        pileView.setPileIcon(icon);
    }

    public void setPilePosition(HashMap<String, Object> paramMap) {
        pileView.setPilePosition(paramMap);
    }

    public void setMaxScale(float maxScale) {
        // Sets the zoom limit on scaleLayout, not on maxZoomScale.
        scaleLayout.setMaxScale(maxScale);
    }

    @Override
    public void drawAppoint(PointF pointF) {
        // The point is stored on every call. While laserMapView is not yet initialized, the base
        // drawing is skipped, so nothing is drawn.
        mAppoint = pointF;
        if (isInitMap()) {
            super.drawAppoint(pointF);
        }
    }

    public void setViewManagerId(int viewManagerId) {
        // Only the editable layers get the view manager id. The map, path, pile, texture and
        // property layers do not.
        forbiddenLayout.setViewManagerId(viewManagerId);
        stickerLayout.setViewManagerId(viewManagerId);
        polygonStickerLayout.setViewManagerId(viewManagerId);
        polygonForbiddenLayout.setViewManagerId(viewManagerId);
        virtualWallLayout.setViewManagerId(viewManagerId);
        splitView.setViewManagerId(viewManagerId);
    }

    @Override
    public void onStateChanged(String mapId, int state) {
        L.d(TAG, "onStateChanged:" + state);
        // Views that the manager does not treat as the main map ignore state changes.
        if (!SweeperMapStateManager.getInstance().isMainMap(this)) {
            return;
        }
        boolean isEdit = SweeperMapStateManager.getInstance().isEdit(getMapId());
        // State 2 in edit mode raises stickerLayout from Z 2 to 5, above path (3) and pile (4) but
        // still below the forbidden and wall layers (6). Any other combination puts it back at 2.
        if (state == 2 && isEdit) {
            stickerLayout.setTranslationZ(5);
        } else {
            stickerLayout.setTranslationZ(2);
        }
    }

    @Override
    public MapSplitData getMapPointsData(String mapId) {
        return null;
    }

    @Override
    public void updateSplitType(String mapId, int pileSplitType) {
        // post runs the block later on the UI thread, where changing view visibility is allowed.
        // The mapId check skips updates meant for another map.
        post(new Runnable() {
            @Override
            public void run() {
                if (TRCTLaserView.this.mapId.equals(mapId)) {
                    // For example, SPLIT or MERGE hides the path layer, so only the split editor
                    // shows, and any other type shows it again.
                    if (MapSplitEnum.to(pileSplitType) == MapSplitEnum.SPLIT || MapSplitEnum.to(pileSplitType) == MapSplitEnum.MERGE) {
                        pathView.setVisibility(GONE);
                    } else {
                        pathView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public void setScale(double scaleValue) {
        // The double from the caller is narrowed to float and passed on as the initial scale of
        // scaleLayout.
        scaleLayout.setInitScale((float)scaleValue);
    }
}
