/*
 * An immutable request built in one constructor call, with getters that return the values exactly
 * as passed. The room list is stored as the caller's own list object, not a copy, so later changes
 * to that list show up in the request.
 */
package com.calverex.smart.family.bean;

import java.util.List;

/**
 * What creating or updating a family sends: name, place and the names of its rooms.
 */
public class CreateFamilyRequestBean {
    private final String name;
    private final double lon;
    private final double lat;
    private final String geoName;
    private final List<String> rooms;

    /**
     * Longitude comes before latitude in the arguments, so callers must pass lon first.
     */
    public CreateFamilyRequestBean(String name, double lon, double lat, String geoName, List<String> rooms) {
        this.name = name;
        this.lon = lon;
        this.lat = lat;
        this.geoName = geoName;
        this.rooms = rooms;
    }

    public String getName() {
        return name;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public List<String> getRooms() {
        return rooms;
    }
}
