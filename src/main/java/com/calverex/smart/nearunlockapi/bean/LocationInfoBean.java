package com.calverex.smart.nearunlockapi.bean;

/** A geofence the cloud keeps for a lock of the user. */
public class LocationInfoBean {
}
