/*
 * Opens a country list page through the URL router and, when the page returns, broadcasts the
 * user's choice. Calling openCountrySelectPage first is required: it launches the page with
 * reqCode, and onActivityResult only handles results that carry that code. The success callback
 * fires at launch; the chosen country arrives later as an event-bus event named
 * "TUNICountrySelectManager.onCountrySelectResult", carrying phone code, name and key.
 */
package com.calverex.smart.plugin.tunicountryselectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicountryselectmanager.bean.CountrySelectResultResponse;

public class TUNICountrySelectManager extends ThingBaseUniPlugin implements ITUNICountrySelectManagerSpec {
    /**
     * Request code passed to the router launch; onActivityResult matches it to pick the country
     * list's reply out of every result the host forwards.
     */
    private final int reqCode=1036;
    private final String countrySelectRouter="thingsmart://country_list";

    public TUNICountrySelectManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void openCountrySelectPage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Without a host activity there is nothing to launch from and no result could come back,
        // so fail gets ACTIVITY_IS_INVALID.
        if (getActivity() == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        UrlRouter.execute(getActivity(), countrySelectRouter,new Bundle(),reqCode);
        // Success only means the page was opened, not that a country was chosen.
        TUNIResultUtil.success(success);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code or a non-OK result, such as the user backing out, send
        // no event.
        if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
            CountrySelectResultResponse responseBean = new CountrySelectResultResponse();
            // The extra keys must match those the country list page sets; a missing extra leaves
            // its field null.
            responseBean.countryCode = data.getStringExtra("PHONE_CODE");
            responseBean.countryName = data.getStringExtra("COUNTRY_NAME");
            responseBean.countryAbb = data.getStringExtra("country_key");
            onCountrySelectResult(responseBean);
        }
    }

    @Override
    public void onCountrySelectResult(CountrySelectResultResponse selectResponse) {
        // With no plugin context the selection is dropped silently.
        if(getUniContext()!=null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNICountrySelectManager.onCountrySelectResult",selectResponse);
        }
    }
}
