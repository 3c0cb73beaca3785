// Stand-in for the SDK dp parser's numeric data point.
package com.calverex.smart.dp.parser.api;

public interface INumDp extends IDpParser<Object> {
    String getUnit();

    /** Digits after the decimal point of the value. */
    int getScale();

    /** The value as the panel shows it, with its unit. */
    String getDisplayStatus();
}
