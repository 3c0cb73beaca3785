/*
 * Base for the map render layers: it stores the layer level, the map origin, a map id and a state
 * listener that subclasses share. Each subclass implements draw against the map matrix and may
 * override release to free bitmaps. isInit reports whether an origin has been set, and the point
 * and path layers check it before they use map coordinates.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.calverex.reactnativesweeper.view.laserMap.LayerStateListener;

public abstract class LaserBaseLayer {

    /**
     * LaserMapView 地图名称
     */
    public static final String TAG = "LaserMapView";
    /**
     * 图层等级，
     */
    private int level;

    /**
     * 原点的位置
     */
    private PointF originPoint;

    /**
     * 地图的mapId
     */
    private String mapId;

    /**
     * Subclasses call this to request a redraw of their level.
     */
    protected LayerStateListener mLayerStateListener;


    public LayerStateListener getLayerStateListener() {
        return mLayerStateListener;
    }

    public void setLayerStateListener(LayerStateListener layerStateListener) {
        mLayerStateListener = layerStateListener;
    }

    public PointF getOriginPoint() {
        return originPoint;
    }

    public void setOriginPoint(PointF originPoint) {
        this.originPoint = originPoint;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public LaserBaseLayer(int level) {
        this.level = level;
    }

    //设置当前渲染层的等级
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 绘制地图当前图层的情况
     *
     * @param canvas
     * @param currentMatrix 地图当前的matrix，用于坐标变换
     * @param outMatrix 用于取对应的缩放比例
     */
    public abstract void draw(Canvas canvas, Matrix currentMatrix, Matrix outMatrix);


    /**
     * 当前页面销毁时需要调用此方法，用来释放对应的bitmap内存和其他的内存，防止OOM
     */
    public void release() {

    }

    public int getLevel() {
        return level;
    }


    protected boolean isInit() {
        // True once setOriginPoint has supplied a non-null origin.
        return originPoint != null;
    }
}
