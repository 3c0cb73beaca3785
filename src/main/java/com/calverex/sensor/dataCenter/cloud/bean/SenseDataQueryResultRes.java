package com.calverex.sensor.dataCenter.cloud.bean;

import java.util.List;

/**
 * One page of a sensor history query: its items, whether more follow and the key to go on from,
 * and the total count of the queried range.
 */
public class SenseDataQueryResultRes {
    private boolean hasNext;
    private String lastRowKey;
    private long total;
    private List<SenseDataItemRes> dataList;

    public boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getLastRowKey() {
        return lastRowKey;
    }

    public void setLastRowKey(String lastRowKey) {
        this.lastRowKey = lastRowKey;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<SenseDataItemRes> getDataList() {
        return dataList;
    }

    public void setDataList(List<SenseDataItemRes> dataList) {
        this.dataList = dataList;
    }
}
