package com.calverex.smart.map.inter;

/** A line that a map model drew on its map. */
public interface IThingMapPolyline {
}
