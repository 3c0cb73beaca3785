/*
 * Picks each grid item's divider lines from its row: odd rows draw top, bottom and right lines,
 * even rows only a right line, so horizontal lines come only from odd rows.
 */
package com.calverex.smart.camera.uiview.decoration;

import android.content.Context;

import com.calverex.smart.ipc.camera.ui.R;

public class PanelItemDecoration extends Y_DividerItemDecoration {
    private Context mContext;
    private final int mColumnCount;
    private static final int SWIDTH = 1;

    public PanelItemDecoration(Context context,int column) {
        super(context);
        mContext=context;
        mColumnCount=column;
    }

    @Override
    public Y_Divider getDivider(int itemPosition, int totalItemCount) {
        Y_Divider divider = null;
        // This is the 1-based row, not a column: with 3 columns, position 4 gives 4/3+1 = 2. A
        // column count of 0 throws ArithmeticException here.
        final int column = itemPosition / mColumnCount + 1;
        int sColor=this.mContext.getResources().getColor(R.color.whiteThree);
        // Odd rows 1, 3, 5… satisfy this (row % 2 == 1) whatever the column count. Even rows
        // only get the right line.
        if (column % 2 == 1) {
            divider = new Y_DividerBuilder().setRightSideLine(true, sColor, SWIDTH,0, 0)
                    .setTopSideLine(true, sColor, SWIDTH,0, 0)
                    .setBottomSideLine(true, sColor, SWIDTH,0, 0).create();
        } else {
            divider = new Y_DividerBuilder().setRightSideLine(true, sColor, SWIDTH,0, 0).create();
        }

        return divider;
    }



}
