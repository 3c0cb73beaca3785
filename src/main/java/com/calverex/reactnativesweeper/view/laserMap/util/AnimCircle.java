package com.calverex.reactnativesweeper.view.laserMap.util;

/** The pulse circle's radius, animated as the property "radius". */
public class AnimCircle {
    private float radius;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
