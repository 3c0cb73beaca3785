// Stand-in for the device SDK's global device listener that also hears devices added to a home (paired devices).
package com.calverex.smart.sdk.api;

public abstract class IDevActiveAddListener implements IDevListener {
    public abstract void onAdded(String devId);
}
