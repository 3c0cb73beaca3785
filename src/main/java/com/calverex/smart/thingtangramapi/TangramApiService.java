package com.calverex.smart.thingtangramapi;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.api.service.MicroService;

/**
 * The app's remote configuration: the values under a colon-separated path such as "oem:config".
 */
public abstract class TangramApiService extends MicroService {

    public abstract ConfigValueGetter path(String path);
}
