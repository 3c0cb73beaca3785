/*
 * A room list entry whose only own data is whether to show an add button, with its own identity
 * and content rules for list diffing.
 */
package com.calverex.smart.home.adv.api.bean.room;

public class RoomEmptyItemBean extends RoomItemBean {

    public RoomEmptyItemBean(boolean showAddButton) {
        // This constructor always uses type 3; the int constructor takes any type and leaves
        // showAddButton false.
        super(3);
        this.showAddButton = showAddButton;
    }

    public RoomEmptyItemBean(int type) {
        super(type);
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    private boolean showAddButton;

    @Override
    public boolean isSameId(RoomItemBean oldItem) {
        // Two such entries of the same type count as one item whatever their button flag; only
        // that flag is compared as content below.
        return oldItem instanceof RoomEmptyItemBean && this.getType() == oldItem.getType();
    }

    @Override
    public boolean isSameContent(RoomItemBean oldItem) {
        return oldItem instanceof RoomEmptyItemBean && this.showAddButton == ((RoomEmptyItemBean) oldItem).showAddButton;
    }
}
