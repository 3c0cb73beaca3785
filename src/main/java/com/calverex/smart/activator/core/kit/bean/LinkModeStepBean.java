/*
 * Adds one step's own text and media to the extra-help fields it inherits from SingleLeadBean, so
 * each entry of LinkModeBean.leadList carries both; all fields are plain, with unchecked getters
 * and setters.
 */
package com.calverex.smart.activator.core.kit.bean;


/** One step of a pairing way's guide: its text and media, with the way's extra help (radio, guide). */
public class LinkModeStepBean extends SingleLeadBean {
    /**
     * This title belongs to the step itself; the inherited guideTitle is a separate field for the
     * extra-help guide.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String iconUrl;
    private String videoUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
