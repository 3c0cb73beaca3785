/*
 * Holds one page of room card items along with a room id and a page index. The list is kept by
 * reference, as given. sameId compares only roomId, so two instances with different pageIndex
 * still match when their room ids are equal.
 */
package com.calverex.smart.home.adv.api.bean;

import java.util.ArrayList;

public class RoomCardSubDeviceBean  {

    private String roomId;
    private ArrayList<RoomCardSubBean> page;
    private int pageIndex;

    public RoomCardSubDeviceBean(ArrayList<RoomCardSubBean> page, String roomId, int pageIndex) {
        this.roomId = roomId;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean sameId(RoomCardSubDeviceBean bean) {
        // Returns false when roomId is null. With a non-null roomId, a null argument throws
        // NullPointerException.
        return roomId != null && roomId.equals(bean.getRoomId());
    }

    public ArrayList<RoomCardSubBean> getPage() {
        return page;
    }

    public void setPage(ArrayList<RoomCardSubBean> page) {
        this.page = page;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
