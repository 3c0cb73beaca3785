package com.calverex.smart.camera.uiview.bean;

/**
 * A third-party integration of the camera settings' value-added services: the personal core's
 * {@link com.calverex.smart.personal.core.bean.ThirdIntegrationBean} with the mini app page it may open.
 */
public class ThirdIntegrationBean extends com.calverex.smart.personal.core.bean.ThirdIntegrationBean {

    private String widgetUrl;

    public String getWidgetUrl() {
        return widgetUrl;
    }

    public void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }
}
