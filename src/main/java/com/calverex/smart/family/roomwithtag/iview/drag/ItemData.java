package com.calverex.smart.family.roomwithtag.iview.drag;

/**
 * An item that {@link ItemDragHelper} can drag: hidden in its list while its picture follows the
 * finger, moved inside its list or into another one.
 */
public interface ItemData {

    void setVisibility(int visibility);

    int getVisibility();

    /** Whether other items may take this item's place while one is dragged over it. */
    boolean isCanMove();

    /** Whether the item may be dragged into another list. */
    boolean isCanChangeRecycler();

    boolean isCanDrag();
}
