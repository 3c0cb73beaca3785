package com.calverex.smart.family.roomwithtag.iview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a drag of {@link ItemDragHelper}. Where the dragged item came from (the list's position in
 * the outer list, the item's position in its list) and the item itself are kept for the finish.
 */
public abstract class OnItemDragListener {

    protected int originalRecyclerPosition = RecyclerView.NO_POSITION;
    protected int originalItemPosition = RecyclerView.NO_POSITION;
    protected Object dragItemData;

    public void onDragStart(int recyclerPos, int itemPos, Object itemData) {
        originalRecyclerPosition = recyclerPos;
        originalItemPosition = itemPos;
        dragItemData = itemData;
    }

    /**
     * The item was dropped in {@code recyclerView}, the list at {@code itemRecyclerPos} of the outer
     * list, at {@code itemPos}.
     */
    public void onDragFinish(RecyclerView recyclerView, int itemRecyclerPos, int itemPos) {
    }
}
