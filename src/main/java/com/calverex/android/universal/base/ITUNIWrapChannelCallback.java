/*
 * Channel callback that takes result objects: TUNIResultUtil calls callback instead of the empty
 * JSON invoke.
 */
package com.calverex.android.universal.base;

public abstract class ITUNIWrapChannelCallback<T extends ThingPluginResult> implements ITUNIChannelCallback<T> {

    @Override
    public void invoke(String json) {
    }

    public abstract void callback(T obj);

}
