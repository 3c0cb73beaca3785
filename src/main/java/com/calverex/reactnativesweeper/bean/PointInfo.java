package com.calverex.reactnativesweeper.bean;

/** A point of the vision map (its path, history and global data): position and colour. */
public class PointInfo {
    private float x;
    private float y;
    private String color;

    public PointInfo() {
    }

    public PointInfo(float x, float y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
