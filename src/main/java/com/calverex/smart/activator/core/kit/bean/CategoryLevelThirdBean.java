/*
 * One leaf of the catalogue tree: a product kind's identity, its card and guide flags, its pairing
 * ways held in two lists, and a DeviceTypeConfigBean with the per-way page texts. Each accessor
 * reads or writes one field with no checks or conversion. Ints start at 0 and booleans at false,
 * so an unset cardType, capability or manualType can't be told apart from an explicit 0.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** A product kind of the pairing catalogue (level 3): its name, icon, category, the ways it pairs and the texts of its guide. */
public class CategoryLevelThirdBean implements Serializable {
    private String pid;
    private String name;
    private String icon;
    private String category;
    private String sale;
    private int cardType;
    private int capability;
    private String activatorDes;
    private boolean enableLead;
    private boolean cardBackground;
    private int manualType;
    private String manualUrl;
    /**
     * linkModes and linkModeTypes are set and read separately, and nothing here keeps their sizes
     * or order in step, so code that pairs them by index must check both.
     */
    private List<LinkModeBean> linkModes;
    private List<Integer> linkModeTypes;
    private DeviceTypeConfigBean display;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public boolean isCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(boolean cardBackground) {
        this.cardBackground = cardBackground;
    }

    public int getManualType() {
        return manualType;
    }

    public void setManualType(int manualType) {
        this.manualType = manualType;
    }

    public String getManualUrl() {
        return manualUrl;
    }

    public void setManualUrl(String manualUrl) {
        this.manualUrl = manualUrl;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
    }

    /**
     * Elements are boxed Integers and may be null; unboxing a null element into an int throws
     * NullPointerException.
     */
    public List<Integer> getLinkModeTypes() {
        return linkModeTypes;
    }

    public void setLinkModeTypes(List<Integer> linkModeTypes) {
        this.linkModeTypes = linkModeTypes;
    }

    /**
     * Returns the same DeviceTypeConfigBean held here, so edits to it show through this bean; the
     * result is null when no display was set.
     */
    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
