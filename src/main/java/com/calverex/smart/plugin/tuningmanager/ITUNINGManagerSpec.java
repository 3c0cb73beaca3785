package com.calverex.smart.plugin.tuningmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuningmanager.bean.NGRequestBean;
import com.calverex.smart.plugin.tuningmanager.bean.NGResponseBean;

/**
 * The calls the TUNINGManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNINGManagerSpec {
    void getNgRawData(NGRequestBean ngRequestBean, ITUNIChannelCallback<ThingPluginResult<NGResponseBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
