package com.calverex.sensor.dataCenter.core;

/**
 * Which series a data-centre call is about: temperature, humidity, or both (device sync).
 */
public enum ThingSensorTemHumDBType {
    TEM,
    HUM,
    ALL
}
