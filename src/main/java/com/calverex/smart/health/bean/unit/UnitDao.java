package com.calverex.smart.health.bean.unit;

import java.util.List;

/**
 * Room DAO; Room implements it as UnitDao_Impl.
 */
public interface UnitDao {
    void insertUnit(UnitData... unitData);

    void updateUnit(UnitData... unitData);

    UnitData getUnit(String devId, String bindUser, String name);

    List<UnitData> getUnitList(String devId, String bindUser);
}
