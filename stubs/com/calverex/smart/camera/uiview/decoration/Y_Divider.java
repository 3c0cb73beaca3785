// Stand-in for the Y_DividerItemDecoration library (not on Maven Central): the lines on the top, right and bottom of one item.
package com.calverex.smart.camera.uiview.decoration;

public class Y_Divider {
    final Y_SideLine top;
    final Y_SideLine right;
    final Y_SideLine bottom;

    Y_Divider(Y_SideLine top, Y_SideLine right, Y_SideLine bottom) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** One side's line: shown or not, colour, width and paddings at its two ends (dp). */
    static class Y_SideLine {
        final boolean visible;
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        Y_SideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.visible = visible;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
