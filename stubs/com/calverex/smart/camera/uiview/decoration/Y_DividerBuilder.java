// Stand-in for the Y_DividerItemDecoration library (not on Maven Central): builds an item's lines.
package com.calverex.smart.camera.uiview.decoration;

/**
 * Only top, right and bottom lines are set here; the library's builder also has setLeftSideLine.
 */
public class Y_DividerBuilder {
    private Y_Divider.Y_SideLine top;
    private Y_Divider.Y_SideLine right;
    private Y_Divider.Y_SideLine bottom;

    public Y_DividerBuilder setTopSideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Y_Divider.Y_SideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_Divider.Y_SideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean visible, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_Divider.Y_SideLine(visible, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return new Y_Divider(top, right, bottom);
    }
}
