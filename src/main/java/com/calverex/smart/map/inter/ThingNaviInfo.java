package com.calverex.smart.map.inter;

/** The navigation's progress, as a navigation model reports it to its view. */
public class ThingNaviInfo {
}
