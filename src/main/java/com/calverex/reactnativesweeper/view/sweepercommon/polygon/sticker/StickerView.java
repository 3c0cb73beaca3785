/*
 * Shows one editable map area as a Sticker on a React Native map and turns touch gestures into
 * edits of its shape. Two values steer touch handling. The sticker's state picks which edit is on:
 * polygon vertices, rotation, resizing or a right-top handle action. The mode field tracks the
 * running gesture from down through move to up. Gestures and the outside pan and zoom calls
 * (postTranslate, postScale, reset) change the sticker's matrix and its current point list
 * together. Point lists, point-removal codes and shape warnings go to JavaScript through
 * RCTEventEmitter under viewManagerId, and SweeperMapStateManager decides by mapId whether editing
 * is active.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.bean.MapAreaData;
import com.calverex.reactnativesweeper.bean.MapPointsData;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.RNComponentUtil;
import com.calverex.reactnativesweeper.view.sweepercommon.SweeperUtil;
import com.calverex.smart.android.common.utils.L;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editable map area drawn from a Sticker. Depending on the sticker state it supports dragging
 * polygon vertices, moving, resizing and rotating, and it reports changes to React Native. It
 * registers with SweeperMapStateManager on creation and on attach, unregisters on detach, and
 * reacts only to events for its own mapId.
 */
public class StickerView extends AppCompatImageView implements SweeperMapStateManager.SweeperStateListener, SweeperMapStateManager.SweeperPolygonStateListener {

    private static final String TAG = "StickerView";

    /**
     * Half-width in pixels of the square hit box around a vertex or handle, set to 16dp in init;
     * at density 2 that is 32 pixels.
     */
    private float mAllowableOffsets;

    /**
     * Built lazily by getAreaSizePaint and then reused, so later changes to zoomFactor do not
     * reach the text style.
     */
    private Paint areaSizePaint;

    // 0:无操作 1:拖动 2:缩放 3:旋转
    private int mode;

    /**
     * Static, so when init reads a positive minimum area width from the manager it overwrites the
     * value for every StickerView; only MIN_WIDTH is read by the point-list size check.
     */
    private static float MIN_WIDTH = 10;

    private static float MIN_HEIGHT = 10;

    //缩放倍数因子
    private float factor;

    /**
     * Copy of the sticker matrix taken at touch down; rotation builds each frame from it.
     */
    private Matrix downMatrix = new Matrix();
    /**
     * Scratch matrix that receives the full new sticker matrix during a move.
     */
    private Matrix moveMatrix = new Matrix();

    /**
     * Last touch position; in drag mode it advances on every move so each step is incremental.
     */
    private float downX, downY;

    /**
     * Holds only the change for the current step, which is applied to the already transformed
     * current points.
     */
    private Matrix mMatrix = new Matrix();
    private Path mPath;

    private boolean downInSticker;

    private OnStickerActionListener listener;

    private Sticker sticker;

    /**
     * Set when a resize starts and cleared on touch up; no other code here reads it.
     */
    private PointF leftTopPoint = new PointF();

    private boolean renameEnable = false;

    /**
     * Last absolute scale handed to postScale, so each call applies only the ratio to it; reset
     * puts it back to 1 when its animation ends.
     */
    float preScale = 1;

    private Runnable longClickRunnable;

    private OnLongClickCenterListener onLongClickCenterListener;

    /**
     * Index in the current point list of the vertex being dragged, or -1; cleared on up and
     * cancel.
     */
    private int pointIndex = -1;

    /**
     * Index in the middle point list that was touched at down, or -1; when set, a new vertex is
     * inserted there.
     */
    private int middlePointIndex = -1;

    private boolean isMainMap = true;

    //缩放因子HashMap，key包括factor,色值(color),字体(font)
    private HashMap<String, Object> zoomFactor;

    /**
     * React tag used as the event target; 0 stops most events from being sent.
     */
    private int viewManagerId;

    private Context context;

    /**
     * Only type 3 sends point lists to JavaScript, from sendPointToRN and from the first draw.
     */
    private int type;

    private String mapId;

    /**
     * When true with type 3, the first onDraw sends the initial points once and then clears this
     * flag.
     */
    private boolean isDefault;

    /**
     * Set back to true at every down; becomes false once a vertex drag fails the polygon check,
     * after which every further move in that gesture goes down the failure branch.
     */
    private boolean isPolygon = true;

    private MapAreaData mapAreaData;

    private ActionIcon centerIcon;

    private boolean isEdit;

    public void setOnStickerActionListener(OnStickerActionListener listener) {
        this.listener = listener;
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // 16dp converted to pixels for the current screen density.
        mAllowableOffsets = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setScaleType(ScaleType.MATRIX);
        sticker = new Sticker(getContext());
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerPolygonStateListener(this);
        mPath = new Path();
        // Zero or less keeps the default minimum of 10 map units.
        if (SweeperMapStateManager.getInstance().getMinAreaWidth() > 0) {
            MIN_WIDTH = MIN_HEIGHT = SweeperMapStateManager.getInstance().getMinAreaWidth();
        }

        // Runs when a press inside the area stays still for the long-press timeout plus 500 ms;
        // any move, up or cancel removes it.
        longClickRunnable = new Runnable() {
            @Override
            public void run() {
                if (onLongClickCenterListener != null) {
                    onLongClickCenterListener.onCenterClick(StickerView.this);
                }
            }
        };
    }


    /**
     * Applies an outside map pan: the sticker matrix gets the full offset and the current points
     * get the same offset through mMatrix.
     */
    public void postTranslate(float x, float y) {
        sticker.getMatrix().postTranslate(x, y);
        mMatrix.reset();
        mMatrix.postTranslate(x, y);
        sticker.updatePoints(mMatrix);
        invalidate();
    }

    /**
     * Takes an absolute scale and applies scale / preScale about the pivot. With preScale 1, a
     * call with 2 applies 2; a next call with 3 applies 1.5 and leaves preScale at 3.
     */
    public void postScale(float scale, PointF pivotPoint) {
        sticker.getMatrix().postScale(scale / preScale, scale / preScale, pivotPoint.x, pivotPoint.y);
        mMatrix.reset();
        mMatrix.postScale(scale / preScale, scale / preScale, pivotPoint.x, pivotPoint.y);
        sticker.updatePoints(mMatrix);
        invalidate();
        preScale = scale;
    }

    /**
     * Reads zoomFactor without a null check, so callers must reach it only after hasZoom has held,
     * as drawText does.
     */
    private Paint getAreaSizePaint() {
        if (this.areaSizePaint != null) {
            return areaSizePaint;
        }
        this.areaSizePaint = new Paint();
        if (zoomFactor.containsKey("color")) {
            this.areaSizePaint.setColor(Color.parseColor((String) zoomFactor.get("color")));
        } else {
            this.areaSizePaint.setColor(Color.WHITE);
        }
        if (zoomFactor.containsKey("font")) {
            // Font comes in as a Double of dip units and is cut to an int before conversion to
            // pixels; without it the size is 18 pixels.
            double font = (Double) zoomFactor.get("font");
            this.areaSizePaint.setTextSize(SweeperUtil.dip2px(context, (int) font));
            this.areaSizePaint.setTextAlign(Paint.Align.CENTER);
        } else {
            this.areaSizePaint.setTextSize(18);
            this.areaSizePaint.setTextAlign(Paint.Align.CENTER);
        }
        this.areaSizePaint.setStrokeWidth(3f);
        return areaSizePaint;
    }

    public void setOnLongClickCenterListener(OnLongClickCenterListener listener) {
        this.onLongClickCenterListener = listener;
    }

    public interface OnLongClickCenterListener {
        void onCenterClick(StickerView view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SweeperMapStateManager.getInstance().registerStateListener(this);
        SweeperMapStateManager.getInstance().registerPolygonStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
        SweeperMapStateManager.getInstance().unRegisterPolygonStateListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Needs a "factor" entry that is a Double greater than zero; a value of another type fails the
     * cast.
     */
    public boolean hasZoom() {
        return zoomFactor != null && zoomFactor.containsKey("factor")
                && (Double) zoomFactor.get("factor") > 0;
    }

    /**
     * Animates the sticker from its current matrix to that matrix followed by sMatrix. The current
     * points are first taken back to the sticker's base space through the inverse of the current
     * matrix, and each frame maps those base points through the frame's matrix. Each frame
     * therefore places points absolutely, so no error builds up from step to step.
     */
    public void reset(Matrix sMatrix) {
        if (sticker == null) {
            return;
        }
        if (sticker.getCurrentPointList() == null) {
            L.e(TAG, "data error");
            return;
        }
        List<PointF> originPointList = new ArrayList<>();
        for (PointF point : sticker.getCurrentPointList()) {
            originPointList.add(getInvertPoint(point));
        }
        Matrix endMatrix = new Matrix();
        endMatrix.set(sticker.getMatrix());
        endMatrix.postConcat(sMatrix);
        MatrixAnimator matrixAnimator = new MatrixAnimator(sticker.getMatrix(), endMatrix);
        matrixAnimator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                sticker.setMatrix(matrix);
                sticker.updatePoints(matrix, originPointList);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // A reset ends the incremental scaling that postScale tracks.
                preScale = 1;
            }
        });
        matrixAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sticker == null) {
            return;
        }
        sticker.draw(canvas);
        // The size label shows only in states 2 to 5 while editing; state 1, the vertex editor,
        // gets none.
        if ((sticker.getCurrentState() == 2 || sticker.getCurrentState() == 3 ||
                sticker.getCurrentState() == 4 || sticker.getCurrentState() == 5)
                && isEdit) {
            drawText(canvas);
        }
        // Sends the starting points once after the first draw, so JavaScript gets them without
        // waiting for a touch.
        if (isDefault && type == 3) {
            isDefault = false;
            sendPointToRN();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Asks the sticker to remove its selected vertex and refreshes the derived point data. The
     * result code is sent to JavaScript in every case, and only code 0 forces a redraw.
     */
    public int removeSelectedPoint() {
        int code = sticker.removeSelectedPoint();
        sticker.updatePointList(sticker.getCurrentPointList());
        if (code == 0) {
            postInvalidate();
        }
        notifyRemoveSelectedPoint(code);
        return code;
    }

    /**
     * The context must be a ThemedReactContext here, since the cast is unchecked.
     */
    private void notifyRemoveSelectedPoint(int code) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        if (viewManagerId != 0) {
            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, "onRemovePolygonSelectedPoint", writableMap);
        }
    }

    private void notifyNotPolygon() {
        if (viewManagerId != 0) {
            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, "onNotPolygon", null);
        }
    }

    /**
     * Draws "W m x H m" along the bottom edge. W is the top edge and H the right edge, measured in
     * map units and multiplied by factor. It draws only when this view's type is the manager's
     * current state for mapId, a zoom factor exists and the map is in edit mode.
     */
    private void drawText(Canvas canvas) {
        if (SweeperMapStateManager.getInstance().getState(mapId) == type && hasZoom() &&
                SweeperMapStateManager.getInstance().isEdit(mapId)) {
            BigDecimal decimal = new BigDecimal((Double) zoomFactor.get("factor"));
            factor = decimal.floatValue();
            mPath.reset();
            // Example: with factor 0.5, a top edge of 25 map units and a right edge of 12 give
            // "12.5m x 6.0m".
            String title = getRealSize(getDistanceInMap(sticker.getLeftTopPoint(),
                    sticker.getRightTopPoint())) + "m x " + getRealSize(getDistanceInMap(sticker.getRightTopPoint(),
                    sticker.getRightBottomPoint())) + "m";
            PointF currentCenter = new PointF((sticker.getLeftBottomPoint().x + sticker.getRightBottomPoint().x) / 2, (sticker.getLeftBottomPoint().y + sticker.getRightBottomPoint().y) / 2);

            canvas.save();
            int currentAngle;
            // atan of the bottom edge's slope gives an angle between -90 and 90 degrees, truncated
            // to an int, so the text never draws upside down. A vertical edge cannot give a slope,
            // so it takes 90 or 270 from the direction of the edge.
            if (sticker.getLeftBottomPoint().x != sticker.getRightBottomPoint().x) {
                double zoomAngle = (sticker.getLeftBottomPoint().y - sticker.getRightBottomPoint().y) / (sticker.getLeftBottomPoint().x - sticker.getRightBottomPoint().x);
                currentAngle = (int) Math.toDegrees(Math.atan(zoomAngle));
            } else {
                if (sticker.getLeftBottomPoint().y > sticker.getRightBottomPoint().y) {
                    currentAngle = 90;
                } else {
                    currentAngle = 270;
                }
            }
            currentAngle = currentAngle % 360;
            canvas.translate(currentCenter.x, currentCenter.y);
            canvas.rotate(currentAngle);

            // atan loses whether the edge runs left to right, so the 40-pixel offset flips sides
            // when the edge runs right to left. Example: a bottom edge from (100,200) to (200,200)
            // gives angle 0 and text centred at (150,240).
            if (sticker.getLeftBottomPoint().x > sticker.getRightBottomPoint().x) {
                canvas.translate(0, -40);
            } else {
                canvas.translate(0, 40);
            }
            canvas.drawText(title, 0, 0, getAreaSizePaint());
            canvas.restore();
        }
    }

    /**
     * Reads the raw scale entry, which matches the true scale only when the matrix has no
     * rotation; null gives 1.
     */
    public float getScaleX(Matrix matrix) {
        if (matrix == null) {
            return 1;
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getScaleY(Matrix matrix) {
        if (matrix == null) {
            return 1;
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }


    /**
     * Handles touches only while the manager reports edit mode for mapId, the manager's state
     * equals the area's type and the sticker state is not 0. Returning false in those cases lets
     * the touch pass to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!SweeperMapStateManager.getInstance().isEdit(mapId)) {
            return false;
        }
        if (SweeperMapStateManager.getInstance().getState(mapId) != mapAreaData.getType()) {
            return false;
        }
        if (this.sticker.getCurrentState() == 0) {
            return false;
        }
        final int action = event.getActionMasked();
        boolean handled = true;
        // Cleared on each event, so the center-click callback at the end fires only for the down
        // that starts a drag.
        downInSticker = false;
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (sticker == null) {
                    return false;
                }
                isPolygon = true;
                //只有当前状态是多边形(1)单独处理
                if (sticker.getCurrentState() == 1 && isEdit) {
                    // In vertex mode, vertices are tested before middle points, and the first hit
                    // in list order wins.
                    pointIndex = obtainCurrentPointIndex(sticker.getCurrentPointList(), downX, downY);
                    if (pointIndex == -1) {
                        //不是点击的顶点，再判断是不是点击的中间点
                        middlePointIndex = obtainCurrentPointIndex(sticker.getMiddlePointList(), downX, downY);
                    }
                    // A touch on a middle point moves that point object to the finger and inserts
                    // it as a new vertex at the same index. The search is then run again so the
                    // drag continues on the new vertex. Example: touching middle point 2 of a
                    // square puts a fifth vertex at index 2.
                    if (middlePointIndex > -1) {
                        //动态增加一个当前点
                        PointF point = sticker.getMiddlePointList().get(middlePointIndex);
                        point.x = downX;
                        point.y = downY;
                        sticker.getCurrentPointList().add(middlePointIndex, sticker.getMiddlePointList().get(middlePointIndex));
                        sticker.updatePointList(sticker.getCurrentPointList());
                        pointIndex = obtainCurrentPointIndex(sticker.getCurrentPointList(), downX, downY);
                    }
                    if (pointIndex > -1) {
                        if (pointIndex != sticker.getSelectedIndex()) {
                            sticker.setSelectedIndex(pointIndex);
                            postInvalidate();
                        }
                    }
                }

                // The handle checks run in order and each ends the down with mode 0 or with its
                // own mode. States 5 and 4 fire callbacks from the right-top handle, state 3
                // starts resizing from the right-bottom handle, and state 2 starts rotating from
                // the right-top handle.
                if (5 == sticker.getCurrentState() &&
                        isNearPoint(sticker.getRightTopPoint(), downX, downY) && isEdit) {
                    if (listener != null) {
                        listener.onRightTopClick(this);
                    }
                    mode = 0;
                    break;
                }
                if (4 == sticker.getCurrentState() &&
                        isNearPoint(sticker.getRightTopPoint(), downX, downY) && isEdit) {
                    if (onLongClickCenterListener != null) {
                        onLongClickCenterListener.onCenterClick(this);
                    }
                    mode = 0;
                    break;
                }
                if (3 == sticker.getCurrentState() &&
                        isNearPoint(sticker.getRightBottomPoint(), downX, downY) && isEdit) {
                    mode = 2;
                    downMatrix.set(sticker.getMatrix());
                    leftTopPoint = sticker.getLeftTopPoint();
                    break;
                }
                if (2 == sticker.getCurrentState() &&
                        isNearPoint(sticker.getRightTopPoint(), downX, downY) && isEdit) {
                    mode = 3;
                    downMatrix.set(sticker.getMatrix());
                    // Rotation measures each step from the last point that produced a whole-degree
                    // turn.
                    oldMoveLocationX = event.getX();
                    oldMoveLocationY = event.getY();
                    angle = 0;
                    break;
                }
                // Vertex drags neither move the whole area nor arm the long press.
                if (sticker.getCurrentState() == 1 && (pointIndex > -1 || middlePointIndex > -1) && isEdit) {
                    L.d(TAG, "PolygonStateActionDragPoint");
                    break;
                }
                // A touch outside the bounds is returned unhandled so the map beneath can use it.
                if (!isInStickerArea(sticker, event) || pointIndex != -1 || middlePointIndex != -1) {
                    handled = false;
                    break;
                }
                downInSticker = true;
                mode = 1;
                downMatrix.set(sticker.getMatrix());
                listener.onFocus(this);
                // Long-press timeout plus 500 ms.
                postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout() + 500);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:   //双指按下
                break;

            case MotionEvent.ACTION_MOVE:

                int x = (int) event.getX();
                int y = (int) event.getY();
                // The float coordinates are compared with the float down position, so even a
                // sub-pixel shift counts as movement.
                if (Math.abs(event.getX() - downX) > 0 || Math.abs(event.getY() - downY) > 0) {
                    removeCallbacks(longClickRunnable);
                }
                // Each vertex move is kept only if the sticker's polygon check passes with that
                // vertex at the new integer position. Otherwise JavaScript gets "onNotPolygon" and
                // the vertex stays where it last passed.
                if (sticker.getCurrentState() == 1 && pointIndex > -1
                        && isEdit) {
                    if (isPolygon && sticker.checkPolygon(pointIndex, x, y)) {
                        PointF point = sticker.getCurrentPointList().get(pointIndex);
                        point.x = x;
                        point.y = y;
                        sticker.updatePointList(sticker.getCurrentPointList());
                        invalidate();
                    } else {
                        notifyNotPolygon();
                        handled = false;
                        isPolygon = false;
                    }
                }
                //处理缩放
                if (sticker.getCurrentState() == 3 && mode == 2) {
                    // The resize preview is an upright rectangle from the fixed left-top corner to
                    // the finger. It is applied only when both sides reach the minimum in map
                    // units and the finger stays right of and below the left-top corner.
                    moveMatrix.set(downMatrix);
                    PointF moveLeftBottom = new PointF(sticker.getLeftTopPoint().x, event.getY());
                    PointF moveRightTop = new PointF(event.getX(), sticker.getLeftTopPoint().y);
                    List<PointF> movePoint = new ArrayList<>();
                    movePoint.add(sticker.getLeftTopPoint());
                    movePoint.add(moveRightTop);
                    movePoint.add(new PointF(event.getX(), event.getY()));
                    movePoint.add(moveLeftBottom);
                    if (checkWidthHeightLimit(movePoint) && !isRectChanged(movePoint)) {
                        sticker.scalePoints(new PointF(event.getX(), event.getY()));
                        invalidate();
                    }
                    break;
                }
                //处理旋转
                if (sticker.getCurrentState() == 2 && mode == 3) {
                    moveMatrix.set(downMatrix);
                    PointF endPoint = new PointF((int) event.getX(), (int) event.getY());
                    PointF sticker_center = getCenterPoint();
                    PointF startPoint = new PointF(oldMoveLocationX, oldMoveLocationY);
                    // initAngle is this step's turn about the center, truncated to whole degrees,
                    // and angle is the running total since the down, kept within -360 to 360.
                    initAngle = (int) sticker.calRotateAngle(sticker_center, startPoint, endPoint);
                    angle += initAngle;
                    L.d(TAG, "angle:" + angle + "  initAngle:" + initAngle);
                    if (angle > 360) {
                        angle = angle - 360;
                    } else if (angle < -360) {
                        angle = angle + 360;
                    }
                    // A zero step leaves the stored last position alone, so slow movements add up
                    // until they reach at least one degree.
                    if (initAngle == 0) {
                        break;
                    }
                    // The matrix is rebuilt from the down snapshot with the total angle, while the
                    // points, already rotated, get only this step's turn.
                    moveMatrix.postRotate(angle, sticker_center.x, sticker_center.y);
                    sticker.getMatrix().set(moveMatrix);
                    mMatrix.reset();
                    mMatrix.setRotate(initAngle, sticker_center.x, sticker_center.y);
                    sticker.updatePoints(mMatrix);

                    sticker.setRotate(initAngle);
                    invalidate();
                    oldMoveLocationX = event.getX();
                    oldMoveLocationY = event.getY();
                    break;
                }
                // Drag mode moves the matrix and points by the change since the last event and
                // then stores the current position as the new base.
                if (mode == 1) {
                    moveMatrix.set(sticker.getMatrix());
                    // 计算平移的数值
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mMatrix.reset();
                    mMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    sticker.getMatrix().set(moveMatrix);
                    sticker.updatePoints(mMatrix);
                    invalidate();

                    downX = event.getX();
                    downY = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up, a second finger lifting and cancel all end the gesture the same way: mode
                // and indices reset, the long press is removed, and for type 3 the final points go
                // to JavaScript.
                mode = 0;
                removeCallbacks(longClickRunnable);
                leftTopPoint = null;
                sendPointToRN();
                pointIndex = -1;
                middlePointIndex = -1;
                break;
            default:
                break;
        }
        if ((sticker.getCurrentState() == 1
                || sticker.getCurrentState() == 2
                || sticker.getCurrentState() == 3
                || sticker.getCurrentState() == 4
                || sticker.getCurrentState() == 5)
                && downInSticker) {
            if (listener != null) {
                listener.onCenterClick(this);
            }
        }
        return handled;
    }

    /**
     * Returns the index of the first point whose hit box holds (x, y), or -1 for a null or empty
     * list.
     */
    private int obtainCurrentPointIndex(List<PointF> point, float x, float y) {
        if (point != null && point.size() > 0) {
            int pointSize = point.size();
            for (int i = 0; i < pointSize; i++) {
                if (isPointRange(point.get(i).x, point.get(i).y, x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }


    private boolean isNearPoint(PointF point, float x, float y) {
        if (point == null) {
            return false;
        }
        return isPointRange(point.x, point.y, x, y);
    }

    /**
     * Strict box test, not a circle. With 32 pixels, a vertex at (100,100) is hit by (131,100) but
     * not by (132,100).
     */
    private boolean isPointRange(float px, float py, float x, float y) {
        return x > px - mAllowableOffsets && x < px + mAllowableOffsets && y > py - mAllowableOffsets && y < py + mAllowableOffsets;
    }

    /**
     * Sends only for type 3 while editing, and only from a React context with a non-zero
     * viewManagerId.
     */
    private void sendPointToRN() {
        if (context instanceof ThemedReactContext && type == 3 && isEdit) {
            MapPointsData<List<PointF>> mapPointsData = new MapPointsData<>();
            mapPointsData.setData(getPointInfo());
            mapPointsData.setType(type);
            WritableMap writableMap = RNComponentUtil.parseToWritableMap(mapPointsData);
            if (viewManagerId != 0) {
                ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, "onLaserMapPoints", writableMap);
            }
        }
    }

    /**
     * Uses the context passed in rather than the view's own, and reports the area id under
     * "onLongPressInAreaView".
     */
    public void sendDialogEventToRN(Context context) {
        if (context instanceof ThemedReactContext) {
            Map<String, String> map = new HashMap<>();
            map.put("id", mapAreaData.getId());
            WritableMap writableMap = RNComponentUtil.parseToWritableMap(map);
            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, "onLongPressInAreaView", writableMap);
            L.d(TAG, "sendDialogEventToRN id:" + mapAreaData.getId());
        }
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Pair<Float, Float> getScaleP(List<PointF> points, PointF endPoint) {
        Matrix invertMatrix = new Matrix();
        sticker.getMatrix().invert(invertMatrix);
        float[] outPoints = new float[6];
        invertMatrix.mapPoints(outPoints, new float[]{points.get(1).y, points.get(2).x,
                points.get(2).y, points.get(3).x, endPoint.x, endPoint.y});
        float width = Math.abs(outPoints[3] - outPoints[1]);
        float height = Math.abs(outPoints[0] - outPoints[2]);
        float selfWidth = Math.abs(outPoints[4] - outPoints[3]);
        float selfHeight = Math.abs(outPoints[5] - outPoints[0]);
        float scaleX = selfWidth / width;
        float scaleY = selfHeight / height;
        Float tx = Float.valueOf(scaleX);
        Float ty = Float.valueOf(scaleY);
        return new Pair(tx, ty);
    }

    /**
     * Maps both corners back to base space and forms the other diagonal there. That gives the
     * left-bottom corner as (left x, bottom y) and the right-top as (right x, top y). Both are
     * then mapped forward again so they line up with the current rotation.
     */
    private PointF[] getScalePoint(PointF leftTopPoint, PointF rightBottomPoint) {
        Matrix invertMatrix = new Matrix();
        sticker.getMatrix().invert(invertMatrix);
        float[] outPoints = new float[4];
        invertMatrix.mapPoints(outPoints, new float[]{leftTopPoint.x, leftTopPoint.y, rightBottomPoint.x, rightBottomPoint.y});
        PointF leftBottom = new PointF();
        leftBottom.x = outPoints[0];
        leftBottom.y = outPoints[3];
        PointF rightTop = new PointF();
        rightTop.x = outPoints[2];
        rightTop.y = outPoints[1];

        float[] currentPoints = new float[4];
        sticker.getMatrix().mapPoints(currentPoints, new float[]{leftBottom.x, leftBottom.y, rightTop.x, rightTop.y});
        PointF currentLeftBottom = new PointF();
        currentLeftBottom.x = currentPoints[0];
        currentLeftBottom.y = currentPoints[1];
        PointF currentRightTop = new PointF();
        currentRightTop.x = currentPoints[2];
        currentRightTop.y = currentPoints[3];
        PointF[] result = new PointF[2];
        result[0] = currentLeftBottom;
        result[1] = currentRightTop;
        return result;
    }

    /**
     * 始终视为已获得焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 根据输入的值计算出当前Matrix的点对应在原始图片中的点位置
     * 即通过当前的Matrix的Invert变换原始图片点获得当前点在原始图片中的位置
     */
    public PointF getInvertPoint(PointF point) {
        Matrix invertMatrix = new Matrix();
        sticker.getMatrix().invert(invertMatrix);
        float[] outPoints = new float[2];
        invertMatrix.mapPoints(outPoints, new float[]{point.x, point.y});
        return new PointF(outPoints[0], outPoints[1]);
    }

    /**
     * The opposite of getInvertPoint: takes a point in the sticker's base space to view space
     * through the current matrix.
     */
    public PointF getCurrentPoint(PointF point) {
        float[] inPoints = new float[2];
        sticker.getMatrix().mapPoints(inPoints, new float[]{point.x, point.y});
        return new PointF(inPoints[0], inPoints[1]);
    }

    /**
     * 判断左上点与右下点是否不再保持左上、右下的相对位置
     *
     * @return true：不满足要求，false：满足要求
     */
    private boolean isRectChanged(List<PointF> points) {
        // A fresh Matrix is the identity, so the mapped values equal the inputs. The result is
        // therefore true unless point 2 lies strictly right of and below point 0 in view
        // coordinates.
        Matrix invertMatrix = new Matrix();
        float[] outPoints = new float[4];
        invertMatrix.mapPoints(outPoints, new float[]{points.get(0).x, points.get(0).y, points.get(2).x, points.get(2).y});
        return !(outPoints[2] > outPoints[0] && outPoints[3] > outPoints[1]);
    }

    private boolean isMove(float oldMoveLocationX, float oldMoveLocationY, MotionEvent event) {
        return Math.abs(event.getRawX() - oldMoveLocationX) > 10 || Math.abs(event.getRawY() - oldMoveLocationY) > 10;
    }

    /**
     * The midpoint of the left-top to right-bottom diagonal, which is the center of the rectangle
     * at any rotation.
     */
    private PointF getCenterPoint() {
        float x = (sticker.getLeftTopPoint().x + sticker.getRightBottomPoint().x) / 2;
        float y = (sticker.getLeftTopPoint().y + sticker.getRightBottomPoint().y) / 2;
        return new PointF(x, y);
    }

    /**
     * Rotation gesture state: the last anchor position, the latest whole-degree step and the
     * running total since the down.
     */
    private float oldMoveLocationX;
    private float oldMoveLocationY;
    private int initAngle;
    private int angle;

    private boolean isInStickerArea(Sticker sticker, MotionEvent event) {
        RectF dst = sticker.getBound();
        return dst.contains(event.getX(), event.getY());
    }

    private boolean checkWidthHeightLimit(Matrix matrix) {
        Pair<Float, Float> pair = sticker.getWidthAndHeight(matrix);
        return pair.first > MIN_WIDTH && pair.second > MIN_HEIGHT;
    }

    /**
     * Compares the top side (points 0 to 1) and the right side (points 1 to 2) in map units, ends
     * included. Example: sides of 12 and 8 with a minimum of 10 fail.
     */
    private boolean checkWidthHeightLimit(List<PointF> points) {
        float dst = getDistanceInMap(points.get(0), points.get(1));
        float imp = getDistanceInMap(points.get(1), points.get(2));
        float min = MIN_WIDTH;
        L.i("StickerViewTag", "MIN_WIDTH:" + MIN_WIDTH + ",factor:" + factor + "side1:" + dst + "----side2:" + imp);
        return dst >= min && imp >= min;
    }

    /**
     * Unlike the Builder's edit option, this also passes the flag to the sticker and redraws.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        sticker.setEdit(edit);
        postInvalidate();
    }

    /**
     * A new list holding the sticker's own PointF objects, so changing an element changes the
     * sticker's points.
     */
    public List<PointF> getPointInfo() {
        List<PointF> pointFS = new ArrayList<>();
        pointFS.addAll(sticker.getCurrentPointList());
        return pointFS;
    }


    /**
     * Converts both view points to map coordinates for this mapId and returns their straight-line
     * distance; (0,0) and (3,4) give 5.
     */
    private float getDistanceInMap(PointF p1, PointF p2) {
        PointF po1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p1);
        PointF po2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p2);
        return (float) Math.sqrt(Math.pow(po1.x - po2.x, 2) + Math.pow(po1.y - po2.y, 2));
    }

    private float getHeightInMap(PointF p1, PointF p2) {
        PointF po1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p1);
        PointF po2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p2);
        return po1.y - po2.y;
    }

    /**
     * Multiplies by factor and formats to one decimal place with half-up rounding.
     */
    private String getRealSize(float size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        float realSize = size * factor;
        return decimalFormat.format(realSize);
    }

    private float getRealFloatSize(float size) {
        return size * factor;
    }


    public Sticker getSticker() {
        return sticker;
    }

    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Each setter writes straight into the single view made in the constructor, and build returns
     * that same instance.
     */
    public static class Builder {
        private StickerView stickerView;

        private Builder(Context context) {
            stickerView = new StickerView(context);
        }

        /**
         * Writes the field only; the sticker's edit flag is not set, unlike setEdit.
         */
        public Builder edit(boolean isEdit) {
            stickerView.isEdit = isEdit;
            return this;
        }

        public Builder state(int state) {
            stickerView.setState(state);
            return this;
        }

        public Builder isRenameEnable(boolean renameEnable) {
            stickerView.renameEnable = renameEnable;
            return this;
        }

        public Builder layoutParams(FrameLayout.LayoutParams layoutParams) {
            stickerView.setLayoutParams(layoutParams);
            return this;
        }

        public Builder preScale(float preScale) {
            stickerView.preScale = preScale;
            return this;
        }

        public Builder type(int type) {
            stickerView.type = type;
            return this;
        }

        public Builder color(String color) {
            stickerView.sticker.setContentColor(color);
            return this;
        }

        public Builder points(List<PointF> points) {
            stickerView.sticker.setPointList(points);
            return this;
        }

        public Builder zoomFactor(HashMap<String, Object> zoomFactor) {
            stickerView.zoomFactor = zoomFactor;
            return this;
        }

        public Builder isMainMap(boolean state) {
            stickerView.isMainMap = state;
            return this;
        }

        public Builder viewManagerId(int id) {
            stickerView.viewManagerId = id;
            return this;
        }

        /**
         * Fills the view from the area data through StickerUtils right away, so it uses whatever
         * fields were set before this call.
         */
        public Builder data(MapAreaData data) {
            stickerView.setMapAreaData(data);
            return this;
        }

        public Builder mapId(String mapId) {
            stickerView.mapId = mapId;
            return this;
        }

        public Builder isDefault(boolean isDefault) {
            stickerView.isDefault = isDefault;
            return this;
        }

        public StickerView build() {
            return stickerView;
        }
    }

    /**
     * Clears isEdit for this mapId when the state becomes 0 or the manager leaves edit mode; it
     * never sets isEdit to true, and the sticker's own edit flag is left as it was.
     */
    @Override
    public void onStateChanged(String mapId, int state) {
        if (this.mapId != null && this.mapId.equals(mapId)) {
            if (state == 0) {
                isEdit = false;
            } else if (!SweeperMapStateManager.getInstance().isEdit(mapId)) {
                isEdit = false;
            }
            postInvalidate();
        }
    }

    /**
     * Copies the current points into the stored area data before returning it, so the returned
     * object always carries the latest shape.
     */
    public MapAreaData getMapAreaData() {
        mapAreaData.setPoints(getPointInfo());
        return mapAreaData;
    }

    public void setMapAreaData(MapAreaData mapAreaData) {
        this.mapAreaData = mapAreaData;
        StickerUtils.buildAreaView(mapAreaData, this);
        postInvalidate();
    }

    public void setCenterIcon(ActionIcon centerIcon) {
        this.centerIcon = centerIcon;
    }

    public ActionIcon getCenterIcon() {
        return centerIcon;
    }

    public boolean isRenameEnable() {
        return renameEnable;
    }

    public void setRenameEnable(boolean renameEnable) {
        this.renameEnable = renameEnable;
    }

    public void setAreaName(String name) {
        sticker.setContent(name);
        postInvalidate();
    }

    /**
     * Changes the sticker's state only for events about this view's mapId.
     */
    @Override
    public void onPolygonStateListener(String mapId, int state) {
        if (this.mapId != null && this.mapId.equals(mapId)) {
            if (sticker != null) {
                sticker.setState(state);
                postInvalidate();
            }
        }
    }

    public void setState(int state) {
        if (sticker != null) {
            sticker.setState(state);
            postInvalidate();
        }
    }
}
