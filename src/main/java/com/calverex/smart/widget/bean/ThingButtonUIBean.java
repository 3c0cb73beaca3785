/*
 * Adds an image position to the text theme, where -1 means unset and the caller's default is used.
 */
package com.calverex.smart.widget.bean;

public class ThingButtonUIBean extends ThingTextViewBean {
    private int imagePosition = -1;

    public int getImagePosition(int defaultPosition) {
        return -1 == imagePosition ? defaultPosition : imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }
}
