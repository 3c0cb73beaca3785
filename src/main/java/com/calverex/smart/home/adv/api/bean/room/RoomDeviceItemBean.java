/*
 * A room list entry that pairs a device UI bean with a visibility flag, and hands identity and
 * content checks for list diffing to BeanUtilsKt.sameId and sameContent.
 */
package com.calverex.smart.home.adv.api.bean.room;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

public class RoomDeviceItemBean extends RoomItemBean {

    public RoomDeviceItemBean() {
    }

    /**
     * The type goes to RoomItemBean; the no-argument constructor instead leaves uiBean null and
     * visible false.
     */
    public RoomDeviceItemBean(int type, HomeItemUIBean uiBean, boolean visible) {
        super(type);
        this.visible = visible;
        this.uiBean = uiBean;
    }

    private boolean visible;
    private HomeItemUIBean uiBean;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public HomeItemUIBean getUiBean() {
        return uiBean;
    }

    public void setUiBean(HomeItemUIBean uiBean) {
        this.uiBean = uiBean;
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
