package com.calverex.smart.framework.config;

/**
 * A page row of the route table: the Activity or Fragment class name that a target opens.
 */
public class PageRouteModel {
    public String name;

    public PageRouteModel(String name) {
        this.name = name;
    }
}
