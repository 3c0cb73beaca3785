/*
 * Draws a translucent red selection box with thick corner marks over the whole view. The user can
 * resize the box by dragging a corner, or slide it by dragging inside it. setRect seeds the box in
 * view pixels. onTouchEvent picks a mode on ACTION_DOWN through checkMode. Each ACTION_MOVE then
 * resizes through drag() or translates through move(), and ACTION_UP reports the final bounds to
 * the callback. The shared rect is the state that onDraw, the touch handlers and the callback all
 * read, and clamping uses mWidth and mHeight, so touch results depend on onSizeChanged having run.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

/**
 * 屏幕截取
 */
public class ScreenNapShotView extends View {

    private static final String TAG = "ScreenNapShotView";
    /**
     * Mode chosen on ACTION_DOWN. NONE means no corner was hit, so moves translate the box; each
     * DRAG value names the corner being resized.
     */
    private static final int NONE = 0;
    private static final int DRAG_LEFT_TOP = 1;
    private static final int DRAG_LEFT_BOTTOM = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_RIGHT_BOTTOM = 4;
    /**
     * Results of moveMode(), kept apart from the drag modes. MOVE_EDGE means the box is not
     * translated for that event.
     */
    private static final int MOVE_H = 0b10101;
    private static final int MOVE_V = 0b10110;
    private static final int MOVE_VH = 0b10111;
    private static final int MOVE_EDGE = 0b11000;

    private int mode = NONE;
    private Paint mStrokPaint;
    private Paint mPaint;
    private int mStrokeWidth = 4;
    private int mWidth, mHeight;
    /**
     * Selection in view pixels: the bounds that are drawn, resized or translated, and reported on
     * ACTION_UP.
     */
    private Rect rect = new Rect(0, 0, 0, 0);
    /**
     * Reused on each draw, inset by the stroke width so the outline and corner marks stay within
     * rect.
     */
    private Rect drawRect = new Rect(0, 0, 0, 0);
    /**
     * Corner hit radius, set to one ninth of the smaller side in onSizeChanged. It is zero before
     * that, so only an exact corner touch counts.
     */
    private float near = 0;
    /**
     * Length in pixels of each corner mark along its edge.
     */
    private int screenRate = 30;
    private Paint mStorkPaint2;
    private int mleft, mTop, mRight, mBottom;
    private IScreenNapShotCallback mCallback;
    /**
     * mDownX/mDownY are the anchor that move() measures its delta from; mCurrentX/mCurrentY hold
     * the latest touch point, truncated to whole pixels.
     */
    private float mDownX, mDownY, mCurrentX, mCurrentY;

    public interface IScreenNapShotCallback {
        void onActionUp(int left, int top, int right, int bottom);
    }

    public ScreenNapShotView(Context context) {
        super(context);
        initPaint();
    }

    public ScreenNapShotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ScreenNapShotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mStrokPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokPaint.setStyle(Paint.Style.STROKE);
        mStrokPaint.setStrokeWidth(mStrokeWidth);
        mStrokPaint.setColor(Color.RED);

        mStorkPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStorkPaint2.setStyle(Paint.Style.FILL);
        mStorkPaint2.setStrokeWidth(mStrokeWidth);
        mStorkPaint2.setColor(Color.RED);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setARGB(30, 246, 6, 6);
    }

    /**
     * 相对于控件的按屏幕显示比例的大小
     */
    public void setRect(int left, int top, int right, int bottom) {
        // The bounds are mirrored into rect, which drawing, touch handling and the callback read;
        // invalidate() redraws the new box.
        this.mleft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        rect.left = mleft;
        rect.top = mTop;
        rect.right = mRight;
        rect.bottom = mBottom;
        invalidate();
    }

    public void setCallback(IScreenNapShotCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset on every side, e.g. rect (0,0,400,300) gives drawRect (4,4,396,296).
        drawRect.set(rect.left + mStrokeWidth, rect.top + mStrokeWidth,
                rect.right - mStrokeWidth, rect.bottom - mStrokeWidth);
        // Translucent fill first, then the red outline over it.
        canvas.drawRect(drawRect, mPaint);
        canvas.drawRect(drawRect, mStrokPaint);
        //左上
        canvas.drawLine(drawRect.left, drawRect.top - mStrokeWidth / 2f,
                drawRect.left + screenRate, drawRect.top - mStrokeWidth / 2f, mStorkPaint2);
        // Each corner gets a horizontal and a vertical mark of screenRate pixels, placed half a
        // stroke outside drawRect. With the 4-pixel stroke, the mark at drawRect.top 4 is centred
        // at 2 and covers 0 to 4, filling the band between rect and drawRect.
        canvas.drawLine(drawRect.left - mStrokeWidth / 2f, drawRect.top,
                drawRect.left - mStrokeWidth / 2f, drawRect.top + screenRate, mStorkPaint2);
        //右上
        canvas.drawLine(drawRect.right - screenRate, drawRect.top - mStrokeWidth / 2f,
                drawRect.right, drawRect.top - mStrokeWidth / 2f, mStorkPaint2);
        canvas.drawLine(drawRect.right + mStrokeWidth / 2f, drawRect.top,
                drawRect.right + mStrokeWidth / 2f, drawRect.top + screenRate, mStorkPaint2);
        //左下
        canvas.drawLine(drawRect.left, drawRect.bottom + mStrokeWidth / 2f,
                drawRect.left + screenRate, drawRect.bottom + mStrokeWidth / 2f, mStorkPaint2);
        canvas.drawLine(drawRect.left - mStrokeWidth / 2f, drawRect.bottom - screenRate,
                drawRect.left - mStrokeWidth / 2f, drawRect.bottom, mStorkPaint2);
        //右下
        canvas.drawLine(drawRect.right - screenRate, drawRect.bottom + mStrokeWidth / 2f,
                drawRect.right,  drawRect.bottom + mStrokeWidth / 2f, mStorkPaint2);
        canvas.drawLine(drawRect.right + mStrokeWidth / 2f, drawRect.bottom - screenRate,
                drawRect.right + mStrokeWidth / 2f, drawRect.bottom, mStorkPaint2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Ratios of a 1920x1080 reference to the view size are passed to DensityUtil, e.g. a
        // 960x540 view gives 2.0 on both axes.
        DensityUtil.setScaleX(1920f / w);
        DensityUtil.setScaleY(1080f / mHeight);
        // E.g. a 960x540 view gives a 60-pixel corner hit radius.
        near = Math.min(w, h) / 9f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncated to whole pixels before any mode logic; the ACTION_DOWN anchor below keeps the
        // raw floats.
        this.mCurrentX = (int) event.getX();
        this.mCurrentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // The mode stays fixed for the whole gesture until the next ACTION_DOWN.
                mode = checkMode(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // No corner hit on down means the gesture translates the box; otherwise it resizes
                // from the grabbed corner.
                if (mode == NONE) {
                    move();
                } else {
                    drag();
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mCallback != null) {
                    // Reports rect, not the inset drawRect, so the callback gets the outer bounds.
                    mCallback.onActionUp(rect.left, rect.top, rect.right, rect.bottom);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events of the
        // gesture coming here.
        return true;
    }

    /**
     * Moves only the grabbed corner to the finger, after clamping the finger to the view. If a
     * coordinate would come within 300 pixels of the opposite edge, or cross it, it falls back to
     * the corner's current value, so that axis stays put for this event. E.g. for DRAG_LEFT_TOP
     * with rect.right 800, a finger x of 600 is 200 away and is rejected, while x 400 is accepted
     * as the new left.
     */
    private void drag() {
        mCurrentX = roundLength(mCurrentX, mWidth);
        mCurrentY = roundLength(mCurrentY, mHeight);
        switch (mode) {
            case DRAG_LEFT_TOP:
                if (Math.abs(rect.right - mCurrentX) < 300 || mCurrentX > rect.right) {
                    mCurrentX = rect.left;
                }
                if (Math.abs(rect.bottom - mCurrentY) < 300 || mCurrentY > rect.bottom) {
                    mCurrentY = rect.top;
                }
                rect.set((int) mCurrentX, (int) mCurrentY, rect.right, rect.bottom);
                break;
            case DRAG_LEFT_BOTTOM:
                if (Math.abs(rect.right - mCurrentX) < 300 || mCurrentX > rect.right) {
                    mCurrentX = rect.left;
                }
                if (Math.abs(rect.top - mCurrentY) < 300 || mCurrentY < rect.top) {
                    mCurrentY = rect.bottom;
                }
                rect.set((int) mCurrentX, rect.top, rect.right, (int) mCurrentY);
                break;
            case DRAG_RIGHT_TOP:
                if (Math.abs(rect.left - mCurrentX) < 300 || mCurrentX < rect.left) {
                    mCurrentX = rect.right;
                }
                if (Math.abs(rect.bottom - mCurrentY) < 300 || mCurrentY > rect.bottom) {
                    mCurrentY = rect.top;
                }
                rect.set(rect.left, (int) mCurrentY, (int) mCurrentX, rect.bottom);
                break;
            case DRAG_RIGHT_BOTTOM:
                if (Math.abs(rect.left - mCurrentX) < 300 || mCurrentX < rect.left) {
                    mCurrentX = rect.right;
                }
                if (Math.abs(rect.top - mCurrentY) < 300 || mCurrentY < rect.top) {
                    mCurrentY = rect.bottom;
                }
                rect.set(rect.left, rect.top, (int) mCurrentX, (int) mCurrentY);
                break;
        }
    }

    /**
     * Translates the box by the finger's movement since the anchor, then moves the anchor to the
     * current point. Each accepted event therefore applies only its own delta.
     */
    private void move() {
        int direct = moveMode();
        float dx = mCurrentX - mDownX;
        float dy = mCurrentY - mDownY;
        // Each edge is clamped separately, so near a border clamping shrinks the box, and
        // distortionInMove then rejects the move. E.g. with mWidth 1000, box 850..950 and dx 80,
        // newL is 930 but newR clamps to 1000. The width would drop from 100 to 70, so the box
        // stays put.
        float newL = roundLength(rect.left + dx, mWidth);
        float newR = roundLength(rect.right + dx, mWidth);
        float newT = roundLength(rect.top + dy, mHeight);
        float newB = roundLength(rect.bottom + dy, mHeight);
        switch (direct) {
            case MOVE_VH:
                // An edge landing on the view border reverts that axis to its old position, so the
                // other axis can still move while one is pinned.
                if (newL == 0 || newR == mWidth) {
                    newL = rect.left;
                    newR = rect.right;
                }
                if (newT == 0 || newB == mHeight) {
                    newT = rect.top;
                    newB = rect.bottom;
                }
                if (!distortionInMove(rect, newL, (int) newT, newR, (int) newB)) {
                    rect.set((int) newL, (int) newT, (int) newR, (int) newB);
                }
                // The anchor advances even when the move was rejected, so a rejected delta is
                // dropped, not carried into the next event.
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
            case MOVE_H:
                if (!distortionInMove(rect, newL, rect.top, newR, rect.bottom)) {
                    rect.set((int) newL, rect.top, (int) newR, rect.bottom);
                }
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
            case MOVE_V:
                if (!distortionInMove(rect, rect.left, (int) newT, rect.right, (int) newB)) {
                    rect.set(rect.left, (int) newT, rect.right, (int) newB);
                }
                mDownX = mCurrentX;
                mDownY = mCurrentY;
                break;
            // Nothing moves and the anchor is not advanced, so the delta keeps growing from the
            // old point until a later event applies it.
            case MOVE_EDGE:
                break;
        }
    }

    /**
     * True when the proposed edges would change the box's width or height, that is when clamping
     * cut it short.
     */
    private boolean distortionInMove(Rect rect, float newL, int top, float newR, int bottom) {
        return Math.abs(newR - newL - (rect.right - rect.left)) > .001d ||
                Math.abs(bottom - top - (rect.bottom - rect.top)) > .001d;
    }

    /**
     * Clamps to the range 0..max, e.g. -5 becomes 0 and 1100 with max 1000 becomes 1000.
     */
    private float roundLength(float w, float max) {
        if (w < 0) {
            w = 0;
        } else if (w > max) {
            w = max;
        }
        return w;
    }

    /**
     * Chooses which axes a drag inside the box may translate. Nothing moves when the box sticks
     * out of the view, when the finger is outside the box, or when the box fills the view. A box
     * exactly as wide as the view moves only vertically, one exactly as tall moves only
     * horizontally, and any other box moves both ways.
     */
    private int moveMode() {
        int r;
        if (touchEdge()) {
            r = MOVE_EDGE;
        } else if (!rect.contains((int) mCurrentX, (int) mCurrentY)) {
            r = MOVE_EDGE;
        } else if ((rect.right - rect.left) == mWidth && (rect.bottom - rect.top) == mHeight) {
            r = MOVE_EDGE;
        } else if ((rect.right - rect.left) == mWidth && (rect.bottom - rect.top) != mHeight) {
            r = MOVE_V;
        } else if ((rect.right - rect.left) != mWidth && (rect.bottom - rect.top) == mHeight) {
            r = MOVE_H;
        } else {
            r = MOVE_VH;
        }
        return r;
    }

    private boolean touchEdge() {
        return rect.left < 0 || rect.right > mWidth || rect.top < 0 || rect.bottom > mHeight;
    }

    /**
     * 拖拽选框大小改变
     */
    private int checkMode(MotionEvent event) {
        // Corners are tested top-left, bottom-left, top-right, bottom-right, and the first within
        // the radius wins; this settles overlaps when the box is small. It reads mCurrentX/Y,
        // already set by onTouchEvent, rather than the event.
        boolean topLeft = near(mCurrentX, mCurrentY, rect.left, rect.top);
        if (topLeft) {
            return DRAG_LEFT_TOP;
        }
        boolean bottomLeft = near(mCurrentX, mCurrentY, rect.left, rect.bottom);
        if (bottomLeft) {
            return DRAG_LEFT_BOTTOM;
        }
        boolean topRight = near(mCurrentX, mCurrentY, rect.right, rect.top);
        if (topRight) {
            return DRAG_RIGHT_TOP;
        }
        boolean bottomRight = near(mCurrentX, mCurrentY, rect.right, rect.bottom);
        if (bottomRight) {
            return DRAG_RIGHT_BOTTOM;
        }
        return NONE;
    }

    /**
     * Inclusive Euclidean distance test, e.g. offsets 30 and 40 give 50, a hit when near is 60.
     */
    private boolean near(float x, float y, int r1, int r2) {
        float dx = Math.abs(x - r1);
        float dy = Math.abs(y - r2);
        return Math.pow(dx * dx + dy * dy, .5d) <= near;
    }
}
