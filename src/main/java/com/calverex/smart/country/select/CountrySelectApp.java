/*
 * Module entry point that turns a page name into an intent and starts it; "country_list" opens the
 * country list activity with the given bundle.
 */
package com.calverex.smart.country.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.country.select.activity.CountryListActivity;
import com.calverex.stencil.utils.ActivityUtils;

public class CountrySelectApp extends ModuleApp {

    @Override
    public void route(Context context, String pageName, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        switch (pageName) {
            case "country_list":
                intent.putExtras(bundle);
                intent.setClass(context, CountryListActivity.class);
                break;
        }

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity and cannot get
        // a result, so requestCode is unused there; an Activity context starts it for a result.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ActivityUtils.startActivityForResult(((Activity) context), intent, requestCode, 4, false);
        }
    }
}
