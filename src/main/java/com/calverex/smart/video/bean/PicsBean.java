package com.calverex.smart.video.bean;

import java.util.List;

/**
 * The pictures of one message for the viewer: their addresses and the one shown first.
 */
public class PicsBean {
    private List<String> urls;
    private int selectIndex;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
