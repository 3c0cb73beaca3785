package com.calverex.smart.health.bean;

/**
 * Where the health centre learns which devices keep their data locally: from the cloud's country
 * and category lists, or from the built-in categories alone.
 */
public enum HealthDataCenterTypeEnum {
    HEALTH_DATA_CENTER_TYPE_FROM_CLOUD,
    HEALTH_DATA_CENTER_TYPE_FROM_LOCAL
}
