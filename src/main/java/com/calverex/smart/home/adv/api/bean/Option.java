/*
 * Describes one entry of a card edit menu: a name, an icon colour, an optional Drawable icon, a
 * type with its associated data, a view type and a click listener. Callers build it with one of
 * four constructors and adjust it through setters. The attached OptionClickListener is called with
 * an adapter position and the Option itself.
 */
package com.calverex.smart.home.adv.api.bean;

import android.graphics.drawable.Drawable;

/**
 * 卡片编辑选项的Bean
 */
public class Option {

    /**
     * 选项的名称
     */
    private String name;
    /**
     * 选项的图标颜色
     */
    private int color;

    /**
     * 选项的图标
     */
    private Drawable icon = null;

    /**
     * 选项的类型
     */
    private int type;
    /**
     * 选项的类型所代表的数据
     */
    private Object data;

    /**
     * Defaults to 0. No constructor sets it, only setViewType.
     */
    private int viewType = 0;

    private OptionClickListener clickListener;

    public Option() {

    }

    /**
     * Copies name, color, type, data and clickListener, but not icon or viewType. The copy
     * therefore has a null icon and viewType 0. data and the listener are shared references, not
     * cloned.
     */
    public Option(Option option) {
        this.name = option.name;
        this.color = option.color;
        this.type = option.type;
        this.data = option.data;
        this.clickListener = option.clickListener;
    }


    public Option(String name, int color, int type, Object data, OptionClickListener clickListener) {
        this.name = name;
        this.color = color;
        this.type = type;
        this.data = data;
        this.clickListener = clickListener;
        // Sets icon to null explicitly, matching the field's default.
        this.icon = null;
    }

    /**
     * The only constructor that sets an icon. viewType still stays 0.
     */
    public Option(String name, int color, Drawable icon, int type, Object data, OptionClickListener clickListener) {
        this.name = name;
        this.color = color;
        this.type = type;
        this.data = data;
        this.icon = icon;
        this.clickListener = clickListener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public OptionClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * 设置类型
     */
    public void setViewType(int type) {
        viewType = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setIcon(Drawable mIcon) {
        this.icon = mIcon;
    }

    /**
     * onOptionClick receives the adapter position and the Option that the listener is attached to.
     */
    public interface OptionClickListener {
        void onOptionClick(int adapterPosition, Option option);
    }
}
