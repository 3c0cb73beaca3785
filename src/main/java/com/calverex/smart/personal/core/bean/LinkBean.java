package com.calverex.smart.personal.core.bean;

/** Where a personal centre entry leads, and whether it shows; remote config may replace both. */
public class LinkBean {
    public String link;
    public boolean show = true;

    public LinkBean() {
    }

    public LinkBean(String link, boolean show) {
        this.link = link;
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
