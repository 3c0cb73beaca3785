/*
 * One node at the top of a three-level catalogue tree: its level1Code, name and type sit beside a
 * list of CategoryLevelTwoBean children, and each child holds CategoryLevelThirdBean leaves. The
 * bean is plain and mutable. Fields start at their Java defaults (null, 0 or false), and every
 * accessor stores or returns the value exactly as given.
 */
package com.calverex.smart.activator.core.kit.bean;

import java.io.Serializable;
import java.util.List;

/** A top group of the pairing catalogue. */
public class CategoryLevelOneBean implements Serializable {
    private int cardType;
    private boolean cardBackground;

    private String level1Code;
    private String name;
    private int type;
    private List<CategoryLevelTwoBean> level2Items;

    public String getLevel1Code() {
        return level1Code;
    }

    public void setLevel1Code(String level1Code) {
        this.level1Code = level1Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this node's
     * children; the result is null until setLevel2Items runs.
     */
    public List<CategoryLevelTwoBean> getLevel2Items() {
        return level2Items;
    }

    public void setLevel2Items(List<CategoryLevelTwoBean> level2Items) {
        this.level2Items = level2Items;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(boolean cardBackground) {
        this.cardBackground = cardBackground;
    }
}
