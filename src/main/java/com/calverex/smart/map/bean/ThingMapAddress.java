package com.calverex.smart.map.bean;

/** The address a map model found for the place under the map's marker, shown by the map's view. */
public class ThingMapAddress extends ThingLatLonAddress {
}
