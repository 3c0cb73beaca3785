package com.calverex.stencil.bean;

/**
 * The divider under a menu row: a thin inset line (the default) or a full-width middle gap that
 * separates two groups.
 */
public class BorderBean {
    private static final int THIN_MIDDLE = 0;
    private static final int MIDDLE = 1;

    private final int type;

    private BorderBean(int type) {
        this.type = type;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(THIN_MIDDLE);
    }

    public static BorderBean middle() {
        return new BorderBean(MIDDLE);
    }

    public boolean isThinMiddle() {
        return type == THIN_MIDDLE;
    }

    public boolean isMiddle() {
        return type == MIDDLE;
    }
}
