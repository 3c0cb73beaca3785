package com.calverex.smart.statapi;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The statistics service: records named events with their values.
 */
public abstract class StatService extends MicroService {
    public abstract void event(String eventTag, Map<String, String> map);
}
