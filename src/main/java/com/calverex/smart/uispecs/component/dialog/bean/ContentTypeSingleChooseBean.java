/*
 * Stores a single-choice page's item labels, with chooseItem as an index into that array; the
 * array is kept as passed.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * A single-choice page: the items and the index chosen.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private String[] items;
    private int chooseItem;

    public String[] getItems() { return items; }
    public void setItems(String[] items) { this.items = items; }
    public int getChooseItem() { return chooseItem; }
    public void setChooseItem(int chooseItem) { this.chooseItem = chooseItem; }
}
