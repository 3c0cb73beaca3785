package com.calverex.smart.commonbiz.api.ipc;

/**
 * Whether a camera hub's sub-cameras show in the home's device list (nothing in this app asks it
 * yet).
 */
public interface IIPCSubDevDisplayManager {
}
