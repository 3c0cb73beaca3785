package com.calverex.smart.map.inter;

/** The phone's place during a navigation, as a navigation model reports it to its view. */
public class ThingNaviLocation {
}
