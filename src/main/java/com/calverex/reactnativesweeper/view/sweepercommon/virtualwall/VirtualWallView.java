/*
 * Draws one straight, dashed virtual-wall segment over a sweeper map and lets the user create,
 * drag, stretch and delete it by touch. The segment lives only as two endpoints in view
 * coordinates; every draw rebuilds the path from them. Touch editing, pan, zoom and animated
 * resets all rewrite those endpoints and then invalidate. SweeperMapStateManager, shared by map
 * id, gates touch handling and the length label, converts view points to map points and pushes
 * state changes back through onStateChanged. When a gesture ends, the endpoints are sent to React
 * Native as an "onLaserMapPoints" event, and a listener hears about deletes and edits.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.react_sweeper_common.R;
import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapLineBean;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.reactnativesweeper.util.SizeUtils;
import com.calverex.reactnativesweeper.view.sweepercommon.SweeperUtil;
import com.calverex.reactnativesweeper.view.sweepercommon.sticker.ActionIcon;
import com.calverex.smart.android.common.utils.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as a state listener so a state change for its own map id triggers a redraw.
 */
public class VirtualWallView extends AppCompatImageView implements SweeperMapStateManager.SweeperStateListener {

    public static final String TAG = VirtualWallView.class.getSimpleName();

    /**
     * Color string in the form accepted by Color.parseColor; setColor or setMapAreaData can
     * replace it later.
     */
    private final static String DEFAULT_COLOR = "#80F5A623";
    private Context mContext;
    private String mColor = DEFAULT_COLOR;

    private Path mLinePath;
    /**
     * Starts as 1 in dp and is converted to pixels in init; setLineWidth and setMapAreaData
     * overwrite it.
     */
    private float mPathWidth = 1;
    private Paint mPaint;
    /**
     * Never drawn with; its 100 px stroke only widens the line into a touch band for downInLine.
     */
    private Paint judgePaint;
    private Paint textPaint;

    private float downX;
    private float downY;
    private float lineStartX;
    private float lineStartY;
    private float lineEndX;
    private float lineEndY;
    //标记绘制时处于什么模式
    private int drawMode;
    private String mapId;
    /**
     * 是否是编辑状态
     */
    private boolean isEdit = true;


    private ActionIcon zoomIcon;
    private ActionIcon deleteIcon;
    /**
     * Map-units-per-unit multiplier read from zoomFactor in onDraw and used by calculateLength.
     */
    private float factor;
    private HashMap<String,Object> zoomFactor;
    /**
     * Scale that the endpoints already reflect, so scale applies only the ratio from this value to
     * the new one.
     */
    private float preScale = 1;

    /**
     * Reused by tran and scale; each call resets it with setTranslate or setScale, so nothing
     * carries over between calls.
     */
    private Matrix matrix = new Matrix();
    private int viewManagerId;

    /**
     * 当前虚拟墙绘制的模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int NONE = 0;
        int DONE = 4;//绘制结束
        int LINE_ING = 2;
        int TRAN = 3;//平移
        int DEL = 5;//删除
    }

    public void setOnActionListener(OnVirtualActionListener listener) {
        this.listener = listener;
    }

    private OnVirtualActionListener listener;
    private MapAreaData mapAreaData;

    public VirtualWallView(Context context) {
        this(context, null);
    }

    public VirtualWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VirtualWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mLinePath = new Path();
        mPaint = new Paint();
        mPathWidth = SizeUtils.dip2px(getContext(), mPathWidth);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor(mColor));
        // Dashes of 20 px on and 10 px off, starting at phase 0.
        PathEffect pathEffect = new DashPathEffect(new float[]{20, 10, 20, 10}, 0);
        mPaint.setPathEffect(pathEffect);
        judgePaint = new Paint();
        judgePaint.setStyle(Paint.Style.STROKE);
        judgePaint.setStrokeWidth(100);

        zoomIcon = new ActionIcon(getContext());
        zoomIcon.setSrcIcon(R.drawable.panel_sticker_resize);

        deleteIcon = new ActionIcon(getContext());
        deleteIcon.setSrcIcon(R.drawable.panel_sticker_remove);

        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }


    /**
     * Marks the line as finished, so a later ACTION_DOWN that misses the icons and the line does
     * not start a new one.
     */
    public void setStartAndEnd(PointF start, PointF end) {
        if (null == start || null == end) {
            L.w(TAG, "setStartAndEnd start or end point is null");
            return;
        }
        this.lineStartX = start.x;
        this.lineStartY = start.y;
        this.lineEndX = end.x;
        this.lineEndY = end.y;
        this.drawMode = Mode.DONE;
    }

    public void setZoomFactor(HashMap<String, Object> zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Lines whose endpoints are under 5 px apart on both axes are not drawn. For example,
        // start (10,10) and end (13,14) give dx=3 and dy=4, so nothing is drawn; an end at (16,10)
        // gives dx=6 and the line is drawn.
        float dx = Math.abs(lineStartX - lineEndX);
        float dy = Math.abs(lineStartY - lineEndY);
        // 触摸距离太短的视为没有画线
        if (dx < 5 && dy < 5) {
            L.w(TAG, "onDraw  --- dx=" + dx + " dy=" + dy);
            return;
        }

        drawLine(canvas);

        drawIcon(canvas);
        //编辑完成之后,获取放大系数之后再绘制最终地图时将长度值显示出来
        if (SweeperMapStateManager.getInstance().getState(mapId) == 4
                && zoomFactor != null && zoomFactor.containsKey("factor")
                && (double)zoomFactor.get("factor") > 0) {
            BigDecimal bigDecimal = new BigDecimal((double) zoomFactor.get("factor"));
            factor = bigDecimal.floatValue();

            drawText(canvas);
        }
    }

    private void drawText(Canvas canvas) {
        //start/end坐标需要转换到地图坐标中去
        PointF startPointInMap = getPointInMap(lineStartX,lineStartY);
        PointF endPointInMap = getPointInMap(lineEndX,lineEndY);
        String length = calculateLength(startPointInMap,endPointInMap);

        canvas.save();
        int degrees;
        // The slope's arctangent gives an angle between -90 and 90 degrees. For start (0,0) and
        // end (100,100) the slope is 1, so the angle is 45. A vertical line has no slope, so it
        // gets 90 or 270 depending on its direction.
        if(lineEndX!=lineStartX){
            //斜率的正切值,求出线段与水平轴的夹角
            double radians = (lineStartY - lineEndY) / (lineStartX - lineEndX);
            degrees = (int) Math.toDegrees(Math.atan(radians));
        }else{
            //x轴坐标相同
            if(lineStartY>lineEndY){
                degrees = 90;
            }else{
                degrees = 270;
            }
        }
        degrees = degrees%360;
        //canvas.translate()表示将canvas原点平移至指定位置（相略于坐标系的某个点平移至另一个点）,在平移的基础上再旋转
        canvas.translate((lineStartX + lineEndX) / 2, (lineStartY + lineEndY) / 2);
        canvas.rotate(degrees);
        float level = 40;
        if(lineStartX>lineEndX){
            canvas.translate(0,-level);
        }else{
            canvas.translate(0,level);
        }
        canvas.drawText(length+"m",0,0,getTextPaint());
        canvas.restore();
    }

    /**
     * Built once and cached, so the "color" and "font" entries of zoomFactor are read only on the
     * first label draw. Without "font" the size is a raw 18 px and not converted from dp.
     */
    private Paint getTextPaint(){
        if(textPaint!=null){
            return textPaint;
        }
        textPaint = new Paint();
        if(zoomFactor.containsKey("color")){
            textPaint.setColor(Color.parseColor((String) zoomFactor.get("color")));
        }else{
            textPaint.setColor(Color.WHITE);
        }

        if(zoomFactor.containsKey("font")){
            double font = (double)zoomFactor.get("font");
            textPaint.setTextSize(SweeperUtil.dip2px(mContext,(int)font));
        }else{
            textPaint.setTextSize(18);
        }

        textPaint.setStrokeWidth(3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        return textPaint;
    }

    /**
     * Euclidean distance in map coordinates times factor, with one decimal place. A 50-unit
     * distance and a factor of 0.05 give "2.5".
     */
    private String calculateLength(PointF start,PointF end){
        double length = Math.sqrt(Math.pow((start.x-end.x),2)+Math.pow((start.y-end.y),2));
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(factor * length);
    }

    /**
     * 将视图中的坐标转换到地图坐标中去
     * @param x 视图中的x坐标
     * @param y 视图中的y坐标
     */
    private PointF getPointInMap(float x,float y){
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        return SweeperMapStateManager.getInstance().getXYInMap(mapId,pointF);
    }


    /**
     * Animates from the identity matrix to the given one. On each frame the interpolated matrix is
     * applied to the endpoints captured at the start, not to the current ones, so frames do not
     * compound. At the end preScale returns to 1 so later scale calls start fresh.
     */
    public void reset(Matrix matrix) {

        final float preX1 = lineStartX;
        final float preY1 = lineStartY;
        final float preX2 = lineEndX;
        final float preY2 = lineEndY;
        MatrixAnimator animator = new MatrixAnimator(new Matrix(), matrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix interpolateMatrix) {
                float[] newPos = new float[]{preX1, preY1, preX2, preY2};
                L.i(TAG, "onAnimationUpdate " + interpolateMatrix.toShortString());
                interpolateMatrix.mapPoints(newPos);
                lineStartX = newPos[0];
                lineStartY = newPos[1];
                lineEndX = newPos[2];
                lineEndY = newPos[3];
                invalidate();

            }

            @Override
            public void onAnimationEnd() {
                preScale = 1f;
            }
        });
        animator.start();
    }

    /**
     * Shifts both endpoints by the same offset; the offset is absolute for this call and not added
     * to earlier calls.
     */
    public void tran(float dx, float dy) {
        matrix.setTranslate(dx, dy);
        float[] temp = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(temp);
        lineStartX = temp[0];
        lineStartY = temp[1];
        lineEndX = temp[2];
        lineEndY = temp[3];
        invalidate();
    }


    public void scale(float curScale, PointF pointF) {

        if (mLinePath == null) {
            return;
        }
        // Scales about the focus point by the ratio to the previous scale. Going from preScale 1
        // to 2 doubles the segment; a following call with 3 applies 1.5, so the total is 3.
        matrix.setScale(curScale / preScale, curScale / preScale, pointF.x, pointF.y);
        float[] temp = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(temp);
        lineStartX = temp[0];
        lineStartY = temp[1];
        lineEndX = temp[2];
        lineEndY = temp[3];
        preScale = curScale;
        invalidate();
    }

    private void drawIcon(Canvas canvas) {
        // 画删除按钮和缩放按钮
        if (isEdit) {
            deleteIcon.draw(canvas, lineStartX, lineStartY);
            zoomIcon.draw(canvas, lineEndX, lineEndY);
        }
    }

    private void drawLine(Canvas canvas) {
        // 画线
        mLinePath = new Path();
        mLinePath.moveTo(lineStartX, lineStartY);
        mLinePath.lineTo(lineEndX, lineEndY);
        canvas.drawPath(mLinePath, mPaint);
    }

    public boolean downInLine(float x, float y) {
        if (mLinePath == null) {
            return false;
        }
        RectF rectF = new RectF();
        Path path = new Path();
        // Turns the line into the outline of its 100 px wide stroke. The bounds-clipped Region
        // then lets a touch point be tested against that band.
        judgePaint.getFillPath(mLinePath, path);
        path.computeBounds(rectF, true);
        Region region = new Region();
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        L.w(TAG, "--downInLine----" + region.contains((int) x, (int) y));
        return region.contains((int) x, (int) y);
    }

    public void setEdit(boolean edit, boolean needDraw) {
        // Returns early when the state does not change, so no redraw is posted. postInvalidate can
        // be called from any thread.
        if (edit == isEdit) {
            return;
        }
        isEdit = edit;
        if (needDraw) {
            postInvalidate();
        }
        L.i(TAG, "setEdit edit=" + isEdit);
    }

    public void setColor(String color) {
        this.mColor = color;
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are taken only while the map is in state 4; otherwise they pass to views
        // underneath.
        if (SweeperMapStateManager.getInstance().getState(mapId) != 4) {
            return false;
        }
        boolean touchStick = true;
        switch (event.getActionMasked()) {

            // Hit tests run in priority order: delete icon, resize icon, the line band, then a new
            // line only when none exists yet. Each branch returns true before onEdit runs, so
            // onEdit fires only on move and up.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (deleteIcon.isInActionCheck(event)) {
                    if (listener != null && isEdit) {
                        listener.onDelete();
                    }
                    drawMode = Mode.DEL;
                    return true;
                } else if (zoomIcon.isInActionCheck(event)) {
                    // 拖动终点
                    drawMode = Mode.LINE_ING;
                    return true;
                } else if (downInLine(event.getX(), event.getY())) {
                    drawMode = Mode.TRAN;
                    return true;
                } else if (drawMode == Mode.NONE) {
                    lineStartX = event.getX();
                    lineStartY = event.getY();
                    drawMode = Mode.LINE_ING;
                    return true;
                }
                touchStick = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags the end point; a drag that stays within 5 px of the start drops back to
                // NONE, so a tap leaves no line.
                if (drawMode == Mode.LINE_ING || drawMode == Mode.NONE) {
                    lineEndX = event.getX();
                    lineEndY = event.getY();
                    float dx = Math.abs(lineStartX - lineEndX);
                    float dy = Math.abs(lineStartY - lineEndY);
                    // 触摸距离太短的视为没有画线
                    if (dx < 5 && dy < 5) {
                        drawMode = Mode.NONE;
                        L.w(TAG, "ACTION_MOVE  too nearly--- so reset NONE");
                        break;
                    }
                    drawMode = Mode.LINE_ING;
                    invalidate();
                } else if (drawMode == Mode.TRAN) {
                    // Applies the change since the last event and then moves the reference point,
                    // so each move adds only the new offset.
                    lineStartX = lineStartX + (event.getX() - downX);
                    lineStartY = lineStartY + (event.getY() - downY);
                    lineEndX = lineEndX + (event.getX() - downX);
                    lineEndY = lineEndY + (event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishes the line unless nothing was drawn or the delete icon was hit; the
                // points are sent to React Native on every ACTION_UP either way.
                if (drawMode != Mode.NONE && drawMode != Mode.DEL) {
                    drawMode = Mode.DONE;
                }
                sendPointsToRN();
                break;
        }

        if (touchStick && listener != null) {
            listener.onEdit(this);
        }
        return touchStick;
    }

    public void sendPointsToRN() {
        // Sends only inside a React Native context and after setViewManagerId gives a nonzero
        // target. The data are the raw view-coordinate endpoints, tagged type 4.
        if (null != mContext && mContext instanceof ThemedReactContext && viewManagerId != 0) {
            MapPointsData mapPointsData = new MapPointsData();
            mapPointsData.setData(getStartAndEndPoint());
            mapPointsData.setType(4);
            WritableMap points = RNComponentUtil.parseToWritableMap(mapPointsData);
            ((ThemedReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(
                    viewManagerId, "onLaserMapPoints", points);
        }
    }


    /**
     * Always two fresh points, start then end, so callers cannot change the stored coordinates
     * through them.
     */
    public List<PointF> getStartAndEndPoint() {
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(lineStartX, lineStartY));
        list.add(new PointF(lineEndX, lineEndY));
        return list;
    }

    @Override
    public void onStateChanged(String mapId, int state) {
        // Ignores updates for other maps and for a view with no map id yet.
        if (this.mapId != null && this.mapId.equals(mapId)) {
            postInvalidate();
        }
    }

    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
    }

    public void setLineWidth(float lineWidth) {
        this.mPathWidth = lineWidth;
        mPaint.setStrokeWidth(lineWidth);
    }

    /**
     * The data object is stored even when it has no line. A stored width of 0 falls back to 1 dp,
     * and an empty color keeps the current one.
     */
    public void setMapAreaData(MapAreaData mapAreaData) {
        this.mapAreaData = mapAreaData;
        MapLineBean line = mapAreaData.getLine();
        if (line == null) {
            return;
        }

        mPathWidth = line.getLineWidth();
        if (mPathWidth == 0) {
            mPathWidth = SizeUtils.dip2px(getContext(), 1);
        }
        mPaint.setStrokeWidth(mPathWidth);
        if (!TextUtils.isEmpty(line.getBgColor())) {
            mColor = line.getBgColor();
            mPaint.setColor(Color.parseColor(mColor));
        }
        postInvalidate();
    }

    /**
     * Writes the current endpoints into the stored object and returns it, so setMapAreaData must
     * have been called first.
     */
    public MapAreaData getMapAreaData() {
        mapAreaData.setPoints(getStartAndEndPoint());
        return mapAreaData;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }
}
