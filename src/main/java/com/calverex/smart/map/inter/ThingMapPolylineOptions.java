package com.calverex.smart.map.inter;

/** What a line to be drawn looks like; the map model reads it. */
public class ThingMapPolylineOptions {
}
