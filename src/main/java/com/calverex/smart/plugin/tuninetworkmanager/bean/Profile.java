package com.calverex.smart.plugin.tuninetworkmanager.bean;

/**
 * The timing profile of an HTTP request (not measured here).
 */
public class Profile {
}
