package com.calverex.smart.jsbridge;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.H5Service;

/**
 * Opens a web url in the app's web container: the "thingweb" route with the url as its "Uri" (the
 * route checks the host and picks the page).
 */
public class H5ServiceImpl extends H5Service {

    @Override
    public void execute(Context context, String url, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putString("Uri", url);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", extras));
    }
}
