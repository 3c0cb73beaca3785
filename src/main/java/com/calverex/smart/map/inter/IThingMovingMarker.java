package com.calverex.smart.map.inter;

/** A marker that a map model moves along a path. */
public interface IThingMovingMarker {
}
