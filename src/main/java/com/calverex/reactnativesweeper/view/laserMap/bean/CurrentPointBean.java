package com.calverex.reactnativesweeper.view.laserMap.bean;

/**
 * The robot's position as the panel sets it: x and y on the map, the pulse around it (colour, size
 * rate, duration in seconds, hidden) and the icon's rotation in degrees.
 */
public class CurrentPointBean {
    public float x;
    public float y;
    public float duration;
    public float rate;
    public String bgColor;
    public boolean hidden;
    public float degrees;
}
