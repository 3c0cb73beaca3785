package com.calverex.smart.map.bean;

/**
 * A place on the map with its address and geofence (id, radius), as a map model reports it: the
 * geofence SDK's LocationInfo under the map's name.
 */
public class LocationInfo extends com.calverex.smart.sdk.bean.LocationInfo {
}
