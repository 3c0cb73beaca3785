/*
 * Holds per-corner radii for a view and builds two paths from its current bounds: the rounded
 * shape itself and the corner area lying outside it.
 */
package com.zenlanex.smart.gzlminiapp.widget.radiuslayout;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class RadiusLayoutParamsData {
    private float[] radius;
    private RectF widgetRect;
    Path clipPath;
    Path widgetPath;
    private boolean needClip = false;

    public float[] getRadius() {
        return radius;
    }

    public void setRadius(float[] radius) {
        needClip = true;
        this.radius = radius;
    }

    public boolean isNeedClip() {
        return needClip;
    }

    public void initPaths(View view) {
        if(radius == null) {
            return;
        }
        widgetRect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        widgetPath = new Path();
        clipPath = new Path();
        //设置一个含有圆角矩形的路径
        clipPath.addRect(widgetRect, Path.Direction.CCW);
        // The rectangle runs counter-clockwise and the rounded rectangle clockwise, so under the
        // default winding fill they cancel inside the curve and clipPath covers only the four
        // corner pieces; addRoundRect needs eight radius values, an x and y per corner.
        clipPath.addRoundRect(widgetRect, radius, Path.Direction.CW);
        widgetPath.addRoundRect(widgetRect, radius, Path.Direction.CW);
    }
}
