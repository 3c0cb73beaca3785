/*
 * Holds a card id and its list of data pages. Its HomeCardDataDiff methods are fixed: isSameObject
 * and hasSameContent return false and diff returns null, whatever argument is passed.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;
import java.util.List;

public class DpDashBoardCardBean implements Serializable, HomeCardDataDiff {
    private long cardId;

    private List<DeviceDpDataPageBean> dataPageList;

    /**
     * Stores the list reference as given, with no copy or null check.
     */
    public DpDashBoardCardBean(long cardId, List<DeviceDpDataPageBean> dataPageList){
        this.cardId = cardId;
        this.dataPageList = dataPageList;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public List<DeviceDpDataPageBean> getDataPageList() {
        return dataPageList;
    }

    public void setDataPageList(List<DeviceDpDataPageBean> dataPageList) {
        this.dataPageList = dataPageList;
    }

    /**
     * Because this always answers false, a comparison never reports a match, even against the same
     * instance.
     */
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
