/*
 * Plain holder for one dialog page. IconStyleUtil.showDialog reads its title and content from it.
 * The content type is kept beside the content, but the dialog picks a page's options by the
 * content's class, not by this value.
 */
package com.calverex.smart.scene.construct.extension.iconstyledialog.bean;

/** One page of the icon style dialog: its kind, title and content. */
public class SceneContentViewPagerBean {
    private SceneDialogContentTypeEnum contentType;
    private String title;
    private SceneAbsContentTypeViewBean contentTypeViewBean;

    public SceneDialogContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(SceneDialogContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SceneAbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(SceneAbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }
}
