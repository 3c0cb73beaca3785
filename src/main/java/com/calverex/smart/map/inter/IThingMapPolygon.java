package com.calverex.smart.map.inter;

/** A polygon that a map model drew on its map. */
public interface IThingMapPolygon {
}
