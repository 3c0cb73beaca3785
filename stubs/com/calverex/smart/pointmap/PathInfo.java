// Stand-in for the point map's native library (its contour finder, see PointJniUtil): a point of a contour.
package com.calverex.smart.pointmap;

public class PathInfo {
    private final int x;
    private final int y;

    public PathInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
