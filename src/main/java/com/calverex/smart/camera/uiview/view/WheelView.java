/*
 * Draws a joystick-style pad: a translucent main disc, a smaller knob that follows the finger, and
 * four white dots around the centre on the axes. onMeasure squares the view and derives both radii
 * and the centre. onTouchEvent moves the knob to the touch, pulls it back onto the main circle's
 * edge when the finger goes past it, and reports the position to the listener. On ACTION_UP it
 * snaps the knob back to the centre and reports again. Positions are in view pixels, so a listener
 * gets the offset by subtracting the centre.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

/**
 * 圆盘控制云台转动
 */
public class WheelView extends View implements OnTouchListener {
    private int mainRadius;//主要圆的半径
    private int innerRadius;//小圆半径
    private int pointRadius;//指示点半径
    private int mainColor;
    private int innerColor;
    private int pointColor;

    private int centerX;
    private int centerY;
    private int xPosition;//控件的显示位置坐标
    private int yPosition;
    /**
     * Gap in dp between the knob's rest edge and each direction dot.
     */
    private static final int POINT_SPACE = 16;
    private Paint mainPaint;
    private Paint innerPaint;
    private Paint pointPaint;

    public WheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pointRadius = DensityUtil.dip2px(2);
        // Alpha 70 of 255 keeps the main disc translucent; the knob at alpha 10 is fainter still.
        this.mainColor = Color.argb(70, 49, 49, 51);
        this.innerColor = Color.argb(10, 0, 0, 0);
        this.pointColor = Color.rgb(255, 255, 255);
        initView();
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);//设置抗锯齿
        mainPaint.setColor(mainColor);
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMainCircle(canvas);//绘制背景圆，浅色的大圆盘
        drawInnerCircle(canvas);//绘制实际位置小圆
        drawPoint(canvas);
    }
    private void drawPoint(Canvas canvas){
        // Dots sit on the axes at innerRadius plus the gap from the centre; with innerRadius 80
        // and a 48-pixel gap they are 128 pixels out. They stay fixed while the knob moves.
        canvas.drawCircle(centerX + innerRadius + DensityUtil.dip2px(POINT_SPACE), centerY, pointRadius, pointPaint);
        canvas.drawCircle(centerX - innerRadius - DensityUtil.dip2px(POINT_SPACE), centerY, pointRadius, pointPaint);
        canvas.drawCircle(centerX, centerY - innerRadius - DensityUtil.dip2px(POINT_SPACE), pointRadius, pointPaint);
        canvas.drawCircle(centerX, centerY + innerRadius + DensityUtil.dip2px(POINT_SPACE), pointRadius, pointPaint);
    }

    private void drawInnerCircle(Canvas canvas) {
        // Drawn at the touch-driven position, not the centre.
        canvas.drawCircle(xPosition, yPosition, innerRadius, innerPaint);
    }

    private void drawMainCircle(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, mainRadius, mainPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        //得到控件的宽度模式
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        //得到控件的高度模式
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // With no size constraint, 100 pixels is used.
        if (widthModel == MeasureSpec.UNSPECIFIED) {
            //宽度不明确，我们直接让宽度等于默认宽度
            width = 100;
        } else {
            //宽度明确，
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightModel == MeasureSpec.UNSPECIFIED) {
            //高度不明确，我们直接让高度等于默认高度
            height = 100;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // The smaller side wins, making the view square.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        //得到主要圆的半径
        mainRadius = (width - 100) / 2;
        //得到内部拖动小圆的半径
        innerRadius = mainRadius / 5 * 2;
        setMeasuredDimension(width, height);
        centerX = width / 2;
        centerY = height / 2;
        //后面需要通过touch手势的处理达到内部小圆移动的效果
        xPosition = centerX;
        yPosition = centerY;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves events sent through this listener unconsumed; the knob is driven
        // by onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels for the distance check.
        xPosition = (int) event.getX();//获取屏幕上点的X坐标值
        yPosition = (int) event.getY();
        //滑动的距离判断圆心的距离
        double sqrt = Math.sqrt((xPosition - centerX) * (xPosition - centerX)
                + (yPosition - centerY) * (yPosition - centerY));
        // Past the main circle, the point is scaled along its direction onto the circle. E.g.
        // centre (250,250), radius 200 and a touch at (650,250) give xRate 1, yRate 0 and a knob
        // at (450,250).
        if (sqrt > mainRadius) {
            double yRate = (yPosition - centerY) / Math.sqrt((xPosition - centerX) * (xPosition - centerX)
                    + (yPosition - centerY) * (yPosition - centerY));
            double xRate = (xPosition - centerX) / Math.sqrt((xPosition - centerX) * (xPosition - centerX)
                    + (yPosition - centerY) * (yPosition - centerY));
            yPosition = (int) (mainRadius * yRate) + centerY;
            xPosition = (int) (mainRadius * xRate) + centerX;
        }
        // Reported on every event, DOWN and MOVE included, not only on change.
        if (onWheelMoveListener != null) {
            onWheelMoveListener.onValueChanged(xPosition, yPosition);
        }
        invalidate();//刷新重绘
        // On lift the lifted position is reported first, then the centre. A gesture ending in
        // ACTION_UP therefore leaves the listener's last value at the centre.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            xPosition = centerX;
            yPosition = centerY;
            if (onWheelMoveListener != null) {
                onWheelMoveListener.onValueChanged(xPosition, yPosition);
            }
            invalidate();
        }
        // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }
    public interface OnWheelMoveListener {
        void onValueChanged(int xPosition, int yPosition);
    }

    private OnWheelMoveListener onWheelMoveListener;
    public void setOnWheelMoveListener(OnWheelMoveListener onWheelMoveListener) {
        this.onWheelMoveListener = onWheelMoveListener;
    }
}
