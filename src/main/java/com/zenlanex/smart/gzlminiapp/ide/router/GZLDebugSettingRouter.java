/*
 * Opens MiniAppDToolsActivity from the given context and ignores the url, bundle and t arguments.
 */
package com.zenlanex.smart.gzlminiapp.ide.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.ide.dtools.MiniAppDToolsActivity;

public class GZLDebugSettingRouter {
    public void route(Context originContext, String url, Bundle bundle, int t) {
        originContext.startActivity(new Intent(originContext, MiniAppDToolsActivity.class));
    }
}
