package com.calverex.smart.plugin.tunifontmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifontmanager.bean.IconfontInfoBean;

/**
 * The calls the TUNIFontManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIFontManagerSpec {
    void getIconfontInfo(ITUNIChannelCallback<ThingPluginResult<IconfontInfoBean>> success, ITUNIChannelCallback<ThingPluginResult> failed);
}
