package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.ui.HomeCardData;

import java.util.List;

/**
 * Carries the flags isShowGuide and isAutoInit together with a list of HomeCardData. It is a plain
 * holder: both flags default to false and the list to null until set, and the list reference is
 * kept as given.
 */
public class HomeSyncCardInfo {
    private boolean isShowGuide;

    private boolean isAutoInit;

    private List<HomeCardData> list;

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        isShowGuide = showGuide;
    }

    public boolean isAutoInit() {
        return isAutoInit;
    }

    public void setAutoInit(boolean autoInit) {
        isAutoInit = autoInit;
    }

    public List<HomeCardData> getList() {
        return list;
    }

    public void setList(List<HomeCardData> list) {
        this.list = list;
    }
}
