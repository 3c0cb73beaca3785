package com.calverex.smart.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/** A bundle's own page for security alarm pushes, opened instead of the push centre's. */
public abstract class PushCenterCustomAlarmService extends MicroService {
    public abstract void gotoCustomPushAlarmActivity(Map<String, Object> bizDataMap);
}
