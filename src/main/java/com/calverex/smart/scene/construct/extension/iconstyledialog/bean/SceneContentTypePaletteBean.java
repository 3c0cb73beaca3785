/*
 * Holds the colour options. Both accessors clone the array, so the bean and its callers never
 * share one array.
 */
package com.calverex.smart.scene.construct.extension.iconstyledialog.bean;

/** The colour page: the colours offered ("#RRGGBB"). */
public class SceneContentTypePaletteBean extends SceneAbsContentTypeViewBean {
    private String[] colors = new String[0];

    public String[] getColors() {
        return colors.clone();
    }

    public void setColors(String[] colors) {
        this.colors = colors.clone();
    }
}
