package com.calverex.smart.scene.model;

import java.util.List;

/**
 * One page of a home's scenes of one type, and how many there are in all.
 */
public class FusionPageNormalScenes {
    private long totalCount;
    private List<NormalScene> datas;

    public long getTotalCount() { return totalCount; }
    public void setTotalCount(long totalCount) { this.totalCount = totalCount; }
    public List<NormalScene> getDatas() { return datas; }
    public void setDatas(List<NormalScene> datas) { this.datas = datas; }
}
