package com.calverex.smart.plugin.tunibasicmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibasicmanager.bean.SchemaBean;
import com.calverex.smart.plugin.tunibasicmanager.bean.SuccessResult;

/**
 * The calls the TUNIBasicManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIBasicManagerSpec {
    void canIUse(SchemaBean schemaBean, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult canIUseSync(SchemaBean schemaBean);
}
