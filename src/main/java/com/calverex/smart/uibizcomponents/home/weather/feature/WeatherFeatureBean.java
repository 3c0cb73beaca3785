package com.calverex.smart.uibizcomponents.home.weather.feature;

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean;

import java.util.Map;

/**
 * Feature settings of the weather cards: the background style (0 gradient with animation,
 * 1 solid colour per weather, 3 plain), whether the gradient shade shows, the solid colours by
 * weather name ("Sunny", "Cloud", ...) and whether the air columns are left out.
 */
public class WeatherFeatureBean extends FeatureBaseBean {
    private int backgroundStyle;
    private boolean showShade;
    private Map<String, String> backgroundColor;
    private boolean skipAirInfo;

    public int getBackgroundStyle() {
        return backgroundStyle;
    }

    public void setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public boolean isShowShade() {
        return showShade;
    }

    public void setShowShade(boolean showShade) {
        this.showShade = showShade;
    }

    public Map<String, String> getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Map<String, String> backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean getSkipAirInfo() {
        return skipAirInfo;
    }

    public void setSkipAirInfo(boolean skipAirInfo) {
        this.skipAirInfo = skipAirInfo;
    }
}
