package com.calverex.smart.uibizcomponents;

/**
 * Template styles of the UI business components by template number: 1 is the default style, 6 the
 * large-screen style.
 */
public enum UiBizComponentsStyle {
    STYLE_1(1),
    STYLE_6(6);

    private final int no;

    UiBizComponentsStyle(int no) {
        this.no = no;
    }

    public int getNo() {
        return no;
    }
}
