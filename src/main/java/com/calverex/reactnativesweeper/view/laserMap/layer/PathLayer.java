/*
 * Draws the robot's travelled path as several coloured Android paths, one for each key of a colour
 * map. setPathWithType keys points by their type string and uses the caller's colours, while
 * setNewPathList keys them by skip flag, using the path colour for 0 and transparent for 1. Both
 * reset the existing paths, build the paths and paints once, and then trace the points from newest
 * to oldest with the origin added. setOriginPoint replays whichever mode ran last, because the
 * stored coordinates include the origin. draw maps each path through the current matrix with a
 * stroke width scaled to the zoom.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.view.laserMap.LaserPoint;
import com.calverex.reactnativesweeper.view.laserMap.MatrixUtils;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 路径的渲染层
 */
public class PathLayer extends LaserBaseLayer {

    /**
     * 当前 图层的等级
     */
    private static final int PATH_LAYER = 2;

    /**
     * 地图点
     */
    private List<PointF> mPathList;

    /**
     * Last point list given, kept so setOriginPoint can rebuild the paths.
     */
    private List<LaserPoint> mPointList;

    /**
     * 路径 颜色
     */
    private String mPathColor;

    /**
     * 路径的宽度
     */
    private float mPathWidth;
    /**
     * Reused target for transformed paths, so draw allocates no Path per frame.
     */
    private Path mTransformPath = new Path();
    /**
     * Paints and paths share the same keys, taken from the first non-empty colour map; later calls
     * only reset the paths and reuse both maps.
     */
    private Map<String, Paint> paints;
    private Map<String, Path> paths;
    private Path mPath = new Path();
    /**
     * Records which builder ran last so setOriginPoint replays the same one.
     */
    private boolean drawWithType = false;
    private volatile boolean isSmoothed=false;

    /**
     * 保存历史的标记信息
     */
    private HashMap currentPoint;

    public PathLayer() {
        super(PATH_LAYER);
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix ,Matrix scaleMatrix){
        if (!isInit()) {
            L.w(TAG, "Not init PathLayer draw nothing");
            return;
        }

        if (paints == null || paths == null || paths.size() == 0) {
            L.d(TAG, "paint = null draw nothing");
            return;
        }

        // Stroke width follows the map zoom: a width of 2 at scale 3 draws 6 pixels wide.
        float scaleX = MatrixUtils.getScaleX(scaleMatrix);
        float pathWidth = mPathWidth * scaleX;
        setAllPaintWidth(pathWidth);
        Set<Map.Entry<String, Path>> entries =paths.entrySet();
        for (Iterator<Map.Entry<String, Path>> iterator = entries.iterator(); iterator.hasNext(); ) {
            // Reset each time because transform writes into the same reused path.
            mTransformPath.reset();
            Map.Entry<String, Path> entry = iterator.next();
            Path path = entry.getValue();
            path.transform(currentMatrix,mTransformPath);
            // paints has the same keys as paths, so each path finds its colour.
            canvas.drawPath(mTransformPath,paints.get(entry.getKey()));
        }

    }

    private void setAllPaintWidth(float value){
        Set<Map.Entry<String, Paint>> entries = paints.entrySet();
        for (Iterator<Map.Entry<String, Paint>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Paint> next = iterator.next();
            next.getValue().setStrokeWidth(value);
        }

    }

    @Override
    public void setOriginPoint(PointF originPoint) {
        super.setOriginPoint(originPoint);
        if (drawWithType){
            // Rebuilding here bakes the new origin into every path point; before an origin is set,
            // the builders return without adding points.
            setPathWithType(mPointList,currentPoint);
        }else{
            setNewPathList(mPointList);
        }
    }

    @Deprecated
    public void setPathList(List<PointF> pointFList) {
        this.mPathList = pointFList;
        mPath.reset();
        if (!isInit()) {
            L.w(TAG, "setPathList  not  init ");
            return;
        }
        if(CollectionUtils.isEmpty( mPathList)){
            return;
        }
        L.i(TAG, "setPathList is called = " + this.mPathList.size());
        for (int i = 0; i < mPathList.size(); i++) {
            // The first point is placed with setLastPoint, which on a freshly reset path draws no
            // line; each later point is joined with lineTo.
            if (i == 0) {
                // 设置最开始移动的位置
                mPath.setLastPoint(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
            } else {
                mPath.lineTo(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
            }
        }

    }

    public void setNewPathList(List<LaserPoint> pointFList) {
        if(pointFList !=null) {
            L.e(TAG, "setNewPathList size=" + pointFList.size());
        }
        this.mPointList = pointFList;
        clearPath();
        if (!isInit()) {
            L.w(TAG, "setPathList  not  init ");
            return;
        }
        if(CollectionUtils.isEmpty(pointFList)){
            return;
        }
        // Only the dataColors entry of this map is read below: skip 0 points use the path colour,
        // and skip 1 points use a fully transparent colour.
        HashMap data = new HashMap();
        if (pointFList.size() != 0){
            data.put("x",pointFList.get(pointFList.size() - 1).x);
            data.put("y",pointFList.get(pointFList.size() - 1).y);
            data.put("skip",pointFList.get(pointFList.size() - 1).skip);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("0",mPathColor);
            jsonObject.put("1","#00000000");
            data.put("dataColors",jsonObject);
        }

        if (!data.containsKey("dataColors")) {
            L.d(TAG, "setPathWithType data error:");
            return;
        }
        JSONObject jsonObject = (JSONObject) data.get("dataColors");
        // The JSON object is serialised and parsed back to get a plain string-to-string map.
        HashMap<String, String> dataColors = JSON.parseObject(jsonObject.toJSONString(), HashMap.class);
        if (dataColors == null || dataColors.size() == 0) {
            L.d(TAG, "setPathWithType dataColors error:" + data.toString());
            return;
        }
        // Marks skip mode so an origin change rebuilds through setNewPathList.
        this.drawWithType = false;
        initPath(dataColors);
        boolean result = initPaint(dataColors);
        if (!result) {
            return;
        }
        buildPathBySkip(mPointList);
    }

    /**
     * Returns the index of the newest point with skip 0, or 0 when there is none; for skips [0, 1,
     * 0, 1] it returns 2.
     */
    public int getLastPointToDraw(List<LaserPoint> pointFList) {
        for (int i = pointFList.size() - 1; i >= 0; i--) {
            if (pointFList.get(i).skip == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps every point whose skip is not 1, in list order.
     */
    public List<PointF> getPathList(List<LaserPoint> pointFList) {
        List<PointF> pointFs = new ArrayList<>();
        for (LaserPoint laserPoint : pointFList) {
            //0扫地点，1跳过的点
            if (laserPoint.skip != 1) {
                pointFs.add(laserPoint.getPointF());
            }
        }
        return pointFs;
    }

    public void setPathWidth(float pathWidth) {
        mPathWidth = pathWidth;
    }

    public void setPathColor(String  pathColor) {
        // Trimmed because the colour is later handed to Color.parseColor.
        mPathColor = pathColor.trim();
    }

    public boolean setPathWithType(List<LaserPoint> pointFList,HashMap data) {
        clearPath();
        // Stored even when invalid so setOriginPoint can replay this call.
        this.currentPoint = data;
        if (data ==null || !data.containsKey("dataColors")) {
            L.d(TAG, "setPathWithType data error:");
            return false;
        }
        // data: x y skip dataColors(type->color)
        if(CollectionUtils.isEmpty(pointFList)){
            // The empty list is kept, so a later origin change rebuilds nothing.
            this.mPointList = pointFList;
            return false;
        }
        JSONObject jsonObject = (JSONObject) data.get("dataColors");
        HashMap<String, String> dataColors = JSON.parseObject(jsonObject.toJSONString(), HashMap.class);
        if (dataColors == null || dataColors.size() == 0) {
            L.d(TAG, "setPathWithType dataColors error:" + data.toString());
            return false;
        }
        // Set before the paints are checked, so a replay stays in type mode even when this call
        // returns false.
        this.drawWithType = true;
        initPath(dataColors);
        boolean result = initPaint(dataColors);
        if(!result){
            return false;
        }
        buildPath(pointFList);
        return true;
    }

    /**
     * Walks the points from newest to oldest, adding each one to the path of its type. The newest
     * point starts the path of its own type, or of the previous point's type when its own has no
     * path. When the type changes, the old path draws a line to the current point and the new
     * type's path moves there, so a joining segment takes the newer point's colour. For types A,
     * A, B in list order, B starts at the third point and lines to the second, and A moves there
     * and lines to the first.
     */
    private void buildPath(List<LaserPoint> pointFList) {
        this.mPointList = pointFList;
        if (!isInit()) {
            L.w(TAG, "setPathList  not  init ");
            return;
        }
        if(CollectionUtils.isEmpty(pointFList)){
            return;
        }
        L.i(TAG, "setPathList is called = " + pointFList.size());
        int i = mPointList.size() - 1;
        String type = "";
        for(; i>= 0; --i) {
            if (i == mPointList.size() -1) {
                L.d(TAG, "current point :" + mPointList.get(i).toString());
                Path path = getTypePath(mPointList.get(i).type);
                if (path == null && (i - 1 >= 0)) {
                    path = getTypePath(mPointList.get(i - 1).type);
                    type = mPointList.get(i - 1).type;
                }else {
                    type = mPointList.get(i).type;
                }
                if (path != null) {
                    path.setLastPoint(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                }
            } else {
                if (type.equals(mPointList.get(i).type)) {
                    Path path = getTypePath(mPointList.get(i).type);
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                } else {
                    Path path = getTypePath(type);
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    Path path1 = getTypePath(mPointList.get(i).type);
                    if (path1 != null) {
                        path1.moveTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                }
                type = mPointList.get(i).type;
            }

        }
}

    /**
     * Same walk as buildPath, but keyed by the skip value as a string. For skips 0, 0, 1, 1, the
     * transparent path "1" covers the last two points and the line back to the second point, and
     * path "0" runs from the second point to the first, so the stretch leading into the skipped
     * points is not visible.
     */
    private void buildPathBySkip(List<LaserPoint> pointFList) {
        this.mPointList = pointFList;
        if (!isInit()) {
            L.w(TAG, "setPathList  not  init ");
            return;
        }
        if(CollectionUtils.isEmpty(pointFList)){
            return;
        }
        L.i(TAG, "setPathList is called = " + pointFList.size());
        int i = mPointList.size() - 1;
        int skip = 0;
        for(; i>= 0; --i) {
            if (i == mPointList.size() -1) {
                L.d(TAG, "current point :" + mPointList.get(i).toString());
                Path path = getTypePath(mPointList.get(i).skip + "");
                if (path == null && (i - 1 >= 0)) {
                    path = getTypePath(mPointList.get(i - 1).skip+ "");
                    skip = mPointList.get(i - 1).skip;
                }else {
                    skip =mPointList.get(i).skip;
                }
                if (path != null) {
                    path.setLastPoint(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                }
            } else {
                if (skip ==mPointList.get(i).skip) {
                    Path path = getTypePath(mPointList.get(i).skip+"");
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                } else {
                    Path path = getTypePath(skip+"");
                    if (path != null) {
                        path.lineTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                    Path path1 = getTypePath(mPointList.get(i).skip+"");
                    if (path1 != null) {
                        path1.moveTo(mPointList.get(i).x + getOriginPoint().x, mPointList.get(i).y + getOriginPoint().y);
                    }
                }
                skip = mPointList.get(i).skip;
            }

        }
    }

    /**
     * Returns null for a key missing from the colour map, and each caller then adds nothing to a
     * path for that point.
     */
    private Path getTypePath(String type) {
        return paths.get(type);
    }

    /**
     * Builds one stroke paint per colour key, but only when no paints exist yet; an empty colour
     * clears paints and returns false so callers stop. Each colour must be a string that
     * Color.parseColor accepts. The corner effect, which rounds joins with radius 15, is added
     * only if setIsSmoothed(true) ran before the paints were first built.
     */
    private boolean initPaint(HashMap<String, String> dataColors) {
        if (paints != null && paints.size() > 0){
            return true;
        }
        paints = new HashMap<>();
        CornerPathEffect cornerPathEffect = new CornerPathEffect(15);
        Set<Map.Entry<String, String>> entries = dataColors.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            if (isSmoothed) {
                paint.setPathEffect(cornerPathEffect);
            }
            if(TextUtils.isEmpty(entry.getValue())){
                // With paints null, the next call builds them again from scratch.
                paints = null;
                return false;
            }
            paint.setColor(Color.parseColor(entry.getValue()));
            paints.put(entry.getKey(),paint);
        }
        L.d(TAG, "paths size:" + paints.size() + " " + paints.toString());
        return true;
    }

    public void setIsSmoothed(boolean isSmoothed) {
        this.isSmoothed = isSmoothed;
    }

    /**
     * Creates one empty Path per colour key, only if none exist yet, so the key set stays fixed by
     * the first non-empty colour map.
     */
    private void initPath(HashMap<String, String> dataColors) {
        if (paths != null && paths.size() > 0) {
            return;
        }
        paths = new HashMap<>();
        Set<Map.Entry<String, String>> entries = dataColors.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> entry = iterator.next();
            Path path = new Path();
            paths.put(entry.getKey(),path);
        }
        L.d(TAG, "paths size:" + paths.size() + " " + paths.toString());
    }

    /**
     * Empties each path but keeps the map, so initPath's early return reuses the same Path
     * objects.
     */
    private void clearPath() {
        if (paths == null || paths.size() == 0) {
            return;
        }
        Collection<Path> pathCollection = paths.values();
        for (Iterator<Path> iterator = pathCollection.iterator(); iterator.hasNext(); ) {
            Path next = iterator.next();
            next.reset();
        }
    }
}
