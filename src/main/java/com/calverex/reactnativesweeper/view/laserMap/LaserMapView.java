/*
 * Renders a map bitmap through MapLayer and owns the transform from map coordinates to view
 * pixels, built as an inner fit matrix followed by an outer gesture matrix. drawMap computes the
 * inner matrix; postTranslate, postScale and reset change the outer one. Every change goes through
 * changeCurrentMatrix, which recombines the two and pushes both to the registered
 * LaserMapStateListeners, such as overlay layer views. A map that arrives before the view has a
 * size is held and replayed from onSizeChanged, and helper methods convert points between view,
 * map and origin-relative coordinates using the current matrix or its inverse.
 */
package com.calverex.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.uimanager.PixelUtil;
import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;
import com.calverex.reactnativesweeper.view.laserMap.layer.MapLayer;
import com.calverex.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.calverex.reactnativesweeper.view.sweepercommon.MatrixView;
import com.calverex.smart.android.common.utils.L;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 激光地图view
 * 1. 内部包含一个bitmap
 * 2. 该view依赖于宽和高，以便确定bitmap在view上的位置
 */
public class LaserMapView extends View implements MatrixView {

    private static final String TAG = "LaserMapView";

    /*
        View的宽高
     */
    private float width;
    private float height;

    /**
     * Origin of the last map drawn; it is added to real coordinates in calculateInView and
     * subtracted in calculateXYInMap2, and a change to it triggers a refresh of every state view.
     */
    private PointF mOriginPoint;
    /*
        当前矩阵（内在矩阵与外在矩阵的组合）
     */
    private Matrix currentMatrix = new Matrix();
    /*
        内在缩放
     */
    private Matrix innerMatrix = new Matrix();
    /*
        外在缩放
     */
    private Matrix outerMatrix = new Matrix();

    private MapLayer bitmapLayer;

    /**
     * Last absolute scale given to postScale; each call applies only the ratio to it. For example,
     * calls with 2 and then 3 post 2 and then 1.5, for a total of 3.
     */
    private float preScale = 1f;

    private LaserMapListener mListener;
    /**
     * Copy-on-write list, so iteration in changeCurrentMatrix and updateLayerOrigin works on a
     * snapshot while listeners register or unregister.
     */
    private CopyOnWriteArrayList<LaserMapStateListener> list = new CopyOnWriteArrayList<>();

    private OnOriginalBitmapUpdateListener onOriginalBitmapUpdateListener;
    private OnDrawMapListener onDrawMapListener;

    public LaserMapView(Context context) {
        this(context, null);
    }

    public LaserMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Size is read after layout by a posted runnable and is also kept up to date by onSizeChanged.
     */
    private void init() {

        post(new Runnable() {

            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
            }
        });
        bitmapLayer = new MapLayer();
    }

    public void setListener(LaserMapListener l) {
        mListener = l;
    }

    private String mapId;

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * After a bitmap is present, the first draw following a map load or transform change notifies
     * the draw listener one second later; isCalled stops repeat notices until drawMap or a
     * transform clears it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        bitmapLayer.draw(canvas, currentMatrix, outerMatrix);
        if (bitmapLayer.getBitmap() != null) {
            if (!isCalled) {
                L.d(TAG, "onDraw finished");
                isCalled = true;
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (onDrawMapListener != null) {
                            onDrawMapListener.onDrawFinished(LaserMapView.this);
                        }
                    }
                }, 1000);
            }
        }
    }

    private void refresh() {
        postInvalidate();
    }

    /**
     * Set by the first successful drawMap; it gates gestures and chooses between onMapInit and
     * onMapRefresh.
     */
    private boolean isMapLoadFinish;
    private boolean isCalled;

    // A map that arrived before the view had a size; it is drawn once the size is known.
    private Bitmap pendingBitmap;
    private int pendingW;
    private int pendingH;
    private PointF pendingOrigin;

    /**
     * Replays a deferred map once the view has a real size; only the latest deferred call
     * survives, because each one overwrites the pending fields.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (pendingBitmap != null && w > 0 && h > 0) {
            Bitmap b = pendingBitmap;
            pendingBitmap = null;
            drawMap(b, pendingW, pendingH, pendingOrigin);
        }
    }

    /**
     * 地图加载
     */
    public void drawMap(Bitmap bitmap, int w, int h, PointF originPoint) {

        // A missing bitmap or origin leaves the current map, matrices and listeners untouched.
        if (originPoint == null || bitmap == null) {
            return;
        }
        // Without a size the fit scale would divide into zero, so the arguments are parked for
        // onSizeChanged.
        if (width == 0 || height == 0) {
            pendingBitmap = bitmap;
            pendingW = w;
            pendingH = h;
            pendingOrigin = originPoint;
            return;
        }

        boolean originChange = false;

        // Only a change from an earlier origin counts, so the first map never triggers
        // refreshAllView.
        if (mOriginPoint != null && (mOriginPoint.x != originPoint.x || mOriginPoint.y != originPoint.y)) {
            originChange = true;
        }
        mOriginPoint = originPoint;

        innerMatrix.reset();

        //计算缩放比例
        float scale;
        // Fit scale and centring offsets: with a 1000x600 view and a 400x200 map, scaleX is 2.5,
        // scaleY is 3, the offsets are 300 and 200, and min picks 2.5. w/2 and h/2 use integer
        // division, so an odd size such as 401 halves to 200.
        float scaleX = width / w;
        float scaleY = height / h;
        float scaleXPadding = width / 2 - w / 2;
        float scaleYPadding = height / 2 - h / 2;

        PointF scalePoint = new PointF(getPivotX(), getPivotY());
        // A stored manager scale other than 0 or 1 is treated as dp, converted to pixels, and
        // replaces the fit scale, together with the stored scale point when there is one.
        float scaleSpace = SweeperMapStateManager.getInstance().getScale();
        if (scaleSpace != 0 && scaleSpace != 1.0f) {
            scale = PixelUtil.toPixelFromDIP(SweeperMapStateManager.getInstance().getScale());
            if (SweeperMapStateManager.getInstance().getScalePoint() != null) {
                scalePoint = SweeperMapStateManager.getInstance().getScalePoint();
            }
        } else {
            scale = Math.min(scaleX, scaleY);
        }
        L.i(TAG, "OriginPoint:" + mOriginPoint.toString());
        L.i(TAG, "setBitmap is called" +
                " origin=" + mOriginPoint.toString() +
                " width=" + w +
                " height=" + h +
                " scaleX= " + scale +
                " originChange= " + originChange +
                " mapBytes=" + bitmap.getByteCount());
        // Translate comes before scale, so the bitmap is centred first and then scaled about the
        // pivot, which by default is the view centre.
        innerMatrix.postTranslate(scaleXPadding, scaleYPadding);
        innerMatrix.postScale(scale, scale, scalePoint.x, scalePoint.y);
        bitmapLayer.setBitmap(bitmap);
        // The combined matrix must be rebuilt and pushed to listeners before they receive the new
        // origin, so layers draw with a matching matrix and origin.
        changeCurrentMatrix();
        updateLayerOrigin();
        if (originChange) {
            refreshAllView();
        }
        // Captured before the flag is set so the first map reports onMapInit and later ones report
        // onMapRefresh.
        boolean isFirst = !isMapLoadFinish;
        isMapLoadFinish = true;
        isCalled = false;
        refresh();
        if (onOriginalBitmapUpdateListener != null) {
            onOriginalBitmapUpdateListener.onBitmapReach(bitmap);
        }
        if (mListener != null) {

            if (isFirst) {

                mListener.onMapInit();
            } else {

                mListener.onMapRefresh();
            }
        }
    }

    private void updateLayerOrigin() {
        for (LaserMapStateListener l : list) {
            l.onOriginPointChanged(mOriginPoint);
        }
    }

    /**
     * 刷新机器人、路径、房间
     */
    private void refreshAllView() {
        SweeperMapStateManager.getInstance().drawAllStateView(mapId);
    }

    /**
     * 修改off view矩阵信息，产生位移
     *
     * @param x x轴位移
     * @param y y轴位移
     */
    public void postTranslate(float x, float y) {
        // Gestures before the first map are ignored, so they cannot shift a map that has not been
        // placed yet.
        if (!isMapLoadFinish) {
            return;
        }

        outerMatrix.postTranslate(x, y);
        changeCurrentMatrix();
        refresh();
        isCalled = false;
    }

    /**
     * 修改off view矩阵信息，产生缩放
     *
     * @param scale      scale缩放参数正数
     * @param scalePoint 缩放中心点
     */
    public void postScale(float scale, PointF scalePoint) {
        if (!isMapLoadFinish) {
            return;
        }

        // Scales the outer matrix by the ratio to the previous absolute scale, about the given
        // point.
        outerMatrix.postScale(scale / preScale, scale / preScale, scalePoint.x, scalePoint.y);
        preScale = scale;
        changeCurrentMatrix();
        refresh();
        isCalled = false;
    }

    /**
     * 恢复初始位移矩阵
     */
    public void reset(MatrixAnimator.AnimationListener listener) {

        Matrix startImageMatrix = new Matrix();
        // MatrixAnimator gets the outer matrix and a new identity Matrix, and each frame it
        // produces is copied into the outer matrix and recombined.
        MatrixAnimator animator = new MatrixAnimator(outerMatrix, startImageMatrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {

            @Override
            public void onAnimationUpdate(Matrix matrix) {
                outerMatrix.set(matrix);
                changeCurrentMatrix();
                refresh();
                isCalled = false;
            }

            @Override
            public void onAnimationEnd() {
                // Scale bookkeeping goes back to 1 only at the end, so a postScale during the
                // animation still uses the old ratio base.
                preScale = 1f;
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }


    /**
     * inner和outer matrix计算
     */
    private void changeCurrentMatrix() {
        // Copying inner and then post-concatenating outer applies the fit first and the gesture
        // second, so pan and zoom act in view pixels.
        currentMatrix.set(innerMatrix);
        currentMatrix.postConcat(outerMatrix);
        for (LaserMapStateListener l : list) {

            // Listeners receive the live matrix objects rather than copies.
            l.onMatrixChanged(currentMatrix, outerMatrix);
        }
    }

    /**
     * 注册地图状态监听者
     */
    public void registerMapStateListener(LaserMapStateListener laserMapMachineStateListener) {

        // Registering the same listener twice is ignored, so it is never notified twice.
        if (list.contains(laserMapMachineStateListener)) {
            return;
        }
        list.add(laserMapMachineStateListener);
    }

    /**
     * 注销监听者
     */
    public void unregisterMapStateListener(LaserMapStateListener laserMapMachineStateListener) {

        if (list.contains(laserMapMachineStateListener)) {
            list.remove(laserMapMachineStateListener);
        }
    }

    public void registerOnDrawMapListener(OnDrawMapListener drawMapListener) {
        this.onDrawMapListener = drawMapListener;
    }

    public void unregisterOnDrawMapListener(OnDrawMapListener drawMapListener) {

    }

    public void registerOnOriginalBitmapUpdateListener(OnOriginalBitmapUpdateListener listener) {

        onOriginalBitmapUpdateListener = listener;
    }

    /**
     * 计算真实坐标在该view上的位置
     *
     * @param real 真实坐标
     * @return 坐标转换为PointF
     */
    public PointF calculateInView(PointF real) {

        if (mOriginPoint == null) {
            return null;
        }

        float[] floats =
                new float[]{real.x + mOriginPoint.x, real.y + mOriginPoint.y};

        currentMatrix.mapPoints(floats);
        PointF finalPointF = new PointF();
        finalPointF.x = floats[0];
        finalPointF.y = floats[1];
        return finalPointF;
    }

    /**
     * 计算地图坐标在该view上的位置
     *
     * @param real 地图坐标
     * @return 坐标转换为PointF
     */
    public PointF calculateInView2(PointF real) {

        if (mOriginPoint == null) {
            return null;
        }

        float[] floats =
                new float[]{real.x, real.y};

        currentMatrix.mapPoints(floats);
        PointF finalPointF = new PointF();
        finalPointF.x = floats[0];
        finalPointF.y = floats[1];
        return finalPointF;
    }

    /**
     * 将相对View坐标系的点转换为地图坐标系的点
     */
    public PointF calculateXYInMap(PointF pointF) {
        float[] lp = new float[]{pointF.x, pointF.y};

        Matrix temp = new Matrix();
        // When the matrix cannot be inverted, invert leaves temp as identity and the view point
        // comes back unchanged.
        currentMatrix.invert(temp);
        temp.mapPoints(lp);

        PointF p = new PointF();
        p.x = lp[0];
        p.y = lp[1];
        return p;
    }

    /**
     * 将相对View坐标系的点设置为相对origin坐标系的点
     */
    public PointF calculateXYInMap2(PointF pointF) {
        float[] lp = new float[]{pointF.x, pointF.y};

        Matrix temp = new Matrix();
        currentMatrix.invert(temp);
        temp.mapPoints(lp);

        PointF p = new PointF();
        p.x = lp[0] - mOriginPoint.x;
        p.y = lp[1] - mOriginPoint.y;
        return p;
    }

    public interface OnOriginalBitmapUpdateListener {

        void onBitmapReach(Bitmap bitmap);
    }

    public interface OnDrawMapListener {

        void onDrawFinished(View view);
    }

    /**
     * Returns the live gesture matrix, not the combined one.
     */
    public Matrix getCurrentImageMatrix() {
        return outerMatrix;
    }

    public float getPreScale() {
        return preScale;
    }

    public boolean isInit() {
        return isMapLoadFinish;
    }
}
