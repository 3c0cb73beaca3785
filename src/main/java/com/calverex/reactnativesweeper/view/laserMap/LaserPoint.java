/*
 * Extends PointF with a skip count and a type string for each path point. Two equals overloads
 * compare fields directly, with or without the type, while equals(Object) stays with PointF's own
 * comparison.
 */
package com.calverex.reactnativesweeper.view.laserMap;

import android.graphics.PointF;

import java.util.Objects;

public class LaserPoint extends PointF {
    public int skip;
    public String type;

    public LaserPoint() {
    }

    public LaserPoint(float x, float y, int skip) {
        this.x = x;
        this.y = y;
        this.skip = skip;
    }

    public LaserPoint(float x, float y, int skip, String type) {
        this.x = x;
        this.y = y;
        this.skip = skip;
        this.type = type;
    }

    /**
     * Ignores type; compares x, y and skip exactly.
     */
    public final boolean equals(float x, float y, int skip) {
        return this.x == x && this.y == y && this.skip == skip;
    }

    public final boolean equals(float x, float y, int skip,String type) {
        return this.x == x && this.y == y && this.skip == skip && Objects.equals(this.type, type);
    }

    /**
     * Delegates to PointF, so skip and type play no part.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Skip and type are joined with no separator, e.g. skip 1 and type "a" print as ",1a".
        return "PointF(" + this.x + ", " + this.y + "," + this.skip + this.type +")";
    }

    /**
     * A new plain PointF without skip or type.
     */
    public PointF getPointF(){
        return new PointF(x,y);
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
