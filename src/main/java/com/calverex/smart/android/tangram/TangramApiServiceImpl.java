/*
 * Service entry point for remote configuration. On creation it runs the dependency start-up before
 * any reads, and each path request is answered by ThingConfig with this service's context.
 */
package com.calverex.smart.android.tangram;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.thingtangramapi.TangramApiService;

/**
 * The remote configuration service: each path is read through ThingConfig.
 */
public class TangramApiServiceImpl extends TangramApiService {

    @Override
    public void onCreate() {
        super.onCreate();
        TangramDepedeceStartUp.init();
    }

    @Override
    public ConfigValueGetter path(String path) {
        return ThingConfig.path(path, getContext());
    }
}
