package com.calverex.smart.homepage.exposure.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Times a page's loading: a process per page with named events inside it.
 */
public abstract class AbsPageCountService extends MicroService {

    public abstract void processStart(String page);

    public abstract void processEnd(String page);

    /** Like processEnd, for a page that showed cached data first. */
    public abstract void processEndWithCache(String page);

    /** A custom event of the page with its values (JSON). */
    public abstract void custom(String page, String event, String values);

    public abstract void eventStart(String page, String event);

    public abstract void eventEnd(String page, String event);
}
