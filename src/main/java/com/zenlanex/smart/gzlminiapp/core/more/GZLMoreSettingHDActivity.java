/*
 * Tablet variant of the settings screen: runs the full parent setup, then applies pad attributes
 * and reports its own page name.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.os.Bundle;

public class GZLMoreSettingHDActivity extends GZLMoreSettingActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPadAttributes();
    }

    @Override
    protected String getPageName() {
        return GZLMoreSettingHDActivity.class.getSimpleName();
    }
}
