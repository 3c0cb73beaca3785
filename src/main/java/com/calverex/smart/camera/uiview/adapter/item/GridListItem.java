/*
 * Holds a grid row's id, its list of third-party controls and a theme id; unlike the final-id
 * rows, this id can still be changed after construction through setId.
 */
package com.calverex.smart.camera.uiview.adapter.item;

import com.calverex.smart.camera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/**
 * A grid of third-party controls (voice assistants and the like).
 */
public class GridListItem implements IDisplayableItem {

    private String id;
    /**
     * Null until setList is called; getList hands back the stored list itself, so changes a caller
     * makes to it show in this item.
     */
    private ArrayList<ThirdControlBean> list;
    private int curThemeId;

    public GridListItem(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<ThirdControlBean> getList() {
        return list;
    }

    public void setList(ArrayList<ThirdControlBean> list) {
        this.list = list;
    }

    public int getCurThemeId() {
        return curThemeId;
    }

    public void setCurThemeId(int curThemeId) {
        this.curThemeId = curThemeId;
    }
}
