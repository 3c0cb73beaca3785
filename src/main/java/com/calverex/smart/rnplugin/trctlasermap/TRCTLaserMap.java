/*
 * Connects a React Native map component to TRCTLaserView. Props arrive through the @ReactProp
 * setters, and user gestures go back to JavaScript as named events. Heavy props are queued on
 * laserMapParseQueue under a tag: the map grid, the cleaning path, the planned path, the pile, the
 * appointment point and the region lists. Each queued task parses its input inside the task, posts
 * view work to the main looper through handler, and calls dequeue when it finishes or gives up.
 * Drawing state such as colors, regions, scale, textures and room info is kept in the
 * SweeperMapStateManager singleton, much of it keyed by the view's map id. The queue is created in
 * getName, and mReactContext is set by createViewInstance and cleared once the last view is
 * dropped.
 */
package com.calverex.smart.rnplugin.trctlasermap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapRunQueue;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.BitmapUtil;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.PointUtil;
import com.calverex.reactnativesweeper.view.laserMap.LaserPoint;
import com.calverex.reactnativesweeper.view.laserMap.TRCTLaserView;
import com.calverex.smart.rnplugin.trctlasermanager.StatUtils;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * viewSizes and mViewCount cover every view this manager creates. mReactContext holds only the
 * context passed to the most recent createViewInstance call.
 */
public class TRCTLaserMap extends SimpleViewManager<TRCTLaserView> implements ITRCTLaserMapSpec<TRCTLaserView> {
    /**
     * Read by getReactApplicationContext for event dispatch and by getDeviceID for stat reports.
     * It is null before the first view is created and after the last one is dropped.
     */
    private ReactContext mReactContext;
    private static final String TAG = "TRCTLaserMapManager";
    /**
     * Bound to the main looper, so every view call posted from a queued task runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Width and height last received for each view, keyed by the view's React tag.
     */
    private final Map<Integer, float[]> viewSizes = new HashMap<>();
    /**
     * Number of views created by this manager that have not been dropped yet.
     */
    private int mViewCount;
    /**
     * Fallback fill colors in the #AARRGGBB form that Color.parseColor reads, used when JavaScript
     * sends an empty color. The virtual color serves both virtual areas and virtual walls.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";
    /**
     * Runs the MAP, PATH, PLAN_PATH, PILE, APPOINT and region tasks, each under its tag. It is
     * created in getName, and every task it runs calls dequeue on each of its exit paths.
     */
    private SweeperMapRunQueue laserMapParseQueue;


    @Override
    @ReactProp(name = "width")
    public void setWidth(TRCTLaserView view, float width) {
        // Width and height can arrive as separate prop updates, so both are kept per view tag and
        // the view is sized only once both are positive. For example, width 300 with no height yet
        // stores {300, 0} and waits; a later height of 200 then calls setViewSize(300, 200).
        float[] size = sizeOf(view);
        size[0] = width;
        if (size[0] > 0 && size[1] > 0) {
            view.setViewSize(size[0], size[1]);
        }
    }

    @Override
    @ReactProp(name = "height")
    public void setHeight(TRCTLaserView view, float height) {
        L.d(TAG, "viewid:" + view.getId());
        // Same pairing as setWidth, with this prop filling the second slot of the stored pair.
        float[] size = sizeOf(view);
        size[1] = height;
        if (size[0] > 0 && size[1] > 0) {
            view.setViewSize(size[0], size[1]);
        }
    }


    @Override
    @ReactProp(name = "maxZoomScale")
    public void setMaxZoomScale(TRCTLaserView view, float zoomScale) {
        // Values of 1 or below are ignored, leaving the view's current maximum scale as it was.
        if (zoomScale > 1) {
            view.setMaxScale(zoomScale);
        }
    }

    @Override
    @ReactProp(name = "mapData")
    public void setMapData(TRCTLaserView view, ReadableMap data) {
        // Runs before the null check, so even a null prop records the view's tag as its manager
        // id.
        view.setViewManagerId(view.getId());
        if (data == null) return;
        try {
            // Reading the whole bridge map through toString brings out a broken map here, before
            // any task is queued; on failure the prop is dropped.
            data.toString();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "mapData data err");
            return;
        }

        // origin, width and height are always required. If any is missing, a property error is
        // reported through StatUtils with the device id, and the prop is dropped.
        if (!data.hasKey("origin") || !data.hasKey("width") || !data.hasKey("height")) {
            L.e(TAG, "setMapData  Parameters illegal ");
            StatUtils.pushSweeperLog("thing_fc7z8xarr75gritm08m1nmv3ccjsqez9", StatUtils.buildParams(getDeviceID(), "thing_sweeper_map_data_property_error", 0));
            return;
        }

        // Pixel data must come in one of two forms: a ready color list under data, or a room-id
        // string under map together with pointCount and roomIdColorMap.
        if (!data.hasKey("data") && (!data.hasKey("map") || !data.hasKey("pointCount") || !data.hasKey("roomIdColorMap"))) {
            L.e(TAG, "setMapData  Parameters illegal ");
            return;
        }

        // origin must carry non-null x and y. A null value and a missing key are both reported as
        // the same property error.
        ReadableMap origin = data.getMap("origin");
        if (origin.hasKey("x") && origin.hasKey("y")) {
            if (origin.getDynamic("x").isNull() || origin.getDynamic("y").isNull()) {
                L.e(TAG, "setMapData  x  y is null ");
                StatUtils.pushSweeperLog("thing_fc7z8xarr75gritm08m1nmv3ccjsqez9", StatUtils.buildParams(getDeviceID(), "thing_sweeper_map_data_property_error", 0));
                return;
            }
        } else {
            L.e(TAG, "setMapData  origin have not x y  key illegal");
            StatUtils.pushSweeperLog("thing_fc7z8xarr75gritm08m1nmv3ccjsqez9", StatUtils.buildParams(getDeviceID(), "thing_sweeper_map_data_property_error", 0));
            return;
        }

        // Everything below runs as the queued MAP task: parsing and bitmap building happen inside
        // the task, and only drawMap is posted to the main thread. dequeue is called after drawing
        // or on each early return.
        laserMapParseQueue.enqueue("MAP", new Runnable() {
            @Override
            public void run() {
                // origin and data are the bridge maps captured by the task; origin's keys were
                // already checked above.
                double x = origin.getDouble("x");
                double y = origin.getDouble("y");
                PointF originPoint = new PointF((float) x, (float) y);
                // A zero dimension becomes 1, so the size check and Bitmap.createBitmap below
                // never see 0. For example, width 0 and height 0 with one color entry pass as a
                // 1x1 map.
                int width = data.getInt("width") == 0 ? 1 : data.getInt("width");
                int height = data.getInt("height") == 0 ? 1 : data.getInt("height");
                String mapString = null, mapDataString = null;
                String roomIdColorStr = null;
                int pointCount = 0;
                int flipOrientation = 0;
                HashMap<String, String> roomIdColorMap = null;

                // map, data, pointCount and flipOrientation are each optional at this point; an
                // absent key leaves null or 0.
                if (data.hasKey("map")) {
                    mapString = data.getString("map");
                }
                if (data.hasKey("data")) {
                    mapDataString = data.getString("data");
                }

                if (data.hasKey("pointCount")) {
                    pointCount = data.getInt("pointCount");
                }

                if (data.hasKey("flipOrientation")) {
                    flipOrientation = data.getInt("flipOrientation");
                }

                if (data.hasKey("roomIdColorMap")) {
                    roomIdColorStr = data.getString("roomIdColorMap");
                    L.i(TAG, "roomIdColorStr:" + roomIdColorStr);
                    if (!TextUtils.isEmpty(roomIdColorStr)) {
                        // The parsed color map is stored once for all maps, not per map id. The
                        // loop after it only logs each parsed color and swallows colors that
                        // cannot be read.
                        roomIdColorMap = JSON.parseObject(roomIdColorStr, HashMap.class);
                        SweeperMapStateManager.getInstance().setRoomIdColorMap(roomIdColorMap);
                        Set<Map.Entry<String, String>> roomIdColorSet = roomIdColorMap.entrySet();
                        Iterator<Map.Entry<String, String>> roomIdColorIte = roomIdColorSet.iterator();
                        Map.Entry<String, String> idColorEntry;
                        while (roomIdColorIte.hasNext()) {
                            idColorEntry = roomIdColorIte.next();
                            try {
                                L.d(TAG, "id:" + idColorEntry.getKey() + " color:" + Color.parseColor(idColorEntry.getValue()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


                // Gives up unless there is either a data list or a usable map string with a
                // nonzero pointCount and a parsed color map.
                if (TextUtils.isEmpty(mapDataString)
                        && (TextUtils.isEmpty(mapString) || pointCount == 0 || roomIdColorMap == null)) {
                    dequeue();
                    return;
                }

                List<Integer> dataIntList = new ArrayList<>();
                if (!TextUtils.isEmpty(mapString)) {
                    // Each pointCount-sized slice of the string is looked up as a room id and
                    // becomes one ARGB color; the vertical flip is applied in the next step.
                    dataIntList = parseMap(mapString, pointCount, flipOrientation, roomIdColorMap);
                    L.i(TAG, mapString.length() + "");
                }

                // The flip is applied only when the decoded grid exactly fills width*height,
                // because mapDataTransition indexes rows by width.
                if (dataIntList.size() > 0 && dataIntList.size() == width * height && flipOrientation != 0) {
                    dataIntList = mapDataTransition(dataIntList, width, height, flipOrientation);
                }

                // Stops when nothing was decoded from map and no data list is available to replace
                // it.
                if (TextUtils.isEmpty(mapDataString) && dataIntList.size() == 0) {
                    dequeue();
                    return;
                }

                // A data list, when given, replaces any colors decoded from map, so the flip above
                // has no effect in that case.
                if (!TextUtils.isEmpty(mapDataString)) {
                    dataIntList = JSON.parseArray(mapDataString, Integer.class);
                }
                // An empty list is padded to one transparent entry, which passes the size check
                // below only for a 1x1 map.
                if (CollectionUtils.isEmpty(dataIntList)) {
                    L.e(TAG, "setMapData" + "  " + "dataIntList " + " empty --");
                    dataIntList = new ArrayList<>();
                    dataIntList.add(0xFFFFFF);
                }

                // The pixel count must match exactly. For example, width 4 and height 3 need 12
                // entries; 11 or 13 is reported as a point count error and nothing is drawn.
                if (width * height != dataIntList.size()) {
                    L.e(TAG, "setMapData" + "  " + "width*height" + " -> " + width + "*" + height
                            + " !=" + dataIntList.size());

                    StatUtils.pushSweeperLog("thing_j2iynzki3x9oelcdtixh214zrttzzhb5", StatUtils.buildParams(getDeviceID(), "thing_sweeper_point_count_error", 0));

                    dequeue();
                    return;
                }

                // roomInfo is parsed into a RoomColorInfo per key and stored under the view's map
                // id. A JSON error is only logged, and the map still draws.
                if (data.hasKey("roomInfo")) {
                    String roomInfoStr = data.getString("roomInfo");
                    L.i(TAG, "roomInfoStr:" + roomInfoStr);
                    if (!TextUtils.isEmpty(roomInfoStr)) {
                        try {
                            HashMap<String, RoomColorInfo> res = JSON.parseObject(roomInfoStr, new TypeReference<HashMap<String, RoomColorInfo>>() {
                            });
                            SweeperMapStateManager.getInstance().setRoomInfo(view.getMapId(), res);
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(TAG, "roomInfoStr to RoomColorInfo error:" + e.getMessage());
                        }
                    }
                }

                //材质处理
                if (data.hasKey("materialObject")) {
                    SweeperMapStateManager.getInstance().setMaterialInfo(view.getMapId(), data.getString("materialObject"));
                }

                //贴图处理
                if (data.hasKey("textureObject")) {
                    // setTextureInfo returns whether the stored textures changed; only then is the
                    // texture layer cleared and refilled from the stored info.
                    boolean updateTexture = SweeperMapStateManager.getInstance().setTextureInfo(view.getMapId(), data.getString("textureObject"), width, height);
                    if (updateTexture) {
                        view.getTextureLayout().removeAllTexture();
                        view.getTextureLayout().addAllTexture(SweeperMapStateManager.getInstance().getTextureInfo(view.getMapId()));
                    }
                }

                if (data.hasKey("pointTypeColorMap")) {
                    String pointTypeColorStr = data.getString("pointTypeColorMap");
                    L.d(TAG, "pointTypeColorStr:" + pointTypeColorStr);
                    if (!TextUtils.isEmpty(pointTypeColorStr)) {
                        // Point type colors are handled like room colors: stored globally, then
                        // each value is parsed only for logging.
                        HashMap<String, String> typeIdColorMap = JSON.parseObject(pointTypeColorStr, HashMap.class);
                        SweeperMapStateManager.getInstance().setPointTypeColorMap(typeIdColorMap);
                        Set<Map.Entry<String, String>> typeColorSet = typeIdColorMap.entrySet();
                        Iterator<Map.Entry<String, String>> typeColorIte = typeColorSet.iterator();
                        Map.Entry<String, String> idColorEntry;
                        while (typeColorIte.hasNext()) {
                            idColorEntry = typeColorIte.next();
                            try {
                                L.d(TAG, "id:" + idColorEntry.getKey() + " color:" + Color.parseColor(idColorEntry.getValue()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //先设置地图资源 再drawMap
                SweeperMapStateManager.getInstance().setMapData(view.getMapId(), dataIntList, width, height);
                // A one-entry list, such as the padded placeholder, also clears the plain path,
                // the typed path and both current point markers.
                if (dataIntList.size() == 1) {
                    List<LaserPoint> list = new ArrayList<>();
                    view.drawPath(list);
                    view.drawPathWithType(list, null);
                    view.drawCurrentPoint(null);
                    view.drawCurrentPointWithMap(null);
                } else {
                    L.d(TAG, "map size" + ":" + dataIntList.size());
                }

                // optimize defaults to false. When it is set, PointUtil.medianFiltering builds the
                // pixel array from the list instead of a plain copy, and the time it took is
                // logged.
                boolean optimize = false;
                if (data.hasKey("optimize")) {
                    optimize = data.getBoolean("optimize");
                }
                int[] pixels;
                if (optimize) {
                    long start = System.currentTimeMillis();
                    pixels = PointUtil.getInstance().medianFiltering
                            (dataIntList, width, height);
                    long end = System.currentTimeMillis();
                    L.d(TAG, "after optimize" + "：" + (end - start) + "ms");
                } else {
                    // In the plain copy the array length equals width*height, as the check above
                    // ensured, which Bitmap.createBitmap needs for a width by height ARGB_8888
                    // bitmap.
                    pixels = new int[dataIntList.size()];
                    for (int i = 0; i < dataIntList.size(); i++) {
                        pixels[i] = dataIntList.get(i);
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap
                        (pixels, width, height, Bitmap.Config.ARGB_8888);

                // Copied to an effectively final local so the posted runnable can log its length.
                int[] finalPixels = pixels;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // drawMap runs on the main looper, and dequeue is called only after it,
                        // from the main thread.
                        view.drawMap(bitmap, width, height, originPoint);
                        L.i(TAG, "really drawMap size=" + finalPixels.length + " origin=" + originPoint.toString());
                        dequeue();
                    }
                });
            }
        });
    }

    /**
     * Releases the current queue slot. Every task queued in this class calls it once per run,
     * either on an early return or after its main-thread work.
     */
    private void dequeue() {
        laserMapParseQueue.deQueue();
    }

    /**
     * Returns the live {width, height} array for the view's tag, creating a zeroed one on first
     * use, so writes through it update viewSizes directly.
     */
    private float[] sizeOf(TRCTLaserView view) {
        float[] size = viewSizes.get(view.getId());
        if (size == null) {
            size = new float[2];
            viewSizes.put(view.getId(), size);
        }
        return size;
    }

    @Override
    @ReactProp(name = "factorInfo")
    public void setFactorInfo(TRCTLaserView view, ReadableMap info) {
        // A null prop is ignored; otherwise the whole map is converted to a HashMap and stored as
        // the global zoom factor.
        if (info == null) return;
        L.i(TAG, "zoom factor is " + info.toString());
        SweeperMapStateManager.getInstance().setZoomFactor(info.toHashMap());
    }

    @Override
    @ReactProp(name = "pathWidth")
    public void setPathWidth(TRCTLaserView view, float pathWidth) {
        // JavaScript sends density-independent units; the view receives physical pixels.
        float realWidth = PixelUtil.toPixelFromDIP(pathWidth);
        view.setPathWidth(realWidth);
        L.d(TAG, "path width" + ":" + realWidth + " pathwidth:" + pathWidth);
    }

    @Override
    @ReactProp(name = "pathColor")
    public void setPathColor(TRCTLaserView view, String color) {
        view.setPathColor(color);
        L.d(TAG, "pathColor:" + color);
    }

    @Override
    @ReactProp(name = "pathData")
    public void setPathData(TRCTLaserView view, final String data) {
        // A null string is ignored without queueing, so nothing is cleared; an empty JSON array is
        // what clears the path.
        if (data == null) return;
        laserMapParseQueue.enqueue("PATH", new Runnable() {
            @Override
            public void run() {
                // The data is parsed once as raw maps inside the task, to read flags from the last
                // element, and again as LaserPoint objects on the main thread for drawing.
                List<HashMap> allPathList = JSON.parseArray(data, HashMap.class);
                if (allPathList == null) {
                    dequeue();
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<LaserPoint> list = JSON.parseArray(data, LaserPoint.class);
                        // An empty list clears the plain path, the typed path and both current
                        // point markers.
                        if (list.size() == 0)
                        {
                            view.drawPath(list);
                            view.drawPathWithType(list, null);
                            view.drawCurrentPoint(null);
                            view.drawCurrentPointWithMap(null);
                        } else {
                            // The last element decides the mode. skip without dataColors draws a
                            // plain path. skip with dataColors, or any type key, draws a typed
                            // path, unless isSmoothed is present, in which case it only sets the
                            // smoothing flag. With neither key, a plain path is drawn.
                            HashMap currentPoint = allPathList.get(allPathList.size() - 1);
                            if (currentPoint != null) {
                                L.i(TAG, "currentPoint:" + currentPoint.toString());
                            }
                            if (currentPoint.containsKey("skip") || currentPoint.containsKey("type")) {

                                if (currentPoint.containsKey("skip") && !currentPoint.containsKey("dataColors")) {
                                    view.drawPath(list);
                                    // The last parsed point is passed as the current point marker.
                                    view.drawCurrentPoint(list.get(list.size() - 1));
                                } else {
                                    if (currentPoint.containsKey("isSmoothed")) {
                                        view.setIsSmoothed((Boolean) currentPoint.get("isSmoothed"));
                                    } else {
                                        view.drawPathWithType(list, currentPoint);
                                        view.drawCurrentPointWithMap(currentPoint);
                                    }
                                }
                            } else {
                                view.drawPath(list);
                                view.drawCurrentPoint(list.get(list.size() - 1));
                            }
                        }
                        L.i(TAG, "really drawPath size=" + allPathList.size());
                        dequeue();
                    }
                });
            }
        });
    }


    @Override
    @ReactProp(name = "planPathWidth")
    public void setPlanPathWidth(TRCTLaserView view, float w) {
        float realWidth = PixelUtil.toPixelFromDIP(w);
        view.setPlanPathWidth(realWidth);
    }


    @Override
    @ReactProp(name = "planPathColor")
    public void setPlanPathColor(TRCTLaserView view, String color) {
        view.setPlanPathColor(color);
        L.d(TAG, "planPathColor:" + color);
    }


    @Override
    @ReactProp(name = "planPathData")
    public void setPlanPathData(TRCTLaserView view, final String data) {
        // Planned path points are parsed as PointF objects inside the task, then handed to the
        // view on the main thread.
        if (data == null) return;
        laserMapParseQueue.enqueue("PLAN_PATH", new Runnable() {
            @Override
            public void run() {
                List<PointF> planPathList = JSON.parseArray(data, PointF.class);
                if (planPathList == null) {
                    dequeue();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.d(TAG, "really draw" + "  " + "planPathList" + " size=" + planPathList.size());
                        view.drawPlanPath(planPathList);
                        dequeue();
                    }
                });
            }
        });
    }

    @Override
    @ReactProp(name = "currentPos")
    public void setCurrentPos(TRCTLaserView view, final ReadableMap pos) {
        // Not used
    }

    @Override
    @ReactProp(name = "markerIcon")
    public void setMarkerIcon(TRCTLaserView view, String uri) {
        // An empty uri falls back to the bundled panel_current drawable, passed to
        // BitmapUtil.getBitmap with 32 by 32.
        if (TextUtils.isEmpty(uri)) {
            view.setMarkerIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current), 32, 32));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The manager itself is passed as the caller context. CallerThreadExecutor delivers the
        // result on whichever thread completes the fetch.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The bitmap given to this callback belongs to the pipeline, so a copy is handed
                // to the view before the data source is closed.
                if (dataSource.isFinished() && bitmap != null) {
                    view.setMarkerIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On a failed load, the source is closed and the same bundled default is used as
                // for an empty uri.
                if (dataSource != null) {
                    dataSource.close();
                }
                view.setMarkerIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current), 32, 32));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "pilePosition")
    public void setPilePosition(TRCTLaserView view, final ReadableMap options) {
        // A null prop is ignored. Otherwise the task does all its work, including the key checks,
        // inside the main-thread post.
        if (options == null) return;
        laserMapParseQueue.enqueue("PILE", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Missing x or y keys clear the pile with null. Keys that are present but
                        // null only log, leaving the previous pile in place.
                        if (options.hasKey("x") && options.hasKey("y")) {
                            if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
                                L.e(TAG, "setPilePos  x  y is null ");
                            } else {
                                try {
                                    L.d(TAG, "pile " + options.toString());
                                    // The view receives the whole options map, so any extra keys
                                    // reach it too; a conversion error is only logged.
                                    view.setPilePosition(options.toHashMap());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    L.e(TAG, "setPilePosition data err");
                                }
                            }
                        } else {
                            L.w(TAG, "setPilePos  Point empty  so do clear");
                            view.setPilePosition(null);
                        }
                        dequeue();
                    }
                });
            }
        });
    }

    @Override
    @ReactProp(name = "pileIcon")
    public void setPileIcon(TRCTLaserView view, String uri) {
        if (TextUtils.isEmpty(uri)) {
            // Same loading flow as setMarkerIcon, with panel_pile at 42 by 42 as the default for
            // an empty uri or a failed load.
            view.setPileIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile), 42, 42));
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    view.setPileIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                view.setPileIcon(BitmapUtil.getBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile), 42, 42));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "edit")
    public void setEdit(TRCTLaserView view, boolean edit) {
        // Edit mode is stored per map id in the state manager rather than on the view.
        SweeperMapStateManager.getInstance().setEdit(view.getMapId(), edit);
    }

    @Override
    @ReactProp(name = "appointIcon")
    public void setAppointIcon(TRCTLaserView view, String uri) {
        if (TextUtils.isEmpty(uri)) {
            // The appointment icon is kept in the state manager, not on the view, and its default
            // drawable is used without resizing.
            SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (dataSource.isFinished() && bitmap != null) {
                    SweeperMapStateManager.getInstance().setAppointIcon(Bitmap.createBitmap(bitmap));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
                SweeperMapStateManager.getInstance().setAppointIcon(BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    @ReactProp(name = "sweepRegionColor")
    public void setSweepRegionColor(TRCTLaserView view, String color) {
        if (TextUtils.isEmpty(color)) {
            // An empty color resets this map's sweep region color to DEFAULT_SWEEP_COLOR instead
            // of leaving the old one.
            SweeperMapStateManager.getInstance().setSweepRegionColor(view.getMapId(), DEFAULT_SWEEP_COLOR);
            return;
        }
        L.i(TAG, "setSweepRegionColor is called color=" + color);
        SweeperMapStateManager.getInstance().setSweepRegionColor(view.getMapId(), color);
    }

    @Override
    @ReactProp(name = "virtualAreaColor")
    public void setVirtualAreaColor(TRCTLaserView view, String color) {
        if (TextUtils.isEmpty(color)) {
            // An empty color resets this map's virtual area color to DEFAULT_VIRTUAL_COLOR.
            SweeperMapStateManager.getInstance().setVirtualAreaColor(view.getMapId(), DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "setVirtualAreaColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualAreaColor(view.getMapId(), color);
    }

    @Override
    @ReactProp(name = "virtualWallColor")
    public void setVirtualWallColor(TRCTLaserView view, String color) {
        if (TextUtils.isEmpty(color)) {
            // An empty color resets this map's virtual wall color to the same default as virtual
            // areas.
            SweeperMapStateManager.getInstance().setVirtualWallColor(view.getMapId(), DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "virtualWallColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualWallColor(view.getMapId(), color);
    }

    @Override
    @ReactProp(name = "appointData")
    public void setAppointData(TRCTLaserView view, final ReadableArray readableArray) {
        // Unlike the region setters, a null array is still queued, and it clears the appointment
        // by drawing null.
        L.i(TAG, "setAppointData is called data size=" + (readableArray == null ? 0 : readableArray.size()));
        laserMapParseQueue.enqueue("APPOINT", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PointF appoint = null;
                        // If several entries carry x and y, the last one wins; entries missing
                        // either key are skipped.
                        for (int i = 0; readableArray != null && i < readableArray.size(); i++) {

                            ReadableMap readableMap = readableArray.getMap(i);

                            if (readableMap.hasKey("x") && readableMap.hasKey("y")) {

                                double x = readableMap.getDouble("x");
                                double y = readableMap.getDouble("y");
                                appoint = new PointF((float) x, (float) y);

                            }
                        }
                        L.d(TAG, "setAppointData really called ");
                        // Views that are not the main map draw the point themselves; the main map
                        // draws it through the state manager under its map id.
                        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
                            view.drawAppoint(appoint);
                        } else {
                            SweeperMapStateManager.getInstance().drawAppointView(view.getMapId(), appoint);
                        }
                        dequeue();
                    }
                });

            }
        });
    }

    @Override
    @ReactProp(name = "sweepRegionData")
    public void setSweepRegionData(TRCTLaserView view, final ReadableArray readableArray) {
        // A null array is ignored; an empty array is stored as an empty region list.
        if (readableArray == null) return;
        L.d(TAG, "sweep region " + readableArray);
        laserMapParseQueue.enqueue("SWEEP_REGION", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The arrays are converted to point lists inside the main-thread post,
                        // then stored for this map id.
                        SweeperMapStateManager.getInstance().setSweepRegionData(view.getMapId(), getPointListByArray(readableArray));
                        L.i(TAG, "setSweepRegionData is called data size=" + readableArray.size());
                        dequeue();
                    }
                });

            }
        });
    }

    @Override
    @ReactProp(name = "virtualAreaData")
    public void setVirtualAreaData(TRCTLaserView view, final ReadableArray readableArray) {
        if (readableArray == null) return;
        L.d(TAG, "forbidden area " + readableArray);
        laserMapParseQueue.enqueue("VIRTUAL_AREA", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as setSweepRegionData, storing the lists as this map's virtual
                        // areas.
                        SweeperMapStateManager.getInstance().setVirtualAreaData(view.getMapId(), getPointListByArray(readableArray));
                        L.i(TAG, "setVirtualAreaData is called data size=" + readableArray.size());
                        dequeue();
                    }
                });

            }
        });
    }

    @Override
    @ReactProp(name = "virtualWallData")
    public void setVirtualWallData(TRCTLaserView view, final ReadableArray readableArray) {
        if (readableArray == null) return;
        L.d(TAG, "virtual wall " + readableArray.toString());
        laserMapParseQueue.enqueue("VIRTUAL_WALL", new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow, storing the lists as this map's virtual walls.
                        SweeperMapStateManager.getInstance().setVirtualWallData(view.getMapId(), getPointListByArray(readableArray));
                        L.i(TAG, "setVirtualWallData is called data size=" + readableArray.size());
                        dequeue();
                    }
                });
            }
        });
    }

    @Override
    @ReactProp(name = "minAreaWidth")
    public void setMinAreaWidth(TRCTLaserView view, float minAreaWidth) {
        // Zero and negative widths are ignored; the value is stored globally, not per map.
        if (minAreaWidth <= 0f) {
            return;
        }
        L.d(TAG, " minAreaWidth:" + minAreaWidth);
        SweeperMapStateManager.getInstance().setMinAreaWidth(minAreaWidth);
    }

    @Override
    @ReactProp(name = "isRotate")
    public void setIsRotate(TRCTLaserView view, boolean isRotate) {
        L.d(TAG, "isRotate:" + isRotate);
        // The rotate flag is stored globally in the state manager, not per map id.
        SweeperMapStateManager.getInstance().setIsRotate(isRotate);
    }

    @Override
    @ReactProp(name = "scale")
    public void setScale(TRCTLaserView view, final ReadableMap options) {
        // Logging happens before the null check. A map without a scale key does nothing.
        if (options != null) {
            L.d(TAG, "setScale:" + options.toString());
        }
        if (options == null) return;
        if (options.hasKey("scale")) {
            double scale = options.getDouble("scale");
            PointF scalePoint = null;
            if (options.hasKey("x") && options.hasKey("y")) {
                double x = options.getDouble("x");
                double y = options.getDouble("y");
                scalePoint = new PointF((float) x, (float) y);
            }
            // The scale goes to the view and, together with the optional focal point, to the
            // shared state; without x and y the point passed is null.
            view.setScale(scale);
            SweeperMapStateManager.getInstance().setScale((float) scale, scalePoint);
        }
    }

    @Override
    @ReactProp(name = "hasTypeMap")
    public void setHasTypeMap(TRCTLaserView view, boolean hasTypeMap) {
        L.i(TAG, "setHasTypeMap:" + hasTypeMap);
        // hasTypeMap is stored as the global map type flag.
        SweeperMapStateManager.getInstance().setMapType(hasTypeMap);
    }

    @Override
    @ReactProp(name = "areaInfoList")
    public void setAreaInfoList(TRCTLaserView view, String areaJson) {
        // Areas need a map id, so this prop is dropped if the view has none yet. Bad JSON is
        // logged and the prop is ignored.
        String mapId = view.getMapId();
        L.i(TAG, "addAreaList:" + areaJson + " mapId:" + mapId);
        if (TextUtils.isEmpty(areaJson) || TextUtils.isEmpty(mapId)) {
            L.w(TAG, "addAreaList areaJson is empty or mapId empty");
            return;
        }
        List<MapAreaData> mapAreaDataList = null;
        try {
            mapAreaDataList = JSON.parseArray(areaJson, MapAreaData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapAreaDataList == null) {
            L.d(TAG, "mapAreaDataList empty");
            return;
        }
        SweeperMapStateManager.getInstance().addAreaList(mapId, mapAreaDataList);
    }

    @Override
    @ReactProp(name = "splitColor")
    public void setSplitColor(TRCTLaserView view, String color) {
        // The color is passed through unchanged, with no default for empty values.
        SweeperMapStateManager.getInstance().setSplitColor(view.getMapId(), color);
    }

    @Override
    public void onLaserMapPoints(View view, WritableMap param) {
        // Events are dropped while no view is alive, because mReactContext is null then. The
        // view's React tag routes the event to the matching JavaScript component.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onLaserMapPoints", param);
    }

    @Override
    public void onRemovePolygonSelectedPoint(View view, WritableMap param) {
        // Same dispatch as onLaserMapPoints, under the onRemovePolygonSelectedPoint name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onRemovePolygonSelectedPoint", param);
    }

    @Override
    public void onNotPolygon(View view, WritableMap param) {
        // Same dispatch, under the onNotPolygon name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onNotPolygon", param);
    }

    @Override
    public void onMapId(View view, WritableMap param) {
        // Same dispatch, under the onMapId name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onMapId", param);
    }

    @Override
    public void onLongPressInAreaView(View view, WritableMap param) {
        // Same dispatch, under the onLongPressInAreaView name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onLongPressInAreaView", param);
    }

    @Override
    public void onClickSplitArea(View view, WritableMap param) {
        // Same dispatch, under the onClickSplitArea name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onClickSplitArea", param);
    }

    @Override
    public void onClickRoom(View view, WritableMap param) {
        // Same dispatch, under the onClickRoom name.
        if (getReactApplicationContext() == null) return;
        if (view == null) return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onClickRoom", param);
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Each event name maps to its bubbled handler name and a Capture-suffixed captured name.
        // The names passed to receiveEvent must match these keys for JavaScript to receive them.
        return MapBuilder.<String, Object>builder()
                .put("onLaserMapPoints",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onLaserMapPoints", "captured", "onLaserMapPointsCapture")))
                .put("onMapId",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onMapId", "captured", "onMapIdCapture")))
                .put("onLongPressInAreaView",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onLongPressInAreaView","captured", "onLongPressInAreaViewCapture")))
                .put("onRemovePolygonSelectedPoint",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRemovePolygonSelectedPoint","captured", "onRemovePolygonSelectedPointCapture")))
                .put("onNotPolygon",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onNotPolygon", "captured", "onNotPolygonCapture")))
                .put("onClickSplitArea",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onClickSplitArea", "captured", "onClickSplitAreaCapture")))
                .put("onClickRoom",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onClickRoom","captured", "onClickRoomCapture")))
                .build();
    }


    @Override
    public String getName() {
        // Each call starts a fresh queue, so getName must run before the first queued prop
        // arrives.
        laserMapParseQueue = new SweeperMapRunQueue();
        return "TYRCTLaserMap";
    }

    /**
     * Returns null until a view is created and again after every view has been dropped.
     */
    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected TRCTLaserView createViewInstance(final ThemedReactContext reactContext) {
        // Each new view overwrites the shared context and raises the live count used by
        // onDropViewInstance.
        mReactContext = reactContext;
        mViewCount++;
        return new TRCTLaserView(reactContext);
    }

    @Override
    public void onDropViewInstance(TRCTLaserView view) {
        super.onDropViewInstance(view);
        // Forgets the view's stored width and height, so a reused tag starts from zeros.
        viewSizes.remove(view.getId());
        // Because the context field is shared, it is cleared only once the last view of this
        // manager is dropped.
        if (--mViewCount <= 0) {
            // The count is reset to 0 so that extra drops cannot leave it negative.
            mViewCount = 0;
            mReactContext = null;
        }
    }


    /**
     * Each inner array becomes one list. Points lacking x or y are skipped, but the inner list is
     * still added even if it ends up empty, so the output has one list per input area.
     */
    private List<List<PointF>> getPointListByArray(ReadableArray readableArray) {
        List<List<PointF>> pointDoubleList = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableArray area = readableArray.getArray(i);
            List<PointF> pointList = new ArrayList<>();
            for (int j = 0; j < area.size(); j++) {
                ReadableMap readableMap = area.getMap(j);
                if (readableMap.hasKey("x") && readableMap.hasKey("y")) {
                    double x = readableMap.getDouble("x");
                    double y = readableMap.getDouble("y");
                    PointF pointF = new PointF((float) x, (float) y);
                    pointList.add(pointF);

                }
            }
            pointDoubleList.add(pointList);

        }
        return pointDoubleList;
    }

    private String pointFilter(CopyOnWriteArrayList<HashMap> list) {
        for (HashMap map : list) {
            if (map.containsKey("skip") && (int) map.get("skip") == 1) {
                list.remove(map);
            }
        }
        return JSON.toJSONString(list);
    }

    /**
     * The string is cut into pointCount equal chunks, and each chunk is a room id. Unknown ids,
     * and ids whose color cannot be read, become 0xFFFFFF, which is transparent because its alpha is 0.
     */
    private List<Integer> parseMap(String map, int pointCount, int flipOrientation, HashMap<String, String> roomIdColorMap) {
        List<String> tempList = getListStr(map, pointCount);
        HashMap<String, Integer> roomIdColorHashMap = toRoomIdIntColorMap(roomIdColorMap);
        List<Integer> res = new ArrayList<>();
        for (String s : tempList) {

            // Lookup is by exact slice text, so a slice with padding or different case falls back
            // to the transparent default.
            if (roomIdColorHashMap.containsKey(s)) {
                res.add(roomIdColorHashMap.get(s));
            } else {
                res.add(0xFFFFFF);
            }

        }
        return res;
    }

    /**
     * Converts each color string to an ARGB int. A value that Color.parseColor cannot read is
     * skipped.
     */
    private HashMap<String, Integer> toRoomIdIntColorMap(HashMap<String, String> map) {
        HashMap<String, Integer> newMap = new HashMap<>();
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            try {
                Integer value = Color.parseColor(entry.getValue());
                newMap.put(entry.getKey(), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newMap;
    }


    /**
     * Only case 5 changes the data, by reversing the row order. Every other value, including the
     * listed cases, returns the input list as it is.
     */
    private List<Integer> mapDataTransition(List<Integer> data, int width, int height, int flipOrientation) {

        if (width == 0 || height == 0 || flipOrientation == 0) {
            return data;
        }


        switch (flipOrientation) {
            case 0: {
                return data;
            }

            case 1: {
                return data;
            }

            case 2: {
                return data;
            }

            case 3: {
                return data;
            }

            case 4: {
                return data;
            }

            case 5: {// 上下翻转
                return downMirrored(data, width, height);
            }

            case 6: {
                return data;
            }

            case 7: {
                return data;
            }

        }

        return data;

    }

    private List<Integer> downMirrored(List<Integer> data, int width, int height) {
        // Rows are copied from bottom to top, each from left to right. For example, width 2,
        // height 2 and [a, b, c, d] give [c, d, a, b].
        List<Integer> res = new ArrayList<>();
        Integer temp = 0;
        for (int i = height - 1; i >= 0; i--) {
            for (int j = 0; j < width; j++) {
                temp = data.get(i * width + j);
                res.add(temp);
            }
        }
        return res;
    }


    /**
     * Expects pointCount to be above zero. For example, a 12-character string with pointCount 4
     * gives chunks of 3, starting at offsets 0, 3, 6 and 9; a shorter rest at the end is left out.
     */
    private List<String> getListStr(String str, int pointCount) {
        List<String> result = new ArrayList<>();
        int length = str.length() / pointCount;
        for (int i = 0; i + length <= str.length(); i = i + length) {
            result.add(str.subSequence(i, i + length).toString());
        }
        return result;
    }

    private String getDeviceID() {
        // Reads the devId extra from the current activity's intent for StatUtils reports. Without
        // a context or an activity it returns an empty string, and a missing extra gives null.
        ReactContext context = mReactContext;
        Activity activity = context == null ? null : context.getCurrentActivity();
        if (activity == null) {
            return "";
        }

        return activity.getIntent().getStringExtra("devId");
    }

}
