package com.calverex.smart.country.select.event;

import com.calverex.android.eventbus.ThingLiveData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;

/**
 * The country bundle's live bus channels.
 */
public interface EventDefineOfCountryEventsManager {
    /**
     * The country picked on the country list page.
     */
    ThingLiveData<CountryRespBean> selectCountry();
}
