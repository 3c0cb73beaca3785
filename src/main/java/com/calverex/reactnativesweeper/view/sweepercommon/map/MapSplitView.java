/*
 * Draws a split-and-merge layer over a sweeper map and turns taps and drags on it into area
 * selection, split lines and React Native events. MapSplitModel holds the layer bitmap, the merge
 * icons, the split segment and the two white handle points, and reports back through onMapUpdate.
 * SweeperMapStateManager is the shared source of the map state, the split type and room data.
 * Model points are stored together with the matrix they were captured under and are mapped through
 * currentMatrix, which onMatrixChanged supplies, every time they are drawn. Several callbacks
 * compare against this.mapId, so setMapId must run before they arrive.
 */
package com.calverex.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.bean.MapSplitData;
import com.calverex.reactnativesweeper.bean.MapSplitEnum;
import com.calverex.reactnativesweeper.bean.MapTypeAreaBean;
import com.calverex.reactnativesweeper.bean.MergeInfoBean;
import com.calverex.reactnativesweeper.bean.RoomColorInfo;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.util.CollectionUtils;
import com.calverex.reactnativesweeper.util.PointUtil;
import com.calverex.reactnativesweeper.util.SizeUtils;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;
import com.calverex.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.calverex.reactnativesweeper.view.sweepercommon.SelectAreaUtil;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements several listener interfaces so the state manager, the model and the parent
 * ScaleLayout can all call back into this one view.
 */
public class MapSplitView extends AppCompatImageView implements SweeperMapStateManager.SweeperStateListener, MatrixView,
        IMapSplitView, ISweeperMapSplitView, ISweeperTypeData, ISweeperMapUpdateListener, LaserMapStateListener,
        ISweeperDataObserver, ScaleLayout.ActionListener {

    /**
     * Kept so event senders can check for a ThemedReactContext before emitting to JavaScript.
     */
    private Context mContext;
    private String mapId;
    public static final String TAG = "MapSplitView";

    private OnMapAreaSelectListener onMapAreaSelectListener;

    /**
     * View tag used as the target of every receiveEvent call; it stays 0 until setViewManagerId
     * runs.
     */
    private int viewManagerId = 0;

    public void setViewManagerId(int viewManagerId) {
        this.viewManagerId = viewManagerId;
    }

    public MapSplitView(Context context) {
        this(context, null);
    }

    public MapSplitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs exactly once per instance.
     */
    public MapSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * During a handle drag, anchorPoint is the white point that stays fixed and dragPoint is the
     * one that follows the finger; both are null outside a drag.
     */
    private PointF anchorPoint;
    private PointF dragPoint;
    private Path mLinePath;
    private Paint mPaint;
    private Paint judgePaint;
    private Paint mergeIconPaint;
    private static final int defaultPropHeight = 50;
    private static final int roomPropertyPadding = 10;
    /**
     * Placeholder only; init overwrites it with 1 dp in pixels, and judgePaint's stroke is twice
     * that value.
     */
    private float mPathWidth = 10;
    private boolean isEdit = true;

    /**
     * Builds the paints, registers with the state manager and creates the model, which calls back
     * into this view through onMapUpdate.
     */
    private void init() {
        mLinePath = new Path();

        mPaint = new Paint();
        mPathWidth = SizeUtils.dip2px(getContext(), 1);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        // Dash pattern of 20 px drawn, then 10 px gap, repeating, used for the line between the
        // two handles.
        mPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 20, 10}, 0));

        // Shared by the handle circles and the split segment; a color update in
        // onSplitColorChanaged changes both.
        judgePaint = new Paint();
        judgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        judgePaint.setStrokeWidth(2 * mPathWidth);
        judgePaint.setColor(Color.parseColor("#FFFFFF"));

        mergeIconPaint = new Paint();
        mergeIconPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mergeIconPaint.setAntiAlias(true);

        // Registration happens here and again in onAttachedToWindow; onDetachedFromWindow undoes
        // the attach-time registration.
        SweeperMapStateManager.getInstance().registerMapAttributeChangedListener(this);
        SweeperMapStateManager.getInstance().registerStateListener(this);

        // mapId is still null at this point, so the type and state read here are for no map;
        // updateSplitType and onTouchEvent replace them later.
        mapSplitEnum = MapSplitEnum.to(SweeperMapStateManager.getInstance().getMapSplitType(mapId));
        mMapSplitModel = new MapSplitModel(mContext, this);
        mMapSplitModel.registerMapUpdateListener(this);

        // Cached copy of the map state; onTouchEvent and onStateChanged refresh it.
        mapState = SweeperMapStateManager.getInstance().getState(mapId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SweeperMapStateManager.getInstance().registerMapAttributeChangedListener(this);
        SweeperMapStateManager.getInstance().registerStateListener(this);
        // A split view whose map never set its id has no room-order listener to register.
        if (mapId != null) {
            SweeperMapStateManager.getInstance().registerSweepTypeListener(mapId, 6, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SweeperMapStateManager.getInstance().unregisterMapAttributeChangedListener(this);
        SweeperMapStateManager.getInstance().unRegisterStateListener(this);
        if (mapId != null) {
            SweeperMapStateManager.getInstance().unregisterSweepTypeListener(mapId, 6);
        }
    }

    /**
     * Makes this view the ScaleLayout's action listener, so taps, pans and pinches come in through
     * onSingleClick, postTranslate and postScale.
     */
    public void setParentView(ScaleLayout parentView) {
        parentView.setActionListener(this);
    }

    /**
     * Screen-space line endpoints; during a handle drag the start is the anchor and the end is the
     * latest finger position, and both are passed to areaSplit on release.
     */
    private float lineStartX;
    private float lineStartY;
    private float lineEndX;
    private float lineEndY;
    /**
     * Last absolute scale seen by postScale, so that scale / preScale gives the step to apply.
     */
    private float preScale = 1.0f;
    /**
     * Set by onMatrixChanged and held by reference, not copied; until the first call the layer
     * bitmap is not drawn.
     */
    private Matrix currentMatrix;
    /**
     * Accumulates pans and pinches from ScaleLayout; getCurrentPoint and getMapMatrix read it.
     */
    private Matrix matrix = new Matrix();

    /**
     * It is set false once a split drag moves more than 10 px, and set back to true only after
     * areaSplit runs on release.
     */
    private boolean isSingleClick = true;//判断是否是点击，还是移动

    /**
     * Split type cached by updateSplitType; onTouchEvent and onSingleClick use this copy, while
     * onDraw reads the live value through getCurrentType.
     */
    private MapSplitEnum mapSplitEnum;
    /**
     * Set by tap selection; onTouchEvent ignores touches while it is false, and split-mode drawing
     * needs it.
     */
    private boolean mIsSelected = false;

    private MapSplitModel mMapSplitModel;

    public String getMapId() {
        return mapId;
    }

    private int mapState;

    /**
     * Also registers for type 6 queries, which getMapTypeData answers.
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
        mMapSplitModel.setMapId(mapId);
        SweeperMapStateManager.getInstance().registerSweepTypeListener(mapId, 6, this);
    }

    /**
     * CopyOnWriteArrayList lets onSingleClick iterate while listeners are being added or removed.
     */
    private CopyOnWriteArrayList<ISweeperSelectCleanListener> iSweeperSelectCleanListeners = new CopyOnWriteArrayList<>();

    public void setMapBitmap(Bitmap bitmap) {
        mMapSplitModel.setBitMap(bitmap);
    }

    /**
     * The contains check keeps each listener in the list at most once.
     */
    public void registerSelectCleanListener(ISweeperSelectCleanListener iSweeperSelectCleanListener) {
        if (!iSweeperSelectCleanListeners.contains(iSweeperSelectCleanListener)) {
            iSweeperSelectCleanListeners.add(iSweeperSelectCleanListener);
        }
    }

    public void unRegisterSelectCleanListener(SweeperMapStateManager.SweeperStateListener iSweeperSelectCleanListener) {
        if (iSweeperSelectCleanListeners.contains(iSweeperSelectCleanListener)) {
            iSweeperSelectCleanListeners.remove(iSweeperSelectCleanListener);
        }
    }

    /**
     * Draw order is the layer bitmap, then the merge icons, then the handles and dashed line, then
     * the split segment on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (spiltMapLayerBitmap != null && currentMatrix != null) {
            canvas.drawBitmap(spiltMapLayerBitmap, currentMatrix, null);
        }

        // Merge type or state 6 shows only icons; split type shows the line and handles only after
        // an area has been selected.
        if (getCurrentType() == MapSplitEnum.MERGE || mapState == 6) {
            drawIcon(canvas);
        } else if ((getCurrentType() == MapSplitEnum.SPLIT) && mIsSelected) {
            drawIcon(canvas);
            drawLine(canvas);
            drawSplitLine(canvas);
        }

    }

    /**
     * Each icon location is stored under its own matrix. It is mapped back through that matrix's
     * inverse, forward through currentMatrix, then centred on its bitmap. With no stored matrix,
     * the location is drawn as screen coordinates, so a location of (100,100) with a 40x40 icon
     * draws at (80,80).
     */
    private void drawIcon(Canvas canvas) {
        if (mMapSplitModel.getIconInfoList() == null || mMapSplitModel.getIconInfoList().size() == 0) {
            return;
        }
        for (MergeInfoBean mergeInfoBean : mMapSplitModel.getIconInfoList()) {
            if (mergeInfoBean == null || !mergeInfoBean.isShowing() || mergeInfoBean.getBitmap() == null || mergeInfoBean.getLocation() == null)
                continue;
            PointF location = mergeInfoBean.getLocation();
            Matrix mergeInfoMatrix = mergeInfoBean.getMatrix();
            float[] floatPoint = {location.x, location.y};
            if (mergeInfoMatrix != null) {
                Matrix invertMatrix = new Matrix();
                mergeInfoMatrix.invert(invertMatrix);
                invertMatrix.mapPoints(floatPoint);
                currentMatrix.mapPoints(floatPoint);
            }
            // Adding and subtracting location.x cancels out, so the result is simply the mapped
            // point.
            float startXAfterMoveAndScale = location.x + (floatPoint[0] - location.x);
            float startYAfterMoveAndScale = location.y + (floatPoint[1] - location.y);
            // Integer division of the width, so a 41 px wide icon is shifted by 20 px.
            startXAfterMoveAndScale -= mergeInfoBean.getBitmap().getWidth() / 2;
            startYAfterMoveAndScale -= mergeInfoBean.getBitmap().getHeight() / 2;
            canvas.drawBitmap(mergeInfoBean.getBitmap(), startXAfterMoveAndScale, startYAfterMoveAndScale, null);
        }
    }

    /**
     * Only the first and last points of the split list are joined; at least two points are
     * required, and any points in between are not drawn.
     */
    private void drawSplitLine(Canvas canvas) {
        if (mMapSplitModel.getSplitList() == null || mMapSplitModel.getSplitList().size() < 2) {
            return;
        }
        android.graphics.PointF start = PointUtil.getInstance().transformPointWithM(mMapSplitModel.getSplitList().get(0), mMapSplitModel.splitListMatrix, currentMatrix);
        android.graphics.PointF end = PointUtil.getInstance().transformPointWithM(
                mMapSplitModel.getSplitList().get(mMapSplitModel.getSplitList().size() - 1),
                mMapSplitModel.splitListMatrix, currentMatrix);
        Path mPath = new Path();
        mPath.moveTo(start.x, start.y);
        mPath.lineTo(end.x, end.y);
        canvas.drawPath(mPath, judgePaint);
    }


    /**
     * Handle circle with a fixed 20 px radius in screen pixels, filled with judgePaint.
     */
    private void drawPoint(Canvas canvas, PointF pointF) {
        canvas.drawCircle(pointF.x, pointF.y, 20f, judgePaint);
    }

    /**
     * Converts view coordinates to map coordinates through the state manager for this map.
     */
    private PointF getPointInMap(float x, float y) {
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        return SweeperMapStateManager.getInstance().getXYInMap(mapId, pointF);
    }

    /**
     * Animates from identity to the target matrix. Each frame maps the endpoints captured at call
     * time rather than the previous frame's result, so the line ends at the target matrix applied
     * to where it started. preScale returns to 1 at the end so the next pinch ratio starts fresh.
     */
    public void reset(Matrix matrix) {
        float oldStartX = lineStartX;
        float oldStartY = lineStartY;
        float oldEndX = lineEndX;
        float oldEndY = lineEndY;

        MatrixAnimator mAnimator = new MatrixAnimator(new Matrix(), matrix);
        mAnimator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix1) {
                float[] values = new float[]{oldStartX, oldStartY, oldEndX, oldEndY};
                L.i(TAG, "onAnimationUpdate " + matrix1.toShortString());
                matrix1.mapPoints(values);
                lineStartX = values[0];
                lineStartY = values[1];
                lineEndX = values[2];
                lineEndY = values[3];
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                preScale = 1;
            }
        });
        mAnimator.start();
    }

    /**
     * Read from the manager on every call, so it can differ from the cached mapSplitEnum until
     * updateSplitType runs.
     */
    private MapSplitEnum getCurrentType() {
        return MapSplitEnum.to(SweeperMapStateManager.getInstance().getMapSplitType(mapId));
    }

    /**
     * Maps a point through the accumulated gesture matrix, not through currentMatrix.
     */
    public PointF getCurrentPoint(PointF pointF) {
        float[] floatPoint = new float[2];
        float[] fromPoint = new float[]{pointF.x, pointF.y};
        matrix.mapPoints(floatPoint, fromPoint);
        return new PointF(floatPoint[0], floatPoint[1]);
    }

    /**
     * Handles are stored in the coordinates of whitePointMatrix and are mapped to the current
     * screen before drawing. Nothing is drawn while any of the three is null, which onStateChanged
     * causes when the state leaves 5.
     */
    private void drawLine(Canvas canvas) {
        mLinePath = new Path();
        if (mMapSplitModel.whitePoint1 != null && mMapSplitModel.whitePoint2 != null && mMapSplitModel.whitePointMatrix != null) {
            PointF start = PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint1, mMapSplitModel.whitePointMatrix, currentMatrix);
            PointF end = PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint2, mMapSplitModel.whitePointMatrix, currentMatrix);
            mLinePath.moveTo(start.x, start.y);
            mLinePath.lineTo(end.x, end.y);
            drawPoint(canvas, start);
            drawPoint(canvas, end);
            canvas.drawPath(mLinePath, mPaint);
        }
    }


    /**
     * Returns early when the value is unchanged; postInvalidate allows the call from a non-UI
     * thread.
     */
    public void setEdit(boolean edit, boolean refresh) {
        if (edit == isEdit) {
            return;
        }
        isEdit = edit;
        if (refresh) {
            postInvalidate();
        }
        L.i(TAG, "setEdit edit=" + edit);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setColor(String color) {
        mPaint.setColor(Color.parseColor(color));
    }


    public void registerOnMapAreaSelectListener(OnMapAreaSelectListener onMapAreaSelectListener) {
        this.onMapAreaSelectListener = onMapAreaSelectListener;
    }


    /**
     * Clears the single listener slot whatever listener is passed in.
     */
    public void unregisterOnMapAreaSelectListener(OnMapAreaSelectListener onMapAreaSelectListener) {
        this.onMapAreaSelectListener = null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnMapAreaSelectListener {
        void onSelect(boolean isSelected);
    }


    /**
     * The checks run in order: state must be 5 or 6; state 5 needs a type other than NORMAL or
     * REST; state 6 needs edit mode; and touches are taken only from one finger after an area is
     * selected. Returning false lets the event go to other handlers, so the first selecting tap
     * arrives through ScaleLayout's onSingleClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mapState = SweeperMapStateManager.getInstance().getState(mapId);
        if (mapState != 5 && mapState != 6) {
            return false;
        }
        if (mapState == 5 && (mapSplitEnum == MapSplitEnum.NORMAL || mapSplitEnum == MapSplitEnum.REST)) {
            return false;
        }
        if (mapState == 6 && !SweeperMapStateManager.getInstance().isEdit(mapId)) {
            return false;
        }
        if (event.getPointerCount() >= 2 || !mIsSelected) {
            return false;
        }

        switch (event.getActionMasked()) {
            // The touch is hit-tested within 30 px of each handle mapped to the screen; (215,310)
            // against a handle at (200,300) is about 18 px, so that handle is grabbed. The grabbed
            // handle becomes the touch point, the other is converted to screen space, and
            // whitePointMatrix becomes a copy of currentMatrix, so both points share one space.
            case MotionEvent.ACTION_DOWN:
                lineStartX = event.getX();
                lineStartY = event.getY();
                if (mIsSelected && (mapSplitEnum == MapSplitEnum.SPLIT)) {
                    PointF onTouchPoint = new PointF(lineStartX, lineStartY);
                    dragPoint = null;
                    anchorPoint = null;
                    if (PointUtil.getInstance().getPointsDistance(onTouchPoint, PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint1, mMapSplitModel.whitePointMatrix, currentMatrix)) < 30) {
                        mMapSplitModel.whitePoint1 = onTouchPoint;
                        mMapSplitModel.whitePoint2 = PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint2, mMapSplitModel.whitePointMatrix, currentMatrix);
                        mMapSplitModel.whitePointMatrix = new Matrix(currentMatrix);
                        dragPoint = mMapSplitModel.whitePoint1;
                        anchorPoint = mMapSplitModel.whitePoint2;
                        // The anchor becomes the line start so that areaSplit receives
                        // anchor-to-finger.
                        lineStartX = anchorPoint.x;
                        lineStartY = anchorPoint.y;
                    } else if (PointUtil.getInstance().getPointsDistance(onTouchPoint, PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint2, mMapSplitModel.whitePointMatrix, currentMatrix)) < 30) {
                        mMapSplitModel.whitePoint2 = onTouchPoint;
                        mMapSplitModel.whitePoint1 = PointUtil.getInstance().transformPointWithM(mMapSplitModel.whitePoint1, mMapSplitModel.whitePointMatrix, currentMatrix);
                        mMapSplitModel.whitePointMatrix = new Matrix(currentMatrix);
                        dragPoint = mMapSplitModel.whitePoint2;
                        anchorPoint = mMapSplitModel.whitePoint1;
                        lineStartX = anchorPoint.x;
                        lineStartY = anchorPoint.y;
                    } else {
                        // A touch away from both handles is not consumed, so this gesture's later
                        // events do not reach this view.
                        return false;
                    }
                }
                // In merge mode or state 6 the down is not consumed, so only the tap path through
                // ScaleLayout acts there.
                return mapSplitEnum != MapSplitEnum.MERGE && mapState != 6;
            case MotionEvent.ACTION_MOVE:
                if (mIsSelected && (mapSplitEnum == MapSplitEnum.SPLIT)) {
                    lineEndX = event.getX();
                    lineEndY = event.getY();
                    if (dragPoint != null) {
                        // Moving a handle drops any split selection the model holds.
                        if (!CollectionUtils.isEmpty(mMapSplitModel.getSplitList())) {
                            mMapSplitModel.clearSelect();
                        }
                        dragPoint.x = lineEndX;
                        dragPoint.y = lineEndY;
                    }
                    // A move within 5 px on both axes returns before invalidating. For example,
                    // 3 px across and 2 px down returns here. A move beyond 10 px on either axis
                    // marks the gesture as a drag, so ACTION_UP does not treat it as a tap.
                    if (Math.abs(lineStartX - lineEndX) < 5 && Math.abs(lineStartY - lineEndY) < 5) {
                        L.w(TAG, "ACTION_MOVE  too nearly--- so reset NONE");
                        return true;
                    } else if (Math.abs(lineStartX - lineEndX) > 10 || Math.abs(lineStartY - lineEndY) > 10) {//避免和点击事件冲突
                        isSingleClick = false;
                    }
                }
                invalidate();
                return mapSplitEnum != MapSplitEnum.MERGE && mapState != 6;

            // A tap is handled first; if a handle drag was active, the handle takes the final
            // position and the model splits the area along the screen-space line.
            case MotionEvent.ACTION_UP:
                lineEndX = event.getX();
                lineEndY = event.getY();
                if (isSingleClick) {
                    PointF pointF = new PointF(lineEndX, lineEndY);
                    onSingleClick(pointF);
                }
                invalidate();
                if (!mIsSelected || mapSplitEnum != MapSplitEnum.SPLIT || (anchorPoint == null)) {
                    return true;
                } else if (dragPoint == null) {
                    return true;
                } else {
                    dragPoint.x = lineEndX;
                    dragPoint.y = lineEndY;
                }
                mMapSplitModel.areaSplit(lineStartX, lineStartY, lineEndX, lineEndY);
                dragPoint = null;
                anchorPoint = null;
                isSingleClick = true;
                return true;
            default:
                return true;
        }

    }

    /**
     * The model samples a color at the tap, and SelectAreaUtil maps that color to a room using the
     * manager's room info. In state 5 outside CLICK type, the tap selects an area; in state 6 edit
     * mode it notifies clean listeners and toggles a clean area; in state 5 CLICK type it sends a
     * split-area event. Every tap then goes to the foldable-room event and the selection listener.
     */
    private void onSingleClick(PointF pointF) {
        int color = mMapSplitModel.selectColor(pointF);
        Pair<String, RoomColorInfo> roomIdPairs = SelectAreaUtil.getRoomIdByColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        if (mapState == 5 && mapSplitEnum != MapSplitEnum.CLICK) {
            mIsSelected = mMapSplitModel.selectArea(pointF, mapSplitEnum, currentMatrix);
            // A color of -1 means no area was hit, so the split list and line are left as they
            // are.
            if (color != -1) {
                if (!CollectionUtils.isEmpty(mMapSplitModel.getSplitList())) {
                    mMapSplitModel.clearSelect();
                }
                if (mapSplitEnum == MapSplitEnum.SPLIT) {
                    mMapSplitModel.genLineInArea();
                }
                mMapSplitModel.refreshMap(5);
            }
        } else if (mapState == 6 && SweeperMapStateManager.getInstance().isEdit(mapId)) {
            if (roomIdPairs != null) {
                for (ISweeperSelectCleanListener iSweeperSelectCleanListener : iSweeperSelectCleanListeners) {
                    iSweeperSelectCleanListener.onClick(roomIdPairs.first);
                }
            }
            // mIsSelected becomes true only when the model returns a positive count.
            int ret = mMapSplitModel.selectCleanAreaMode(MapSplitModel.TYPE_SPILIT_CLEAN_AREA_NUM, pointF, currentMatrix);
            mIsSelected = ret > 0 ? true : false;
            mMapSplitModel.refreshMap(6);
        } else if ((mapState == 5 && mapSplitEnum == MapSplitEnum.CLICK)) {
            if (roomIdPairs != null) {
                // An empty extend string is sent when the room has no color info.
                sendClickSplitAreaEventToRN(roomIdPairs.first, roomIdPairs.second != null ? roomIdPairs.second.getExtend() : "");
            }
        }

        sendClickRoomEventToRN(roomIdPairs);


        if (onMapAreaSelectListener != null) {
            onMapAreaSelectListener.onSelect(mIsSelected);
        }
    }

    /**
     * Single slot; each register call replaces the previous listener.
     */
    private ISweeperMapUpdateListener iSweeperMapUpdateListener;

    public void registerMapUpdateListener(ISweeperMapUpdateListener iSweeperMapUpdateListener) {
        this.iSweeperMapUpdateListener = iSweeperMapUpdateListener;
    }

    public void unRegisterMapUpdateListener() {
        this.iSweeperMapUpdateListener = null;
    }

    /**
     * Assumes setMapId has run, since this.mapId is dereferenced. Switching to NORMAL drops the
     * line, the selection and the model's split data before the layer is rebuilt.
     */
    @Override
    public void updateSplitType(String mapId, int type) {
        if (!this.mapId.equals(mapId)) {
            return;
        }
        mapSplitEnum = MapSplitEnum.to(type);
        if (mapSplitEnum == MapSplitEnum.NORMAL) {
            clearSplit();
        }
        mMapSplitModel.refreshMap(5);
        postInvalidate();
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }

    /**
     * Returns null for any other map, so callers can query every view and keep the non-null
     * answer.
     */
    @Override
    public MapSplitData getMapPointsData(String mapId) {
        if (!this.mapId.equals(mapId)) {
            return null;
        }
        return mMapSplitModel.getMapPointsData();
    }


    @Override
    public Matrix getMapMatrix() {
        return matrix;
    }

    @Override
    public void refresh() {
        postInvalidate();
    }

    /**
     * Overwrites the endpoints without invalidating; the caller must trigger a redraw.
     */
    @Override
    public void updateLocation(float lineStartX, float lineStartY, float lineEndX, float lineEndY) {
        this.lineStartX = lineStartX;
        this.lineStartY = lineStartY;
        this.lineEndX = lineEndX;
        this.lineEndY = lineEndY;
    }

    /**
     * postInvalidate only queues a redraw, so the draw sees the state assigned just after. Leaving
     * state 6 clears clean-area selection and rebuilds the layer if anything was cleared; leaving
     * state 5 drops the handles.
     */
    @Override
    public void onStateChanged(String mapId, int state) {
        if ((this.mapId != null && mapId != null) && this.mapId.equals(mapId)) {
            postInvalidate();
            mapState = state;
            if (state != 6) {
                boolean ret = mMapSplitModel.cleanSelectedInfo();
                if (ret) {
                    mMapSplitModel.refreshMap(6);
                }
            }
            if (state != 5) {
                mMapSplitModel.whitePoint1 = null;
                mMapSplitModel.whitePoint2 = null;
                mMapSplitModel.whitePointMatrix = null;
            }
        }
    }

    /**
     * Zeroes the endpoints, deselects, tells the selection listener, then clears the model's split
     * data.
     */
    private void clearSplit() {
        lineStartX = 0;
        lineStartY = 0;
        lineEndX = 0;
        lineEndY = 0;
        mIsSelected = false;
        if (onMapAreaSelectListener != null) {
            onMapAreaSelectListener.onSelect(false);
        }
        mMapSplitModel.clear();
    }

    /**
     * Answers only type 6 for this map, listing each showing merge icon with its id as pixel and
     * its extend; when none are showing, the data list is empty rather than null.
     */
    @Override
    public MapTypeAreaBean getMapTypeData(String mapId, int type) {
        if (type != 6) {
            return null;
        }
        if (!this.mapId.equals(mapId)) {
            return null;
        }
        MapTypeAreaBean mapTypeAreaBean = new MapTypeAreaBean();
        mapTypeAreaBean.setType(type);
        List<MapTypeAreaBean.DataBean> dataBeanList = new ArrayList<>();
        mapTypeAreaBean.setData(dataBeanList);
        for (MergeInfoBean mergeInfoBean : mMapSplitModel.getIconInfoList()) {
            if (mergeInfoBean.isShowing()) {
                MapTypeAreaBean.DataBean dataBean = new MapTypeAreaBean.DataBean();
                dataBean.setPixel(mergeInfoBean.getId());
                dataBean.setExtend(mergeInfoBean.getExtend());
                dataBeanList.add(dataBean);
            }
        }
        return mapTypeAreaBean;
    }

    /**
     * Latest layer rendered by the model and delivered through onMapUpdate; onDraw draws it with
     * currentMatrix.
     */
    private Bitmap spiltMapLayerBitmap;

    @Override
    public void onMapUpdate(Bitmap bitmap, int whiteWidth, int whiteHeight) {
        spiltMapLayerBitmap = bitmap;
        refresh();
    }

    @Override
    public void onOriginPointChanged(PointF originPoint) {
        refresh();
    }

    /**
     * The model receives the same matrix object, so the view and the model map points with
     * identical values.
     */
    @Override
    public void onMatrixChanged(Matrix currentMatrix, Matrix outerMatrix) {
        this.currentMatrix = currentMatrix;
        mMapSplitModel.setMatrix(currentMatrix);
        refresh();
    }

    /**
     * Updates the dashed-line paint and the handle and segment paint together; Color.parseColor
     * throws on a string it cannot parse.
     */
    @Override
    public void onSplitColorChanaged(String mapId, String color) {
        if (!this.mapId.equals(mapId)) {
            return;
        }
        L.d(TAG, "split color:" + color);
        if (mPaint != null) {
            mPaint.setColor(Color.parseColor(color));
            judgePaint.setColor(Color.parseColor(color));
            refresh();
        }
    }

    /**
     * Emits onClickRoom only for rooms whose property style is "foldable", and only when hosted in
     * a ThemedReactContext.
     */
    private void sendClickRoomEventToRN(Pair<String, RoomColorInfo> roomIdPairs) {
        if (roomIdPairs == null) {
            return;
        }
        RoomColorInfo roomColorInfo = roomIdPairs.second;
        if (roomColorInfo == null) {
            return;
        }
        String roomPropertyStyle = roomColorInfo.getRoomPropertyStyle();
        if (!TextUtils.equals("foldable", roomPropertyStyle)) {
            return;
        }
        if (mContext instanceof ThemedReactContext) {
            WritableMap stringDatas = Arguments.createMap();
            stringDatas.putString("roomId", roomIdPairs.first);
            stringDatas.putBoolean("isFoldable", roomColorInfo.isFoldable());
            ((ThemedReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, "onClickRoom", stringDatas);
        }
    }

    private static final String EVENT_TYPE_CLICK_SPLIT_AREA = "onClickSplitArea";

    /**
     * Payload shape is type 4 with a data array holding one map of pixel and extend.
     */
    public void sendClickSplitAreaEventToRN(String pixel, String name) {
        if (mContext instanceof ThemedReactContext) {
            WritableMap map = Arguments.createMap();
            WritableMap idMap = Arguments.createMap();
            idMap.putString("pixel", pixel);
            idMap.putString("extend", name);
            WritableArray data = Arguments.createArray();
            data.pushMap(idMap);
            map.putInt("type", 4);
            map.putArray("data", data);
            ((ThemedReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(viewManagerId, EVENT_TYPE_CLICK_SPLIT_AREA, map);
            L.d(TAG, "sendDialogEventToRN id:" + pixel);
        }
    }

    /**
     * Entry point for taps from ScaleLayout; unlike onTouchEvent, it runs even when no area is
     * selected yet.
     */
    @Override
    public void onSingleClick(float x, float y) {
        PointF pointF = new PointF(x, y);
        onSingleClick(pointF);
        invalidate();
    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void postTranslate(float dx, float dy) {
        // The matrix accumulates every translation. The line endpoints are moved by this
        // translation only.
        matrix.postTranslate(dx, dy);
        // For example, a start point at (10,10) with dx 5 and dy 0 moves to (15,10).
        float[] values = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        Matrix translateMatrix = new Matrix();
        translateMatrix.setTranslate(dx, dy);
        translateMatrix.mapPoints(values);
        lineStartX = values[0];
        lineStartY = values[1];
        lineEndX = values[2];
        lineEndY = values[3];
        invalidate();
    }

    /**
     * scale is absolute, so dividing by preScale gives the step: going from 1 to 1.5 applies 1.5,
     * and then going to 1.8 applies 1.2.
     */
    @Override
    public void postScale(float scale, PointF center) {
        // init always creates mLinePath, so this returns only before construction finishes.
        if (mLinePath == null) {
            return;
        }
        matrix.postScale(scale / preScale, scale / preScale, center.x, center.y);
        float[] values = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        // The endpoints are mapped through the whole accumulated matrix, including earlier
        // translations, and not through this scale step alone.
        matrix.mapPoints(values);
        lineStartX = values[0];
        lineStartY = values[1];
        lineEndX = values[2];
        lineEndY = values[3];
        preScale = scale;
        invalidate();
    }
}
