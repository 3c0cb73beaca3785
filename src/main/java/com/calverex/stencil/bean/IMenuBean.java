package com.calverex.stencil.bean;

/**
 * One row of a settings menu as a page describes it; MenuUtils turns groups of them into
 * MenuBean rows for the menu list adapters.
 */
public class IMenuBean {
    /** identifies the row to the page's click and switch listeners */
    private String tag;
    private String title;
    /** a second line under the title */
    private String titleDesc;
    private String subTitle;
    /** text beside the switch */
    private String switchSubTitle;
    /** an http(s) URL or a local icon name */
    private String icon;
    private int iconResId;
    private String bigIcon;
    private int bigIconResId;
    /** 0 no switch (subtitle and arrow), 1 on, 17 fixed on, 18 fixed off, any other value off */
    private int switchMode;
    /** in pixels; 0 is the list's default size */
    private float titleSize;
    /** a colour resource id; 0 is the list's default colour */
    private int titleColor;
    /** a colour; -1 is the list's default colour */
    private int subTitleColor = -1;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;
    /** the route the row opens */
    private String target;
    /** the subtitle shows an arrow: the row opens something */
    private boolean click;
    /** an image row (MenuListAdapter shows no title row for it) */
    private String imageMenu;

    public IMenuBean() {
    }

    /** A row with its title, whether it opens something ("1") and its tag. */
    public IMenuBean(String title, String click, String tag) {
        this.title = title;
        setClick(click);
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /** "1" marks the row clickable, as the menu models write it */
    public void setClick(String click) {
        this.click = "1".equals(click);
    }

    public String getImageMenu() {
        return imageMenu;
    }

    public void setImageMenu(String imageMenu) {
        this.imageMenu = imageMenu;
    }

}
