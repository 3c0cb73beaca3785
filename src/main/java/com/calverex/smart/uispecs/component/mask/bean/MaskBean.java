package com.calverex.smart.uispecs.component.mask.bean;

/**
 * One guide mask: the layout it shows (its key), a tag, and whether a tap on it dismisses it.
 */
public class MaskBean {
    private final int layoutId;
    private final String tag;
    private final boolean clickDismiss;

    public MaskBean(int layoutId, String tag, boolean clickDismiss) {
        this.layoutId = layoutId;
        this.tag = tag;
        this.clickDismiss = clickDismiss;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isClickDismiss() {
        return clickDismiss;
    }
}
