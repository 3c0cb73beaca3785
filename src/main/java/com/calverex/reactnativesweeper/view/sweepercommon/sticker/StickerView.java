/*
 * Shows one editable four-corner area on a sweeper map and lets the user drag, resize from a
 * corner, rotate and tap it. The view draws through a Sticker, which holds a cumulative matrix and
 * the four corner points. onTouchEvent picks a mode on ACTION_DOWN and, on each move, updates the
 * sticker's matrix and its points together. On release, the corners of a type-3 area being edited
 * go to React Native as an "onLaserMapPoints" event. The shared SweeperMapStateManager singleton
 * supplies the map's edit flag, its current state, the minimum side length and the conversion to
 * map coordinates, and it tells this view about state changes. A Builder sets the fields before
 * the view is drawn; zoomFactor's "factor" turns map distances into meters for the size label and
 * the size limits.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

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
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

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
 * Receives SweeperMapStateManager state changes through onStateChanged, which can only turn the
 * edit flag off.
 */
public class StickerView extends AppCompatImageView implements
        SweeperMapStateManager.SweeperStateListener {

    /**
     * The listener gets right-top icon taps, plus onFocus and onCenterClick when a touch goes down
     * on the body; onTouchEvent calls onFocus without a null check.
     */
    public void setOnStickerActionListener(OnStickerActionListener listener) {
        this.listener = listener;
    }

    private static final String TAG = "StickerView";

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Static and not final, so when init reads a positive minimum width from the manager, the new
     * value holds for every StickerView.
     */
    private static float MIN_WIDTH = 10.0F;
    private static float MIN_HEIGHT = 10.0F;
    /**
     * 最小修改宽高 0.2m
     */
    private static float REAL_MIN_WIDTH = 0.2F;
    /**
     * Set to false once the manager provides a positive minimum width; checkWidthHeightLimit then
     * compares raw map distances with MIN_WIDTH.
     */
    private boolean useDefaultMin = true;

    private boolean isEdit;
    private boolean isMainMap = true;
    private Sticker sticker;
    private MapAreaData mapAreaData;


    /**
     * 房间面积文本渲染
     **/
    private HashMap<String, Object> zoomFactor;
    private Paint areaSizePaint;

    /**
     * Builds the label paint once and then reuses it, so later changes to zoomFactor do not
     * restyle the text. zoomFactor must be non-null here; drawText only calls this after hasZoom
     * has passed. "color" goes through Color.parseColor; "font" is a size in dp. Without these
     * keys the text is white and 18 px. Centered alignment puts the text's middle on the label
     * anchor.
     */
    private Paint getAreaSizePaint() {
        if (areaSizePaint != null) {
            return areaSizePaint;
        }
        areaSizePaint = new Paint();
        // 设置字体颜色
        if (zoomFactor.containsKey("color")) {
            String color = (String) zoomFactor.get("color");
            areaSizePaint.setColor(Color.parseColor(color));
        } else {
            areaSizePaint.setColor(Color.WHITE);
        }

        // 设置字体大小
        if (zoomFactor.containsKey("font")) {
            // The map value must be a Double for this cast. It is cut to whole dp before dip2px
            // converts it to pixels.
            double size = (double) zoomFactor.get("font");
            areaSizePaint.setTextSize(SweeperUtil.dip2px(context, (int) size));
            areaSizePaint.setTextAlign(Paint.Align.CENTER);
        } else {
            areaSizePaint.setTextSize(18);
            areaSizePaint.setTextAlign(Paint.Align.CENTER);
        }

        areaSizePaint.setStrokeWidth(3);
        return areaSizePaint;
    }

    /**
     * 激光轮廓
     **/
    private List<PointF> pointFList;
    /**
     * Icons left null are neither drawn nor hit-tested. The left-bottom icon is also drawn only
     * when renameEnable is set.
     */
    private ActionIcon rightTopIcon;
    private ActionIcon leftTopIcon;
    private ActionIcon rightBottomIcon;
    private ActionIcon leftBottomIcon;
    private ActionIcon centerIcon;

    // the touch location at the last down or drag step
    private float downX;
    private float downY;

    // the touch location at the last down, used for the long press
    private float longPressDownX;
    private float longPressDownY;

    // the last touch location while rotating
    private float oldMoveLocationX;
    private float oldMoveLocationY;

    private OnLongClickCenterListener onLongClickCenterListener;

    /**
     * Posted on ACTION_DOWN in the body and removed on release or on a move past the touch slop,
     * so it only runs if the finger stays put.
     */
    private Runnable longClickRunnable;

    /**
     * The top-left corner recorded when a corner resize starts; it stays fixed while the finger
     * moves the bottom-right corner. It is set to null on release.
     */
    private PointF leftTopPoint = new PointF();

    private Path mPath;

    // 是否可以编辑名称
    private boolean renameEnable = false;

    /**
     * Total rotation since the rotate gesture began, kept between -360 and 360; the sticker's
     * matrix is built from downMatrix rotated by this amount.
     */
    private int angle;
    /**
     * Whole-degree change since the last accepted move; the corner points are rotated by only this
     * increment because they already carry the earlier rotation.
     */
    private int initAngle;
    private OnStickerActionListener listener;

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
        // Pairs with the unregister in onDetachedFromWindow so a detached view stops getting map
        // state callbacks.
        SweeperMapStateManager.getInstance().registerStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Runs only from the three-argument constructor, which the other two constructors call, so
     * every StickerView has a Sticker before any Builder call touches it.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
        sticker = new Sticker();
        SweeperMapStateManager.getInstance().registerStateListener(this);
        mPath = new Path();
        if (SweeperMapStateManager.getInstance().getMinAreaWidth() > 0) {
            MIN_WIDTH = MIN_HEIGHT = SweeperMapStateManager.getInstance().getMinAreaWidth();
            useDefaultMin = false;
        }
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
     * Moves the cumulative matrix and, through mMatrix holding only this delta, the stored corner
     * points. Both must change together because hit tests, labels and reported points read the
     * points, not the matrix.
     */
    public void postTranslate(float dx, float dy) {
        sticker.getMatrix().postTranslate(dx, dy);
        mMatrix.reset();
        mMatrix.postTranslate(dx, dy);
        sticker.updatePoints(mMatrix);
        invalidate();
    }

    /**
     * The last absolute scale passed to postScale, so each call applies only the ratio to it.
     * Example: preScale 1, then postScale(2) applies ×2; postScale(3) next applies ×1.5, for a
     * total of 3. The reset animation sets it back to 1 when it ends.
     */
    float preScale = 1;

    public void postScale(float scale, PointF scalePivot) {
        Matrix matrix = sticker.getMatrix();
        matrix.postScale(scale / preScale, scale / preScale, scalePivot.x, scalePivot.y);
        mMatrix.reset();
        mMatrix.postScale(scale / preScale, scale / preScale, scalePivot.x, scalePivot.y);
        sticker.updatePoints(mMatrix);
        invalidate();
        this.preScale = scale;
    }

    public void setOnLongClickCenterListener(OnLongClickCenterListener onLongClickCenterListener) {
        this.onLongClickCenterListener = onLongClickCenterListener;
    }

    public interface OnLongClickCenterListener {
        void onCenterClick(StickerView stickerView);
    }


    /**
     * Needs a "factor" entry that is a Double above zero; the size label is shown only when this
     * is true.
     */
    public boolean hasZoom(){
        return zoomFactor != null && zoomFactor.containsKey("factor") && (double) zoomFactor.get("factor") > 0;
    }

    /**
     * Returns early when Builder.points was never called. Otherwise it maps each current corner
     * back through the inverse of the sticker matrix to get the untransformed corners. It animates
     * from the current matrix to that matrix followed by sMatrix. Each frame passes the frame
     * matrix and those original corners to updatePoints, so the points follow the animation, not
     * increments.
     */
    public void reset(Matrix sMatrix) {
        if (pointFList == null) {
            L.e(TAG, "data error");
            return;
        }

        List<PointF> originPointList = new ArrayList<>();
        for(PointF p : sticker.getCurrentPointList()) {
            originPointList.add(getInvertPoint(p));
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
                preScale = 1;
            }
        });
        matrixAnimator.start();
    }

    /**
     * Matrix at the start of a resize or rotate gesture; rotate rebuilds the matrix from it on
     * every move.
     */
    private Matrix downMatrix = new Matrix();
    private Matrix moveMatrix = new Matrix();
    /**
     * Scratch matrix that holds only the latest delta, passed to Sticker.updatePoints so the
     * corner points move by the same step as the matrix.
     */
    private Matrix mMatrix = new Matrix();

    /**
     * Set on ACTION_DOWN and read on move and release; 4 records that the left-bottom icon was
     * pressed so release can fire the center callback.
     */
    private int mode;

    private Context context;

    private String mapId;

    /**
     * Compared with the manager's state to decide whether the size label shows; only type 3
     * reports its points to React Native.
     */
    private int type;


    /**
     * Target of React Native events; while it is 0, sendPointToRN sends nothing.
     */
    private int viewManagerId;

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Corner icons are drawn only while editing, each at its matching corner. The size label is
     * then drawn on top of the sticker.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (sticker == null) {
            return;
        }
        sticker.draw(canvas);

        PointF rightTopXY = sticker.getRightTopPoint();
        PointF rightBottomXY = sticker.getRightBottomPoint();
        PointF XY = sticker.getLeftTopPoint();
        PointF bottomXY = sticker.getLeftBottomPoint();

        if (isEdit) {
            if (rightTopIcon != null) {
                rightTopIcon.draw(canvas, rightTopXY.x, rightTopXY.y);
            }
            if (rightBottomIcon != null) {
                rightBottomIcon.draw(canvas, rightBottomXY.x, rightBottomXY.y);
            }
            if (leftTopIcon != null) {
                leftTopIcon.draw(canvas, XY.x, XY.y);
            }
            if (leftBottomIcon != null && renameEnable) {
                leftBottomIcon.draw(canvas, bottomXY.x, bottomXY.y);
            }
        }

        drawText(canvas);

        // A default type-3 area reports its starting corners to React Native once, on its first
        // draw; clearing the flag first keeps later draws from sending again.
        if (isDefault && type == 3) {
            isDefault = false;
            sendPointToRN();
        }

    }

    /**
     * The label shows only when the map's state equals this view's type, a zoom factor exists and
     * the map is in edit mode. Width is the map distance along the top edge and height along the
     * right edge, each multiplied by factor. Example: top edge 40 map units and factor 0.05 gives
     * "2.0m", so the text reads like "2.0m x 1.5m".
     */
    private void drawText(Canvas canvas) {
        if (SweeperMapStateManager.getInstance().getState(mapId) == type
                && hasZoom()
                && SweeperMapStateManager.getInstance().isEdit(mapId)) {
            BigDecimal bigDecimal = new BigDecimal((Double) zoomFactor.get("factor"));
            // factor is only updated here, so checkWidthHeightLimit sees 0 until the label has
            // been drawn at least once.
            factor = bigDecimal.floatValue();
            mPath.reset();
            // 计算房间的宽高
            String width = getRealSize(getDistanceInMap(sticker.getLeftTopPoint(), sticker.getRightTopPoint())) + "m";
            String height = getRealSize(getDistanceInMap(sticker.getRightTopPoint(), sticker.getRightBottomPoint())) + "m";
            String text = width + " x " + height;

            // The label is anchored at the midpoint of the bottom edge (left-bottom to
            // right-bottom).
            PointF originCenter = new PointF((sticker.getLeftBottomPoint().x + sticker.getRightBottomPoint().x)/2, (sticker.getLeftBottomPoint().y + sticker.getRightBottomPoint().y)/2);
            canvas.save();

            // The label angle follows the bottom edge. A vertical edge gets 90 or 270; any other
            // edge gets atan of its slope, which is between -90 and 90 and cannot tell which way
            // the edge points.
            int degree;
            if (sticker.getLeftBottomPoint().x == sticker.getRightBottomPoint().x) {
                if (sticker.getLeftBottomPoint().y > sticker.getRightBottomPoint().y) {
                    degree = 90;
                }else {
                    degree = 270;
                }
            } else {
                double k = (sticker.getLeftBottomPoint().y - sticker.getRightBottomPoint().y) / (sticker.getLeftBottomPoint().x - sticker.getRightBottomPoint().x);
                degree = (int) Math.toDegrees(Math.atan(k));
            }
            degree %= 360;

            canvas.translate(originCenter.x, originCenter.y);
            canvas.rotate(degree);
            // The sign of the offset makes up for the direction atan loses. With left-bottom
            // (0,100) and right-bottom (100,100), the angle is 0 and the text moves 40 px down,
            // below the area. If the sticker is turned 180°, left.x > right.x, the angle is still
            // 0 and the text moves 40 px up, which is again outside the area.
            if (sticker.getLeftBottomPoint().x > sticker.getRightBottomPoint().x) {
                canvas.translate(0, -40);
            } else {
                canvas.translate(0, 40);
            }
            canvas.drawText(text, 0, 0, getAreaSizePaint());
            canvas.restore();
        }
    }

    /**
     * Returns the raw MSCALE_X entry, which equals the scale only when the matrix has no rotation;
     * a null matrix gives 1.
     */
    public float getScaleX(Matrix matrix) {
        if (matrix == null)
            return 1;
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getScaleY(Matrix matrix) {
        if (matrix == null)
            return 1;
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y];
    }


    /**
     * Reset on every event and set only when an ACTION_DOWN lands in the sticker body; it triggers
     * listener.onCenterClick at the end of onTouchEvent.
     */
    private boolean downInSticker;

    /**
     * Returning false when the map is not in edit mode, or when its state no longer matches this
     * area's type, lets the touch pass to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!SweeperMapStateManager.getInstance().isEdit(mapId)) {
            return false;
        }
        // 如果当前view的房间状态跟最新的房间状态不一样，直接丢弃事件。
        if (SweeperMapStateManager.getInstance().getState(mapId) != mapAreaData.getType()) {
            return false;
        }

        int action = event.getActionMasked();
        downInSticker = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longPressDownX = downX;
                longPressDownY = downY;
                if (sticker == null) {
                    return false;
                }

                // modes: 0 none, 1 drag, 2 scale, 3 rotate, 4 side bar
                if (rightTopIcon != null && rightTopIcon.isInActionCheck(event) && isEdit) {
                    if (listener != null) {
                        listener.onRightTopClick(this);
                    }
                    // The right-top tap is reported at once, with no gesture after it; handled
                    // stays true, so this view still receives the rest of the gesture.
                    mode = 0;
                } else if (rightBottomIcon != null && rightBottomIcon.isInActionCheck(event) && isEdit) {
                    mode = 2;
                    downMatrix.set(sticker.getMatrix());
                    leftTopPoint = sticker.getLeftTopPoint();
                    break;

                } else if (isInStickerArea(sticker, event)) {
                    downInSticker = true;
                    mode = 1;
                    downMatrix.set(sticker.getMatrix());
                    listener.onFocus(this);
                    // The long press fires at the system long-press timeout plus 500 ms. A move
                    // beyond the touch slop, or lifting the finger, removes it first.
                    postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout() + 500);
                    break;
                } else if (leftTopIcon != null && leftTopIcon.isInActionCheck(event) && isEdit) {
                    mode = 3;
                    downMatrix.set(sticker.getMatrix());
                    oldMoveLocationX = event.getX();
                    oldMoveLocationY = event.getY();
                    angle = 0;
                    break;
                } else if (leftBottomIcon != null && leftBottomIcon.isInActionCheck(event) && isEdit) {
                    mode = 4;
                    break;
                } else {
                    // An untouched spot returns false, so this view gets no move or release events
                    // for the gesture.
                    handled = false;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing on the left-bottom icon fires the same callback as a long press on the
                // body, without the delay; a cancelled gesture does not.
                if (mode == 4 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    if (onLongClickCenterListener != null) {
                        onLongClickCenterListener.onCenterClick(StickerView.this);
                    }
                }
                // Any release or cancel ends the gesture: it clears the mode, cancels a pending
                // long press, drops the resize anchor and reports the corners (sendPointToRN still
                // checks the type and edit flag). A second finger lifting ends the gesture as
                // well.
                mode = 0;
                removeCallbacks(longClickRunnable);
                leftTopPoint = null;
                sendPointToRN();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchMoveX = (int) event.getX();
                int touchMoveY = (int) event.getY();

                // Distances are measured from the original down point, not from the last drag
                // step, so a slow drag still cancels the long press once it has moved past the
                // slop in total.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(touchMoveX - longPressDownX) > touchSlop || Math.abs(touchMoveY - longPressDownY) > touchSlop) {
                    removeCallbacks(longClickRunnable);
                }

                // 缩放图片
                if (mode == 2) {
                    moveMatrix.set(downMatrix);

                    // The finger becomes the new bottom-right corner. getScalePoint finds the
                    // other two corners in the sticker's own frame, so the result stays a
                    // rectangle with the same rotation. Only the points change here; the matrix is
                    // left as it was.
                    PointF[] point = getScalePoint(leftTopPoint, new PointF(event.getX(), event.getY()));
                    PointF bottom = point[0];
                    PointF rightTop = point[1];

                    List<PointF> scale = new ArrayList<>();
                    scale.add(leftTopPoint);
                    scale.add(rightTop);
                    scale.add(new PointF(event.getX(), event.getY()));
                    scale.add(bottom);
                    // The move is applied only if both sides meet the minimum and the finger is
                    // still right of and below the anchor in the sticker's frame; otherwise the
                    // area keeps its last valid shape.
                    if (checkWidthHeightLimit(scale) && !isRectChanged(scale)) {
                        sticker.updatePointList(scale);
                        invalidate();
                        break;
                    }
                }
                // 平移图片
                else if (mode == 1) {
                    // Applies the distance from the last drag position, then moves downX/downY
                    // forward, so each move translates by its own increment. Example: down at
                    // (100,100), move to (110,105) moves by (10,5); a move next to (115,105) moves
                    // by (5,0).
                    moveMatrix.set(sticker.getMatrix());
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    mMatrix.reset();
                    mMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    sticker.getMatrix().set(moveMatrix);
                    sticker.updatePoints(mMatrix);
                    invalidate();
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                // 旋转图片
                else if (mode == 3) {
                    moveMatrix.set(downMatrix);
                    // The increment is cut to whole degrees. A move under one degree gives 0, and
                    // the old finger position is kept, so small moves add up until they reach a
                    // full degree.
                    PointF moveTo = new PointF((int) event.getX(), (int) event.getY());
                    PointF centerPoint = getCenterPoint();
                    PointF moveFrom = new PointF(oldMoveLocationX, oldMoveLocationY);
                    initAngle = (int) sticker.calRotateAngle(centerPoint, moveFrom, moveTo);
                    angle += initAngle;
                    L.d(TAG, "angle:" + angle + "  initAngle:" + initAngle);
                    if (angle > 360) {
                        angle = angle - 360;
                    } else if (angle < -360) {
                        angle = angle + 360;
                    }
                    if (initAngle != 0) {
                        // The matrix is rebuilt from downMatrix with the total angle about the
                        // current center, while the points turn by only the increment.
                        moveMatrix.postRotate(angle, centerPoint.x, centerPoint.y);
                        sticker.getMatrix().set(moveMatrix);
                        mMatrix.reset();
                        mMatrix.setRotate(initAngle, centerPoint.x, centerPoint.y);
                        sticker.updatePoints(mMatrix);
                        sticker.setRotate(initAngle);
                        invalidate();
                        oldMoveLocationX = event.getX();
                        oldMoveLocationY = event.getY();
                    }

                }
                break;
            default:
                break;
        }

        // Fires on every press in the body, after onFocus, whether or not a drag follows.
        if (downInSticker) {
            if (listener != null) {
                listener.onCenterClick(this);
            }
        }
        return handled;
    }

    /**
     * Sends the corners only from a React Native context, for type 3 and while editing. The points
     * go in getPointInfo order, and nothing is sent while viewManagerId is 0.
     */
    private void sendPointToRN() {
        if (!(context instanceof ThemedReactContext)) {
            return;
        }

        if (type != 3 || !isEdit) {
            return;
        }
        MapPointsData mapPointsData = new MapPointsData();
        mapPointsData.setData(getPointInfo());
        mapPointsData.setType(type);
        WritableMap writableMap = RNComponentUtil.parseToWritableMap(mapPointsData);
        if (viewManagerId != 0) {
            ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(viewManagerId, "onLaserMapPoints", writableMap);
        }
    }

    /**
     * 发送 dialog 事件
     */
    public void sendDialogEventToRN(Context context) {
        if (!(context instanceof ThemedReactContext)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", mapAreaData.getId());

        WritableMap writableMap = RNComponentUtil.parseToWritableMap(map);
        ((ThemedReactContext) context).getJSModule(RCTEventEmitter.class)
                .receiveEvent(viewManagerId, "onLongPressInAreaView", writableMap);

        L.d(TAG ,"sendDialogEventToRN id:" + mapAreaData.getId());

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Pair<Float, Float> getScaleP(List<PointF> initPoint, PointF currentRightBottom) {
        final Matrix invertM = new Matrix();
        sticker.getMatrix().invert(invertM);
        float[] tmp = new float[6];
        invertM.mapPoints(tmp, new float[]{initPoint.get(1).y, initPoint.get(2).x, initPoint.get(2).y, initPoint.get(3).x, currentRightBottom.x, currentRightBottom.y});

        float initial_W = Math.abs(tmp[3] - tmp[1]);
        float initial_H = Math.abs(tmp[0] - tmp[2]);
        float current_W = Math.abs(tmp[4] - tmp[3]);
        float current_H = Math.abs(tmp[5] - tmp[0]);

        float scaleX = current_W / initial_W;
        float scaleY = current_H / initial_H;
        return new Pair<>(scaleX, scaleY);
    }


    /**
     * Maps the anchor and the finger into the sticker's untransformed frame. It pairs one point's
     * x with the other's y to get the other two corners of an axis-aligned rectangle there, then
     * maps them back to the screen. Example with an identity matrix: anchor (0,0) and finger
     * (50,30) give left-bottom (0,30) and right-top (50,0). The result is {left-bottom,
     * right-top}.
     */
    private PointF[] getScalePoint(PointF leftTop, PointF rightBottom) {
        Matrix invertM = new Matrix();
        sticker.getMatrix().invert(invertM);
        float[] tmp = new float[4];
        invertM.mapPoints(tmp, new float[] {leftTop.x, leftTop.y, rightBottom.x, rightBottom.y});
        PointF originLeftBottom = new PointF();
        originLeftBottom.x = tmp[0];
        originLeftBottom.y = tmp[3];
        PointF originRightTop = new PointF();
        originRightTop.x = tmp[2];
        originRightTop.y = tmp[1];
        float[] currentPoint = new float[4];
        sticker.getMatrix().mapPoints(currentPoint, new float[] {originLeftBottom.x, originLeftBottom.y, originRightTop.x, originRightTop.y});
        PointF bottom = new PointF();
        bottom.x = currentPoint[0];
        bottom.y = currentPoint[1];
        PointF rightTopPoint = new PointF();
        rightTopPoint.x = currentPoint[2];
        rightTopPoint.y = currentPoint[3];
        return new PointF[] {bottom, rightTopPoint};
    }

    /**
     * Always reports focus, whatever the real focus state of the view.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Maps a view point into the sticker's untransformed frame through the inverse of its current
     * matrix; getCurrentPoint maps the other way.
     */
    public PointF getInvertPoint(PointF pointF) {
        Matrix invertM = new Matrix();
        sticker.getMatrix().invert(invertM);
        float[] tmp = new float[2];
        invertM.mapPoints(tmp, new float[]{pointF.x, pointF.y});
        return new PointF(tmp[0], tmp[1]);
    }

    public PointF getCurrentPoint(PointF pointF) {
        float[] tmp = new float[2];
        sticker.getMatrix().mapPoints(tmp, new float[]{pointF.x, pointF.y});
        return new PointF(tmp[0], tmp[1]);
    }

    /**
     * Returns true, and so rejects the resize, unless the finger (index 2) is strictly right of
     * and below the anchor (index 0) in the sticker's frame. Example with an identity matrix:
     * anchor (0,0) and finger (-5,20) return true.
     */
    private boolean isRectChanged(List<PointF> scale) {
        final Matrix invertM = new Matrix();
        sticker.getMatrix().invert(invertM);
        float[] tmp = new float[4];
        invertM.mapPoints(tmp, new float[]{scale.get(0).x, scale.get(0).y, scale.get(2).x, scale.get(2).y});
        if (tmp[2] > tmp[0] && tmp[3] > tmp[1]) {
            return false;
        }
        return true;
    }

    private boolean isMove(float downX, float downY, MotionEvent event) {
        return Math.abs(event.getRawX() - downX) > 10
                || Math.abs(event.getRawY() - downY) > 10;
    }

    /**
     * Midpoint of the left-top to right-bottom diagonal, which is the rectangle's center at any
     * rotation; it is the pivot for rotation.
     */
    private PointF getCenterPoint() {
        float centerX = (sticker.getLeftTopPoint().x + sticker.getRightBottomPoint().x) / 2;
        float centerY = (sticker.getLeftTopPoint().y + sticker.getRightBottomPoint().y) / 2;
        return new PointF(centerX, centerY);
    }

    // 触摸点是否在 sticker 内
    private boolean isInStickerArea(Sticker sticker, MotionEvent event) {
        // Uses the RectF from Sticker.getBound, so the result follows however that bound is
        // computed for a rotated sticker.
        RectF dst = sticker.getBound();
        return dst.contains(event.getX(), event.getY());
    }

    // view 的宽高是否超过限制
    private boolean checkWidthHeightLimit(Matrix tmpMatrix) {
        Pair<Float, Float> size = sticker.getWidthAndHeight(tmpMatrix);
        return size.first > MIN_WIDTH && size.second > MIN_HEIGHT;
    }

    // view 的宽高是否超过限制
    private boolean checkWidthHeightLimit(List<PointF> pointFS) {
        if (useDefaultMin && factor > 0) {
            float realMinWidth = getRealFloatSize(getDistanceInMap(pointFS.get(0), pointFS.get(1)));
            float realMinHeight = getRealFloatSize(getDistanceInMap(pointFS.get(1), pointFS.get(2)));
            return realMinWidth > REAL_MIN_WIDTH && realMinHeight > REAL_MIN_WIDTH;
        } else {
            float realMinWidth = getDistanceInMap(pointFS.get(0), pointFS.get(1));
            float realMinHeight = getDistanceInMap(pointFS.get(1), pointFS.get(2));
            L.i("StickerViewTag", "MIN_WIDTH:" + MIN_WIDTH + ",factor:" + factor + "side1:" + realMinWidth + "----side2:" + realMinHeight);
            return realMinWidth >= MIN_WIDTH && realMinHeight >= MIN_WIDTH;
        }
    }

    /**
     * Uses postInvalidate so it can be called off the UI thread.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        postInvalidate();
    }

    /**
     * The order (left-top, right-top, right-bottom, left-bottom) is the one React Native receives
     * and the one the resize code uses for its point list.
     */
    public List<PointF> getPointInfo() {
        List<PointF> points = new ArrayList<>();
        points.add(sticker.getLeftTopPoint());
        points.add(sticker.getRightTopPoint());
        points.add(sticker.getRightBottomPoint());
        points.add(sticker.getLeftBottomPoint());
        return points;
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


    private boolean isDefault;
    private float factor;

    /**
     * Only handles events for this view's map. State 0, or the map leaving edit mode, turns
     * editing off; this method never turns it back on. The redraw lets the label and icons follow
     * the new state.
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
     * Converts both view points to map coordinates through the manager, then takes the
     * straight-line distance; (0,0) and (3,4) in map coordinates give 5.
     */
    private float getDistanceInMap(PointF p1, PointF p2) {
        PointF point1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p1);
        PointF point2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, p2);
        return (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    private float getHeightInMap(PointF point1, PointF point2) {
        return SweeperMapStateManager.getInstance().getXYInMap(mapId, point1).y - SweeperMapStateManager.getInstance().getXYInMap(mapId, point2).y;
    }

    /**
     * factor × distance with one decimal, rounded half up; while factor is still 0, every size
     * shows as "0.0".
     */
    private String getRealSize(float distance) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        float size = factor * distance;
        return decimalFormat.format(size);
    }

    private float getRealFloatSize(float distance) {
        return factor * distance;
    }

    /**
     * Writes the current corners into the stored data object before returning it, so the caller
     * gets the edited shape, and the same object is changed in place.
     */
    public MapAreaData getMapAreaData() {
        mapAreaData.setPoints(getPointInfo());
        return mapAreaData;
    }

    /**
     * Hands the data and this view to StickerUtils.buildAreaView, then schedules a redraw off the
     * UI thread.
     */
    public void setMapAreaData(MapAreaData mapAreaData) {
        this.mapAreaData = mapAreaData;
        StickerUtils.buildAreaView(mapAreaData, this);
        postInvalidate();
    }

    public void setRightBottomIcon(ActionIcon bottomIcon) {
        this.rightBottomIcon = bottomIcon;
    }

    public void setRightTopIcon(ActionIcon rightTopIcon) {
        this.rightTopIcon = rightTopIcon;
    }

    public void setLeftBottomIcon(ActionIcon leftIcon) {
        this.leftBottomIcon = leftIcon;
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

    /**
     * The name is stored on the sticker, which draws it; postInvalidate schedules the redraw.
     */
    public void setAreaName(String roomName) {
        sticker.setContent(roomName);
        postInvalidate();
    }


    /**
     * Writes straight into a StickerView created at construction, and build returns that same
     * instance. data() runs setMapAreaData immediately, with only the fields set by earlier calls.
     */
    public static class Builder {

        private StickerView stickerView;

        private Builder(Context context) {
            stickerView = new StickerView(context);
        }

        public Builder edit(boolean edit) {
            stickerView.isEdit = edit;
            return this;
        }

        public Builder isRenameEnable(boolean isRename) {
            stickerView.renameEnable = isRename;
            return this;
        }

        public Builder layoutParams(FrameLayout.LayoutParams param) {
            stickerView.setLayoutParams(param);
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

        public Builder rightBottomIcon(ActionIcon actionIcon) {
            stickerView.rightBottomIcon = actionIcon;
            return this;
        }

        public Builder rightTopIcon(ActionIcon actionIcon) {
            stickerView.rightTopIcon = actionIcon;
            return this;
        }

        public Builder leftTopIcon(ActionIcon actionIcon) {
            stickerView.leftTopIcon = actionIcon;
            return this;
        }

        public Builder leftBottomIcon(ActionIcon actionIcon) {
            stickerView.leftBottomIcon = actionIcon;
            return this;
        }

        public Builder color(String color) {
            stickerView.sticker.setContentColor(color);
            return this;
        }

        /**
         * Hands the list to the sticker and also keeps it in pointFList; reset only checks that
         * pointFList is not null.
         */
        public Builder points(List<PointF> pointFList) {
            stickerView.sticker.setPointList(pointFList);
            stickerView.pointFList = pointFList;
            return this;
        }

        public Builder zoomFactor(HashMap<String, Object> zoomFactor) {
            stickerView.zoomFactor = zoomFactor;
            return this;
        }

        public Builder isMainMap(boolean isMainMap) {
            stickerView.isMainMap = isMainMap;
            return this;
        }

        public Builder viewManagerId(int viewManagerId) {
            stickerView.setViewManagerId(viewManagerId);
            return this;
        }

        public Builder data(MapAreaData data) {
            stickerView.setMapAreaData(data);
            return this;
        }

        public Builder mapId(String mapId) {
            stickerView.mapId = mapId;
            return this;
        }

        /**
         * When true and the type is 3, the first onDraw reports the starting corners to React
         * Native.
         */
        public Builder isDefault(boolean isDefault) {
            stickerView.isDefault = isDefault;
            return this;
        }

        public StickerView build() {
            return this.stickerView;
        }

    }
}
