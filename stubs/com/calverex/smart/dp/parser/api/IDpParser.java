// Stand-in for the SDK dp parser's view of one data point: its id, schema, how it is shown and its standard schema.
package com.calverex.smart.dp.parser.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.StandSchema;

public interface IDpParser<T> {
    String getDpId();

    /** The dp's current value. */
    T getValue();

    SchemaBean getSchema();

    /** How the panel shows the value, e.g. "percent". */
    String getDpShowType();

    StandSchema.FunctionSchemaListBean getStandardSchema();
}
