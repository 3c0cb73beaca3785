package com.calverex.smart.map.inter;

/** What a marker to be added looks like; the map model reads it. */
public class ThingMapMarkerOptions {
}
