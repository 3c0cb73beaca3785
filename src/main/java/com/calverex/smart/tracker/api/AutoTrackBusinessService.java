package com.calverex.smart.tracker.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The auto tracker bundle's service: the business data (pairing category, mode) that it adds to the
 * page events it records. No bundle of this app serves it, so lookups find none and the data is
 * dropped.
 */
public abstract class AutoTrackBusinessService extends MicroService {

    public abstract void setTrackerBusiness(Map<String, Object> value);
}
