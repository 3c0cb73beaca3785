/*
 * Other bundles implement this service to expose extension APIs to mini programs. A caller checks
 * an API name with canIUseExtApi, then calls it either through a callback or synchronously for a
 * direct result; the three lifecycle hooks pass on the running mini app's resume, pause and
 * destroy.
 */
package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.ExtApiResult;
import com.calverex.android.universal.base.TUNIContext;
import java.util.Map;
import com.calverex.smart.api.service.MicroService;

/**
 * Extension APIs that other bundles register for mini programs, and calls of them.
 */
public abstract class AbsMiniAppExtApiService extends MicroService {

    public abstract boolean canIUseExtApi(String apiName);

    public abstract void invokeExtApi(TUNIContext uniContext, String apiName, Map<String, Object> params, IGZLResultCallback<ExtApiResult> callback);

    public abstract ExtApiResult invokeExtApiSync(TUNIContext uniContext, String apiName, Map<String, Object> params);

    public abstract void onMiniAppResume();

    public abstract void onMiniAppPause();

    public abstract void onMiniAppDestroy();
}

