// Stand-in for the SDK's device activator handle (the activators of IThingActivator).
package com.calverex.smart.home.sdk.api;

public interface IThingDeviceActivator {
    /** Pairing through a gateway (its sub-devices). */
    default IThingGwActivator newThingGwActivator() {
        return new IThingGwActivator() {
        };
    }
}
