package com.calverex.smart.camera.base.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * One page of a camera's recorded (or event) time pieces of a day, as the camera answers the query:
 * the pieces of the page, their count, and how many the day holds in all.
 */
public class RecordInfoBean {
    private int count;
    private int totalCnt;
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "RecordInfoBean{count=" + count + ", totalCnt=" + totalCnt + ", items=" + items + "}";
    }
}
