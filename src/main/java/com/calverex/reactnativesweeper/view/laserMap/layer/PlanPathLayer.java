/*
 * Builds a new path from the planned points on each draw, shifting every point by the layer's
 * origin and then mapping the whole path through the current matrix before stroking it. Colour and
 * width can be changed at any time and take effect on the next draw.
 */
package com.calverex.reactnativesweeper.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import java.util.List;

/**
 * The planned path's layer: the path the robot is to follow (map coordinates, offset by the
 * origin), drawn dashed under the path it has cleaned.
 */
public class PlanPathLayer extends LaserBaseLayer {
    private static final int PLAN_PATH_LAYER = 1;

    private List<PointF> planPathList;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlanPathLayer() {
        super(PLAN_PATH_LAYER);
        // The dash pattern is 8 on and 4 off. The path is transformed instead of the canvas, so
        // dash lengths and stroke width stay in screen pixels at any zoom.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
    }

    public void setPlanPathList(List<PointF> planPathList) {
        this.planPathList = planPathList;
    }

    public void setPlanPathColor(String color) {
        // Null or empty keeps the current colour; any string that Color.parseColor rejects throws.
        if (!TextUtils.isEmpty(color)) {
            paint.setColor(Color.parseColor(color.trim()));
        }
    }

    public void setPlanPathWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix outMatrix) {
        if (!isInit() || planPathList == null || planPathList.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < planPathList.size(); i++) {
            PointF point = planPathList.get(i);
            // For example, point (10, 5) with origin (100, 100) becomes (110, 105) before the
            // matrix maps it.
            float x = point.x + getOriginPoint().x;
            float y = point.y + getOriginPoint().y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.transform(currentMatrix);
        canvas.drawPath(path, paint);
    }
}
