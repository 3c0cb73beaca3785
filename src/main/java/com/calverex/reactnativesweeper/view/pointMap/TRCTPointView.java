/*
 * Renders a grid of coloured points as a stack of bitmap layers shown in a PinchImageView: a
 * stroke layer, a point layer, a pile-icon layer and a marker layer. Grid coordinates become
 * pixels by multiplying by the cell pitch 2·radius+space. Points accumulate in pointDatas, and
 * every redraw clears the point and stroke bitmaps and paints the whole list again. It then
 * optionally fills small enclosed regions found by native contour detection, applies a one-time
 * zoom, and redraws the marker and pile. Size and pile-icon setters rebuild all layers through
 * setBitmap, discarding anything already drawn, so they belong before drawing.
 */
package com.calverex.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.pointmap.ContoursResult;
import com.calverex.smart.pointmap.PathInfo;
import com.calverex.smart.pointmap.PointJniUtil;
import com.calverex.smart.rnplugin.trctpointmap.R;

import java.util.ArrayList;
import java.util.List;

public class TRCTPointView extends RelativeLayout {
    private static final String TAG = TRCTPointView.class.getSimpleName();
    private PinchImageView ivPoint;
    private Paint paint = new Paint();
    private Paint stokePaint = new Paint();
    /**
     * Pixel size of each layer; the width and height setters rebuild every layer, so earlier
     * drawing is lost.
     */
    private float bitmapWidth = 768;
    private float bitmapHeight = 768;
    /**
     * Holds every point passed to drawPoints; only clearData empties it.
     */
    private List<PointInfo> pointDatas = new ArrayList<>();
    private float scaleRatio = 1;
    /**
     * transX and transY are grid coordinates, not pixels; scaleMap converts them with the cell
     * pitch and acts only when both are above zero.
     */
    private int transX = 0;
    private int transY = 0;
    private float radius = 1;
    private float space = 0;
    private int limitPointNum;
    private String strokeColor;
    private String pointColor;
    private String pointType = "circle";
    private float strokeWidth = 0;

    /**
     * Set once the first zoom is applied so later redraws or scale calls do not zoom again;
     * nothing in this class resets it.
     */
    private boolean isScale = false;
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * -1 means no position; drawMarker still draws, placing the icon off the bitmap.
     */
    private int markerX = -1;
    private int markerY = -1;

    private Bitmap pileIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int pileX = -1;
    private int pileY = -1;
    private Drawable bottom;
    private Drawable marker;
    private Drawable pile;

    private Bitmap strokeMap;
    private Bitmap markerMap;
    private Bitmap pointMap;
    private Bitmap pileMap;

    /**
     * Reassigned by each drawing method before use; fillPoint relies on drawPointsInternal having
     * just pointed it at pointMap.
     */
    private Canvas canvas;
    private Canvas strokeCanvas;

    private LayerDrawable layerDrawable;


    public TRCTPointView(Context context) {
        this(context, null);
    }

    public TRCTPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRCTPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout here, so the returned view contains
        // the image view looked up next.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.panel_rl_point_map, this);
        ivPoint = (PinchImageView) view.findViewById(R.id.iv_point_map);
        setBitmap();
    }


    public void setRadius(float radius) {
        this.radius = radius;
        L.d(TAG, "setRadius radius = " + radius);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }


    public void setWidth(float width) {
        this.bitmapWidth = width;
        setBitmap();
    }


    public void setHeight(float height) {
        this.bitmapHeight = height;
        setBitmap();
    }


    /**
     * The pile layer's size depends on the icon, so a new icon rebuilds every layer before the
     * pile is redrawn; points and marker are not redrawn here.
     */
    public void setPileIcon(Bitmap icon) {
        this.pileIcon = icon;
        setBitmap();
        drawPile();
    }


    public void setPilePosition(int valueX, int valueY) {
        this.pileX = valueX;
        this.pileY = valueY;
        drawPile();
    }


    public void setMarkerIcon(Bitmap icon) {
        this.markerIcon = icon;
        drawMarker();
    }


    public void setMarkerPosition(int valueX, int valueY) {
        this.markerX = valueX;
        this.markerY = valueY;
        drawMarker();
    }


    /**
     * A null or empty colour leaves the stroke paint's colour unchanged.
     */
    public void setStrokeColor(String color) {
        this.strokeColor = color;
        if (!TextUtils.isEmpty(strokeColor)) {
            stokePaint.setColor(Color.parseColor(strokeColor.trim()));
        }
    }


    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);

    }


    public void setPointColor(String color) {
        this.pointColor = color;
    }

    public void setLimitPointNum(int pointNum) {
        this.limitPointNum = pointNum;
        L.i(TAG, "setLimitPointNum is called pointNum=" + pointNum);
    }


    public void setMaxScale(float maxScale) {
        ivPoint.setMaxScale(maxScale);
    }


    /**
     * Resets positions and rebuilds the layers, then installs them at once so the view shows the
     * empty stack.
     */
    public void clearData() {
        L.i(TAG, "clearData is called ");
        pointDatas.clear();
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        setBitmap();
        ivPoint.setImageDrawable(layerDrawable);
    }


    private void setBitmap() {
        // The image stays empty until a point draw or clearData installs the new layer stack.
        ivPoint.setImageDrawable(null);
        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        // Larger by one icon size so an icon placed at the far edge still fits; a 768 px map with
        // a 40 px icon gives 808.
        pileMap = Bitmap.createBitmap((int) bitmapWidth + pileIcon.getWidth(), (int) bitmapHeight + pileIcon.getHeight(), Bitmap.Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        Drawable stroke = new BitmapDrawable(getContext().getResources(), strokeMap);
        bottom = new BitmapDrawable(getContext().getResources(), pointMap);
        pile = new BitmapDrawable(getContext().getResources(), pileMap);
        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        // Array order sets stacking: stroke at the bottom, then points, pile and marker on top;
        // index 2 is the pile layer skipped below.
        Drawable[] drawables = new Drawable[]{stroke, bottom, pile, marker};
        layerDrawable = new LayerDrawable(drawables);
        for (int i = 0; i < drawables.length; i++) {
            if (i != 2) {
                // 除桩图层外，其余图层偏移半个桩图标的尺寸，使桩图标以其坐标点为中心
                layerDrawable.setLayerInsetTop(i, pileIcon.getHeight() / 2);
                layerDrawable.setLayerInsetLeft(i, pileIcon.getWidth() / 2);
            }
        }
    }

    /**
     * Applied at once if the layer stack is already displayed, otherwise on the next
     * drawPointsInternal.
     */
    public void scale(float scaleRatio, int transX, int transY) {

        this.scaleRatio = scaleRatio;
        this.transX = transX;
        this.transY = transY;
        L.d(TAG, "scale data  is called x=" + transX + " y=" + transY + " scale=" + scaleRatio);
        scaleMap();
    }

    /**
     * 画桩
     */
    public void drawPile() {
        if (pileMap == null) {
            return;
        }
        canvas = new Canvas(pileMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The cell is multiplied by the pitch: radius 2 and space 1 give 5, so cell (3,4) lands at
        // (15,20). The icon's top-left corner goes there, and the other layers' half-icon inset
        // centres it on the cell.
        float cx = pileX * (2 * radius + space);
        float cy = pileY * (2 * radius + space);
        // Negative coordinates, such as the -1 default, leave the layer cleared without
        // invalidating it.
        if (cx >= 0 && cy >= 0) {
            canvas.drawBitmap(pileIcon, cx, cy, null);
            pile.invalidateSelf();
        }
    }

    /**
     * 画图标
     */
    public void drawMarker() {
        if (markerMap == null) {
            return;
        }
        canvas = new Canvas(markerMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Centred on the cell by subtracting half the icon size; integer division drops the odd
        // pixel, so a 25 px icon shifts by 12.
        float cx = markerX * (2 * radius + space) - (markerIcon.getWidth() / 2);
        float cy = markerY * (2 * radius + space) - (markerIcon.getHeight() / 2);
        L.d(TAG, "drawMarker  cx=" + cx + " cy=" + cy);
        canvas.drawBitmap(markerIcon, cx, cy, null);
        marker.invalidateSelf();
    }


    public void refresh() {
        drawPointsInternal();
    }

    /**
     * 画图
     */
    public void drawPoints(List<PointInfo> data) {
        // An empty batch returns without redrawing; otherwise the batch is appended, so repeated
        // calls accumulate until clearData.
        if (pointMap == null || data.size() == 0) {
            return;
        }
        pointDatas.addAll(data);
        L.d(TAG, "drawPoints is called data=" + data.size());
        drawPointsInternal();
    }


    /**
     * 画图
     */
    private void drawPointsInternal() {
        if (pointDatas == null || pointDatas.size() == 0) {
            return;
        }
        canvas = new Canvas(pointMap);
        // Each point is one drawPoint whose size is the stroke width, slightly over 2·radius; the
        // round cap makes circles and the square cap makes squares.
        paint.setStrokeWidth(2 * radius + 0.1f);
        paint.setStrokeCap(getStrokeCap());

        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            // Stroke points are wider by strokeWidth on each side and sit on the layer below, so
            // only a ring of that width shows around each point.
            stokePaint.setStrokeWidth(2 * radius + 0.1f + 2 * strokeWidth);
            stokePaint.setStrokeCap(getStrokeCap());
        }

        // Bounds start at the first point and widen in the loop, so a single point gives a
        // zero-size box.
        int left = pointDatas.get(0).getX();
        int right = pointDatas.get(0).getX();
        int top = pointDatas.get(0).getY();
        int bottom = pointDatas.get(0).getY();

        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        for (PointInfo pointInfo : pointDatas) {
            if (left > pointInfo.getX()) {
                left = pointInfo.getX();
            }
            if (right < pointInfo.getX()) {
                right = pointInfo.getX();
            }
            if (top > pointInfo.getY()) {
                top = pointInfo.getY();
            }
            if (bottom < pointInfo.getY()) {
                bottom = pointInfo.getY();
            }
            float cx = pointInfo.getX() * (2 * radius + space);
            float cy = pointInfo.getY() * (2 * radius + space);

            // "transparent" is matched exactly. Other strings are trimmed and parsed, and a null
            // or unparseable colour is logged and keeps the previous point's colour.
            if ("transparent".equals(pointInfo.getColor())) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                try {
                    paint.setColor(Color.parseColor(pointInfo.getColor().trim()));
                } catch (Exception e) {
                    L.e(TAG, "parseColor error,pointInfo.getColor():" + pointInfo.getColor());
                }
            }
            canvas.drawPoint(cx, cy, paint);

            if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(cx, cy, stokePaint);
            }
        }
        // The limit rect is the bounding box shrunk by 20% of its span on each side, converted to
        // pixels. For example, x from 0 to 100 becomes 20 to 80 grid units. Arguments go in left,
        // right, top, bottom order.
        float spaceX = (right - left) * 0.2f;
        float spaceY = (bottom - top) * 0.2f;

        ivPoint.setLimitRectF((left + spaceX) * (2 * radius + space), (right - spaceX) * (2 * radius + space),
                (top + spaceY) * (2 * radius + space), (bottom - spaceY) * (2 * radius + space));
        // Runs after all points are drawn, because contour detection reads pointMap.
        fillPoint();
        Drawable drawable = ivPoint.getDrawable();
        // An already displayed stack only needs invalidating; otherwise this is the first draw
        // since setBitmap and the stack is installed.
        if (drawable == layerDrawable) {
            ivPoint.invalidateDrawable(layerDrawable);
        } else {
            ivPoint.setBackgroundColor(Color.TRANSPARENT);
            ivPoint.setImageDrawable(layerDrawable);
        }
        // Zoom, marker and pile come last, so they see the installed drawable and the current
        // radius.
        scaleMap();
        drawMarker();
        drawPile();
    }


    private void scaleMap() {
        // Zooms only with a positive target, no earlier zoom, the stack displayed and a radius
        // other than 1; the focus is the target cell in pixels.
        if (transX > 0 && transY > 0 && !isScale) {
            if (ivPoint.getDrawable() == layerDrawable) {
                if (radius != 1) {
                    L.i(TAG, "scale is  called transX=" + transX + " transY="
                            + transY + " scale=" + scaleRatio + "radius =" + radius);
                    isScale = true;
                    ivPoint.scaleByPoint(scaleRatio, transX * (2 * radius + space), transY * (2 * radius + space));
                }
            }
        }

    }


    private void fillPoint() {
        // Runs only with a limit and a point colour; it switches both paints to FILL and leaves
        // them that way.
        if (limitPointNum > 0 && pointColor != null) {

            paint.setColor(Color.parseColor(pointColor.trim()));
            paint.setStyle(Paint.Style.FILL);
            stokePaint.setStyle(Paint.Style.FILL);

            List<ArrayList<PathInfo>> fillPathList = new ArrayList<>();
            // Native contour detection on the point layer returns hierarchy entries, outlines and
            // areas in matching index order.
            ContoursResult contoursResult = PointJniUtil.find_contours(pointMap);
            ArrayList<ArrayList<Integer>> hierarchysList = contoursResult.getHierarchysList();
            ArrayList<ArrayList<PathInfo>> pathList = contoursResult.getContoursList();
            float[] areas = contoursResult.getAreas();
            // With only one contour found, nothing is filled.
            if (hierarchysList.size() > 1) {
                for (int i = 0, size = hierarchysList.size(); i < size; i++) {
                    ArrayList<Integer> hierarchy = hierarchysList.get(i);
                    // A contour qualifies when hierarchy entry 2 is not 1, entry 3 is not -1, and
                    // its area is below getPixelNum × limitPointNum; radius 2 with a limit of 10
                    // gives 230.
                    boolean isExternal = hierarchy.get(2) != 1 && hierarchy.get(3) != -1;
                    if (isExternal && areas[i] < (getPixelNum() * limitPointNum)) {
                        fillPathList.add(pathList.get(i));
                    }
                }
            }
            if (fillPathList.size() > 0) {
                L.d(TAG, "fillPoint size=" + fillPathList.size());
                for (ArrayList<PathInfo> list : fillPathList) {
                    canvas.drawPath(getPath(list), paint);
                    if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                        // The path is rebuilt for the stroke layer and filled with the wider
                        // stroke paint settings.
                        strokeCanvas.drawPath(getPath(list), stokePaint);
                    }
                }
            }
        }

    }

    private Paint.Cap getStrokeCap() {
        // Any type other than "circle" gives square points.
        return pointType.equals("circle") ? Paint.Cap.ROUND : Paint.Cap.SQUARE;
    }

    /**
     * Builds a closed polygon: it starts at the first point, lines through the rest, and joins the
     * last back to the first. A single point only sets the start.
     */
    private Path getPath(ArrayList<PathInfo> pathInfoArrayList) {
        Path path = new Path();
        for (int i = 0; i < pathInfoArrayList.size(); i++) {
            if (i == 0) {
                path.setLastPoint(pathInfoArrayList.get(i).getX(), pathInfoArrayList.get(i).getY());
            } else if (i == pathInfoArrayList.size() - 1) {
                path.lineTo(pathInfoArrayList.get(i).getX(), pathInfoArrayList.get(i).getY());
                path.lineTo(pathInfoArrayList.get(0).getX(), pathInfoArrayList.get(0).getY());
            } else {
                path.lineTo(pathInfoArrayList.get(i).getX(), pathInfoArrayList.get(i).getY());
            }
        }
        return path;
    }

    /**
     * Area per point by radius band: up to 1 gives 7, up to 2 gives 23, up to 3 gives 47, up to 4
     * gives 79; above 4 the threshold becomes zero.
     */
    private int getPixelNum() {
        if (radius <= 1) {
            return 7;
        } else if (radius > 1 && radius <= 2) {
            return 23;
        } else if (radius > 2 && radius <= 3) {
            return 47;
        } else if (radius > 3 && radius <= 4) {
            return 79;
        } else {
            return 0;
        }
    }
}
