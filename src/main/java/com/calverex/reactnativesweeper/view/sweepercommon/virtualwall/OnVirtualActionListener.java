package com.calverex.reactnativesweeper.view.sweepercommon.virtualwall;

/** Told when a virtual wall is deleted or taken up for editing. */
public interface OnVirtualActionListener {
    void onDelete();

    void onEdit(VirtualWallView view);
}
