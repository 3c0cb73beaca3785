package com.calverex.smart.map.inter;

/** A marker that a map model put on its map (the map bundle's own marker behind it). */
public interface IThingMapMarker {
}
