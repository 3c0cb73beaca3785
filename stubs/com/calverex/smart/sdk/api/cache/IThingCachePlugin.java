// Stand-in for the SDK's cache plugin (PluginManager): the SDK's local cache of the account's data.
package com.calverex.smart.sdk.api.cache;

public interface IThingCachePlugin {
    ISmartCacheManager getCacheManager();
}
