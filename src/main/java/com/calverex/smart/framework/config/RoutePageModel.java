package com.calverex.smart.framework.config;

/**
 * A page row of the route table with its loaded Activity or Fragment class.
 */
public class RoutePageModel {
    public Class<?> name;

    public RoutePageModel(Class<?> name) {
        this.name = name;
    }
}
