package com.zenlanex.smart.gzlminiapp.core.difflayer.bean;

/**
 * A rectangle of the page, in page (css) pixels.
 */
public class ElementArea {
    public float left;
    public float top;
    public float width;
    public float height;
}
