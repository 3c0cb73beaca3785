package com.calverex.smart.plugin.tunicountryselectmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicountryselectmanager.bean.CountrySelectResultResponse;

/**
 * The calls the TUNICountrySelectManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNICountrySelectManagerSpec {
    void openCountrySelectPage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onCountrySelectResult(CountrySelectResultResponse selectResponse);
}
