/*
 * A room list entry carrying hint text plus open and device flags; identity and content checks for
 * list diffing go to BeanUtilsKt.sameId and sameContent.
 */
package com.calverex.smart.home.adv.api.bean.room;

public class RoomHintItemBean extends RoomItemBean {
    public RoomHintItemBean() {
    }

    /**
     * Sets every field at once. The no-argument constructor leaves hint null and both flags false,
     * and passes no type to RoomItemBean.
     */
    public RoomHintItemBean(int type, String hint, boolean open, boolean device) {
        super(type);
        this.hint = hint;
        this.open = open;
        this.device = device;
    }
    private boolean device;

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean isSameId(RoomItemBean oldItem) {
        return BeanUtilsKt.sameId(this, oldItem);
    }

    @Override
    public boolean isSameContent(RoomItemBean oldItem) {
        return BeanUtilsKt.sameContent(this, oldItem);
    }
}
