/*
 * Holds a motion-detection region as a polygon flag plus a flat integer array of coordinates, and
 * derives a list of x/y anchor points from that array. setPoints rebuilds the point list at once,
 * and getPointList rebuilds it lazily whenever it is null or empty, so either path yields current
 * points. The derived list is excluded from JSON serialization, so only ispoly and points are
 * written out.
 */
package com.calverex.smart.ipc.panelmore.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraMotionRegionBean {
    private int ispoly;
    private Integer[] points;

    /**
     * Mirrors points as pairs; it is skipped by fastjson serialization because it can always be
     * rebuilt from points.
     */
    @JSONField(serialize = false)
    private List<AnchorPoint> pointList;

    public int getIspoly() {
        return ispoly;
    }

    public void setIspoly(int ispoly) {
        this.ispoly = ispoly;
    }

    public Integer[] getPoints() {
        return points;
    }

    public void setPoints(Integer[] points) {
        this.points = points;
        updatePointList();
    }

    @Override
    public String toString() {
        return "CameraMotionRegionBean{" +
                "ispoly=" + ispoly +
                ", points=" + Arrays.toString(points) +
                '}';
    }

    private void updatePointList() {
        // A new list is made on every rebuild, so a list returned earlier by getPointList is left
        // as it was.
        pointList = new ArrayList<>();
        if (points == null || points.length == 0) {
            return;
        }
        // Values are paired as (even index, next odd index); for example {10, 20, 30, 40} gives
        // (10,20) and (30,40), and an odd trailing value such as the 30 in {10, 20, 30} is
        // dropped.
        for (int i = 0; i < points.length; i++) {
            //points里存的是点1x, 1y, 2x, 2y...这样的顺序，所以奇数索引刚好是y
            if (i % 2 == 1 && i > 0) {
                pointList.add(new AnchorPoint(points[i - 1], points[i]));
            }
        }
    }

    public List<AnchorPoint> getPointList() {
        // An empty list is rebuilt on each call, so a bean whose points are empty or null returns
        // a fresh empty list every time.
        if (pointList == null || pointList.isEmpty()) {
            updatePointList();
        }
        return pointList;
    }

    public static class AnchorPoint {
        //坐标点
        private float x;
        private float y;

        public AnchorPoint() {
        }

        public AnchorPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "AnchorPoint{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
