/*
 * Builds a small display model from a HomeCardData through two factories. createScene copies name,
 * icon and background. createMiniCard copies only name and icon, leaving background null.
 * getBackground makes sure a colour string starts with '#'. The HomeCardDataDiff methods are fixed
 * to false and null.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.ui.HomeCardData;

import java.io.Serializable;

public class SimpleCardBean implements Serializable, HomeCardDataDiff {
    /**
     * No factory sets this, so it stays 0 until setIconRes is called.
     */
    private int iconRes;
    private String name;
    private String icon;
    private String background;


    public static SimpleCardBean createScene(HomeCardData homeCardData) {
        SimpleCardBean bean = new SimpleCardBean();
        bean.name = homeCardData.getCardName();
        bean.icon = homeCardData.getIcon();
        bean.background = homeCardData.getBackground();
        return bean;
    }

    public static SimpleCardBean createMiniCard(HomeCardData homeCardData) {
        SimpleCardBean bean = new SimpleCardBean();
        bean.name = homeCardData.getCardName();
        bean.icon = homeCardData.getIcon();
        return bean;
    }

    public String getBackground() {
        if (background == null) return null;
        // For example, "FF8800" becomes "#FF8800", "#FF8800" is returned unchanged and an empty
        // string becomes "#". The raw value is stored and the prefix is added on each read.
        if (!background.startsWith("#")) return "#" + background;
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public boolean isSameObject(Object newData) {
        return false;
    }

    @Override
    public boolean hasSameContent(Object newData) {
        return false;
    }

    @Override
    public Object diff(Object newData) {
        return null;
    }
}
