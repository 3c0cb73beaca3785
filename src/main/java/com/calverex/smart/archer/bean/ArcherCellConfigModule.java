/*
 * Holds two lists read from a config, the cell entries and the group entries. Both stay null until
 * their setters run, so readers must handle null as well as empty lists.
 */
package com.calverex.smart.archer.bean;

import java.util.List;

/**
 * The contents of thingarchercell_config.json: every cell and cell group the app carries.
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
