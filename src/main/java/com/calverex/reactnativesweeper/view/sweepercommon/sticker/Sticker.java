package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An area on the map as its sticker view draws it: its corner points in view coordinates (for a
 * rectangle left-top, right-top, right-bottom, left-bottom), the transform it has been moved,
 * scaled and turned by, its fill, border and text.
 */
public class Sticker {
    private final Matrix matrix = new Matrix();
    protected List<PointF> currentPointList = new ArrayList<>();
    protected final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private int rotate;

    public Sticker() {
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setColor(Color.parseColor("#3DFFFFFF"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /** The area's points as handed in (view coordinates); the transform starts anew. */
    public void setPointList(List<PointF> points) {
        matrix.reset();
        updatePointList(points);
    }

    /** The points as they stand now (copied). */
    public void updatePointList(List<PointF> points) {
        List<PointF> list = new ArrayList<>();
        if (points != null) {
            for (PointF point : points) {
                list.add(new PointF(point.x, point.y));
            }
        }
        currentPointList = list;
    }

    public List<PointF> getCurrentPointList() {
        return currentPointList;
    }

    /** Moves the points by a step of the transform. */
    public void updatePoints(Matrix step) {
        for (PointF point : currentPointList) {
            float[] xy = {point.x, point.y};
            step.mapPoints(xy);
            point.set(xy[0], xy[1]);
        }
    }

    /** The points are the untransformed ones through the whole transform. */
    public void updatePoints(Matrix transform, List<PointF> originPoints) {
        List<PointF> list = new ArrayList<>();
        for (PointF point : originPoints) {
            float[] xy = {point.x, point.y};
            transform.mapPoints(xy);
            list.add(new PointF(xy[0], xy[1]));
        }
        currentPointList = list;
    }

    private PointF point(int index) {
        if (currentPointList.isEmpty()) {
            return new PointF();
        }
        return currentPointList.get(Math.min(index, currentPointList.size() - 1));
    }

    public PointF getLeftTopPoint() {
        return point(0);
    }

    public PointF getRightTopPoint() {
        return point(1);
    }

    public PointF getRightBottomPoint() {
        return point(2);
    }

    public PointF getLeftBottomPoint() {
        return point(3);
    }

    /** The box around the points. */
    public RectF getBound() {
        RectF bound = new RectF();
        if (currentPointList.isEmpty()) {
            return bound;
        }
        bound.set(currentPointList.get(0).x, currentPointList.get(0).y, currentPointList.get(0).x, currentPointList.get(0).y);
        for (PointF point : currentPointList) {
            bound.union(point.x, point.y);
        }
        return bound;
    }

    /** The rectangle's width (left-top to right-top) and height (right-top to right-bottom) after the transform. */
    public Pair<Float, Float> getWidthAndHeight(Matrix transform) {
        float[] xy = {getLeftTopPoint().x, getLeftTopPoint().y, getRightTopPoint().x, getRightTopPoint().y,
                getRightBottomPoint().x, getRightBottomPoint().y};
        transform.mapPoints(xy);
        float width = (float) Math.hypot(xy[2] - xy[0], xy[3] - xy[1]);
        float height = (float) Math.hypot(xy[4] - xy[2], xy[5] - xy[3]);
        return new Pair<>(width, height);
    }

    /** The angle (degrees, clockwise positive) a drag from one point to another turns around the centre. */
    public float calRotateAngle(PointF center, PointF from, PointF to) {
        double start = Math.atan2(from.y - center.y, from.x - center.x);
        double end = Math.atan2(to.y - center.y, to.x - center.x);
        double angle = Math.toDegrees(end - start);
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return (float) angle;
    }

    /** Adds a step to how far the area is turned. */
    public void setRotate(int angle) {
        rotate = (rotate + angle) % 360;
    }

    public int getRotate() {
        return rotate;
    }

    public void setBoxColor(String boxColor, String borderColor) {
        boxPaint.setColor(Color.parseColor(boxColor));
        borderPaint.setColor(Color.parseColor(borderColor));
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setContent(String content, String color, int size) {
        setContent(content);
        setContentColor(color);
        textPaint.setTextSize(size);
    }

    public void setContentColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            textPaint.setColor(Color.parseColor(color));
        }
    }

    public String getContent() {
        return content;
    }

    protected Path getPath() {
        Path path = new Path();
        for (int i = 0; i < currentPointList.size(); i++) {
            PointF point = currentPointList.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        return path;
    }

    /** The area filled, its border and its text in the middle. */
    public void draw(Canvas canvas) {
        if (currentPointList.isEmpty()) {
            return;
        }
        Path path = getPath();
        canvas.drawPath(path, boxPaint);
        canvas.drawPath(path, borderPaint);
        if (!TextUtils.isEmpty(content)) {
            RectF bound = getBound();
            canvas.drawText(content, bound.centerX(), bound.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
