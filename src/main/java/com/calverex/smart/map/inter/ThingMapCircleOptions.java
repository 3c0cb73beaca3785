package com.calverex.smart.map.inter;

/** What a circle to be drawn looks like; the map model reads it. */
public class ThingMapCircleOptions {
}
