// Stand-in for the SDK's dp parser plugin interface (the SDK parses a device's data points from its schema);
// served by dp/parser/local/LocalDpParsers.
package com.calverex.smart.interior.api;

import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public interface IAppDpParserPlugin {
    /** The parsed data points of a device; null when the device is unknown. */
    IDeviceDpParser getParser(String devId);

    /** Parses (again) the device's data points and keeps them under its id. */
    IDeviceDpParser update(DeviceBean bean);

    /** Parses (again) the group's data points and keeps them under its id (as text). */
    IDeviceDpParser update(GroupBean bean);

    /** Forgets the device's (group's) data points. */
    void remove(String id);
}
