package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;

/**
 * The base of the camera bundle's cloud requests.
 */
public class IPCBaseBusiness extends Business {
}
