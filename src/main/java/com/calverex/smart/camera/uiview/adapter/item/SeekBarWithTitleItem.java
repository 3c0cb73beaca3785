package com.calverex.smart.camera.uiview.adapter.item;

/**
 * A slider with a title (and subtitle) above it.
 */
public class SeekBarWithTitleItem extends SeekBarItem {

    private final String title;
    private String subTitle;

    public SeekBarWithTitleItem(String id, String title, int progress) {
        super(id, progress);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
