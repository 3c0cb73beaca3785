// Stand-in for the device SDK's OTA plugin (looked up by the panels; no member of it is called here).
package com.calverex.smart.sdk.api;

public interface IThingOtaPlugin {
}
