/*
 * Draws the robot's current position as an icon over the map, with an optional pulsing circle
 * under it. Callers set the icon and then either a plain point or a map that also carries pulse
 * colour, rate, duration, visibility and rotation. draw adds the base layer's origin, maps the
 * point through the current matrix and centres the icon there. The first draw that passes the
 * pulse checks creates the paint and an endlessly reversing animator, whose updates ask the layer
 * listener to redraw this level, so draw keeps being called while the pulse runs. release recycles
 * the icon and ends the animator.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.reactnativesweeper.view.laserMap.CurrentPointListener;
import com.calverex.reactnativesweeper.view.laserMap.bean.CurrentPointBean;
import com.calverex.reactnativesweeper.view.laserMap.util.AnimCircle;
import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;

/**
 * 当前点的动画渲染层
 */
public class CurrentPointLayer extends LaserBaseLayer {
    /**
     * Level passed to the base class and sent with each redraw request from the animator.
     */
    private static final int CURRENT_LAYER = 4;

    /**
     * Holds the pulse radius that the animator writes and draw reads.
     */
    private AnimCircle animCircle=new AnimCircle();
    private ObjectAnimator objectAnimator;

    private Bitmap currentPointIcon;
    /**
     * 机器人所在的位置
     */
    private PointF currentPoint;

    private String bgColor;
    private float rate;
    private Paint mPaint;
    private float duration;
    private boolean hiddenAnim;
    private float rotateDegree;
    private CurrentPointListener currentPointListener;

    public void setCurrentPointListener(CurrentPointListener currentPointListener) {
        this.currentPointListener = currentPointListener;
    }

    public CurrentPointLayer() {
        super(CURRENT_LAYER);
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix diffMatrix) {
        if (!isInit()) {
            return;
        }
        if (currentPointIcon == null || currentPoint == null) {
            L.w(TAG, "drawCurrentPoint  or currentPointIcon or x y 0");
            return;
        }

        // Map coordinates are relative to the origin, so the origin is added before mapping: point
        // (10, 20) with origin (100, 100) becomes (110, 120), and then currentMatrix turns it into
        // screen pixels.
        float[] currentPoints = new float[]{currentPoint.x + getOriginPoint().x, currentPoint.y + getOriginPoint().y};
        currentMatrix.mapPoints(currentPoints);

        // Top-left corner that centres the icon on the mapped point.
        float x = currentPoints[0] - currentPointIcon.getWidth() / 2;
        float y = currentPoints[1] - currentPointIcon.getHeight() / 2;
        if (currentPointListener != null) {
            // The listener receives the mapped screen position of the icon centre on every draw.
            currentPointListener.currentPointChange(new PointF(currentPoints[0], currentPoints[1]));
        }

        Matrix drawMatrix = new Matrix();
        drawMatrix.postTranslate(x,y);
        // The pulse circle is drawn only when it is not hidden, a valid colour is given, and rate and
        // duration are non-zero. It is drawn before the icon so the icon sits on top.
        if (!hiddenAnim && !TextUtils.isEmpty(bgColor) && rate != 0 && duration != 0){
            // initPaint and setAnim each build their object only once, so calling them on every
            // frame is cheap; if bgColor cannot be parsed, mPaint stays null and only the icon is
            // drawn.
            initPaint();
            if (mPaint != null) {
                setAnim();
                canvas.drawCircle(currentPoints[0],currentPoints[1],animCircle.getRadius(),mPaint);
            }
        }
        if (rotateDegree != 0) {
            // Rotates about the icon centre so the icon turns in place.
            canvas.rotate(rotateDegree, currentPoints[0], currentPoints[1]);
            canvas.drawBitmap(currentPointIcon, drawMatrix, null);

        } else {
            canvas.drawBitmap(currentPointIcon, drawMatrix, null);
        }
    }

    /**
     * Builds the pulse paint from bgColor only the first time; once mPaint exists, later bgColor
     * values are not applied to it.
     */
    private void initPaint(){
        if(mPaint != null){
            return;
        }

        int pathColor;
        try {
            pathColor = Color.parseColor(bgColor);
        } catch (IllegalArgumentException e) {
            L.w(TAG, "unrecognised bgColor " + bgColor);
            return;
        }

        mPaint = new Paint();
        mPaint.setColor(pathColor);
        mPaint.setAntiAlias(true);

    }

    /**
     * Creates and starts the pulse animator once. It drives the radius property of animCircle from
     * half the icon height to that half times rate, taking duration seconds each way, and repeats
     * forever in reverse. For a 40 px icon, rate 2 and duration 1.5, the radius moves between 20
     * and 40 over 1500 ms.
     */
    public void setAnim(){
        if (currentPointIcon == null){
            return;
        }
        if(objectAnimator != null){
            return;
        }
        objectAnimator = ObjectAnimator.ofFloat(animCircle, "radius",currentPointIcon.getHeight()/2f,currentPointIcon.getHeight()/2 * rate);
        objectAnimator.setDuration((long) (duration * 1000));
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayerStateListener.onRefresh(CURRENT_LAYER);
            }
        });
        objectAnimator.start();
    }
    /**
     * Restarts only an animator that setAnim has already created.
     */
    public void startAnim(){
        if(objectAnimator != null){
            objectAnimator.start();
        }
    }

    public void stopAnim(){
        // end() jumps the radius to its final value and stops the animator.
        if (objectAnimator != null && objectAnimator.isRunning()){
            objectAnimator.end();
        }
    }


    /**
     * 绘制当前的地图位置
     */
    public void setCurrentPointPosition(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }

    /**
     * 绘制当前的地图位置
     */
    public void setCurrentPointPositionWithHashMap(HashMap data){
        // A null map clears every field, so draw returns early until a new position arrives.
        if (data == null){
            this.currentPoint = null;
            this.duration = 0;
            this.rate = 0;
            this.bgColor = null;
            this.hiddenAnim = false;
            this.rotateDegree = 0;
            return;
        }
        // The map is turned into JSON and back to fill a CurrentPointBean, so its keys must match
        // the bean's fields.
        CurrentPointBean currentPointBean = JSON.parseObject(JSON.toJSONString(data), CurrentPointBean.class);
        this.currentPoint = new PointF();
        this.currentPoint.x = currentPointBean.x;
        this.currentPoint.y = currentPointBean.y;
        this.duration = currentPointBean.duration;
        this.rate = currentPointBean.rate;
        this.bgColor = currentPointBean.bgColor;
        this.hiddenAnim = currentPointBean.hidden;
        this.rotateDegree = currentPointBean.degrees;

    }

    /**
     * 设置图片
     */
    public void setCurrentPointIcon(Bitmap currentPointIcon) {
        this.currentPointIcon = currentPointIcon;
    }

    @Override
    public void release() {
        // Setting the icon to null after recycling makes draw skip this layer.
        if (currentPointIcon != null && !currentPointIcon.isRecycled()) {
            currentPointIcon.recycle();
            currentPointIcon = null;
        }
        stopAnim();
    }
}
