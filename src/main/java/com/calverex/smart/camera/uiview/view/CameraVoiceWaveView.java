/*
 * Draws a scrolling bar graph of voice levels. Each addPerData call turns a percentage level into
 * a bar height and stores it as a byte in a ring buffer sized to the number of bars that fit
 * across the view. onDraw paints the newest bar at the right edge, with older bars stepping left.
 * addEmptyFrame shifts the whole graph left by a fraction of one slot between samples, and the
 * next sample removes that shift. onSizeChanged or setSize rebuilds the buffer and clears it
 * through reset.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

public class CameraVoiceWaveView extends View {

    private static final String TAG = CameraVoiceWaveView.class.getSimpleName();

    /**
     * A value of -1 means no samples, and onDraw then draws nothing.
     */
    private int cursor = -1; //游标，指向最近一次赋值的位置

    //位置分布
    private int perDistance, itemWidth;
    /**
     * Half the bar width, so the ends of each bar are fully rounded.
     */
    private float radius;

    //缓存对象
    private byte[] cacheList;

    //画笔
    private Paint mPaint;
    private final RectF rect = new RectF();
    private int minHeight, maxHeight;
    private float frameRate;
    /**
     * Becomes true once the cursor has wrapped, meaning the entries after the cursor hold older
     * valid samples.
     */
    private boolean isFullData;

    public static final float MIN_HEIGHT_RATE = 0.16F;

    /**
     * The maximum height is twice the view height, so an input of 50 already reaches the full view
     * height after clamping.
     */
    public static final float MAX_HEIGHT_RATE = 2.0F;

    public CameraVoiceWaveView(Context context) {
        super(context);
        init(context);
    }

    public CameraVoiceWaveView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }

    public CameraVoiceWaveView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        perDistance = (int)context.getResources().getDimension(R.dimen.thing_dp_2);
        itemWidth = (int) context.getResources().getDimension(R.dimen.thing_dp_1);
        radius = (itemWidth * 1.0f) / 2;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFDC4F34);
        mPaint.setDither(false);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = (int) (h * MAX_HEIGHT_RATE);
        minHeight = (int) (h * MIN_HEIGHT_RATE);
        // For example, w = 300px with perDistance 4 and itemWidth 2 gives 50 slots; leftover
        // pixels stay unused.
        int size = w / (perDistance + itemWidth);
        cacheList = new byte[size];
        reset();
    }

    public void setSize(int pDistance, int pWidth){
        // A zero width is ignored before any field changes.
        if(pWidth == 0) return;
        perDistance = pDistance;
        itemWidth = pWidth;
        radius = (itemWidth * 1.0f) / 2;

        int width = getWidth();

        // Before layout only the spacing is stored, and onSizeChanged sizes the buffer later with
        // its own formula.
        if(width == 0){
            return;
        }
        // Unlike onSizeChanged, this subtracts one gap from the width before dividing.
        int size = (width - pDistance) / (perDistance + itemWidth);
        cacheList = new byte[size];
        reset();

    }

    public void reset(){
        cursor = -1;
        isFullData = false;
    }

    public void addPerData(int pData){
        int height = getHeight();
        if(height == 0) return;
        // A new sample clears any partial shift left by addEmptyFrame.
        frameRate = 0;
        // For example, with h = 100: maxHeight is 200 and minHeight is 16. pData 30 gives 60,
        // which lies within [16, 100], and is stored as round(60 * 255 / 100) = 153.
        int computeData = maxHeight * pData / 100;
        int resultData = Math.max(minHeight, computeData);
        resultData = Math.min(resultData, height);
        L.d(TAG, "addPerData: inputData: " + pData
                + " resultData: " + resultData
                + " maxHeight: " + maxHeight
                + " minHeight: " + minHeight
                + " height: " + height);
        cursor ++;
        // Wraps around to overwrite the oldest slot.
        if(cursor >= cacheList.length){
            isFullData = true;
            cursor = 0;
        }
        cacheList[cursor] = (byte) Math.round(resultData * 255f / height);
        invalidate();
    }

    public void addEmptyFrame(float pFrame){
        // pFrame is a fraction of one slot; for example, 0.5 with a 6px slot moves every bar 3px
        // left.
        frameRate = pFrame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int itemWidthTotal = itemWidth + perDistance;

        if(cursor == -1 || width == 0) return;
        if(cacheList == null) return;
        // The newest bar ends one gap in from the right edge, then moves left by frameRate slots.
        int itemRight = (int) (width - perDistance - itemWidthTotal * frameRate);

        //游标到头开始绘制
        for(int i = cursor ; i >= 0; i--){
            draw(cacheList[i], itemRight, height, canvas);
            itemRight -= itemWidthTotal;
        }

        // After a wrap, the older samples past the cursor continue leftward from the newest end of
        // the array.
        if(isFullData){
            for(int i = cacheList.length - 1; i > cursor; i--){
                draw(cacheList[i], itemRight, height, canvas);
                itemRight -= itemWidthTotal;
            }
        }
    }

    private void draw(byte resultData, int itemRight, int height, Canvas canvas){
        rect.left = (float) itemRight - itemWidth;
        rect.right = (float) itemRight;
        // The & 0xFF mask undoes the signed byte: 153 is stored as -103 and reads back as 153,
        // giving 60px of 100. With top 20 and bottom 80, the bar is centred vertically.
        float barHeight = (resultData & 0xFF) * height / 255f;
        rect.top = (height - barHeight) / 2;
        rect.bottom  = rect.top + barHeight;
        canvas.drawRoundRect(rect, radius, radius, mPaint);
    }
}
