package com.calverex.reactnativesweeper.view.pointMap;

/** One cell of the point map: its grid position and its colour ("#rrggbb" or "transparent"). */
public class PointInfo {
    private int x;
    private int y;
    private String color;

    public PointInfo(int x, int y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
