// Stand-in for the SDK's dp parser plugin interface (the SDK parses a device's data points from its schema); no parser plugin is registered here.
package com.calverex.smart.interior.api;

import com.calverex.smart.dp.parser.api.IDeviceDpParser;

public interface IAppDpParserPlugin {
    /** The parsed data points of a device; null when the device is unknown. */
    IDeviceDpParser getParser(String devId);
}
