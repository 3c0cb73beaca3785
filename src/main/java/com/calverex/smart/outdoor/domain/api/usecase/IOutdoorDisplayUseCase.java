package com.calverex.smart.outdoor.domain.api.usecase;

/** How an outdoor device shows distances: the unit of a dp ("km", "mi") and a km value in that unit. */
public interface IOutdoorDisplayUseCase {
    String getUnitType(String devId, String dpCode);

    float formatKmValue(String devId, float km, String unit);
}
