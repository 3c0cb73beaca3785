/*
 * Holds the parsed config as two lists, the cells under archerCell and the cell groups under
 * archerGroup; each getter returns the very list last set, with no copy or check, or null if none
 * was set.
 */
package com.calverex.smart.personal.archer.bean;

import java.util.List;

/**
 * The contents of thingarchercell_config.json as the personal page's loader reads it.
 */
public class ArcherCellConfigModule {
    private List<ArcherCellInfoBean> archerCell;
    private List<ArcherGroupInfoBean> archerGroup;

    public List<ArcherCellInfoBean> getArcherCell() {
        return archerCell;
    }

    public void setArcherCell(List<ArcherCellInfoBean> archerCell) {
        this.archerCell = archerCell;
    }

    public List<ArcherGroupInfoBean> getArcherGroup() {
        return archerGroup;
    }

    public void setArcherGroup(List<ArcherGroupInfoBean> archerGroup) {
        this.archerGroup = archerGroup;
    }
}
