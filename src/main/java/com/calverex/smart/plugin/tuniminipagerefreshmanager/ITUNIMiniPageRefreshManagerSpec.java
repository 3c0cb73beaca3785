package com.calverex.smart.plugin.tuniminipagerefreshmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniminipagerefreshmanager.bean.RefreshParams;

/**
 * The calls the TUNIMiniPageRefreshManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMiniPageRefreshManagerSpec {
    void onPageRefresh(RefreshParams data);

    void registerPageRefreshListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
