package com.calverex.sensor.dataCenter.db;

import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.sensor.dataCenter.db.dao.SensorDataResult;
import com.calverex.sensor.dataCenter.db.entity.SensorDataEntity;
import com.calverex.sensor.dataCenter.db.entity.SensorDayDataEntity;

import java.util.List;

/**
 * Storage of a device's temperature and humidity series.
 */
public interface ISensorDataManager {
    boolean syncExistRecord(ThingSensorTemHumDBType type, long fromTs, long toTs);

    void syncInsertRecord(ThingSensorTemHumDBType type, long fromTs, long toTs);

    void syncInsertData(ThingSensorTemHumDBType type, List<SensorDataEntity> dataList, List<SensorDayDataEntity> dayDataList);

    long syncCountByTs(ThingSensorTemHumDBType type, long fromTs, long toTs);

    SensorDataResult syncQuery(ThingSensorTemHumDBType type, long fromTs, long toTs, List<Long> timestampList);

    Long syncQueryLatestTimestamp(ThingSensorTemHumDBType type);

    List<SensorDataEntity> syncQueryAllRealData(ThingSensorTemHumDBType type, long fromTs, long toTs);

    void syncDeleteTableData(ThingSensorTemHumDBType type);

    void syncDeleteAllTableData();

    void closeDb();
}
