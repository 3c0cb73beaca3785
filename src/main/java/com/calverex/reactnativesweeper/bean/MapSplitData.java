package com.calverex.reactnativesweeper.bean;

import android.graphics.PointF;

import java.util.List;

/** A room split as JS reads it: the room split (its pixel value) and the split line in map coordinates. */
public class MapSplitData {
    private String pixel;
    private List<PointF> points;

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "MapSplitData{pixel=" + pixel + ", points=" + points + "}";
    }
}
