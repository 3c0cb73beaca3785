package com.calverex.smart.map.inter;

/** A circle that a map model drew on its map. */
public interface IThingMapCircle {
}
