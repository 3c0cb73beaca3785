/*
 * Connects React Native props to a TRCTVisionView map view. Some props go straight to the view:
 * zoom, path and global points, marker, start and pile positions, and their icons. Colours,
 * regions, virtual walls, edit mode and the appoint marker go to the shared SweeperMapStateManager
 * singleton, mostly keyed by the view's map id, so views with the same map id share them. History
 * points and the radius are kept per view and turned into a Path off the UI thread once both are
 * present. Icons from a non-empty URI load through Fresco; an empty URI uses a bundled drawable.
 */
package com.calverex.smart.rnplugin.trctvisionmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.reactnativesweeper.bean.PointInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.visionmap.TRCTVisionView;
import com.calverex.reactnativesweeper.view.visionmap.VisionHistoryPointParse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.Async;
import com.calverex.smart.asynclib.rx.functions.Call;
import com.calverex.smart.asynclib.rx.observers.Finish;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TRCTVisionMap extends SimpleViewManager<TRCTVisionView> implements ITRCTVisionMapSpec<TRCTVisionView> {

    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";//扫地区域填充色
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F5A623";//默认 虚拟墙 虚拟区域填充色 半透明：#80 + 实际颜色值
    private static final String TAG = "TRCTVisionMapViewManager";


    /**
     * Each view's own history data and diameter, so that every view this manager serves draws its
     * own history.
     */
    private final Map<TRCTVisionView, List<PointInfo>> mHistoryDataMap = new WeakHashMap<>();
    /**
     * Diameter in pixels, derived from the radius prop, e.g. radius 5 dp at density 2 gives 10 px,
     * so the diameter is 20.
     */
    private final Map<TRCTVisionView, Float> mDiaMap = new WeakHashMap<>();

    @ReactProp(name = "width")
    @Override
    public void setWidth(TRCTVisionView view, float width) {
        float finalWidth = PixelUtil.toPixelFromDIP(width);
        L.d(TAG,"setWidth = " + width + " px=" + (int) finalWidth);
    }

    @ReactProp(name = "height")
    @Override
    public void setHeight(TRCTVisionView view, float height) {
        float finalHeight = PixelUtil.toPixelFromDIP(height);
        L.d(TAG,"setHeight = " + height + " px=" + (int) finalHeight);
    }

    /**
     * dp
     * @param radius
     */
    @ReactProp(name = "radius")
    @Override
    public void setRadius(TRCTVisionView view, float radius) {
        float radiusDp = PixelUtil.toPixelFromDIP(radius);
        // The diameter must be stored before buildHistoryPath runs, because the build reads it
        // from mDiaMap. The view itself receives the radius in pixels, not the diameter.
        mDiaMap.put(view, radiusDp * 2);
        view.setRadius(radiusDp);
        // Rebuilds the history path because the parsed Path depends on the diameter. This also
        // covers the case where historyData arrived before any radius and its build was skipped.
        buildHistoryPath(view);
        L.i(TAG, "setRadius is called =" + radius + " px=" + radiusDp);
    }

    @ReactProp(name = "maxZoomScale")
    @Override
    public void setMaxZoomScale(TRCTVisionView view, float maxZoomScale) {
        // Scale must be greater than 1.0
        if (maxZoomScale > 1.0f) {
            view.setMaxScale(maxZoomScale);
        }
    }

    /**
     * @param options  map
     *              "scale": double
     *              "x": int
     *              "y": int
     */
    @ReactProp(name = "scale")
    @Override
    public void setScale(TRCTVisionView view, ReadableMap options) {
        if (options == null) return;
        // All three keys are required; a map missing any one of them changes nothing. x and y are
        // read as ints, so the zoom pivot is whole-pixel.
        if (options.hasKey("scale") && options.hasKey("x") && options.hasKey("y")) {
            double scale = options.getDouble("scale");
            int x = options.getInt("x");
            int y = options.getInt("y");
            L.d(TAG,"setScale:" + scale + " point:" + new PointF(x, y));
            view.scale((float) scale, new PointF(x, y));
        }
    }


    @ReactProp(name = "localData")
    @Override
    public void setLocalData(TRCTVisionView view, ReadableArray localData) {
    }

    private void buildHistoryPath(TRCTVisionView view) {
        // Both values are captured here on the calling thread. The background task then works on
        // exactly these objects, and finish can check by identity whether they are still current.
        final List<PointInfo> historyList = mHistoryDataMap.get(view);
        final Float diaValue = mDiaMap.get(view);
        // A view with no radius yet gets 0, which makes the task return null. For example, if
        // historyData arrives first with no radius, no path is drawn; the later setRadius call
        // triggers the real build.
        final float dia = diaValue == null ? 0 : diaValue;
        // The parse runs on the computation scheduler because it walks every history point. The
        // result is delivered on the UI thread, where the view may be touched.
        Async.action(new Call<Path>() {
            @Override
            protected Path call() {
                // Returns null when there is no history or no positive diameter. finish treats
                // null as "nothing to draw".
                if (historyList == null || dia <= 0) return null;
                long start = System.currentTimeMillis();
                Path path = VisionHistoryPointParse.parsePoint(historyList, dia);
                L.i(TAG, "History ParsePath END size=" + historyList.size() + " time=" + (System.currentTimeMillis() - start));
                return path;
            }
        }).actionOn(ThreadEnv.computation())
                .nextOn(ThreadEnv.ui())
                .finish(new Finish<Path>() {
                    @Override
                    public void finish(Path path) {
                        // Check again on the UI thread because either value can change while the
                        // path is being built, in which case a newer build supersedes this one; a
                        // null path means a build was skipped and must not clear the one already drawn.
                        if (mHistoryDataMap.get(view) != historyList || !Float.valueOf(dia).equals(mDiaMap.get(view))) return;
                        if(path == null) return;
                        // 绘制历史图像
                        if (historyList.size() > 0) {
                            view.setHistoryColor(historyList.get(historyList.size() - 1).getColor());
                        }
                        view.setHistoryPath(path);
                    }
                });

    }

    //绘制扫地路径
    @ReactProp(name = "historyData")
    @Override
    public void setHistoryData(TRCTVisionView view, ReadableArray data) {
        // A null array leaves the stored history and the drawn path unchanged; it does not clear
        // them.
        if (data == null) return;
        L.i(TAG, "setHistoryData is called =" + data.size() + "   data:" + data);
        List<PointInfo> pointList = new ArrayList<>();
        // Each entry is expected to carry x, y and color. x and y are read as ints.
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            pointList.add(new PointInfo(map.getInt("x"), map.getInt("y"), map.getString("color")));
        }

        // A new list is stored on every call, even when the contents repeat. Any build still
        // running for the previous list will then fail the identity check in finish and be
        // dropped.
        mHistoryDataMap.put(view, pointList);

        buildHistoryPath(view);
    }

    // 绘制全局数据
    @ReactProp(name = "globalData")
    @Override
    public void setGlobalData(TRCTVisionView view, ReadableArray data) {
        if (data == null) return;
        L.i(TAG, "setGlobalData is called =" + data.size());
        List<PointInfo> pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            // Entries missing x, y or color are skipped, so for example [{x:1,y:2,color:c},{x:3}]
            // draws one point. The integer coordinates are widened to float.
            if (map.hasKey("x") && map.hasKey("y") && map.hasKey("color")) {
                float x = map.getInt("x");
                float y = map.getInt("y");
                String color = map.getString("color");
                pointList.add(new PointInfo(x, y, color));
            }
        }

        // Global points go straight to the view with no background work and no caching in this
        // manager.
        view.drawGlobalData(pointList);


    }


    //绘制扫地路径
    @ReactProp(name = "pathData")
    @Override
    public void setPathData(TRCTVisionView view, ReadableArray data) {
        if (data == null) return;
        // Parses the array's string form with fastjson into PointInfo objects. A null parse result
        // becomes an empty list, so drawPath always receives a list.
        List<PointInfo> pathList = JSON.parseArray(data.toString(), PointInfo.class);
        if (pathList == null) {
            pathList = new ArrayList<>();
        }

        L.d(TAG, "setPathList size=" + pathList.size() + " data:" + data.toString());
        view.drawPath(pathList);
    }

    // 历史地图宽度
    @ReactProp(name = "historyWidth")
    @Override
    public void setHistoryWidth(TRCTVisionView view, float width) {
        L.d(TAG, "historyWidth :" + width);
        // The width is converted from dp to pixels before the view uses it.
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setHistoryWidth(realWidth);
    }

    // 全局地图宽度
    @ReactProp(name = "globalWidth")
    @Override
    public void setGlobalWidth(TRCTVisionView view, float globalWidth) {
        // Only the view the state manager treats as the main map may set the global stroke width.
        // Calls from any other view are ignored.
        if (!SweeperMapStateManager.getInstance().isMainMap(view)) {
            return;
        }

        // The width is passed on as received, with no dp-to-pixel conversion, unlike historyWidth
        // and pathWidth. It is stored once in the state manager rather than per view.
        SweeperMapStateManager.getInstance().setGlobalStrokeWidth(globalWidth);
    }

    @ReactProp(name = "pathWidth")
    @Override
    public void setPathWidth(TRCTVisionView view, float width) {
        float realWidth = PixelUtil.toPixelFromDIP(width);
        view.setPathWidth(realWidth);
        L.d(TAG, "pathWidth :" + width + "  realPath:" + realWidth);
    }

    @ReactProp(name = "currentPos")
    @Override
    public void setCurrentPos(TRCTVisionView view, ReadableMap currentPos) {
    }

    @ReactProp(name = "markerIcon")
    @Override
    public void setMarkerIcon(TRCTVisionView view, String uri) {
        // An empty or null URI decodes the bundled drawable synchronously and returns without any
        // Fresco request.
        if (TextUtils.isEmpty(uri)) {
            Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_current);
            view.setMarkerIcon(bmp);
            return;
        }
        // Auto-rotation makes the pipeline apply the image's own orientation before decoding.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                // Only the final result is applied; intermediate results delivered before the
                // source finishes are ignored. The data source is closed only after the view has
                // been handed the bitmap.
                if (dataSource.isFinished() && bmp != null) {
                    view.setMarkerIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the source is closed and the view keeps whatever marker icon it
                // already had; there is no fallback to the default drawable here.
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     * map  "x":  double
     *      "y":  double
     */
    @ReactProp(name = "initialPos")
    @Override
    public void setInitialPos(TRCTVisionView view, ReadableMap options) {
        if (options == null) return;
        if (options.hasKey("x") && options.hasKey("y")) {
            // If the keys are present but null, an error is logged and the previous start position
            // is kept.
            if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
                L.e(TAG, "setStartPos  x  y is null ");
                return;
            }
            double x = options.getDouble("x");
            double y = options.getDouble("y");
            view.setInitPosition(new PointF((float)x,(float) y));
        } else {
            L.w(TAG, "setStartPos  Point empty  so do clear");
            view.setInitPosition(null);
        }
    }

    @ReactProp(name = "initialIcon")
    @Override
    public void setInitialIcon(TRCTVisionView view, String uri) {
        // Same loading pattern as setMarkerIcon: an empty URI uses a bundled drawable, otherwise
        // the final Fresco result is applied, and on failure the current icon stays.
        if (TextUtils.isEmpty(uri)) {
            Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_init_icon);
            view.setInitPositionIcon(bmp);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setInitPositionIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     *  map  "x":  double
     *       "y":  double
     */
    @ReactProp(name = "pilePosition")
    @Override
    public void setPilePosition(TRCTVisionView view, ReadableMap options) {
        if (options == null) return;
        if (options.hasKey("x") && options.hasKey("y")) {
            // As in setInitialPos, null coordinates keep the current pile position, while missing
            // keys clear it.
            if (options.getDynamic("x").isNull() || options.getDynamic("y").isNull()) {
                L.e(TAG, "setPilePos  x  y is null ");
                return;
            }
            double x = options.getDouble("x");
            double y = options.getDouble("y");
            view.setPilePosition(new PointF((float)x, (float)y));
        } else {
            L.w(TAG, "setPilePos  Point empty  so do clear");
            view.setPilePosition(null);
        }
    }

    @ReactProp(name = "pileIcon")
    @Override
    public void setPileIcon(TRCTVisionView view, String uri) {
        // Follows the setMarkerIcon pattern, with the pile drawable as the default and the pile
        // icon as the target.
        if (TextUtils.isEmpty(uri)) {
            Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_pile);
            view.setPileIcon(bmp);
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setRotationOptions(RotationOptions.autoRotate())
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setPileIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());

    }

    @ReactProp(name = "edit")
    @Override
    public void setEdit(TRCTVisionView view, boolean edit) {
        // Edit mode is stored in the state manager under the view's map id, not on the view, so
        // every view sharing that map id sees it.
        SweeperMapStateManager.getInstance().setEdit(view.getMapId(), edit);
    }

    @ReactProp(name = "appointIcon")
    @Override
    public void setAppointIcon(TRCTVisionView view, String uri) {
            if(TextUtils.isEmpty(uri)){
                Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint);
                // The appoint icon is set on the state manager with no map id, so one icon serves
                // every view.
                SweeperMapStateManager.getInstance().setAppointIcon(bmp);
                return;
            }
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uri))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bmp) {
                    if(dataSource.isFinished() && bmp != null){
                        SweeperMapStateManager.getInstance().setAppointIcon(Bitmap.createBitmap(bmp));
                        dataSource.close();
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if(dataSource!=null){
                        dataSource.close();
                    }
                    // Unlike the other icon loaders, a failed load here falls back to the bundled
                    // appoint drawable. The appoint icon is therefore never left unset after a
                    // failure.
                    Bitmap bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.panel_appoint);
                    SweeperMapStateManager.getInstance().setAppointIcon(bmp);
                }
            }, CallerThreadExecutor.getInstance());

    }

    @ReactProp(name = "sweepRegionColor")
    @Override
    public void setSweepRegionColor(TRCTVisionView view, String color) {
        if (TextUtils.isEmpty(color)) {
            // An empty colour resets the stored colour to the default instead of leaving the
            // previous one.
            SweeperMapStateManager.getInstance().setSweepRegionColor(view.getMapId(), DEFAULT_SWEEP_COLOR);
            return;
        }
        L.i(TAG, "setSweepRegionColor is called color=" + color);
        SweeperMapStateManager.getInstance().setSweepRegionColor(view.getMapId(), color);
    }

    @ReactProp(name = "virtualAreaColor")
    @Override
    public void setVirtualAreaColor(TRCTVisionView view, String color) {
        if (TextUtils.isEmpty(color)) {
            // Virtual areas and virtual walls share the same default colour constant.
            SweeperMapStateManager.getInstance().setVirtualAreaColor(view.getMapId(), DEFAULT_VIRTUAL_COLOR);
            return;
        }
        L.i(TAG, "setVirtualAreaColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualAreaColor(view.getMapId(), color);
    }

    @ReactProp(name = "virtualWallColor")
    @Override
    public void setVirtualWallColor(TRCTVisionView view, String color) {
        if (TextUtils.isEmpty(color)) {
            SweeperMapStateManager.getInstance().setVirtualWallColor(view.getMapId(), DEFAULT_VIRTUAL_COLOR);
            return;
        }

        L.i(TAG, "virtualWallColor is called color=" + color);
        SweeperMapStateManager.getInstance().setVirtualWallColor(view.getMapId(), color);
    }

    @ReactProp(name = "appointData")
    @Override
    public void setAppointData(TRCTVisionView view, ReadableArray readableArray) {
        if(readableArray == null){
            return;
        }

        L.i(TAG, "setAppointData is called data size=" + readableArray.size());
        PointF appoint = null;
        // Only the last entry that has both x and y is kept, because each match overwrites the one
        // before. For example, [{x:1,y:1},{x:2,y:3}] places the appoint marker at (2,3).
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap map = readableArray.getMap(i);
            if (map.hasKey("x") && map.hasKey("y")) {
                double x = map.getDouble("x");
                double y = map.getDouble("y");
                appoint = new PointF((float) x, (float) y);
            }

        }
        // An empty array, or one with no complete entry, passes null to the state manager.
        SweeperMapStateManager.getInstance().drawAppointView(view.getMapId(), appoint);
    }

    //拿view对应的数据
    @ReactProp(name = "sweepRegionData")
    @Override
    public void setSweepRegionData(TRCTVisionView view, ReadableArray readableArray) {
        if(readableArray == null){
            return;
        }

        // Each inner array becomes one polygon's point list, stored for this view's map id.
        SweeperMapStateManager.getInstance().setSweepRegionData(view.getMapId(), getPointListByArray(readableArray));
        L.i(TAG, "setSweepRegionData is called data size=" + readableArray.size() + " data:" + readableArray.toString());
    }

    @ReactProp(name = "virtualAreaData")
    @Override
    public void setVirtualAreaData(TRCTVisionView view, ReadableArray readableArray) {
        if(readableArray == null){
            return;
        }
        SweeperMapStateManager.getInstance().setVirtualAreaData(view.getMapId(), getPointListByArray(readableArray));
        L.i(TAG, "setVirtualAreaData is called data size=" + readableArray.size() + "  data:" + readableArray.toString());
    }

    @ReactProp(name = "virtualWallData")
    @Override
    public void setVirtualWallData(TRCTVisionView view, ReadableArray readableArray) {
        // Only the main map may set virtual walls. This check runs before the null check, so other
        // views return even for non-null data.
        if(!SweeperMapStateManager.getInstance().isMainMap(view)){
            return;
        }

        if(readableArray == null){
            return;
        }

        SweeperMapStateManager.getInstance().setVirtualWallData(view.getMapId(), getPointListByArray(readableArray));
        L.i(TAG, "setVirtualWallData is called data size=" + readableArray.size() + " data:" + readableArray.toString());

    }

    @Override
    public  String getName() {
        // JavaScript must request the native component by this exact string, which differs from
        // the class name.
        return "TYRCTVisionMap";
    }


    @Override
    protected TRCTVisionView createViewInstance(ThemedReactContext reactContext) {
        // A new view is created for each element. Its history and diameter entries are created
        // only when the matching props arrive.
        return new TRCTVisionView(reactContext);
    }

    /**
     * Converts an array of point arrays into a list of PointF lists, keeping the outer order.
     * Entries missing x or y are skipped, but their inner list is still added, even when it ends
     * up empty. For example, [[{x:1,y:2},{x:3}],[]] gives [[(1,2)],[]].
     */
    private List<List<PointF>> getPointListByArray(ReadableArray readableArray) {
        List<List<PointF>> pointDoubleList = new ArrayList<>();


        for (int i = 0; i < readableArray.size(); i++) {
            // Each outer element must itself be an array of maps.
            ReadableArray pointArray = readableArray.getArray(i);
            List<PointF> pointList = new ArrayList<>();
            for (int j = 0; j < pointArray.size(); j++) {
                ReadableMap map = pointArray.getMap(j);
                if (map.hasKey("x") && map.hasKey("y")) {
                    double x = map.getDouble("x");
                    double y = map.getDouble("y");
                    PointF pointF = new PointF((float) x, (float) y);
                    pointList.add(pointF);
                }
            }
            pointDoubleList.add(pointList);
        }
        return pointDoubleList;
    }
}
