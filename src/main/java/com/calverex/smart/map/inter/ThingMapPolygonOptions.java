package com.calverex.smart.map.inter;

/** What a polygon to be drawn looks like; the map model reads it. */
public class ThingMapPolygonOptions {
}
