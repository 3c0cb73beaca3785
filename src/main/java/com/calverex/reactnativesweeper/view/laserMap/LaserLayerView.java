/*
 * Draws an overlay of either path layers or pile and current-point layers above the map, using
 * matrices that the map view pushes through LaserMapStateListener. The constructor reads the
 * showType attribute and builds the layer list once: PATH gives plan-path then path, PILE gives
 * pile then current-point, and MAP or ALL leave the list empty. Setters pass data to the matching
 * layer, do nothing when that layer was not built, and schedule a redraw. onDraw then draws every
 * layer in list order with the stored current and outer matrices, and layers are released when the
 * view is detached.
 */
package com.calverex.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.laserMap.layer.CurrentPointLayer;
import com.calverex.reactnativesweeper.view.laserMap.layer.LaserBaseLayer;
import com.calverex.reactnativesweeper.view.laserMap.layer.PathLayer;
import com.calverex.reactnativesweeper.view.laserMap.layer.PileLayer;
import com.calverex.reactnativesweeper.view.laserMap.layer.PlanPathLayer;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;
import com.calverex.smart.rnplugin.trctlasermap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LaserLayerView extends AppCompatImageView implements LaserMapStateListener, LayerStateListener, MatrixView {


    /**
     * Combined map-to-view matrix for the layers; onMatrixChanged stores the caller's own object
     * rather than a copy, so later changes the caller makes to it are picked up on the next draw.
     */
    private Matrix currentMatrix = new Matrix();
    private Matrix innerMatrix = new Matrix();


    /**
     * Gesture-only part of the transform, also held by reference from onMatrixChanged and passed
     * to each layer next to the combined matrix.
     */
    private Matrix outerMatrix = new Matrix();

    /**
     * Draw order is list order, so layers added later paint over earlier ones.
     */
    private List<LaserBaseLayer> layers = new ArrayList<>();

    private String mapId;

    private float width;
    private float height;

    /**
     * Set by onRefresh and put back to -1 after every draw.
     */
    private int layerType = -1;

    public LaserLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        // showType falls back to ALL when the attribute is absent, and ALL builds no layers in
        // init.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.LaserMapView, defStyleAttr, 0);
        if (a != null) {
            int type = a.getInt(R.styleable.LaserMapView_showType, LaserMapTypeEnum.ALL.type);
            LaserMapTypeEnum typeEnum = LaserMapTypeEnum.to(type);
            // Only the integer is needed, so the TypedArray is recycled before the layers are
            // built.
            a.recycle();
            init(typeEnum);
        }
    }

    public LaserLayerView(Context context) {
        // Passes null attributes and a zero default style through the three-argument constructor,
        // so showType falls back to ALL.
        this(context, null);
    }

    public LaserLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CurrentPointLayer currentPointLayer;
    private PileLayer pileLayer;
    private PathLayer pathLayer;
    private PlanPathLayer planPathLayer;


    /**
     * Has an effect only in PILE mode, the only mode that creates a current-point layer.
     */
    public void setCurrentPointListener(CurrentPointListener currentPointListener) {
        if (currentPointLayer != null) {
            currentPointLayer.setCurrentPointListener(currentPointListener);
        }
    }

    /**
     * 显示的图层种类
     */
    public enum LaserMapTypeEnum {
        /**
         * 显示地图
         */
        MAP(0),

        /**
         * 显示路径
         */
        PATH(1),

        /**
         * 显示桩点
         */
        PILE(2),

        /**
         * 地图，路径和桩点全部显示
         */
        ALL(3);

        /**
         * Integer that the showType XML attribute carries.
         */
        private int type;

        LaserMapTypeEnum(int i) {
            this.type = i;
        }

        /**
         * Linear search over the constants; an integer that matches none, such as 7, returns null.
         */
        public static LaserMapTypeEnum to(int type) {

            for (LaserMapTypeEnum value : LaserMapTypeEnum.values()) {
                if (value.type == type) {
                    return value;
                }
            }

            return null;
        }
    }

    private void init(LaserMapTypeEnum typeEnum) {

        // getWidth and getHeight are still 0 while the constructor runs, so the size is read in a
        // runnable that runs later on the UI thread.
        post(new Runnable() {

            @Override
            public void run() {
                width = getWidth();
                height = getHeight();

            }
        });

        switch (typeEnum) {

            /**
             * 显示路径
             */
            case PATH:
                layers = new ArrayList<>();
                planPathLayer = new PlanPathLayer();
                planPathLayer.setLayerStateListener(this);
                pathLayer = new PathLayer();
                pathLayer.setLayerStateListener(this);
                // Plan path is added first so the travelled path is drawn on top of it.
                layers.add(planPathLayer);
                layers.add(pathLayer);
                break;

            /**
             * 显示桩点和当前点
             */
            case PILE:
                layers = new ArrayList<>();
                currentPointLayer = new CurrentPointLayer();
                currentPointLayer.setLayerStateListener(this);
                pileLayer = new PileLayer();
                pileLayer.setLayerStateListener(this);
                // Pile is added before the current point so the robot icon paints over the pile
                // icon.
                layers.add(pileLayer);
                layers.add(currentPointLayer);
                break;


            default:
                break;
        }
    }

    /**
     * Stores the id, forwards it to every layer, then schedules one redraw.
     */
    public void setMapId(String id) {
        mapId = id;
        for (LaserBaseLayer layer : layers) {
            layer.setMapId(id);
        }
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees each layer's resources; the list itself is kept, not rebuilt.
        if (!CollectionUtils.isEmpty(layers)) {
            for (LaserBaseLayer layer : layers) {
                layer.release();
            }
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each layer receives both the combined and the gesture-only matrix, so it can position
        // content with one and size it with the other.
        for (LaserBaseLayer layer : layers) {
            layer.draw(canvas, currentMatrix, outerMatrix);
        }

        layerType = -1;
    }


    public void setCurrentPointIcon(Bitmap icon) {

        if (currentPointLayer == null) {
            return;
        }

        currentPointLayer.setCurrentPointIcon(icon);
        refresh();
    }


    public void setPileIcon(Bitmap icon) {
        if (pileLayer == null) {
            return;
        }

        pileLayer.setPileIcon(icon);
        refresh();
    }


    public void setPilePosition(PointF pointF) {
        if (pileLayer == null) {
            return;
        }

        pileLayer.setPilePosition(pointF);
        refresh();
    }


    public void setPilePosition(HashMap<String, Object> pointF) {
        if (pileLayer == null) {
            return;
        }
        pileLayer.setPilePosition(pointF);
        refresh();
    }


    public void setPathList(List<LaserPoint> pathList) {

        if (pathLayer == null) {
            return;
        }

        pathLayer.setNewPathList(pathList);
        refresh();
    }


    /**
     * Unlike the other setters this schedules no redraw, so the change shows only when something
     * else invalidates the view.
     */
    public void setIsSmoothed(boolean isSmoothed) {

        if (pathLayer == null) {
            return;
        }
        pathLayer.setIsSmoothed(isSmoothed);
    }


    public void setPathWithType(List<LaserPoint> pathList, HashMap value) {

        if (pathLayer == null) {
            return;
        }
        pathLayer.setPathWithType(pathList, value);
        refresh();
    }


    public void setCurrentPoint(PointF pointF) {

        if (currentPointLayer == null) {
            return;
        }


        // A null position is dropped while the shared manager holds more than one data entry, so
        // the last point stays on screen; when there is no data array or it has at most one entry,
        // null is forwarded to the layer.
        if (pointF == null && SweeperMapStateManager.getInstance().getDataArray() != null && SweeperMapStateManager.getInstance().getDataArray().length > 1) {
            return;
        }

        currentPointLayer.setCurrentPointPosition(pointF);
        refresh();
    }


    /**
     * Same null rule as the PointF overload, for a position given as a map.
     */
    public void setCurrentPoint(HashMap pointF) {

        if (currentPointLayer == null) {
            return;
        }


        if (pointF == null && SweeperMapStateManager.getInstance().getDataArray() != null && SweeperMapStateManager.getInstance().getDataArray().length > 1) {
            return;
        }

        currentPointLayer.setCurrentPointPositionWithHashMap(pointF);
        refresh();
    }


    public void setPathWidth(float width) {

        if (pathLayer == null) {
            return;
        }

        pathLayer.setPathWidth(width);
        refresh();
    }


    public void setPathColor(String color) {

        if (pathLayer == null) {
            return;
        }
        pathLayer.setPathColor(color);
        refresh();
    }


    public void setPlanPathList(List<PointF> path) {

        if (planPathLayer == null) {
            return;
        }
        planPathLayer.setPlanPathList(path);
        refresh();
    }


    public void setPlanPathColor(String color) {

        if (planPathLayer == null) {
            return;
        }
        planPathLayer.setPlanPathColor(color);
        refresh();
    }


    public void setPlanPathWidth(float width) {

        if (planPathLayer == null) {
            return;
        }
        planPathLayer.setPlanPathWidth(width);
        refresh();
    }


    /**
     * postInvalidate may be called from any thread; the draw happens later on the UI thread, so
     * several setters in a row lead to one draw.
     */
    private void refresh() {
        postInvalidate();
    }

    /**
     * Called by the map view after each map load so layers can offset their coordinates by the map
     * origin.
     */
    @Override
    public void onOriginPointChanged(PointF point) {
        for (LaserBaseLayer layer : layers) {
            layer.setOriginPoint(point);
        }
        refresh();
    }


    /**
     * Receives the map view's live combined and outer matrices each time either changes.
     */
    @Override
    public void onMatrixChanged(Matrix inner, Matrix outer) {
        currentMatrix = inner;
        outerMatrix = outer;
        refresh();
    }

    @Override
    public void onRefresh(int type) {
        layerType = type;
        refresh();
    }

    @Override
    public void postTranslate(float x, float y) {

    }

    /**
     * Only the pile layer gets the scale factor; in PATH mode the call does nothing.
     */
    @Override
    public void postScale(float scale, PointF scalePoint) {
        if (pileLayer != null) {
            pileLayer.setScale(scale);
            refresh();
        }
    }
}
