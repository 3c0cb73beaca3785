package com.calverex.smart.uispecs.component.dialog.bean;

import java.io.Serializable;

/**
 * One page of a shortcut dialog: its title, its kind, what it shows, and whether a single page
 * gets the cancel/save buttons.
 */
public class ContentViewPagerBean implements Serializable {
    private String title;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;
    private boolean showFooter;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ContentTypeEnum getContentType() { return contentType; }
    public void setContentType(ContentTypeEnum contentType) { this.contentType = contentType; }
    public AbsContentTypeViewBean getContentTypeViewBean() { return contentTypeViewBean; }
    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) { this.contentTypeViewBean = contentTypeViewBean; }
    public boolean isShowFooter() { return showFooter; }
    public boolean getShowFooter() { return showFooter; }
    public void setShowFooter(boolean showFooter) { this.showFooter = showFooter; }
}
