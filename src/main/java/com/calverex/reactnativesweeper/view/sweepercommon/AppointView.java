package com.calverex.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.reactnativesweeper.anim.MatrixAnimator;
import com.calverex.reactnativesweeper.manager.SweeperMapStateManager;

/**
 * The spot-cleaning layer: the appoint icon (the state manager's) centred on the chosen point, in
 * view coordinates; the point follows the map's moves and zoom.
 */
public class AppointView extends AppCompatImageView implements MatrixView {
    private PointF currentPoint;
    private float preScale = 1;

    public AppointView(Context context) {
        this(context, null);
    }

    public AppointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the icon at the point (view coordinates), whether a tap on the map (byTouch) or the
     * panel's data put it there; mapScale is the map's zoom at that moment.
     */
    public void addPoint(float x, float y, boolean byTouch, float mapScale) {
        currentPoint = new PointF(x, y);
        preScale = mapScale;
        invalidate();
    }

    /** The point in view coordinates, or null when none is placed. */
    public PointF getCurrentPoint() {
        return currentPoint == null ? null : new PointF(currentPoint.x, currentPoint.y);
    }

    public void remove() {
        currentPoint = null;
        invalidate();
    }

    /** Animates the point back with the map to its initial transform (the inverse of the map's). */
    public void reset(Matrix invertMatrix) {
        if (currentPoint == null) {
            return;
        }
        final PointF origin = new PointF(currentPoint.x, currentPoint.y);
        final float initialScale = preScale * invertMatrix.mapRadius(1f);
        MatrixAnimator animator = new MatrixAnimator(new Matrix(), invertMatrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
                if (currentPoint == null) {
                    return;
                }
                float[] xy = {origin.x, origin.y};
                matrix.mapPoints(xy);
                currentPoint.set(xy[0], xy[1]);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                preScale = initialScale;
            }
        });
        animator.start();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        if (currentPoint != null) {
            currentPoint.offset(dx, dy);
            invalidate();
        }
    }

    @Override
    public void postScale(float scale, PointF center) {
        if (currentPoint != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale / preScale, scale / preScale, center.x, center.y);
            float[] xy = {currentPoint.x, currentPoint.y};
            matrix.mapPoints(xy);
            currentPoint.set(xy[0], xy[1]);
            invalidate();
        }
        preScale = scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap icon = SweeperMapStateManager.getInstance().getAppointIcon();
        if (currentPoint == null || icon == null) {
            return;
        }
        canvas.drawBitmap(icon, currentPoint.x - icon.getWidth() / 2f, currentPoint.y - icon.getHeight() / 2f, null);
    }
}
