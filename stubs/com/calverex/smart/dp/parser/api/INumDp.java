// Stand-in for the SDK dp parser's numeric data point.
package com.calverex.smart.dp.parser.api;

public interface INumDp extends IDpParser<Integer> {
}
