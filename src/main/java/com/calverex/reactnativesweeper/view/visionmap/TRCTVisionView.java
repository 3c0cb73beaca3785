/*
 * Shows the map of a vision robot by turning a list of seen cells into a bitmap for the shared
 * laser map view. It reuses the laser map's layout and layers for areas, forbidden zones, walls,
 * the appoint spot, path and pile. The map view reports each change of its matrix to the pile and
 * path layers and to this view. This view keeps that matrix so that, after the child layers are
 * drawn, it can draw the cleaning history and the starting-point icon on top in the same
 * coordinates. The history path arrives scaled by the cell diameter and is brought back to cells
 * before the map's matrix is applied.
 */
package com.calverex.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.reactnativesweeper.bean.PointInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.laserMap.LaserLayerView;
import com.calverex.reactnativesweeper.view.laserMap.LaserMapListener;
import com.calverex.reactnativesweeper.view.laserMap.LaserMapView;
import com.calverex.reactnativesweeper.view.laserMap.LaserPoint;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.AppointView;
import com.calverex.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.calverex.reactnativesweeper.view.sweepercommon.map.MapSplitView;
import com.calverex.reactnativesweeper.view.sweepercommon.property.RoomPropertyView;
import com.calverex.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.texture.TextureLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.calverex.smart.rnplugin.trctvisionmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The vision robot's map: the cells it has seen (global data, one map cell a point, in the point's
 * colour) are its map, drawn and moved like the laser map with the same area, wall and spot layers;
 * over it the cleaning history, the current path with the robot at its end, the pile and the
 * starting point. The history path comes in pixels of one cell's diameter (2 x radius).
 */
public class TRCTVisionView extends StateBaseMap implements LaserMapStateListener {
    private ScaleLayout scaleLayout;
    private LaserMapView mapView;
    private LaserLayerView pathView;
    private LaserLayerView pileView;
    private StickerLayout stickerLayout;
    private StickerLayout forbiddenLayout;
    private com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonStickerLayout;
    private com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout polygonForbiddenLayout;
    private VirtualWallLayout virtualWallLayout;
    private AppointView appointIv;
    private RoomPropertyView roomPropertyView;
    private MapSplitView splitView;
    private TextureLayout textureLayout;

    /**
     * Replaced by the map view's matrix in onMatrixChanged; it maps map cells to view coordinates
     * for the history and the starting point.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * Half a cell in the history path's pixel units; the history is divided by 2 * radius, so the
     * radius must not be zero.
     */
    private float radius = 1;
    /**
     * Stored as given; dispatchDraw transforms only a copy of it.
     */
    private Path historyPath;
    private final Paint historyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Given in cell coordinates, the same as the map bitmap's pixels.
     */
    private PointF initPosition;
    private Bitmap initPositionIcon;

    public TRCTVisionView(Context context) {
        this(context, null);
    }

    public TRCTVisionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRCTVisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The stroke width stays at the Paint default of 0, a hairline, until setHistoryWidth sets
        // it.
        historyPaint.setStyle(Paint.Style.STROKE);
        historyPaint.setStrokeCap(Paint.Cap.ROUND);
        historyPaint.setStrokeJoin(Paint.Join.ROUND);
        historyPaint.setColor(Color.WHITE);
    }

    @Override
    public void initView() {
        // Every layer below comes from the laser map's layout, so the IDs must exist in it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        scaleLayout = view.findViewById(R.id.panel_laser_map_scale_layout);
        mapView = view.findViewById(R.id.panel_laser_virtual_map_layer);
        pathView = view.findViewById(R.id.panel_laser_virtual_path_layer);
        pileView = view.findViewById(R.id.panel_laser_virtual_pile_layer);
        stickerLayout = view.findViewById(R.id.sticker_layout);
        forbiddenLayout = view.findViewById(R.id.forbidden_layout);
        polygonStickerLayout = view.findViewById(R.id.polygon_sticker_layout);
        polygonForbiddenLayout = view.findViewById(R.id.polygon_forbidden_layout);
        virtualWallLayout = view.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = view.findViewById(R.id.panel_laser_appoint_iv);
        roomPropertyView = view.findViewById(R.id.panel_laser_room_property_view);
        splitView = view.findViewById(R.id.spit_map);
        textureLayout = view.findViewById(R.id.panel_laser_texture_layer);
        // the same stacking as the laser map: map, areas, path, pile, forbidden zones, walls, spot
        mapView.setTranslationZ(1);
        stickerLayout.setTranslationZ(2);
        polygonStickerLayout.setTranslationZ(2.1f);
        pathView.setTranslationZ(3);
        pileView.setTranslationZ(4);
        forbiddenLayout.setTranslationZ(6);
        polygonForbiddenLayout.setTranslationZ(6.1f);
        virtualWallLayout.setTranslationZ(6);
        appointIv.setTranslationZ(6);
        // Only the layers added here get gesture steps from the scale layout. The path layer
        // follows the map instead, through the listener registered below.
        scaleLayout.addMatrixView(mapView);
        scaleLayout.addMatrixView(pileView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(polygonStickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(forbiddenLayout);
        scaleLayout.addMatrixView(polygonForbiddenLayout);
        scaleLayout.addMatrixView(appointIv);
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onSingleClick(float x, float y) {
                // The tap's view coordinates go to the state manager, which places the appoint
                // spot for this map.
                SweeperMapStateManager.getInstance().addAppoint(TRCTVisionView.this, x, y);
            }
        });
        // These registrations carry the map's matrix and origin changes to the pile and path
        // layers and to this view, which is how currentMatrix is kept up to date.
        mapView.registerMapStateListener(pileView);
        mapView.registerMapStateListener(pathView);
        mapView.registerMapStateListener(this);
        mapView.setListener(new LaserMapListener() {
            @Override
            public void onMapInit() {
                // Once the first bitmap is in place, all state views for this map id are drawn, so
                // areas and walls appear over a ready map.
                SweeperMapStateManager.getInstance().drawAllStateView(mapId);
            }

            @Override
            public void onMapRefresh() {
            }
        });
        mapView.setMapId(mapId);
        pathView.setMapId(mapId);
        pileView.setMapId(mapId);
        stickerLayout.setMapId(mapId);
        forbiddenLayout.setMapId(mapId);
        virtualWallLayout.setMapId(mapId);
    }

    @Override
    public boolean isInitMap() {
        return mapView.isInit();
    }

    @Override
    public StickerLayout getSweepRegionLayout() {
        return stickerLayout;
    }

    @Override
    public StickerLayout getForbiddenLayout() {
        return forbiddenLayout;
    }

    @Override
    public com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getPolygonForbiddenLayout() {
        return polygonForbiddenLayout;
    }

    @Override
    public com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker.StickerLayout getSweepPolygonRegionLayout() {
        return polygonStickerLayout;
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
    public RoomPropertyView getRoomPropertyView() {
        return roomPropertyView;
    }

    @Override
    public MapSplitView getSplitView() {
        return splitView;
    }

    @Override
    public TextureLayout getTextureLayout() {
        return textureLayout;
    }

    @Override
    public PointF calculateXYInMap(PointF point) {
        return mapView.calculateXYInMap(point);
    }

    @Override
    public PointF calculateInView(PointF point) {
        return mapView.calculateInView(point);
    }

    @Override
    public float getMapPreScale() {
        return mapView.getPreScale();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMaxScale(float maxScale) {
        scaleLayout.setMaxScale(maxScale);
    }

    /** The map's zoom, around the point (view coordinates). */
    public void scale(float scale, PointF point) {
        // The scale layout takes the zoom as its starting scale, and the state manager then
        // applies it around the point.
        scaleLayout.setInitScale(scale);
        SweeperMapStateManager.getInstance().setScale(scale, point);
    }

    /** The cells seen: the map, one cell a point (grid coordinates), in the point's colour. */
    public void drawGlobalData(List<PointInfo> points) {
        // An empty list leaves the current map as it is, and a null list throws
        // NullPointerException.
        if (points.isEmpty()) {
            return;
        }
        // The size is the largest coordinate plus one, truncated to an int. For example, points
        // (0,0) and (3.7,1) give a width of 4 and a height of 2, that is 8 pixels.
        int width = 1;
        int height = 1;
        for (PointInfo point : points) {
            width = Math.max(width, (int) point.getX() + 1);
            height = Math.max(height, (int) point.getY() + 1);
        }
        int[] pixels = new int[width * height];
        for (PointInfo point : points) {
            // Points with a negative coordinate or no colour are skipped, and unseen cells stay
            // transparent. Continuing the example, (3.7,1) lands at index 1*4+3 = 7. A colour that
            // Color.parseColor rejects throws IllegalArgumentException.
            if (point.getX() >= 0 && point.getY() >= 0 && !TextUtils.isEmpty(point.getColor())) {
                pixels[(int) point.getY() * width + (int) point.getX()] = Color.parseColor(point.getColor().trim());
            }
        }
        // One bitmap pixel per cell, with the origin at cell (0,0).
        mapView.drawMap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), width, height, new PointF(0, 0));
    }

    /** The path the robot is cleaning, with the robot at its end. */
    public void drawPath(List<PointInfo> points) {
        List<LaserPoint> path = new ArrayList<>();
        for (PointInfo point : points) {
            // Path points keep their cell coordinates unchanged.
            path.add(new LaserPoint(point.getX(), point.getY(), 0));
        }
        pathView.setPathList(path);
        // The robot is drawn at the last path point; an empty path passes null for its position.
        pileView.setCurrentPoint(path.isEmpty() ? null : new PointF(path.get(path.size() - 1).x, path.get(path.size() - 1).y));
    }

    public void setPathWidth(float width) {
        pathView.setPathWidth(width);
    }

    public void setHistoryPath(Path path) {
        // invalidate, not postInvalidate, so this and the setters below are meant for the UI
        // thread.
        historyPath = path;
        invalidate();
    }

    public void setHistoryColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // The colour is trimmed before parsing. An empty or null colour keeps the current one,
            // and a colour that Color.parseColor rejects throws IllegalArgumentException.
            historyPaint.setColor(Color.parseColor(color.trim()));
            invalidate();
        }
    }

    public void setHistoryWidth(float width) {
        historyPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setMarkerIcon(Bitmap icon) {
        pileView.setCurrentPointIcon(icon);
    }

    public void setPileIcon(Bitmap icon) {
        pileView.setPileIcon(icon);
    }

    public void setPilePosition(PointF position) {
        pileView.setPilePosition(position);
    }

    public void setInitPosition(PointF position) {
        initPosition = position;
        invalidate();
    }

    public void setInitPositionIcon(Bitmap icon) {
        initPositionIcon = icon;
        invalidate();
    }

    @Override
    public void onMatrixChanged(Matrix currentMatrix, Matrix initMatrix) {
        // The same object as the map's matrix, so later changes to it show on the next draw.
        this.currentMatrix = currentMatrix;
        invalidate();
    }

    @Override
    public void onOriginPointChanged(PointF originPoint) {
        invalidate();
    }

    /** The history and the starting point over the map's layers, moved with the map. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the history and the starting point over every layer.
        super.dispatchDraw(canvas);
        if (historyPath != null) {
            // the history is in pixels of one cell's diameter: back to cells, then onto the view
            Matrix toView = new Matrix();
            // For example, with radius 2 a history point at (40,20) becomes cell (10,5) before the
            // map's matrix applies.
            toView.setScale(1 / (2 * radius), 1 / (2 * radius));
            // The map's matrix is applied after the scale back to cells.
            toView.postConcat(currentMatrix);
            // Transforming a copy keeps the stored history in its own units for the next frame.
            Path path = new Path(historyPath);
            path.transform(toView);
            canvas.drawPath(path, historyPaint);
        }
        if (initPosition != null && initPositionIcon != null) {
            float[] xy = {initPosition.x, initPosition.y};
            // Only the centre is mapped, so the icon keeps its own pixel size at any zoom.
            currentMatrix.mapPoints(xy);
            canvas.drawBitmap(initPositionIcon, xy[0] - initPositionIcon.getWidth() / 2f, xy[1] - initPositionIcon.getHeight() / 2f, null);
        }
    }
}
