// Stand-in for the SDK dp parser's handle of one device: its data points, parsed.
package com.calverex.smart.dp.parser.api;

import java.util.List;

public interface IDeviceDpParser {
    /** The data points the user can operate. */
    List<IDpParser<Object>> getOperableDp();

    List<IDpParser<Object>> getAllDp();
}
