/*
 * Puts a TRCTPointView that draws points into React Native, with each JS prop passed on to the
 * view. Width, height and radius are converted from density-independent units to pixels, while
 * space and strokeWidth are passed as given. Most drawing props call refresh right after their
 * setter so the change is redrawn. Point lists arrive as arrays of {x, y, color} maps and become
 * PointInfo objects. The marker and pile icons are loaded by URI through the Fresco image pipeline
 * and reach the view asynchronously, once decoding finishes.
 */
package com.calverex.smart.rnplugin.trctpointmap;

import android.graphics.Bitmap;
import android.net.Uri;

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
import com.calverex.reactnativesweeper.view.pointMap.PointInfo;
import com.calverex.reactnativesweeper.view.pointMap.TRCTPointView;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public class TRCTPointMap extends SimpleViewManager<TRCTPointView> implements ITRCTPointMapSpec<TRCTPointView> {
    private static final String TAG = "TRCTPointMapViewManager";

    @ReactProp(name = "width")
    @Override
    public void setWidth(TRCTPointView view, float width) {
        // Converts dp to pixels so the size follows screen density; e.g. 100 on a 3x screen
        // becomes 300.
        view.setWidth(PixelUtil.toPixelFromDIP(width));
    }

    @ReactProp(name = "height")
    @Override
    public void setHeight(TRCTPointView view, float height) {
        view.setHeight(PixelUtil.toPixelFromDIP(height));
    }

    @ReactProp(name = "radius")
    @Override
    public void setRadius(TRCTPointView view, float radius) {
        view.setRadius(PixelUtil.toPixelFromDIP(radius));
        // Unlike width and height, radius triggers a refresh so the new value is drawn at once.
        view.refresh();
    }

    @ReactProp(name = "space")
    @Override
    public void setSpace(TRCTPointView view, float space) {
        // Passed without the dp conversion that width, height and radius get.
        view.setSpace(space);
        view.refresh();
    }

    @ReactProp(name = "maxZoomScale")
    @Override
    public void setMaxZoomScale(TRCTPointView view, float maxZoomScale) {
        // Values of 1 or less make no call; e.g. 0.5 or 1 is ignored and the view keeps its
        // current maximum.
        if (maxZoomScale > 1)
            view.setMaxScale(maxZoomScale);
    }

    @ReactProp(name = "clearData")
    @Override
    public void setClearData(TRCTPointView view, boolean clearData) {
        // Only true clears; false makes no call, so switching the prop back does not restore the
        // data.
        if (clearData)
            view.clearData();
    }

    @ReactProp(name = "pointType")
    @Override
    public void setPointType(TRCTPointView view, String pointType) {
        view.setPointType(pointType);
        view.refresh();
    }

    @ReactProp(name = "scale")
    @Override
    public void setScale(TRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }

        // All three keys are required, and a map missing any one is ignored; e.g. {scale: 2, x:
        // 100, y: 50} calls scale(2f, 100, 50), narrowing the double to float.
        if (options.hasKey("scale") && options.hasKey("x") && options.hasKey("y")) {
            double scale = options.getDouble("scale");
            int x = options.getInt("x");
            int y = options.getInt("y");
            view.scale((float) scale, x, y);
        }
    }

    @ReactProp(name = "data")
    @Override
    public void setData(TRCTPointView view, ReadableArray data) {
        if (data == null) {
            return;
        }

        L.i(TAG, "setData is called =" + data.size());
        List<PointInfo> pointDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap map = data.getMap(i);
            // Each entry is read as a map with x, y and color, and the color string is passed on
            // without parsing.
            pointDatas.add(new PointInfo(map.getInt("x"), map.getInt("y"), map.getString("color")));
        }
        // An empty array makes no drawPoints call, so it does not replace points drawn earlier.
        if (pointDatas.size() > 0) {
            L.i(TAG, "pointDatas size:" + pointDatas.size());
            view.drawPoints(pointDatas);
        }
    }

    @ReactProp(name = "currentPos")
    @Override
    public void setCurrentPos(TRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Both coordinates are required; a map with only one of them is ignored.
        if (options.hasKey("x") && options.hasKey("y")) {
            int x = options.getInt("x");
            int y = options.getInt("y");
            view.setMarkerPosition(x, y);
        }
    }

    @ReactProp(name = "markerIcon")
    @Override
    public void setMarkerIcon(TRCTPointView view, String markerIcon) {
        if (markerIcon == null) {
            return;
        }
        // The icon string is parsed as a URI, and the request asks Fresco to rotate the image by
        // its orientation metadata.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(markerIcon)).setRotationOptions(
                RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Passing this manager as the caller context only tags the request; the bitmap arrives
        // through the subscriber below.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // With CallerThreadExecutor, the callbacks run on whichever thread delivers the result,
        // not necessarily the UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                // Results that are not final are skipped and the source stays open for the last
                // one; the bitmap is copied because the one given to this callback belongs to the
                // pipeline and is only valid during the call.
                if (dataSource.isFinished() && bmp != null) {
                    view.setMarkerIcon(Bitmap.createBitmap(bmp));
                    // Closing releases the pipeline's reference once the copy has been handed to
                    // the view.
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The source is closed on failure as well, and the view is not told, so it keeps
                // whatever icon it had.
                if (dataSource != null) {
                    dataSource.close();
                }
            }

        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "pilePosition")
    @Override
    public void setPilePosition(TRCTPointView view, ReadableMap options) {
        if (options == null) {
            return;
        }
        // Same rule as currentPos: a map without both x and y is ignored.
        if (options.hasKey("x") && options.hasKey("y")) {
            int x = options.getInt("x");
            int y = options.getInt("y");
            view.setPilePosition(x, y);
        }
    }

    @ReactProp(name = "pileIcon")
    @Override
    public void setPileIcon(TRCTPointView view, String pileIcon) {
        if (pileIcon == null) {
            return;
        }
        // Same loading path as markerIcon, but the result goes to setPileIcon.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pileIcon)).setRotationOptions(
                RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bmp) {
                if (dataSource.isFinished() && bmp != null) {
                    view.setPileIcon(Bitmap.createBitmap(bmp));
                    dataSource.close();
                }
            }

            @Override
            protected void onFailureImpl(
                    DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }

        }, CallerThreadExecutor.getInstance());
    }

    @ReactProp(name = "barrierColor")
    @Override
    public void setBarrierColor(TRCTPointView view, String barrierColor) {
    }

    @ReactProp(name = "strokeWidth")
    @Override
    public void setStrokeWidth(TRCTPointView view, float strokeWidth) {
        // Used as given, with no dp conversion, and redrawn straight away.
        view.setStrokeWidth(strokeWidth);
        view.refresh();
    }

    @ReactProp(name = "strokeColor")
    @Override
    public void setStrokeColor(TRCTPointView view, String strokeColor) {
        // The colour is passed on as the raw string from JS.
        view.setStrokeColor(strokeColor);
        view.refresh();
    }

    @ReactProp(name = "limitPointNum")
    @Override
    public void setLimitPointNum(TRCTPointView view, int limitPointNum) {
        view.setLimitPointNum(limitPointNum);
        view.refresh();
    }

    @ReactProp(name = "pointColor")
    @Override
    public void setPointColor(TRCTPointView view, String pointColor) {
        view.setPointColor(pointColor);
        view.refresh();
    }

    @ReactProp(name = "isExit")
    @Override
    public void setIsExit(TRCTPointView view, boolean isExit) {
    }

    @Override
    public String getName() {
        // The name JS uses to find this view manager.
        return "TYRCTPointMap";
    }

    @Override
    protected TRCTPointView createViewInstance(ThemedReactContext reactContext) {
        // Each mounted component gets its own view, and this manager keeps no reference to the
        // context.
        return new TRCTPointView(reactContext);
    }
}
