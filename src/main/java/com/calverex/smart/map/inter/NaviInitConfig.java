package com.calverex.smart.map.inter;

/** How a navigation model sets its view up. */
public class NaviInitConfig {
}
