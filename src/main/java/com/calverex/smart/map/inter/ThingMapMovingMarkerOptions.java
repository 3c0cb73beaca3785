package com.calverex.smart.map.inter;

/** What a moving marker to be drawn looks like and where it goes; the map model reads it. */
public class ThingMapMovingMarkerOptions {
}
