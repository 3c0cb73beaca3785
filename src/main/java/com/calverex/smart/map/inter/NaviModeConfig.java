package com.calverex.smart.map.inter;

/** How a navigation runs (its mode), given to the navigation model with the route's ends. */
public class NaviModeConfig {
}
